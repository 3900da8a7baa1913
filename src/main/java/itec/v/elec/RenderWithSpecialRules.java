package itec.v.elec;

import com.torriza.vei.vehicle.elec.IGlobal;

/**
 * Render a value with special rules.  This allows more control over context sensitive output.
 */
public interface RenderWithSpecialRules {
    String renderWithSpecialRules(IGlobal global, boolean includeUnits);

    /**
     * Same as the two-argument form, but renders the given raw value.
     */
    String renderWithSpecialRules(IGlobal global, Object rawValue, boolean includeUnits);
}
