package itec.v.elec;

import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class SParameters {

    private static Messages msg;

    static {
        msg = Messages.getMessages(Resources.class);
    }

    /**
     * Programs a list of parameters, re-trying when certain kinds of errors occur.
     * <p>
     * Program failures will provoke user feedback via a dialog box.  If the failure is due 
     * to an engine-protection error and the engine is a TorrizaEngine, a password dialog box 
     * will appear and will prompt the user to re-enter a password or enter an alternative pswd.
     */
    public static void programParametersLoop(SEngine engine, List<SParameter> paramList, JPanel parent, boolean successDialog) {

        // Delegates with no progress monitor.
        programParameterLoop(engine, paramList, parent, successDialog, null);
    }

    /**
     * Programs a list of parameters, re-trying when certain kinds of errors occur.
     * <p>
     * Program failures will provoke user feedback via a dialog box.  If the failure is due 
     * to an engine-protection error and the engine is a TorrizaEngine, a password dialog box 
     * will appear and will prompt the user to re-enter a password or enter an alternative pswd.
     */
    public static void programParameterLoop(SEngine engine, List<SParameter> paramList, Component parent,
            boolean successDialog, ProgressListenerMonitor pl) {

        // The loop ends only on success, a cancelled or empty password prompt, or a declined
        // retry.
        while (true) {
            List<? extends SResponse> resp = null;

            if (paramList == null) {
                resp = engine.programParameters(pl);
            } else {
                // in case they're including the same param twice, use the hash to make the list exclusive
                HashSet<SParameter> hash = new HashSet<SParameter>();
                // Duplicates are removed through SParameter equals and hashCode. The caller's list
                // is rewritten in place, so it must be modifiable, and its order may change.
                hash.addAll(paramList);
                paramList.clear();
                paramList.addAll(hash);
                resp = engine.programParameters(pl, paramList);
            }

            // Only the first response decides success. An empty response list counts as failure.
            if (resp.size() != 0 && resp.get(0).isSuccess()) {
                if (successDialog) {
                    SafeOptionPane.showMessageDialog(parent, msg.msg("Global.programming_success"), msg
                            .msg("Global.programming_success_title"), JOptionPane.INFORMATION_MESSAGE, null);
                }
                break;
            }

            // Code 1 from a first response on an ITorrizaEngine asks for a customer password.
            // Once the password is set, the loop sends the same parameters again.
            if (resp.size() != 0 && engine instanceof ITorrizaEngine && resp.get(0) != null
                    && resp.get(0).getCode() == 1) {
                JComponent[] fields = new JComponent[2];
                fields[0] = new JLabel(msg.msg("SParameterPanel.customer_password"));
                JPasswordField passwordField = new JPasswordField(8);
                fields[1] = passwordField;

                int result = SafeOptionPane.showOptionDialog(parent, fields, msg
                        .msg("SParameterPanel.customer_pwd_needed"), JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, null, null);
                // Cancel or closing the dialog ends the loop without retrying.
                if (JOptionPane.OK_OPTION == result) {
                    String password = new String(passwordField.getPassword());
                    // An empty password ends the loop instead of retrying without one.
                    if (null == password || password.length() <= 0) {
                        break;
                    }

                    ((ITorrizaEngine) engine).setCustomerPassword(password);
                } else {
                    break;
                }
            } else {
                StringBuilder sb = null;
                // With no responses, sb stays null and the generic failure text is shown instead.
                if (resp.size() != 0) {
                    sb = new StringBuilder();

                    for (SResponse sr : resp) {
                        if (sb.length() > 0) {
                            sb.append("\n");
                        }
                        sb.append(sr.getMessage());
                    }
                }

                String dlgMessage = ((sb != null) ? msg.msg("Global.programming_failure", sb.toString()) : msg
                        .msg("Global.programming_failure_null"));
                String dlgTitle = msg.msg("Global.programming_failure_title");
                int dlgOptions = JOptionPane.YES_NO_OPTION;

                // Yes retries with the same list. No or closing the dialog ends the loop.
                if (JOptionPane.YES_OPTION == SafeOptionPane.showConfirmDialog(parent, dlgMessage, dlgTitle, dlgOptions)) {
                    continue;
                }
                break;
            }
        }

    }

    /**
     * Programs a parameter, re-trying when certain kinds of errors occur.
     * <p>
     * Program failures will provoke user feedback via a dialog box.  If the failure is due 
     * to an engine-protection error and the engine is a TorrizaEngine, a password dialog box 
     * will appear and will prompt the user for a customer password.
     */
    public static void programParameterLoop(SEngine engine, SParameter parameter, Component parent,
            boolean successDialog, ProgressListenerMonitor pl) {

        // The parameter is wrapped in a fresh list, so the in-place de-duplication never touches a
        // caller's collection.
        ArrayList<SParameter> paramList = new ArrayList<SParameter>();
        paramList.add(parameter);
        SParameters.programParameterLoop(engine, paramList, parent, successDialog, pl);
    }
}
