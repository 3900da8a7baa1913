/*
 * Runs a user-editable JavaScript macro for a Swing panel on a background thread and shows its
 * status text, progress and an HTML log while it runs. Script functions such as status, progress,
 * range and log are put into the shared Macros singleton. They are bound to this panel's widgets
 * at construction and again on every Run, so the panel that registered last receives those calls.
 * MacroPanelElement carries the macro source, title and button labels for saving and restoring;
 * layout copies them onto a panel, and getElement reads them back from the live widgets. setEngine
 * and the end-of-run handler together decide when Run is enabled.
 */
package itec.blue.macro;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.util.LSString;

import itec.blue.Blue;
import itec.blue.BlueBusLogPanel;
import itec.blue.BlueConsumerManager;
import itec.blue.SEngineConsumer;
import itec.blue.SSignalRecorder;
import itec.swing.PopupListener;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.macros.Macros;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.apache.log4j.Logger;
import org.fife.ui.autocomplete.ParameterizedCompletion.Parameter;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Wrapper;

/**
 * This is a panel that displays a start button, a stop button, a progress bar and a configurable report panel.
 */
@SuppressWarnings("serial")
public class MacroPanel extends JPanel implements Element.Provider<MacroPanel>, SEngineConsumer {

    /**
     * Message bundle used both for the panel's widget texts and for the element's default button
     * labels.
     */
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger logger = Logger.getLogger(MacroPanel.class);
    /**
     * Saved form of a panel; allocate makes a blank panel and layout then copies every stored
     * value onto it.
     */
    public static class MacroPanelElement implements Element<MacroPanel> {
        private String macro;
        private LSString title;
        /**
         * Default start label, replaced by setStartButton when a saved value is restored.
         */
        private LSString startButton = new LSString(messages.msg("MacroPanel.Start"));
        public LSString getStartButton() {
            return startButton;
        }

        public void setStartButton(LSString startButton) {
            this.startButton = startButton;
        }

        public LSString getStopButton() {
            return stopButton;
        }

        public void setStopButton(LSString stopButton) {
            this.stopButton = stopButton;
        }

        /**
         * Declared after its accessors, but like every field initializer it still runs at
         * construction, so a new element always has a non-null stop label.
         */
        private LSString stopButton = new LSString(messages.msg("MacroPanel.Stop"));

        @Override
        public MacroPanel allocate() {
            return new MacroPanel();
        }

        /**
         * Encrypts the macro source as US-ASCII with the engine file cipher; null without a macro.
         * Characters outside ASCII are stored as '?', so they do not survive a round trip.
         */
        public byte[] getMacroBuffer() throws IllegalBlockSizeException, BadPaddingException {
            // A null macro gives a null buffer rather than encrypting an empty string.
            return macro == null ? null : Blue.getEngineFileCipher(Cipher.ENCRYPT_MODE).doFinal(macro.getBytes(Charsets.US_ASCII));
        }

        /**
         * Inverse of getMacroBuffer; if the cipher throws, macro keeps its previous value because
         * the assignment never happens.
         */
        public void setMacroBuffer(byte[] buf) throws IllegalBlockSizeException, BadPaddingException {
            macro = new String(Blue.getEngineFileCipher(Cipher.DECRYPT_MODE).doFinal(buf), Charsets.US_ASCII);
        }

        public LSString getTitle() {
            return title;
        }

        @Override
        public void layout(MacroPanel panel) {
            // Title has no default in the element, so setTitle must be called before layout or
            // title.getValue() throws NullPointerException.
            panel.macro = macro;
            // The panel now holds the same LSString objects as the element, so a later getElement
            // call writes the panel's current texts into these objects too.
            panel.title = title;
            panel.titleLabel.setText(title.getValue());
            panel.startButton = startButton;
            // The JButtons are built from these actions, so changing Action.NAME relabels the
            // visible buttons at once.
            panel.startAction.putValue(Action.NAME, startButton.getValue());
            panel.stopButton = stopButton;
            panel.stopAction.putValue(Action.NAME, stopButton.getValue());
        }

        public void setMacro(final String macro) {
            this.macro = macro;
        }

        public void setTitle(LSString title) {
            this.title = title;
        }
    }
    /**
     * Refreshed from the actions' current names each time getElement runs.
     */
    public LSString stopButton = new LSString();
    public LSString startButton = new LSString();

    public LSString title = new LSString();

    /**
     * Get the string representation of an object, which may be a wrapper.
     *
     * @param o the object, possibly wrapped
     * @return the string representation, or null if the object is null
     */
    private static String asString(Object o) {
        // Rhino wraps Java objects passed into scripts; unwrapping makes toString come from the
        // wrapped object itself.
        if (o instanceof Wrapper) {
            o = ((Wrapper) o).unwrap();
        }
        return o == null ? null : o.toString();
    }
    // Log
    private final JTextPane logPane = new JTextPane();
    /**
     * Assigned in the instance initializer below, which runs before the actions and initialize use
     * it.
     */
    private final JProgressBar progressBar;

