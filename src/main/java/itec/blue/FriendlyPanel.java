/*
 * Displays one chosen signal or parameter in a large font and, in BAR mode, as a bar between the
 * configured min and max. A change listener on the global schedules update() on the event thread.
 * update() redraws the name and value, colours the value red past the fatal limits and orange past
 * the warning limits, and places the bar. The limits and the step are UnitValues set after
 * setGlobal(), which clears them. The step buttons move a writable parameter by step within min
 * and max, and the global, limits and type are reached through synchronized methods.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Shows one signal or parameter large, for reading at a distance: its name, value and unit and,
 * as a BAR, where the value lies between min and max, coloured by the warning and fatal limits.
 * A parameter can be stepped up and down by step. Clicking the panel chooses the global among the
 * engine's signals; macros configure it through JSFriendlyPanel.
 */
@SuppressWarnings("serial")
public class FriendlyPanel extends JPanel implements SEngineConsumer {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(FriendlyPanel.class);
    /**
     * The bar runs from 0 to 1000, so its position has a resolution of a thousandth of the min-max
     * range.
     */
    private static final int BAR_STEPS = 1000;

    /** How the value is shown. */
    public enum Type {
        /** The value as text. */
        TEXT,
        /** The value as text and as a bar between min and max. */
        BAR
    }

    private SGlobal global;
    private SEngine engine;
    private Type type = Type.BAR;
    /**
     * All null after setGlobal(). A null limit is never crossed, and without min and max there is
     * no bar and no bound on stepping.
     */
    private UnitValue min, max, warningMin, warningMax, fatalMin, fatalMax, step;

    private final JLabel nameLabel = new JLabel(" ", SwingConstants.CENTER);
    private final JLabel valueLabel = new JLabel(" ", SwingConstants.CENTER);
    private final JProgressBar bar = new JProgressBar(0, BAR_STEPS);
    private final JPanel stepPanel = new JPanel();

