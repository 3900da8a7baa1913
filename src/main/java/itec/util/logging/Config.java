/*
 * Loads java.util.logging configuration once, when the class initializes. It uses the resource or
 * URL named by the itec.util.logging.config.resource system property, or else
 * default-config.properties beside the class. init() is empty; calling it only forces class
 * initialization and so runs the static block.
 */
package itec.util.logging;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.LogManager;

public class Config {
    static void init() {}

    static { try { loadConfig(); } catch (SecurityException ignore) {} }

    protected static void loadConfig() {
        String config = System.getProperty("itec.util.logging.config.resource");
        if (config != null) {
            try {
                InputStream is = Config.class.getClassLoader().getResourceAsStream(config);
                // Anything not found on the classpath is tried as a URL. Any failure in either
                // path falls through to the default file.
                if (is == null) {
                    is = new URL(config).openStream();
                }
                LogManager.getLogManager().readConfiguration(is);
                return;
            } catch (Throwable ignore) {}
        }
        try {
            LogManager.getLogManager().readConfiguration(Config.class.getResourceAsStream("default-config.properties"));
        } catch (IOException ignore) {}
    }
}