    private final JLabel titleLabel;

    // Thread for running the test
    private Thread macroThread;

    {
        // HTML content is required because the log function casts the styled document to
        // HTMLDocument and inserts into its BODY element.
        logPane.setContentType("text/html");
        logPane.setEditable(false);
        progressBar = new JProgressBar();
        titleLabel = new JLabel(messages.msg("MacroPanel.title"), SwingConstants.CENTER);
    }
    /**
     * Runs on the event dispatch thread; it prepares the UI and hands the script to a new thread
     * so the dispatch thread stays free to paint the updates the script posts.
     */
    private final Action startAction = new AbstractAction(messages.msg("MacroPanel.Run")) {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Clear the log
            logPane.setText("");
            // Point the shared macro functions at this panel before it runs
            registerFunctions();
            // Prevents a second start from this panel while a run is active and lets the user
            // cancel it.
            startAction.setEnabled(false);
            stopAction.setEnabled(true);
            progressBar.setString(messages.msg("MacroPanel.started_", titleLabel.getText()));
            // start a new test and enable the stop button
            macroThread = new Thread(MacroPanel.class.getName()) {

                @Override
                public void run() {
                    // disable the other controls while the macro runs
                    Blue.getInstance().setControlsEnabled(false);
                    // Stays empty only if the try block throws something that none of the handlers
                    // assign a status for, which cannot happen since Throwable is caught.
                    String status = "";
                    try {
                        // Passed to evaluate as the only entry of a callback list; each time it
                        // runs, it stops the test on the shared JS engine.
                        Runnable stopEngineCB = new Runnable() {
                            @Override
                            public void run() {
                                getMacros().getJSEngine().stopTest();
                            }
                        };
                        // The panel title is passed as the script's name and the stored source as
                        // its body; Completed is set only when evaluate returns normally.
                        getMacros().evaluate(titleLabel.getText(), macro, Lists.newArrayList(stopEngineCB));
                        status = messages.msg("MacroPanel.Completed");
                    } catch (Macros.BreakMacrosException e) {
                        // Raised when breakMacros is called, for example by the stop action, whose
                        // reason text becomes the message shown in the status.
                        status = messages.msg("MacroPanel.Canceled", e.getMessage());
                    } catch (EcmaError e) {
                        status = messages.msg("MacroPanel.Failed_to_execute_", e.getMessage());
                        logger.warn("Failed to execute macro", e);
                        // Script errors also get a dialog showing the failing script line from the
                        // EcmaError, while other failures are only logged.
                        SafeOptionPane.showMessageDialog(
                                MacroPanel.this,
                                "<html><strong>" + messages.msg("MacroPanel.Error_on_line") + e.lineNumber() + "</strong><p>" + e.getMessage() + "</p></html>",
                                messages.msg("MacroPanel.ECMA_Error"),
                                JOptionPane.ERROR_MESSAGE,
                                null);
                    } catch (Throwable e) {
                        // Catching Throwable means even Errors end up in the status message and
                        // the log rather than silently ending the thread.
                        status = messages.msg("MacroPanel.Failed_to_execute_", e.getMessage());
                        logger.warn("Failed to execute macro", e);
                    } finally {
                        // The final text is built here, e.g. a title of "Pump test" and status
                        // Completed give "Pump test " followed by the Completed message.
                        final String message = titleLabel.getText() + " " + status;
                        // All control restoration is posted to the event dispatch thread, since
                        // this code runs on the macro thread.
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                Blue.getInstance().setControlsEnabled(true);
                                progressBar.setIndeterminate(false);
                                progressBar.setValue(0);
                                progressBar.setString(message);
                                stopAction.setEnabled(false);
                                // After a JS engine timeout, Run stays disabled; only a later
                                // setEngine call can enable it again.
                                startAction.setEnabled(getMacros().getJSEngine().isTimedOut() ? false : true);
                            }
                        });
                    }
                }
            };
            macroThread.start();
        }
    };

    private final Action stopAction = new AbstractAction(messages.msg("MacroPanel.Cancel")) {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Cancellation only signals Macros; the running script ends on its own thread and the
            // catch for BreakMacrosException reports it as canceled.
            getMacros().breakMacros(messages.msg("MacroPanel.aborted_by_user"));
        }
    };

    {
        // This initializer must come after the action fields, because initialize builds the
        // buttons from them; registering also lets setEngine be called for this panel.
        BlueConsumerManager.registerBlueConsumer(this);
        initialize();
    }

    @Override
    public Element<MacroPanel> getElement() {
        // Builds a fresh element from the live widgets, so edits made through the popup menu are
        // included.
        MacroPanelElement e = new MacroPanelElement();
        e.setMacro(macro);
        // Writes into the panel's own LSString and hands that same object to the element.
        title.setValue(titleLabel.getText());
        e.setTitle(title);
        startButton.setValue((String) startAction.getValue(Action.NAME));
        e.setStartButton(startButton);
        stopButton.setValue((String) stopAction.getValue(Action.NAME));
        e.setStopButton(stopButton);
        return e;
    }

    /**
     * Raw, unencrypted source; null until a macro is set through layout or the editor.
     */
    public String getMacro() {
        return macro;
    }
    // Javascript script that performs the test
    private String macro;

    private void initialize() {
        // Functions are registered before the components exist, so their bodies touch the widgets
        // only later, when a script calls them.
        registerFunctions();
        initializeComponents();
    }

    private void registerFunctions() {
        // Only the first argument is used; the text is posted to the dispatch thread, so it
        // appears after the script call has already returned.
        getMacros().putFunction("status", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, final Object[] args) {
                Macros.assertArguments("status", args, "progress bar message");
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setString(asString(args[0]));
                    }
                });
                return null;
            }
        }, "void", new Parameter("string", "message"));

        getMacros().putFunction("progress", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, final Object[] args) {
                Macros.assertArguments("progress", args, "progress bar progress");
                // Parsed through a double and truncated, so "42.9" becomes 42; a non-numeric or
                // null argument throws back into the script.
                final int value = (int) Double.parseDouble(asString(args[0]));
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // A negative value such as -1 switches the bar to its indeterminate mode
                        // and leaves the stored value alone; a later progress(30) turns that mode
                        // off and shows 30.
                        final boolean indeterminate = value < 0;
                        // The mode is changed only when it actually differs from the current one.
                        if (indeterminate != progressBar.isIndeterminate()) {
                            progressBar.setIndeterminate(indeterminate);
                        }
                        if (!indeterminate) {
                            progressBar.setValue(value);
                        }
                    }
                });
                return null;
            }
        }, "void", new Parameter("number", "progress"));

        getMacros().putFunction("range", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, final Object[] args) {
                Macros.assertArguments("range", args, "min of range", "max of range");
                // Both bounds are truncated like progress values; because updates are posted in
                // call order, a range call followed by progress is applied in that order.
                final int min = (int) Double.parseDouble(asString(args[0]));
                final int max = (int) Double.parseDouble(asString(args[1]));
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setMinimum(min);
                        progressBar.setMaximum(max);
                    }
                });
                return null;
            }
        }, "void", new Parameter("number", "min_range"), new Parameter("number", "max_range"));

        getMacros().putFunction("log", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, final Object[] args) {
                // Unlike the other functions, this one edits the document directly on the calling
                // thread instead of posting to the dispatch thread.
                Macros.assertArguments("log", args, "message");
                try {
                    HTMLDocument doc = (HTMLDocument) logPane.getStyledDocument();
                    javax.swing.text.Element body = doc.getElement(doc.getDefaultRootElement(), StyleConstants.NameAttribute, HTML.Tag.BODY);

                    // The argument is inserted as an HTML fragment, so markup in the message is
                    // rendered, not escaped.
                    doc.insertBeforeEnd(body, asString(args[0]));
                    // Each log call pauses ten milliseconds, so a script writing 100 lines spends
                    // at least one second in log.
                    Uninterruptibles.sleepUninterruptibly(10, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // Insertion failures reach the script as a RuntimeException, which ends the
                    // run through the generic Throwable handler.
                    throw new RuntimeException("Failed to update log", e);
                }
                // Moving the caret to the end keeps the newest entry scrolled into view.
                logPane.setCaretPosition(logPane.getDocument().getLength());
                return null;
            }
        }, "void", new Parameter("string", "message"));

        getMacros().putFunction("createReport", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, final Object[] args) {
                Macros.assertArguments("createReport", args, "title", "description");
                String title = asString(args[0]);
                // The report's snapshot file is created from the same title with an ".xps" suffix.
                return new JSReport(
                        title,
                        asString(args[1]),
                        SSignalRecorder.getInstance().createSnapshotFile(title, ".xps")
                );
            }
        }, "void", new Parameter("string", "title"), new Parameter("string", "description"));

        getMacros().putFunction("startLogging", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                // Affects every BlueBusLogPanel the application currently finds, not just panels
                // related to this one.
                Blue.getInstance().findPanels(BlueBusLogPanel.class).forEach((p) -> p.setRunning(true));
                return null;
            }
        }, "void");

        getMacros().putFunction("stopLogging", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                Blue.getInstance().findPanels(BlueBusLogPanel.class).forEach((p) -> p.setRunning(false));
                return null;
            }
        }, "void");

        getMacros().putFunction("startRecording", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                SSignalRecorder.getInstance().startRecording(true);
                return null;
            }
        }, "void");

        getMacros().putFunction("stopRecording", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                SSignalRecorder.getInstance().stopRecording();
                return null;
            }
        }, "void");

        getMacros().putFunction("createWAC", new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                // Throws ClassCastException when the current engine is not an ITorrizaEngine.
                return new JSWAC((ITorrizaEngine) getMacros().getJSEngine().getEngine());
            }
        }, "JSWAC");
    }

    private void initializeComponents() {
        // Exposes a JSFan object to scripts under the name "fan".
        getMacros().put(Lists.newArrayList("fan"), new JSFan());

        final JSSession jsSession = new JSSession();
        // delete session
        getMacros().clear("session");
        // create a new session
        getMacros().put(Collections.singletonList("session"), jsSession);
        // update the session later on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The session's contents are filled in later on the event dispatch thread, after
                // construction has finished.
                jsSession.update(getMacros());
            }
        });

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        titleLabel.setFont(titleLabel.getFont().deriveFont(20f));
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(titleLabel);

        // Add a pair of buttons to the top that start and stop the test
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));

        buttonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        buttonPanel.add(new JButton(startAction));
        buttonPanel.add(new JButton(stopAction));
        // Stop stays disabled until a run starts.
        stopAction.setEnabled(false);
        add(buttonPanel);

        // Present the log message
        logPane.setEditable(false);
        JScrollPane sp = new JScrollPane(logPane);
        sp.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(sp);

        // Painting the string is what makes the status and final messages visible on the bar.
        progressBar.setStringPainted(true);
        add(progressBar);

        // Offer the editing popup menu only to users with software access to the engine
        if (Blue.getInstance().getPermissions().hasLevel(AccessLevels.SOFTWARE.getLevel(), Access.Family.ENGINE)) {
            // Without the software access level, no menu is attached, so title, macro and labels
            // cannot be edited from this panel.
            JPopupMenu m = new JPopupMenu();
            m.add(new JMenuItem(new AbstractAction(messages.msg("MacroPanel.Set_Title...")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Cancel returns null and keeps the current title; an empty string is accepted
                    // and clears it.
                    String str = JOptionPane.showInputDialog(getWindow(), messages.msg("MacroPanel.Enter_new_title"));
                    if (str != null) {
                        titleLabel.setText(str);
                    }
                }
            }));
            m.add(new JMenuItem(new AbstractAction(messages.msg("MacroPanel.Edit...")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Editor text replaces the macro only on OK; Cancel or closing the dialog keep
                    // the previous source.
                    RSyntaxTextArea editor = getMacros().createJavaScriptEditor();
                    editor.setText(macro);
                    JPanel editorPanel = new JPanel(new BorderLayout());
                    editorPanel.add(new RTextScrollPane(editor, true), BorderLayout.CENTER);
                    editorPanel.setPreferredSize(new Dimension(800, 600));
                    switch (JOptionPane.showConfirmDialog(getWindow(), editorPanel, messages.msg("MacroPanel.Macro_Editor"), JOptionPane.OK_CANCEL_OPTION)) {
                        case JOptionPane.OK_OPTION:
                            macro = editor.getText();
                            break;
                    }
                }
            }));

            m.add(new JMenuItem(new AbstractAction(messages.msg("MacroPanel.Rename_Start_Button...")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String str = JOptionPane.showInputDialog(getWindow(), messages.msg("MacroPanel.New_Button_Label"));
                    if (str != null) {
                        // Changing the action's name relabels the button, and getElement saves the
                        // new label.
                        startAction.putValue(Action.NAME, str);
                    }
                }
            }));

            m.add(new JMenuItem(new AbstractAction(messages.msg("MacroPanel.Rename_Stop_Button...")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String str = JOptionPane.showInputDialog(getWindow(), messages.msg("MacroPanel.New_Button_Label"));
                    if (str != null) {
                        stopAction.putValue(Action.NAME, str);
                    }
                }
            }));

            // The popup listens on the panel itself.
            addMouseListener(new PopupListener(m));
        }
    }

    /**
     * Get the macros helper
     *
     * @return the macros.
     */
    private Macros getMacros() {
        // One Macros instance is shared by every panel, which is why functions and objects
        // registered here replace those of other panels.
        return Macros.getInstance();
    }

    @Override
    public void setEngine(SEngine e) {
        // A null engine disables Run; otherwise Run is enabled only if no macro thread has started
        // or the last one has finished.
        startAction.setEnabled(e != null && (macroThread == null || !macroThread.isAlive()));
    }

    /**
     * Get the window that contains this panel.
     *
     * @return the window that is an ancestor of this panel.
     */
    private Window getWindow() {
        // Null while the panel is not inside a window; the dialogs then use their default parent.
        return SwingUtilities.getWindowAncestor(this);
    }
}
