/*
 * Removes an old Java Web Start installation once per application title. run reads a flag stored
 * under the "WebstartUninstall" user preference node, keyed by the title from
 * Updater.getLocalQNLP(). If the flag is unset, run deletes a matching desktop shortcut, asks
 * javaws through cmd to uninstall the JNLP location, and then sets the flag so later runs skip
 * both steps.
 */
package com.torriza.vei.quebec.updater;

import java.io.File;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * Class with responsibilities to removing Webstart applications: the
 * desktop shortcut and the Webstart cache entry, once per application title.
 */
public class RemoveWebstart implements Runnable {

    /**
     * The JNLP/Webstart file location.
     * This can be a Relative or a URL format.
     */
    private String JNLPLocation;
    
    /**
     * Log4j logger for this class.
     */
    public static Logger logger = Logger.getLogger(RemoveWebstart.class);
    
    /**
     * Constructor for Webstart remover. This needs the JNLP Location.
     *
     * @param qURL The JNLP URL. This will accept both a relative URL
     * or the absolute.
     */
    public RemoveWebstart(String qURL) {
        // The same location is used both as the shortcut name to match and as the javaws argument.
        this.JNLPLocation = qURL;
        // userRoot keeps the flag per operating system user, so each user's install is cleaned
        // once.
        prefs = Preferences.userRoot().node("WebstartUninstall");
    }
    
    /**
     * The preference node.
     */
    private Preferences prefs;

    /**
     * Runs the Remove Webstart thread.
     */
    @Override
    public void run() {
        
        // Both steps catch their own exceptions, so the flag is set even when they fail, and each
        // title is attempted only once.
        if (!prefs.getBoolean(Updater.getLocalQNLP()
                .getInformation().getTitle(), false)) {
            removeJNLPFromDesktop();
            removeFromWSCache();
            prefs.putBoolean(Updater.getLocalQNLP()
                    .getInformation().getTitle(), true);
            
        }
    }

    /**
     * Removes the Webstart application from cache using javaws.
     */
    private void removeFromWSCache() {
        
        try {
            logger.info("Uninstall webstart: " + JNLPLocation);
            // waitFor makes run block until the javaws process exits.
            Runtime.getRuntime().exec(
                    "cmd /c javaws -uninstall " + JNLPLocation).waitFor();
            
        } catch (Exception e) {
            logger.warn("Cache", e);
        }
    }

    /**
     * Remove the Webstart application short cuts from the desktop.
     * This will match them to the filename which is the JNLP href.
     * This is all relative to the user home directory.
     * This method searches through all files on the desktop and deletes
     * the JNLP if it matches the Webstart application JNLP name.
     */
    private void removeJNLPFromDesktop() {
        
        try {
            File desktop = new File(System.getProperty("user.home") 
                    + "/Desktop");
            String jnlpName = JNLPLocation.substring(
                    JNLPLocation.lastIndexOf("/") + 1).toLowerCase();
            
            File[] files = desktop.listFiles();
            
            for (File file : files) {
                // The match ignores case, and only the first matching file is deleted.
                if (file.getName().toLowerCase().equals(jnlpName)) {
                    file.delete();
                    break;
                }
            }
            
        } catch (Exception e) {
        }
    }
    
    /**
     * Builds a remover with an empty location and reads one title's flag, discarding the result,
     * without running the removal.
     */
    public static void main(String[] args) {
        RemoveWebstart w = new RemoveWebstart("");
        w.prefs.getBoolean("ServiceMaxx Engineering", false);
    }
}
