/*
 * Runs the J1939 start-test sequence and, once the test completes, programs engine parameters and
 * refreshes the O2 sensor calibration feature's parameters on a new thread. execute looks up the
 * feature and registers a one-shot listener before delegating to the parent, so the listener is in
 * place before the test can complete.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.vehicle.SResponse;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.O2SensorCalibrationFeature;

import org.apache.log4j.Logger;

public class O2SensorCalibrationTask extends J1939SEngineTstImpl {

    private O2SensorCalibrationFeature calibrationFeature;

    public O2SensorCalibrationTask(int id, String name, String sessionName) {
        super(id, name, sessionName);
    }

    private final static Logger logger = Logger.getLogger(O2SensorCalibrationTask.class);

    private STask.Listener getListener() {
        return new STask.Listener() {

            @Override
            public void update(STask test) {
            }

            @Override
            public void resultsGathered(STask test) {
            }

            @Override
            public void completed(STask test) {
                if (calibrationFeature != null) {
                    // Programming runs off the notifying thread, and the feature re-reads its
                    // parameters afterwards.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            programCalibration();
                            calibrationFeature.refreshParameters();
                        }

                        private void programCalibration() {
                            calibrationFeature.getParametersToBeProgrammedMap();

                            getEngine().programParameters(null);
                        }
                    }).start();
                } else {
                    logger.warn("Missing O2SensorCalibration Feature");
                }
                // The listener removes itself, so each execute call's listener reacts to one
                // completion only.
                removeListener(this);
            }
        };
    }

    @Override
    public SResponse execute() {
        // Looked up on every run; a missing feature only causes a warning at completion.
        calibrationFeature = this.getEngine().getFeature(O2SensorCalibrationFeature.class);
        this.addListener(getListener());
        return super.execute();
    }
}
