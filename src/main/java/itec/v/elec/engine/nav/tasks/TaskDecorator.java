/*
 * Forwards every CancelableTask call to one wrapped STask, so subclasses only add what they hold
 * about the test. Listeners are registered on the wrapped task and so receive that task, not the
 * wrapper, in their callbacks. Equality and hash code follow the wrapped task, which lets a
 * wrapper stand in for its task in sets and maps.
 */
package itec.v.elec.engine.nav.tasks;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.v.elec.CancelableTask;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;

import java.util.List;

/**
 * A test that runs another test and passes every call on to it; subclasses add what they know
 * about the test. Listeners hear of the wrapped test.
 */
abstract class TaskDecorator implements CancelableTask {

	private final STask task;

	protected TaskDecorator(final STask task) {
		this.task = task;
	}

	public STask getTask() {
		return task;
	}

	@Override
	public void addListener(final Listener listener) {
		task.addListener(listener);
	}

	@Override
	public void removeListener(final Listener listener) {
		task.removeListener(listener);
	}

	@Override
	public int getId() {
		return task.getId();
	}

	@Override
	public String getName() {
		return task.getName();
	}

	@Override
	public void setActive(final boolean active) {
		task.setActive(active);
	}

	@Override
	public boolean isActive() {
		return task.isActive();
	}

	@Override
	public void setReturnCode(final int returnCode) {
		task.setReturnCode(returnCode);
	}

	@Override
	public int getReturnCode() {
		return task.getReturnCode();
	}

	@Override
	public String getResult() {
		return task.getResult();
	}

	@Override
	public SResponse execute() {
		return task.execute();
	}

	@Override
	public void setEngine(final SEngine engine) {
		task.setEngine(engine);
	}

	@Override
	public SEngine getEngine() {
		return task.getEngine();
	}

	@Override
	public String getSessionName() {
		return task.getSessionName();
	}

	@Override
	public List<? extends SGlobal> getResultGlobals() {
		return task.getResultGlobals();
	}

	@Override
	@Deprecated
	public boolean isShowCompletionDialog() {
		return task.isShowCompletionDialog();
	}

	@Override
	public void setShowCompletionDialog(final boolean show) {
		// When the wrapped task isn't a CancelableTask, the setting is dropped without notice.
		if (task instanceof CancelableTask) {
			((CancelableTask) task).setShowCompletionDialog(show);
		}
	}

	@Override
	public boolean equals(final Object o) {
		// A wrapper around T equals T and any other wrapper around T; whether T equals the wrapper
		// depends on T's own equals.
		return o instanceof TaskDecorator ? task.equals(((TaskDecorator) o).task) : task.equals(o);
	}

	@Override
	public int hashCode() {
		return task.hashCode();
	}

	@Override
	public String toString() {
		return task.toString();
	}
}
