/*
 * Supplies the doser actuator tasks from BlueData to the base actuator test panel.
 */
package itec.blue;

import itec.v.data.BlueData;
import itec.v.elec.STask;

@Deprecated
public class DoserActuatorTstPanel extends ActuatorTstPanel {
    @Override
    protected STask[] getEngineTasks() {
        return BlueData.doserActuatorTasks;
    }
}
