/*
 * Modal dialog that asks for a dealer account number and location and stores them in a Preferences
 * node named after this class, under the application's preferences. The constructor builds the
 * form, fills the fields from saved values and sizes the window. Save checks both fields, marks
 * any failures with an icon and tooltip, and only then writes the values and closes. The window's
 * close button does nothing, so Save is the only way out. Static getters let other code read the
 * saved values, or check them against the same patterns, without opening the dialog.
 */
package com.torriza.vei.blue.wac;

import com.google.common.base.Strings;
import com.torriza.vei.blue.Resources;

import itec.blue.Blue;
import itec.blue.GraphicManager;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DealerInformationDialog extends JDialog {
    private final static String DEALER_ACCOUNT_KEY = "dealer_account";
    private final static String DEALER_LOCATION_KEY = "dealer_location";
    /**
     * One to six digits and nothing else, e.g. "42" passes and "1234567" or "12a" fail.
     */
    private static final String ACCOUNT_PATTERN = "\\d{1,6}";
    /**
     * Exactly three ASCII letters or digits, e.g. "A1B" passes and "AB" or "A-1B" fail.
     */
    private static final String LOCATION_PATTERN = "[a-zA-Z0-9]{3}";

    /**
     * Bundles one form row: caption, text field, verifier and a status label that shows an error
     * icon when validation fails.
     */
    private static final class InputField {
        private static final Icon ERROR_ICON = GraphicManager.getIcon("error", "png");
        private static final Icon BLANK_ICON = GraphicManager.getIcon("blank", "png");

        private final String errorHint;
        private final JTextField textField = new JTextField(15);
        private final JLabel label;
        private final InputVerifier verifier;
        private final JLabel statusLabel = new JLabel(BLANK_ICON);

        private InputField(String label, InputVerifier verifier, String errorHint) {
            this.label = new JLabel(label);
            this.verifier = verifier;
            this.errorHint = errorHint;
        }

        /**
         * Runs the verifier and updates the status icon in the same step, so the icon always
         * reflects the last check.
         */
        public boolean validate() {
            boolean valid = verifier.verify(textField);
            statusLabel.setIcon(valid ? BLANK_ICON : ERROR_ICON);
            // A valid field gets an empty tooltip; an invalid one shows its own hint, or a generic
            // message when no hint was given.
            statusLabel.setToolTipText(valid ? "" : errorHint == null ?
                    messages.msg("DealerInformationDialog.please_provide_valid_input") : errorHint);
            return valid;
        }

        public JTextField getTextField() {
            return textField;
        }

        public JLabel getLabel() {
            return label;
        }

        public JLabel getStatusLabel() {
            return statusLabel;
        }
    }

    private static final Messages messages = Messages.getMessages(Resources.class);

    private final InputField accountField = new InputField(
            messages.msg("DealerInformationDialog.Dealer_Account"),
            new RegexInputVerifier(ACCOUNT_PATTERN),
            messages.msg("DealerInformationDialog.Please_provide_a_dealer_account_number")
    );
    private final InputField locationField = new InputField(
            messages.msg("DealerInformationDialog.Dealer_Location"),
            new RegexInputVerifier(LOCATION_PATTERN),
            messages.msg("DealerInformationDialog.Please_provide_dealer_location")
    );

    private final Action saveAction = new AbstractAction(messages.msg("Global.save")) {
        @Override
        public void actionPerformed(ActionEvent e) {
            // On invalid input the dialog stays open with the failing fields marked, and nothing
            // is saved.
            if (validateFields()) {
                save();
                dispose();
            }
        }
    };

    public DealerInformationDialog(Window owner) {
        super(owner, messages.msg("DealerInformationDialog.Dealer_Information"), Dialog.ModalityType.APPLICATION_MODAL);
        initialize();
        restore();
        pack();
    }

    private void initialize() {
        setLocationRelativeTo(null);
        setLayout(new BorderLayout());
        // Together with the Save action, this forces the user to enter valid data before the
        // dialog can close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        JPanel controlsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        controlsPanel.add(new JButton(saveAction));
        add(controlsPanel, BorderLayout.SOUTH);

        JPanel formPanel = new JPanel();
        GroupLayout layout = new GroupLayout(formPanel);
        formPanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        // Horizontally the rows form three columns (captions, fields, status icons); vertically
        // each field is one baseline-aligned row. GroupLayout needs every component placed in both
        // directions, which is why each one is added twice.
        GroupLayout.ParallelGroup labels = layout.createParallelGroup();
        GroupLayout.ParallelGroup errorLabels = layout.createParallelGroup();
        GroupLayout.ParallelGroup fields = layout.createParallelGroup();
        GroupLayout.SequentialGroup rows = layout.createSequentialGroup();

        for (InputField field : Arrays.asList(accountField, locationField)) {
            fields.addComponent(field.getTextField());
            labels.addComponent(field.getLabel());
            errorLabels.addComponent(field.getStatusLabel());
            rows.addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(field.getLabel())
                            .addComponent(field.getTextField())
                            .addComponent(field.getStatusLabel()));
        }

        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                        .addGroup(labels)
                        .addGroup(fields)
                        .addGroup(errorLabels)
        );
        layout.setVerticalGroup(rows);

        add(formPanel, BorderLayout.CENTER);
    }

    private boolean validateFields() {
        boolean fieldsAreValid = true;
        // The non-short-circuit &= runs both checks even if the first fails, so both status icons
        // are updated in one click.
        fieldsAreValid &= accountField.validate();
        fieldsAreValid &= locationField.validate();
        return fieldsAreValid;
    }

    private void save() {
        Preferences preferences = getPreferences();
        // parseInt cannot overflow because at most 6 digits pass the check. Leading zeros are
        // normalised: "0042" becomes "000042".
        preferences.put(DEALER_ACCOUNT_KEY, String.format("%06d", Integer.parseInt(accountField.getTextField().getText())));
        // The location is stored exactly as typed; it already passed the three-character check.
        preferences.put(DEALER_LOCATION_KEY, locationField.getTextField().getText());
    }

    private void restore() {
        // A saved account reads back in its zero-padded form, e.g. "000042", which still matches
        // the one-to-six-digit pattern.
        accountField.getTextField().setText(getDealerAccount());
        locationField.getTextField().setText(getDealerLocation());
    }

    /**
     * True only when both stored values are present and pass the same patterns the dialog
     * enforces; the empty default when nothing is stored makes it false. Each getter reads the
     * preferences again.
     */
    public static boolean hasValidDealerAccountAndLocationData() {
        return !Strings.isNullOrEmpty(getDealerAccount()) &&
               !Strings.isNullOrEmpty(getDealerLocation()) &&
               getDealerAccount().matches(ACCOUNT_PATTERN) &&
               getDealerLocation().matches(LOCATION_PATTERN);
    }

    public static String getDealerAccount() {
        return getPreferences().get(DEALER_ACCOUNT_KEY, "");
    }

    public static String getDealerLocation() {
        return getPreferences().get(DEALER_LOCATION_KEY, "");
    }

    /**
     * The node path is built from this class's full name, so dialogs and static getters share the
     * same stored values.
     */
    private static Preferences getPreferences() {
        return Blue.getInstance().getPreferences().node(DealerInformationDialog.class.getName());
    }
}
