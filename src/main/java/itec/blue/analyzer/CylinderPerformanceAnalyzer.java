/*
 * Finds the cylinder performance analyzer in the cpa folder of Blue's store and starts it as a
 * separate process from an action made on first use. getProgram checks the file system again on
 * every check and every start, so a program added or removed while Blue runs is seen at the next
 * call.
 */
package itec.blue.analyzer;

import com.torriza.vei.blue.Resources;

import itec.blue.Blue;
import itec.util.Messages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Starts the cylinder performance analyzer, a separate program installed beside Blue (in the
 * folder "cpa" of Blue's store). Blue offers it only when it is
 * installed.
 */
public class CylinderPerformanceAnalyzer {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(CylinderPerformanceAnalyzer.class);
    private static final String[] PROGRAMS = {"CylinderPerformanceAnalyzer.exe", "CylinderPerformanceAnalyzer.jar", "CylinderPerformanceAnalyzer"};

    private Action action;

    /**
     * @return the installed analyzer program, or null
     */
    File getProgram() {
        File dir = new File(Blue.getInstance().getStore(), "cpa");
        // Names are tried in order, so an exe is preferred to a jar and a jar to a bare program;
        // directories are ignored.
        for (String name : PROGRAMS) {
            File f = new File(dir, name);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    public boolean hasCPAnalyzer() {
        return getProgram() != null;
    }

    public Action getAction() {
        // One action is made on the first call and returned on every later one.
        if (action == null) {
            action = new AbstractAction(messages.msg("CylinderPerformanceAnalyzer.name")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    start();
                }
            };
        }
        return action;
    }

    private void start() {
        File program = getProgram();
        if (program == null) {
            return;
        }
        // A jar is run with the java binary of the running Java installation; anything else is
        // executed directly.
        ProcessBuilder pb = program.getName().endsWith(".jar")
                ? new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar", program.getPath())
                : new ProcessBuilder(program.getPath());
        // The program runs in its own folder and shares Blue's standard streams; start does not
        // wait for it to end.
        pb.directory(program.getParentFile());
        pb.inheritIO();
        try {
            pb.start();
        } catch (IOException ex) {
            LOG.error("Failed to start " + program, ex);
            JOptionPane.showMessageDialog(Blue.getWindow(), messages.msg("CylinderPerformanceAnalyzer.failed", program), messages.msg("Global.failure"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