    /**
     * Change notifications may come on any thread, so the redraw is passed to the event thread.
     */
    private final IGlobal.Listener listener = new IGlobal.Listener() {
        @Override
        public void update(IGlobal g) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    FriendlyPanel.this.update();
                }
            });
        }
    };

    public FriendlyPanel() {
        super(new BorderLayout());
        valueLabel.setFont(valueLabel.getFont().deriveFont(Font.BOLD, 28f));
        add(nameLabel, BorderLayout.NORTH);
        add(valueLabel, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(bar, BorderLayout.CENTER);
        JButton down = new JButton("-");
        down.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stepValue(-1);
            }
        });
        JButton up = new JButton("+");
        up.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stepValue(1);
            }
        });
        stepPanel.add(down);
        stepPanel.add(up);
        south.add(stepPanel, BorderLayout.EAST);
        add(south, BorderLayout.SOUTH);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                chooseGlobal();
            }
        });
        BlueConsumerManager.registerBlueConsumer(this);
        // Draws the empty state, which asks for a signal to be chosen.
        update();
    }

    @Override
    public void setEngine(SEngine e) {
        engine = e;
        // Only a disconnect clears the global; a new engine leaves the shown global in place.
        if (e == null) {
            setGlobal(null);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            });
        }
    }

    private void chooseGlobal() {
        if (engine == null) {
            return;
        }
        // Offers the engine's signals and parameters. The choice is read after setVisible returns,
        // and no choice keeps the current global.
        ChooseSignalDialog d = new ChooseSignalDialog(SwingUtilities.getWindowAncestor(this));
        List<SSignal> signals = new ArrayList<SSignal>(engine.getSignals());
        d.addAvailableSignals(signals);
        d.addAvailableParameters(engine.getParameters());
        d.setLocationRelativeTo(this);
        d.setVisible(true);
        if (d.getValue() != null) {
            setGlobal(d.getValue());
            update();
        }
    }

    public synchronized SGlobal getGlobal() {
        return global;
    }

    /**
     * Shows the global; its limits are cleared.
     */
    public synchronized void setGlobal(SGlobal g) {
        // Detaches from the old global first, so it no longer redraws this panel and, if it is a
        // signal, is no longer marked as watched by it.
        if (global != null) {
            global.removeChangeListener(listener);
            if (global instanceof SSignal) {
                ((SSignal) global).setWatched(this, false);
            }
        }
        global = g;
        // The old limits are dropped because they may belong to another measure; they must be set
        // again after this call.
        min = max = warningMin = warningMax = fatalMin = fatalMax = step = null;
        if (global != null) {
            global.addChangeListener(listener);
            if (global instanceof SSignal) {
                ((SSignal) global).setWatched(this, true);
            }
        }
    }

    /**
     * @return the number in the display unit of the global
     */
    public synchronized UnitValue fromDisplay(String text) {
        // Throws NumberFormatException for text that is not a number; e.g. " 12.5 " becomes 12.5
        // in the global's display unit.
        return new UnitValue(Double.parseDouble(text.trim()), getDisplayUnit());
    }

    private IUnit getDisplayUnit() {
        IValueInfo vi = global == null ? null : global.getValueInfo();
        return vi == null ? null : vi.getDisplayUnit();
    }

    public synchronized void setMin(UnitValue v) { min = v; }
    public synchronized void setMax(UnitValue v) { max = v; }
    public synchronized void setWarningMin(UnitValue v) { warningMin = v; }
    public synchronized void setWarningMax(UnitValue v) { warningMax = v; }
    public synchronized void setFatalMin(UnitValue v) { fatalMin = v; }
    public synchronized void setFatalMax(UnitValue v) { fatalMax = v; }
    public synchronized void setStep(UnitValue v) { step = v; }

    public synchronized void setType(Type t) {
        type = t == null ? Type.BAR : t;
    }

    /**
     * @return the value of the global in its display unit, or null
     */
    private UnitValue getValue() {
        // Callers must have a global set.
        IValueInfo vi = global.getValueInfo();
        Object raw = global.getCachedValue();
        if (vi == null || !(raw instanceof Number)) {
            return null;
        }
        try {
            UnitValue v = vi.rawToUnitValue((Number) raw);
            // Converted to the display unit, so the limits and the bar are compared in the unit
            // the user sees; without a display unit the value keeps its own unit.
            return v == null || getDisplayUnit() == null ? v : new UnitValue(v.as(getDisplayUnit()), getDisplayUnit());
        } catch (RuntimeException e) {
            // A failed conversion means no value, and so no colour, no bar and no stepping.
            return null;
        }
    }

    /**
     * Redraws the panel from the global's current value; on the event thread.
     */
    public synchronized void update() {
        if (global == null) {
            nameLabel.setText(messages.msg("FriendlyPanel.choose_signal"));
            valueLabel.setText(" ");
            valueLabel.setForeground(Color.BLACK);
            bar.setVisible(false);
            stepPanel.setVisible(false);
            return;
        }
        nameLabel.setText(global.getName());
        valueLabel.setText(GlobalRenderer.getDisplayStringWithUOM(global));
        UnitValue v = getValue();
        Color color = Color.BLACK;
        try {
            // The fatal limits are checked first, so a value past both limits shows red. E.g. with
            // warningMax 100 and fatalMax 120, a value of 110 shows orange and 130 shows red.
            if (v != null && (below(v, fatalMin) || above(v, fatalMax))) {
                color = Color.RED;
            } else if (v != null && (below(v, warningMin) || above(v, warningMax))) {
                color = Color.ORANGE.darker();
            }
        } catch (UnitValue.ConversionException e) {
            LOG.debug("Limits of another measure than " + global.getName(), e);
        }
        valueLabel.setForeground(color);
        boolean showBar = type == Type.BAR && v != null && min != null && max != null;
        bar.setVisible(showBar);
        if (showBar) {
            // E.g. min 0, max 200 and value 150 give f = 0.75 and a bar of 750. Values outside the
            // range are clamped to 0 or 1000, and a range whose max is not above its min shows 0.
            double lo = min.as(v.unit), hi = max.as(v.unit);
            double f = hi > lo ? (v.number - lo) / (hi - lo) : 0;
            bar.setValue((int) Math.round(Math.max(0, Math.min(1, f)) * BAR_STEPS));
            // Green when no limit is crossed, else the same red or orange as the text.
            bar.setForeground(color == Color.BLACK ? Color.GREEN.darker() : color);
        }
        // The step buttons show only for a writable parameter that has a step.
        stepPanel.setVisible(global instanceof SParameter && step != null && !((SParameter) global).isReadOnly());
        revalidate();
        repaint();
    }

    private static boolean below(UnitValue v, UnitValue limit) {
        return limit != null && v.compareTo(limit) < 0;
    }

    private static boolean above(UnitValue v, UnitValue limit) {
        return limit != null && v.compareTo(limit) > 0;
    }

    /**
     * Sets the parameter one step up (+1) or down (-1), within min and max.
     */
    private synchronized void stepValue(int direction) {
        UnitValue v = getValue();
        if (!(global instanceof SParameter) || v == null || step == null) {
            return;
        }
        // E.g. a value of 10 with a step of 0.5 goes to 10.5 or 9.5.
        UnitValue next = direction > 0 ? v.add(step) : v.minus(step);
        // A step past min or max is refused rather than clamped, so the value stays where it was.
        if ((min != null && next.compareTo(min) < 0) || (max != null && next.compareTo(max) > 0)) {
            return;
        }
        IValueInfo vi = global.getValueInfo();
        ((SParameter) global).setValue(vi.displayToRaw(next.number));
        update();
    }
}
