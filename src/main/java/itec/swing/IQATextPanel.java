/*
 * Edits one injector quantity adjustment parameter through two linked text fields. One field shows
 * the text that the IQA programming feature decodes from the parameter's bytes; the other shows
 * those bytes as a 16-character hex string and is added only for engineering-level access.
 * Pressing Enter in either field or leaving it converts the text back to bytes, stores them when
 * they differ, refreshes the other field and calls updateDisplay on the containing
 * UpdateUserInterface. Parameter changes arrive through a listener and go through scheduleUpdate:
 * a task run by DelayedPool builds the text, and the fields are written via invokeLater.
 */
package itec.swing;

import com.torriza.serviceframework.AccessConsumer;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.biz.access.BlueAccess;
import itec.blue.BlueConsumerManager;
import itec.util.Hex;
import itec.util.Messages;
import itec.v.elec.engine.feature.IQAProgrammingFeature;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Text panel for IQA parameters
 */
public class IQATextPanel extends JPanel implements AccessConsumer {

    /**
     * These labels contain only spaces and share or separate grid cells so the cells keep a
     * minimum width; the widest one shares a cell with the hex field.
     */
    private static final String wideSpacer = "                              ";
    private static final String narrowSpacer = "   ";
    private static final String widestSpacer = "                                        ";
    
    private static Messages messages = Messages.getMessages(Resources.class);
    
    /**
     * As the listeners use them, encField holds the feature's text form of the value and decField
     * holds the hex form of its bytes.
     */
    private JTextField encField = null;
    private JTextField decField = null;
    private JButton undoButton = null;
    /**
     * Every edit handler returns early while the feature or the parameter is still null.
     */
    private IQAProgrammingFeature programmingFeature = null;
    private SGlobal global = null;
    private BlueAccess access;
    private UpdateUserInterface containedIn = null;

    private GridBagConstraints getConstraint(int x, int y, int align) {
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = java.awt.GridBagConstraints.NONE;
        gbc.anchor = align;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0D;
        gbc.weighty = 0D;
        gbc.ipadx = 10;
        gbc.ipady = 3;
        gbc.gridx = x;
        gbc.gridy = y;
        return gbc;
    }
    
    private String bytesToString(byte[] data) {
        return Hex.encodeToString(data);
    }

    /**
     * This always returns eight bytes: for any length other than 16 the array stays all zeros, and
     * otherwise Hex.decodeBytes fills it from the text.
     */
    private byte[] stringToBytes(String data) {
        final byte[] result = new byte[8];
        if (data.length() != 16) return result;
        Hex.decodeBytes(data, 0, result.length, result);
        return result;
    }
    
