/*
 * Feature that reports key state and defines a key-cycle callback together with a checked
 * exception with message, cause and combined constructors.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.engine.EngineFeature;

public interface KeyCycleMonitorFeature extends EngineFeature {

	@SuppressWarnings("serial")
	public static class KeyCycleMonitorFeatureException extends Exception {
		public KeyCycleMonitorFeatureException(String message) {
			super(message);
		}

		public KeyCycleMonitorFeatureException(Throwable throwable) {
			super(throwable);
		}

		public KeyCycleMonitorFeatureException(String message,
				Throwable throwable) {
			super(message, throwable);
		}
	}

	public interface CanCycleKey {
		/**
		 * Failure to cycle is reported as the checked KeyCycleMonitorFeatureException.
		 */
		void keyCycle(boolean force) throws KeyCycleMonitorFeatureException;
	}

	boolean isKeyOn();
}
