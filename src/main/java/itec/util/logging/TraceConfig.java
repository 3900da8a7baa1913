/*
 * Loads trace.properties from the classpath root into java.util.logging once, at class
 * initialization, and ignores any failure. init() is empty; calling it only forces this.
 */
package itec.util.logging;

import java.util.logging.LogManager;

public class TraceConfig {

  static void init() {}

  static { try { loadConfig(); } catch (SecurityException ignore) {} }

  protected static void loadConfig() {
    try {
      LogManager.getLogManager().readConfiguration(TraceConfig.class.getClassLoader().getResourceAsStream("trace.properties"));
    } catch (Throwable ignore) {}
  }
}