    private JTextField getDecField() {
        if (decField == null) {
            decField = new JTextField();
            decField.setColumns(18);
            decField.setToolTipText(messages.msg("IQAPanel.txtCylinder_tt"));
            decField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    final SParameter param = (SParameter) getGlobal();
                    final IQAProgrammingFeature feature = getIQAProgrammingFeauture();
                    byte[] pending = null;
                    
                    if ((param == null) || (feature == null)) {
                        getUndoBtn().setEnabled(false);
                        return;
                    }

                        // Only exactly 16 characters are converted; any other length leaves
                        // pending null, so nothing is stored and undo only mirrors the parameter's
                        // dirty flag.
                        if (decField.getText().length() == 16) pending = stringToBytes(decField.getText());
                        // Storing only differing bytes means a retyped identical value causes no
                        // write and no update of the containing panel.
                        if (pending != null && !Arrays.equals(pending, (byte[]) param.getValue())) {
                            param.setValue(pending);
                            getEncField().setText(feature.decode(pending));
                            getContainedIn().updateDisplay();
                        }
                        getUndoBtn().setEnabled(param.isDirty());
                }
            });
            decField.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    // Do nothing
                }
                @Override
                public void focusLost(FocusEvent fe) {
                    final SParameter param = (SParameter) getGlobal();
                    final IQAProgrammingFeature feature = getIQAProgrammingFeauture();
                    byte[] pending = null;
                    
                    if ((param == null) || (feature == null)) {
                        return;
                    }

                    // Unlike the Enter handler, leaving the field at any length other than 16
                    // disables undo outright, even if an earlier edit left the parameter changed.
                    if (decField.getText().length() == 16) {
                        pending = stringToBytes(decField.getText());
                        if (pending != null && !Arrays.equals(pending, (byte[]) param.getValue())) {
                            param.setValue(pending);
                            getEncField().setText(feature.decode(pending));
                            getContainedIn().updateDisplay();
                        }
                        getUndoBtn().setEnabled(param.isDirty());
                    } else {
                        getUndoBtn().setEnabled(false);
                    }
                }
            });
        }
        return decField;
    }

    private JTextField getEncField() {
        if (encField == null) {
            encField = new JTextField();
            encField.setColumns(12);
            encField.setToolTipText(messages.msg("IQAPanel.txtCylinder_tt"));
            encField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    final SParameter param = (SParameter) getGlobal();
                    final IQAProgrammingFeature feature = getIQAProgrammingFeauture();
                    byte[] pending = null;
                    
                    if ((param == null) || (feature == null)) {
                        getUndoBtn().setEnabled(false);
                        return;
                    }

                    // When feature.encode returns null, nothing is stored and the hex field is
                    // left unchanged.
                    pending = feature.encode(encField.getText());
                    if (pending != null && !Arrays.equals(pending, (byte[]) param.getValue())) {
                        param.setValue(pending);
                        getDecField().setText(bytesToString(pending));
                        getContainedIn().updateDisplay();
                    }
                    getUndoBtn().setEnabled(param.isDirty());
                }
            });
            // Leaving the field repeats the Enter handling, so an edit commits without pressing
            // Enter.
            encField.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    // Do nothing
                }
                @Override
                public void focusLost(FocusEvent fe) {
                    final SParameter param = (SParameter) getGlobal();
                    final IQAProgrammingFeature feature = getIQAProgrammingFeauture();
                    byte[] pending = null;
                    
                    if ((param == null) || (feature == null)) {
                        getUndoBtn().setEnabled(false);
                        return;
                    }

                    pending = feature.encode(encField.getText());
                    if (pending != null && !Arrays.equals(pending, (byte[]) param.getValue())) {
                        param.setValue(pending);
                        getDecField().setText(bytesToString(pending));
                        getContainedIn().updateDisplay();
                    }
                    getUndoBtn().setEnabled(param.isDirty());
                }
            });
        }
        return encField;
    }

    private JButton getUndoBtn() {
        if (undoButton == null) {
            undoButton = new JButton();
            undoButton.setText(messages.msg("Global.undo"));
            undoButton.setToolTipText(messages.msg("IQAPanel.btnUndo_tt"));
            undoButton.setEnabled(false);
            undoButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // This handler asks the parameter for its fresh value and has the owner
                    // recount, but it does not rewrite the fields itself; they follow through
                    // globalListener if the parameter reports a change.
                    if (global != null) {
                        ((SParameter)global).getFreshValue();
                        getContainedIn().updateDisplay();
                    }
                    undoButton.setEnabled(false);
                }
            });
        }
        return undoButton;
    }

    /**
     * The fields are written only when the computed text differs from encField, and the hex field
     * is taken from encoding that same text, so both show one value. updateEditable runs
     * afterwards because the value may only now have been read.
     */
    private void scheduleUpdate(long delay) {
        DelayedPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String s = getString();
                if (s != null && !s.equals(encField.getText())) {
                    SwingUtilities.invokeLater(new java.lang.Runnable() {
                        @Override
                        public void run() {
                            encField.setText(s);
                            decField.setText(bytesToString(getIQAProgrammingFeauture().encode(s)));
                            updateEditable();
                        }
                    });
                }
            }
        }, delay);
    }

    private BlueAccess getPermissions(){
        return access;
    }

    /**
     * The result is empty when there is no parameter, no feature or no value yet. With no value it
     * schedules another update after 100, so an unread value is polled until it arrives; for
     * example, while encField is empty nothing is written between retries.
     */
    private String getString() {
        String text = "";
        if (this.global != null) {
            final Object v = this.global.getValue();
            if (v == null) {
                // value not read yet, try again later
                scheduleUpdate(100);
            } else {
                final IQAProgrammingFeature feature = getIQAProgrammingFeauture();
                if (feature != null) text = feature.decode((byte[])v);
            }
        }
        return text;
    }

    /**
     * Both fields are editable only when a parameter is attached, its value has been read, and the
     * parameter grants write access to the current access object.
     */
    private void updateEditable() {
        setEditable((getGlobal() != null) &&
                    (getGlobal().getValue() != null) &&
                    (getGlobal().hasWriteAccess(getPermissions())));
    }

    private void setEditable(boolean editable) {
        getEncField().setEditable(editable);
        getDecField().setEditable(editable);
    }

    /**
     * This compares the ENGINE-family level of the current access with the engineering level, and
     * it is only consulted while the layout is built.
     */
    private boolean isEngineer() {
        return getPermissions().getLevel(Access.Family.ENGINE) >= AccessLevels.ENGINEERING.getLevel();
    }

    /**
     * The decoded field shares cell (0,0) with a spacer and is pinned west, and undo sits in
     * column 2. Because this runs only from the constructor, the hex field exists only if the
     * access present at that moment reaches engineering level.
     */
    private void initialize() {
        add(new JLabel(wideSpacer), getConstraint(0, 0, GridBagConstraints.CENTER));
        add(getEncField(), getConstraint(0, 0, GridBagConstraints.WEST));
        add(new JLabel(narrowSpacer), getConstraint(1, 0, GridBagConstraints.CENTER));
        add(getUndoBtn(), getConstraint(2, 0, GridBagConstraints.CENTER));
        if (isEngineer()) {
            add(new JLabel(narrowSpacer), getConstraint(3, 0, GridBagConstraints.CENTER));
            add(new JLabel(widestSpacer), getConstraint(4, 0, GridBagConstraints.CENTER));
            add(getDecField(), getConstraint(4, 0, GridBagConstraints.EAST));
        }
    }

    /**
     * The fields start locked; updateEditable unlocks them later once a readable, writable
     * parameter is present.
     */
    public IQATextPanel(final UpdateUserInterface userInterface, final SGlobal glbl, final IQAProgrammingFeature feature) {
        super(new GridBagLayout());
        BlueConsumerManager.registerBlueConsumer(this);
        setContainedIn(userInterface);
        setGlobal(glbl);
        setIQAProgrammingFeature(feature);
        setEditable(false);
        initialize();
    }
    
    @Override
    public void setAccess(Access permission) {
        // Only a different access object triggers a recheck; the cast makes getPermissions return
        // a BlueAccess.
        if (this.access != permission) {
            this.access = (BlueAccess) permission;
            updateEditable();
        }
    }

    /**
     * Any change of the attached parameter schedules an immediate refresh of the fields.
     */
    private IGlobal.Listener globalListener = new IGlobal.Listener() {
        @Override
        public void update(IGlobal global) {
            scheduleUpdate(0);
        }
    };

    /**
     * The change listener moves from the old parameter to the new one, so a replaced parameter no
     * longer reaches this panel. Setting null only detaches the listener: the fields keep their
     * text and their editability.
     */
    public void setGlobal(final SGlobal data) {
        if (global == data) {
            return;
        }
        if (global != null) {
            global.removeChangeListener(globalListener);
        }
        global = data;
        if (global != null) {
            global.addChangeListener(globalListener);
            updateEditable();
            scheduleUpdate(0);
        }
    }

    public void setIQAProgrammingFeature(final IQAProgrammingFeature feature) {
        programmingFeature = feature;
    }
    
    public void setContainedIn(final UpdateUserInterface pnl) {
        containedIn = pnl;
    }

    public SGlobal getGlobal() {
        return global;
    }

    public IQAProgrammingFeature getIQAProgrammingFeauture() {
        return programmingFeature;
    }

    public UpdateUserInterface getContainedIn() {
        return containedIn;
    }

    /**
     * With no parameter this returns false; otherwise it returns the parameter's dirty flag and
     * enables undo to match, which is how the owner's updateDisplay keeps every undo button in
     * step.
     */
    public boolean isDirty() {
        boolean isDirty = false;
        if (global == null) return isDirty;

        final SParameter param = (SParameter) getGlobal();
        getUndoBtn().setEnabled(param.isDirty());
        isDirty = ((SParameter) global).isDirty();
        return isDirty;
    }
}
