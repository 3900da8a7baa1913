/*
 * Builds a panel with an engine picture beside six injector quantity adjustment editors, one per
 * cylinder, and a button that programs the edited values into the engine. setEngine detaches each
 * editor from its previous parameter and binds it to the parameter that the engine's IQA
 * programming feature returns for cylinders 1 to 6. Editors call updateDisplay after each stored
 * edit, and the button is enabled only while at least one editor reports a changed value. A click
 * runs programming on a separate thread with a progress monitor, then recounts the button state.
 */
package itec.swing;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.ServiceMaxxLogger;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.BlueConsumerManager;
import itec.blue.GraphicManager;
import itec.blue.SEngineConsumer;
import itec.util.Messages;
import itec.v.elec.SParameters;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.IQAProgrammingFeature;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel for the injector quantity adjustment of an inline six cylinder engine.
 */
public class I6Panel extends JPanel implements SEngineConsumer, UpdateUserInterface, ActionListener {

    private static final String engineIconName = "i6engine";

    private static Messages messages = Messages.getMessages(Resources.class);

    private SEngine engine;
    /**
     * Receives each cylinder parameter bound in setEngine; entries are only added, six per new
     * engine.
     */
    private final List<SParameter> parameters = new ArrayList<SParameter>();
    /**
     * Slot i serves cylinder i+1 and sits in grid row i+2; getTextPanel fills slots lazily, and
     * initialize fills all six.
     */
    private final IQATextPanel[] textPanels = new IQATextPanel[6];
    private JButton programButton;

    /**
     * Every overload ends in the five-argument form: a cell at column x and row y spanning w by h,
     * centered, with zero weights and 10 pixels of internal padding each way; the defaults are a
     * one-cell span and horizontal fill.
     */
    private GridBagConstraints getConstraint(int x, int y) {
        return getConstraint(x, y, 1, 1, GridBagConstraints.HORIZONTAL);
    }
    
    private GridBagConstraints getConstraint(int x, int y, int fill) {
        return getConstraint(x, y, 1, 1, fill);
    }
    
    private GridBagConstraints getConstraint(int x, int y, int w, int h) {
        return getConstraint(x, y, w, h, GridBagConstraints.HORIZONTAL);
    }
    
    private GridBagConstraints getConstraint(int x, int y, int w, int h, int fill) {
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridheight = h;
        gbc.gridwidth = w;
        gbc.weightx = 0D;
        gbc.weighty = 0D;
        gbc.ipadx = 10;
        gbc.ipady = 10;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.fill = fill;
        return gbc;
    }

    private JLabel getLabel(String text) {
        final JLabel label = new JLabel();
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        label.setText(text);
        return label;
    }

    private JLabel getEngineIcon(String name) {
        final JLabel icon = new JLabel();
        icon.setIcon(GraphicManager.getIcon(name));
        icon.setText("");
        return icon;
    }

    /**
     * The button is created once and stays disabled until updateDisplay finds an edited cylinder;
     * this panel is its listener, so a click lands in actionPerformed.
     */
    private JButton getProgramButton() {
        if (programButton == null) {
            programButton = new JButton();
            programButton.setText(messages.msg("IQAPanel.program_engine"));
            programButton.setToolTipText(messages.msg("IQAPanel.program_engine_tt"));
            programButton.setEnabled(false);
            programButton.addActionListener(this);
        }
        return programButton;
    }
    
    private IQATextPanel getTextPanel(final int index) {
        if (textPanels[index] == null) {
            textPanels[index] = new IQATextPanel(this, null, null);
        }
        return textPanels[index];
    }

