/*
 * Wraps a test and holds which injector it cuts out; every test call goes straight to the wrapped
 * test.
 */
package itec.v.elec.engine.nav.tasks;

import itec.v.elec.STask;

/**
 * A test that cuts out one injector, by the injector's number.
 */
public class InjectorDisableTst extends TaskDecorator {

	private final int injector;

	public InjectorDisableTst(final int injector, final STask task) {
		super(task);
		this.injector = injector;
	}

	public int getInjector() {
		return injector;
	}
}
