/*
 * Lets the user view and reprogram two engine parameters, a serial and a date, taken from the
 * engine's DPFFeature. The constructor registers the panel as an engine consumer. setEngine then
 * either attaches the feature's parameters to two text fields and makes them editable, or shows a
 * message and locks the form. A caret listener marks a field dirty only when its text differs from
 * the stored value and has the required length, and it enables the button while either field is
 * dirty. The button starts a worker thread that writes both texts into the parameters and programs
 * them to the engine under a progress monitor, then resets the fields.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.ServiceMaxxLogger;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.swing.OffCenterLayout;
import itec.swing.ProgressListenerMonitor;
import itec.swing.UpdatingParameterTextField;
import itec.util.Messages;
import itec.v.elec.SParameters;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.DPFFeature;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineActuatorTst;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class DPFPanel extends JPanel implements SEngineConsumer {

    private static Messages messages = Messages.getMessages(Resources.class);

    /**
     * Assigned by setEngine only when the argument is non-null. It is read by the button's worker
     * thread and by isValidChange.
     */
    private SEngine        engine;

    /**
     * Serial field, null until getTextFieldSerial first runs. It holds the feature's serial
     * parameter once setEngine finds a DPFFeature.
     */
    private UpdatingParameterTextField serialField = null;

    /**
     * Date field, null until getTextFieldCIDate first runs. It holds the feature's date parameter
     * once setEngine finds a DPFFeature.
     */
    private UpdatingParameterTextField cidateField = null;

    /**
     * The caret listener enables this while either field is dirty. It is disabled while
     * programming runs and again afterwards.
     */
    private JButton                    btnServiced = null;

    private JPanel                     dpfServicePanel = null;

    private static final String        UNSUPPORTED_PANEL = "unsupportedPanel";

    /**
     * Name given to dpfContainer, which is also its constraint in this panel's CardLayout.
     */
    private static final String        DPF_PANEL = "DPF Panel";

    private JPanel                     dpfContainer;

    private JLabel serialLabel  = null;

    private JLabel cidateLabel  = null;

    public DPFPanel() {
        super();
        ServiceMaxxLogger.usageMessage("DPF Panel " + DPFPanel.class);
        initialize();
        // Registration comes after initialize, so if setEngine is called during registration,
        // getLayout() is already the CardLayout that setEngine casts it to.
        BlueConsumerManager.registerBlueConsumer(this);
    }

    /**
     * Creates the button once. Its action runs only when an engine is set, and it does the work on
     * a new thread, so the listener returns without waiting for programming.
     */
    private JButton getBtnServiced() {
        if (btnServiced == null) {
            btnServiced = new JButton();
            btnServiced.setText(messages.msg("DPFPanel.button")); 
            btnServiced.setEnabled(true);
            btnServiced.setBounds(new Rectangle(50, 180, 200, 26));
            btnServiced.addActionListener(new ActionListener () {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (getEngine() != null) {
                        new Thread(getClass().getName() +
                            "Program Parameters"
                        ) {
                            @Override
                            public void run() {
                                // Reads the parameters the two fields hold (through getGlobal)
                                // together with their current texts, for comparison below.
                                SParameter dateParam = (SParameter)getTextFieldCIDate().getGlobal();
                                String serialText = getTextFieldSerial().getText();
                                SParameter serialParam = (SParameter)getTextFieldSerial().getGlobal();
                                String dateText = getTextFieldCIDate().getText();
                                
                                // If both texts still equal the stored values, nothing is
                                // programmed. The fields stay editable, their dirty flags are
                                // cleared, and the user is told nothing changed.
                                if (dateText.equals(dateParam.getValue()) 
                                        && serialText.equals(serialParam.getValue())) {
                                    getTextFieldSerial().setEditable(true);
                                    getTextFieldCIDate().setEditable(true);
                                    getTextFieldSerial().setDirty(false);
                                    getTextFieldCIDate().setDirty(false);
                                    JOptionPane.showMessageDialog(DPFPanel.this, messages.msg("DPFPanel.parameters_unchanged"));
                                }else {
                                
                                    // The edited texts are written into the parameter objects
                                    // first, so the parameters carry the new values when they are
                                    // handed to programParameterLoop.
                                    dateParam.setValue(dateText);
                                    serialParam.setValue(serialText);
                                                                    
                                    // Editing and the button are locked while programming runs, so
                                    // the texts cannot change partway through the write.
                                    getTextFieldSerial().setEditable(false);
                                    getTextFieldCIDate().setEditable(false);
                                    getBtnServiced().setEnabled(false);
                                    
                                    // The list is taken from the feature, not from the fields,
                                    // with the date parameter first and the serial second.
                                    List<SParameter> paramList = new ArrayList<SParameter>();
                                    paramList.add(engine.getFeature(DPFFeature.class).getDateParameter());
                                    paramList.add(engine.getFeature(DPFFeature.class).getSerialParameter());
                                    
                                    ProgressListenerMonitor pl =
                                        new ProgressListenerMonitor(DPFPanel.this,
                                                messages.msg("Global.programming_parameters")
                                        );
                                    // The finally block closes the progress monitor even if
                                    // programming throws.
                                    try {
                                        SParameters.programParameterLoop(
                                                getEngine(),
                                                paramList,
                                                DPFPanel.this,
                                                true,
                                                pl);
                                    } finally {
                                        pl.close();
                                    }
                                    
                                    // After programming, editing is restored, both dirty flags are
                                    // cleared and forceUpdate is called on both fields. The button
                                    // stays disabled until the caret listener sees a new valid
                                    // edit.
                                    getTextFieldSerial().setEditable(true);
                                    getTextFieldCIDate().setEditable(true);
                                    getTextFieldSerial().setDirty(false);
                                    getTextFieldCIDate().setDirty(false);
                                    getTextFieldSerial().forceUpdate();
                                    getTextFieldCIDate().forceUpdate();
                                    getBtnServiced().setEnabled(false);
                                }
                            }
                        }.start();
                    }
                }
            });
        }
        return btnServiced;
    }

    /**
     * Holds the message panel and the service form under OffCenterLayout. initialize adds this
     * container as the panel's only child.
     */
    private JPanel getDPFContainer() {
        if (dpfContainer == null) {
            dpfContainer = new JPanel();
            dpfContainer.setName(DPF_PANEL);
            dpfContainer.setLayout(new OffCenterLayout());
            // Both getControlNonePanel calls return the same lazily created panel, so it is added
            // under its own name.
            dpfContainer.add(getControlNonePanel(), getControlNonePanel().getName());
            dpfContainer.add(getDpfServicePnlContent());
            
        }
        return dpfContainer;
    }

    /**
     * The form uses absolute positions: the serial row sits near y 85 to 90, the date row near y
     * 115 to 120, and the button at y 180.
     */
    private JPanel getDpfServicePnlContent() {
        if (dpfServicePanel == null) {
            
            cidateLabel = new JLabel();
            cidateLabel.setBounds(new Rectangle(27, 120, 167, 16));
            cidateLabel.setText(messages.msg("DPFPanel.cidate_label")); 
            serialLabel = new JLabel();
            serialLabel.setBounds(new Rectangle(27, 90, 107, 16));
            serialLabel.setText(messages.msg("DPFPanel.serial_label")); 
            
            dpfServicePanel = new JPanel();
            dpfServicePanel.setLayout(null);
            dpfServicePanel.setSize(new Dimension(400, 300)); 
            dpfServicePanel.add(getTextFieldCIDate(), null);
            dpfServicePanel.add(getTextFieldSerial(), null);
            dpfServicePanel.add(getBtnServiced(), null);
            dpfServicePanel.add(serialLabel, null);
            dpfServicePanel.add(cidateLabel, null);
            
            // With absolute positioning, the fixed 400 by 300 size set above is also given as the
            // preferred size that the parent's layout can read.
            dpfServicePanel.setPreferredSize(dpfServicePanel.getSize());
        }
        return dpfServicePanel;        
    }

    public SEngine getEngine() {
        return engine;
    }

    
    private UpdatingParameterTextField getTextFieldCIDate() {
        if (cidateField == null) {
            // Starts with no parameter; setEngine attaches the date parameter later. The caret
            // listener comes from getCaretListner, which returns a new instance on each call.
            cidateField = new UpdatingParameterTextField((SParameter)null);
            cidateField.setColumns(12);
            cidateField.setBounds(new Rectangle(210, 115, 136, 20));
            cidateField.setParameter(null);
            cidateField.addCaretListener(getCaretListner());
        }
        return cidateField;        
        
    }

    private UpdatingParameterTextField getTextFieldSerial() {
        if (serialField == null) {
            // Built the same way as the date field, one row above it.
            serialField = new UpdatingParameterTextField((SParameter)null);
            serialField.setColumns(12);
            serialField.setBounds(new Rectangle(210, 85, 136, 20));
            serialField.setParameter(null);
            serialField.addCaretListener(getCaretListner());
        }
        return serialField;        
        
    }


    private void initialize() {
        this.setLayout(new CardLayout());
        this.add(getDPFContainer(), getDPFContainer().getName());
        ((CardLayout) getLayout()).show(this, UNSUPPORTED_PANEL);     
    }
    
    private JLabel nonSupportedEngineLabel = null;
    
    private JPanel controlNonePanel = null;
    
    /**
     * Shows the message set by setEngine when no engine is set; setEngine empties it when the
     * engine has DPFFeature.
     */
    private JLabel getNonSupportedEngineLbl() {
        if (nonSupportedEngineLabel == null) {
            nonSupportedEngineLabel = new JLabel();
            nonSupportedEngineLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        }
        
        return nonSupportedEngineLabel;
    }
    
    private JPanel getControlNonePanel() {
        if (controlNonePanel == null) {
            controlNonePanel = new JPanel();
            controlNonePanel.setLayout(new GridBagLayout());
            // Named after the NONE constant of J1939SEngineActuatorTst.ControlType.
            controlNonePanel.setName(J1939SEngineActuatorTst.ControlType.NONE.name());
            controlNonePanel.add(getNonSupportedEngineLbl());
        }
        
        return controlNonePanel;
    }

    
    /**
     * True only when an engine is set and it returns a DPFFeature.
     */
    private boolean checkDPFFeature() {
        return (getEngine() != null
            && getEngine().getFeature(DPFFeature.class) != null);
    }
    
    @Override
    public void setEngine(SEngine engine) {
        if (engine == null) {
            // The message is the unsupported-engine text with the not-detected text inserted into
            // it. The form is then locked and the method returns before the engine field is
            // touched.
            getNonSupportedEngineLbl().setText(
                    messages.msg(
                        "DPFPanel.non_supported_engine",
                        messages.msg("DPFPanel.engine_not_detected")
                ));
            ((CardLayout) getLayout()).show(this, UNSUPPORTED_PANEL);        
            getTextFieldCIDate().setEditable(false);
            getTextFieldSerial().setEditable(false);
            getBtnServiced().setEnabled(false);        
            return;
        }

        this.engine = engine;
        
        if (checkDPFFeature()) {
            DPFFeature feature = getEngine().getFeature(DPFFeature.class);
            getNonSupportedEngineLbl().setText("");
            // The button starts disabled because no edit is dirty yet. The feature's parameters
            // are then attached and both fields made editable.
            getBtnServiced().setEnabled(false);
            ((CardLayout) getLayout()).show(this, DPF_PANEL);
            getTextFieldSerial().setParameter(feature.getSerialParameter());
            getTextFieldCIDate().setParameter(feature.getDateParameter());
            getTextFieldSerial().setEditable(true);
            getTextFieldCIDate().setEditable(true);
            
        } else {
            ((CardLayout) getLayout()).show(this, UNSUPPORTED_PANEL);        
            // Engine without DPFFeature: the fields and button are locked as in the no-engine
            // case.
            getTextFieldCIDate().setEditable(false);
            getTextFieldSerial().setEditable(false);
            getBtnServiced().setEnabled(false);        
        }        
    }
    
    private CaretListener getCaretListner() {
        return new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                // Runs on every caret move, including plain cursor moves, and recomputes the dirty
                // flag of the field that moved.
                UpdatingParameterTextField src = (UpdatingParameterTextField)e.getSource();
                SParameter param = (SParameter)src.getGlobal();
                
                // A field with no parameter keeps its dirty flag as it is, but the button state
                // below is still recomputed.
                if (param != null
                        ) {
                    String pending = src.getText();
                    src.setDirty(isValidChange(param, pending));
                }
                // Either dirty field is enough; for example, a valid new date with the serial
                // untouched enables the button.
                getBtnServiced().setEnabled(getTextFieldCIDate().isDirty() || getTextFieldSerial().isDirty());
            }
            
            // A change counts only if it differs from the stored value and has the expected length
            private boolean isValidChange(SParameter param, String pending) {
                // Example: on the serial field, a 15-character text that differs from the stored
                // value gives true, while 14 characters or the stored value itself give false. A
                // parameter matching neither branch keeps len 0, so only empty text would pass the
                // length test.
                boolean ret = ! pending.equals(param.getValue());
                int len = 0;
                // Reached only when the field has a parameter, and setEngine attaches parameters
                // only from an engine with DPFFeature. The field's parameter is matched with
                // equals against the feature's.
                if (param.equals(getEngine().getFeature(DPFFeature.class).getDateParameter()))
                {
                    len = 8;
                }
                if (param.equals(getEngine().getFeature(DPFFeature.class).getSerialParameter()))
                {
                    len = 15;
                }
                ret &= pending.length() == len;
                return ret;
            }
        };
    }
}
