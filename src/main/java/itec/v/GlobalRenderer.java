/*
 * Turns a global into text through one static chain that table cells, the CSV export hook
 * (toString) and other callers share, with or without the display unit. The chain checks, in
 * order, for a write-only parameter, a read error, the global's own special rules, a missing value
 * and missing value info, and only then asks the value info for the display string. The table cell
 * also paints read-error globals red unless selected, and shows the error message as its tooltip.
 * Two getDisplayValue helpers give a global's value as a number in its display unit where
 * possible, and the display text of a raw DM30 limit.
 */
package itec.v;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.swing.CSVSupport;
import itec.util.Messages;
import itec.v.elec.RenderWithSpecialRules;
import itec.v.elec.engine.nav.j1939.IJ1939Engine;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the value of a global (signal, parameter, result) in its display form: in table cells
 * that hold the global itself, in CSV exports, and through the static helpers in labels and logs.
 */
@SuppressWarnings("serial")
public class GlobalRenderer extends DefaultTableCellRenderer implements CSVSupport.Renderer {

    /**
     * Source of the write-only, error and not-available texts.
     */
    private static final Messages messages = Messages.getMessages(Resources.class);

    private final boolean showUnit;

    public GlobalRenderer() {
        this(false);
    }

    /**
     * @param showUnit
     *            when true the display unit follows the value.
     */
    public GlobalRenderer(boolean showUnit) {
        this.showUnit = showUnit;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The text, not the global, goes to the superclass, so the cell shows the display string.
        String text = toString(value);
        super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        boolean error = value instanceof SGlobal && ((SGlobal) value).isReadError();
        // Selected rows keep the selection colour set by the superclass.
        if (!isSelected)
            setForeground(error ? Color.red : SystemColor.textText);
        setToolTipText(error ? ((SGlobal) value).getReadErrorMessage() : text);
        return this;
    }

    @Override
    public String toString(Object value) {
        if (value instanceof IGlobal)
            return showUnit ? getDisplayStringWithUOM((IGlobal) value) : getDisplayString((IGlobal) value);
        return value == null ? "" : value.toString();
    }

    /**
     * The value of the global as shown, without unit: the write-only or error text when it has no
     * readable value, "" while it has none yet.
     */
    public static String getDisplayString(IGlobal global) {
        return render(global, false);
    }

    /**
     * As {@link #getDisplayString(IGlobal)}, followed by the display unit.
     */
    public static String getDisplayStringWithUOM(IGlobal global) {
        return render(global, true);
    }

    private static String render(IGlobal global, boolean withUnit) {
        if (global == null)
            return "";
        // The order matters: a write-only parameter or a failed read is reported even when a value
        // or a special rule exists.
        if (global instanceof SParameter && ((SParameter) global).isWriteOnly())
            return messages.msg("GlobalRenderer.write_only");
        if (global instanceof SGlobal && ((SGlobal) global).isReadError())
            return messages.msg("GlobalRenderer.error");
        if (global instanceof RenderWithSpecialRules) {
            String special = ((RenderWithSpecialRules) global).renderWithSpecialRules(global, withUnit);
            // A null result from the special rules means they do not apply, and the usual path
            // follows.
            if (special != null)
                return special;
        }
        Object value = global.getValue();
        // A global with no value yet gives an empty cell rather than an error text.
        if (value == null)
            return "";
        IValueInfo vi = global.getValueInfo();
        if (vi == null)
            return String.valueOf(value);
        return withUnit ? vi.rawToDisplayStringWithUnit(value) : vi.rawToDisplayString(value);
    }

    /**
     * The display value of the global: a number in the display unit for numeric values, else the
     * display form; null while it has no value.
     */
    public static Object getDisplayValue(SGlobal global) {
        Object value = global.getValue();
        IValueInfo vi = global.getValueInfo();
        // A null value or missing value info returns the value as it is; the global itself must
        // not be null.
        if (value == null || vi == null)
            return value;
        if (value instanceof Number && vi.getValidator() instanceof INumericValidator) {
            UnitValue v = vi.rawToUnitValue((Number) value);
            IUnit display = vi.getDisplayUnit();
            // Without a display unit, or when the converted value carries no unit, the bare number
            // is returned; otherwise the number is converted to the display unit.
            return display == null || v.unit == null ? v.number : v.as(display);
        }
        // Non-numeric values, and numbers whose validator is not numeric, go through the value
        // info's display conversion.
        return vi.rawToDisplay(value);
    }

    /**
     * A raw limit or value of a DM30 test result as shown, or the not-available text.
     */
    public static String getDisplayValue(IJ1939Engine.DM30Result result, long raw) {
        if (result instanceof RenderWithSpecialRules) {
            String special = ((RenderWithSpecialRules) result).renderWithSpecialRules(result, raw, false);
            if (special != null)
                return special;
        }
        if (result.getValueInfo() == null)
            return messages.msg("GlobalRenderer.not_available");
        String s = result.getValueInfo().rawToDisplayString(raw);
        // Missing value info and a null display string both give the same not-available text.
        return s == null ? messages.msg("GlobalRenderer.not_available") : s;
    }
}
