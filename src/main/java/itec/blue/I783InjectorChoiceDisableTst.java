/*
 * Static state for the injector choice disable test: the step number, load sums per selected slot
 * and an engine speed sum.
 */
package itec.blue;

public class I783InjectorChoiceDisableTst {

	public static long[] loadValues;
	private static long engineSpeedSum;

	public static void setLoadValue(long currentLoad){

		if (getSeq() == 0 ){
			if (loadValues != null)
				loadValues = null;
			// The six-slot array exists only after a call at step 0. Each load is added to the
			// three selected slots, which must lie from 0 to 5.
			loadValues = new long[6];
		}

		loadValues[I783InjectorChoiceDisablePanel.getFirstSelection()] += currentLoad;
		loadValues[I783InjectorChoiceDisablePanel.getSecondSelection()] += currentLoad;
		loadValues[I783InjectorChoiceDisablePanel.getThirdSelection()] += currentLoad;
	}

	public static void setEngineSpeedAvg(long speed){
		if (getSeq() <= -1)
			engineSpeedSum = 0;
		engineSpeedSum += speed;
	}

	public static long getEngineSpeedAvg(){
		return engineSpeedSum/20;
	}

	public static int seq;

	public static void setSeq(int newSeq){
		seq = newSeq;
	}

	public static int getSeq(){
		return seq;
	}
}
