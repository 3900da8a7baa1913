package itec.v.elec.engine.nav.tasks;

import itec.v.elec.STask;

/**
 * The relative compression test: the wrapped test reports one result per cylinder.
 */
public class RelativeCompressionTst extends TaskDecorator {

	public RelativeCompressionTst(final STask task) {
		super(task);
	}
}