    /**
     * Column 0 holds the front label in row 0 and the picture spanning rows 1 to 7; column 1 holds
     * the heading, editors 0 to 5 in rows 2 to 7, and the button in row 8 without fill, so it
     * keeps its preferred width.
     */
    private void initialize() {
        this.add(getLabel(messages.msg("IQAPanel.front")), getConstraint(0, 0));
        this.add(getEngineIcon(engineIconName), getConstraint(0, 1, 1, 7));
        this.add(getLabel(messages.msg("Global.injection_quantity_adjustment")), getConstraint(1, 1));
        this.add(getTextPanel(0), getConstraint(1, 2));
        this.add(getTextPanel(1), getConstraint(1, 3));
        this.add(getTextPanel(2), getConstraint(1, 4));
        this.add(getTextPanel(3), getConstraint(1, 5));
        this.add(getTextPanel(4), getConstraint(1, 6));
        this.add(getTextPanel(5), getConstraint(1, 7));
        this.add(getProgramButton(), getConstraint(1, 8, GridBagConstraints.NONE));
    }

    public I6Panel() {
        super(new GridBagLayout());
        ServiceMaxxLogger.usageMessage("I6 Panel " + I6Panel.class);
        BlueConsumerManager.registerBlueConsumer(this);
        initialize();
    }

    private void addParameter(final SParameter param) {
        parameters.add(param);
    }

    @Override
    public void setEngine(final SEngine engine) {
        // A null engine or the engine already shown leaves every binding as it is.
        if (engine == null || engine == this.engine) return;

        this.engine = engine;
        final IQAProgrammingFeature feature = getInjectorQuantityAdjustmentProgrammingFeature();
        // After initialize all slots are filled, so this loop takes the else branch and detaches
        // each editor from the old parameter; cnt only advances for empty slots.
        int cnt = 0;
        for (IQATextPanel pnl : textPanels) {
            if (pnl == null) {
                pnl = getTextPanel(cnt++);
            } else {
                pnl.setGlobal(null);
            }
        }
        // Cylinders count from 1, so slot 0 gets cylinder 1 and slot 5 gets cylinder 6; each
        // editor also gets the feature it uses to convert between text and bytes.
        for (int i = 0; i < textPanels.length; i++) {
            final SParameter param = feature.getInjectorQuantityAdjustmentParameterOfCyclinder(i+1);
            addParameter(param);
            textPanels[i].setGlobal(param);
            textPanels[i].setIQAProgrammingFeature(feature);
        }
        updateDisplay();
    }

    private IQAProgrammingFeature getInjectorQuantityAdjustmentProgrammingFeature() {
        return (this.engine != null) ? engine.getFeature(IQAProgrammingFeature.class) : null;
    }

    /**
     * Update the UI
     *
     */
    @Override
    public void updateDisplay() {
        // The check is posted to the event thread because the programming thread also calls this
        // method. For example, if only cylinder 3's editor reports a change, program ends true and
        // the button is enabled; isDirty also syncs each editor's undo button.
        SwingUtilities.invokeLater(new java.lang.Runnable() {
            @Override
            public void run() {
                boolean program = false;
                for (IQATextPanel element : textPanels) {
                    program |= element.isDirty();
                }
                getProgramButton().setEnabled(program);
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without an engine a click does nothing; the named thread keeps the event thread free
        // while the monitor is shown.
        if (this.engine != null) {
            new Thread(I6Panel.class.getName() + " Program Parameters") {
                @Override
                public void run() {
                    final ProgressListenerMonitor pl = new ProgressListenerMonitor(I6Panel.this, messages.msg("IQAPanel.programming_parameters"));
                    try {
                        programButton.setEnabled(false);
                        // The feature sets its reset-learned-injector-values parameter first;
                        // programParameterLoop then runs for the engine with a null list argument
                        // and the monitor.
                        getInjectorQuantityAdjustmentProgrammingFeature().setResetLearnedInjectorValuesParameter();
                        SParameters.programParameterLoop(engine, (List<SParameter>) null, I6Panel.this, true, pl);
                    } finally {
                        programButton.setEnabled(true);
                        pl.close();
                        updateDisplay();
                    }
                }
            }.start();
        }
    }
}
