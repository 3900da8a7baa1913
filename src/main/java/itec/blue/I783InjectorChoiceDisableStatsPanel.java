/*
 * Shows the result globals of the injector disable test in the inherited global table, driven by
 * task events rather than an engine listener. One lazily made STask.Listener is attached to every
 * task of the current engine and moved when the engine changes. When a task completes, it reads
 * the result globals from I783InjectorDisableTst and loads them into the table. The table is
 * cleared first when I783InjectorChoiceDisableTst's step is -1 or below.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.RangeValidator;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.tasks.I783InjectorDisableTst;

import java.util.Collection;
import java.util.List;

public class I783InjectorChoiceDisableStatsPanel extends InjectorSGlobalPanel {
        private static final Messages messages = Messages.getMessages(Resources.class);

        /**Return null because we won't be using the SEngine listener for our test listener.
         */
        @Override
        protected SEngine.Listener getEngineListener() {
            return null;
        }

        private STask.Listener testListener;

        /**
         * Built once and reused, so setEngine removes the same instance it added.
         */
        private STask.Listener getTestListener(){
        	if (testListener == null) {
                testListener = new STask.Listener() {
                    @Override
                    public void completed(final STask test) {
                        final List<? extends SGlobal> globals = I783InjectorDisableTst.getResultStatsGlobals();
                        if (null != globals) {
                        	// Only the clear depends on the step; the title and the new results
                        	// are set whenever results exist.
                        	if (I783InjectorChoiceDisableTst.getSeq() <= -1)
                            setTestResultGlobals(null);
                            setPrintTitle(messages.msg("Global.mcct_test_complete"));
                            setTestResultGlobals(globals);
                        }
                    }
					@Override
					public void resultsGathered(STask test) {
							final List<? extends SGlobal> globals = I783InjectorDisableTst.getResultStatsGlobals();
                            // The status label is hidden only once a non-empty result list exists.
                            if (globals != null && globals.size() > 0)
                            	setStatusLabelVisible(false, null);
					}
					@Override
					public void update(STask test) {
					}

                };
        	}
        	return testListener;
        }

        /**
         * A non-empty collection shows the reading-results status and clears the model's
         * permissions before adding the globals. Each global is marked watched exactly when its
         * validator is a RangeValidator. Null empties the table and refreshes it, and an empty
         * collection changes nothing.
         */
        private void setTestResultGlobals(Collection<? extends SGlobal> globals) {
        	if (null != globals && globals.size() > 0){
        		setStatusLabelVisible(true, messages.msg("SEngineTstResultsPanel.reading_results"));

        		getGlobalTableModel().setPermissions(null);
        		getGlobalTableModel().addGlobals(globals);
                for (SGlobal global : globals){
                	testGlobals.add(global);
                    getGlobalTableModel().setWatched(global,  (global.getValueInfo().getValidator() instanceof RangeValidator));
                }
        	}
        	else if (null == globals) {
        		getGlobalTableModel().getGlobals().clear();
        		getGlobalTableModel().fireTableDataChanged();
        	}
        }

        @Override
        public void setEngine(SEngine engine) {
            // Returning early on the same engine keeps the listener from being added twice.
            // Otherwise the listener is detached from the old engine's tasks before the switch and
            // attached to the new engine's tasks after it.
            if (getEngine() == engine) return;

            if (getEngine() != null) {
                Collection<? extends STask> tests = getEngine().getTasks();
                if (null != tests)
                    for (STask test : tests)
                        if (null != test)
                            test.removeListener(getTestListener());
            }

            super.setEngine(engine);

            if (getEngine() != null) {
                Collection<? extends STask> tests = getEngine().getTasks();
                if (null != tests)
                    for (STask test : tests)
                        if (null != test)
                            test.addListener(getTestListener());
            }
        }

        @Override
        public void setAccess(Access permissions) {}

	public I783InjectorChoiceDisableStatsPanel() {
		super();
	}

}
