/*
 * Holds one test result with its SPN, FMI, slot, source address, value and limits, and turns them
 * into a pass or fail text. The constructor normalizes the raw numbers once: all-zero limits set
 * the value and both limits to -1, and a limit of 0xFFFF becomes -1, which getInterpretation
 * treats as no bound. getInterpretation classifies the value on first use and caches the text, and
 * renderWithSpecialRules maps -1 and -2 to standard display texts.
 */
package itec.v.elec.engine.nav.j1939;

import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;

import itec.util.Messages;
import itec.v.ValueInfo;
import itec.v.elec.RenderWithSpecialRules;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.SGlobalImpl;
import itec.v.elec.engine.nav.data.DM30Data;

public class DM30ResultImpl extends SGlobalImpl implements RenderWithSpecialRules, IJ1939Engine.DM30Result {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * The marker for a missing bound or value; a limit equal to it is skipped in the comparisons.
     */
    private static final long unsetLimit = -1L;

    private final ValueInfo valueInfo;
    private String description;
    private String interpretation;

    private final long value;
    private final long minimum;
    private final long maximum;


    private final int spn;
    private final int fmi;
    private final int slot;
    private final int address;


    /**
     * Kept separately because the constructor overwrites the limits, so -1 limits alone could not
     * tell all-zero limits apart from two 0xFFFF limits.
     */
    private final boolean allZeroLimits;


    /**
     * @see #DM30ResultImpl(int, int, int, long, long, long, String, int) with no description
     */
    public DM30ResultImpl(int spn, int fmi, int slot, long value, long maximum, long minimum, int address) {
        this(spn, fmi, slot, value, maximum, minimum, null, address);
    }

    public DM30ResultImpl(int spn, int fmi, int slot, long value, long maximum, long minimum, String description, int address) {
        super(AccessLevels.LIMITED, AccessLevels.UNAVAILABLE);

        this.valueInfo = DM30Data.SLOT.getSLOTById(slot).getValueInfo();
        this.spn = spn;
        this.fmi = fmi;
        this.slot = slot;
        this.description = description;
        this.address = address;

        // All-zero limits mean the test has no usable result; 0xFFFF marks an unset limit.
        this.allZeroLimits = minimum == 0 && maximum == 0;

        if (allZeroLimits) {
            this.maximum = unsetLimit;
            this.minimum = unsetLimit;
            this.value = unsetLimit;
        } else {
            // For example, maximum 0xFFFF and minimum 100 are stored as -1 and 100, so only the
            // lower bound is checked later.
            this.maximum = maximum == 0xFFFF ? unsetLimit : maximum;
            this.minimum = minimum == 0xFFFF ? unsetLimit : minimum;
            this.value = value;
        }
    }

    public int getId() {
        // Combines SPN and FMI into one number, so SPN 3254 with FMI 5 gives 325405; the result
        // stays distinct only while the FMI is below 100.
        return getSpn() * 100 + getFmi();
    }

    public String getAbbreviation() {
        return "";
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        // Name and description both return the constructor text, which is null when the
        // seven-argument constructor is used.
        return description;
    }

    public Object getValue() {
        return getLongValue();
    }

    public int getSpn() {
        return spn;
    }

    public int getFmi() {
        return fmi;
    }

    public int getSlot() {
        return slot;
    }

    public int getAddress() {
        return address;
    }

    public long getLongValue() {
        return value;
    }

    public int getIntValue() {
        return (int) value;
    }

    public long getMaximum() {
        return maximum;
    }

    public long getMinimum() {
        return minimum;
    }

    public ValueInfo getValueInfo() {
        return valueInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares SPN, FMI, the stored limits and the value but not slot or address; because
        // limits are compared after normalization, a raw 0xFFFF limit equals a raw -1 limit.
        return (this == obj || (obj instanceof DM30ResultImpl
                && getSpn() == ((DM30ResultImpl) obj).getSpn()
                && getFmi() == ((DM30ResultImpl) obj).getFmi()
                && getMinimum() == ((DM30ResultImpl) obj).getMinimum()
                && getMaximum() == ((DM30ResultImpl) obj).getMaximum()
                && getLongValue() == ((DM30ResultImpl) obj).getLongValue()
        ));
    }


    /**
     * Interpret the limits/values and determine an interpretation/status (pass/fail)
     */
    public String getInterpretation() {
        // Computed on the first call and cached, which holds up because every field it reads is
        // final.
        if (interpretation == null) {
            interpretation = messages.msg("DM30Result.No_Result");//Default interpretation if no result can be determined or assigned

            if (allZeroLimits) {                // if all zero limits, then result is ignored
                interpretation = messages.msg("DM30Result.Test_Not_Complete");
            } else {
                long value = (long) (getValue());

                // 0xFB00 and 0xFB01 are tested before the general above-0xFAFF check, which would
                // otherwise report them as invalid values.
                if (value == 0xFB00) {
                    interpretation = messages.msg("DM30Result.Test_Not_Complete");
                } else if (value == 0xFB01) {
                    interpretation = messages.msg("DM30Result.Test_Cannot_Be_Performed");
                } else if (value > 0xFAFF) {
                    interpretation = messages.msg("DM30Result.Test_Returned_Invalid_Value");
                } else if (getMinimum() != unsetLimit && value < getMinimum()) {
                    interpretation = messages.msg("DM30Result.Test_Failed");
                } else if (getMaximum() != unsetLimit && value > getMaximum()) {
                    interpretation = messages.msg("DM30Result.Test_Failed");
                } else {
                    interpretation = messages.msg("DM30Result.Test_Passed");
                }
            }
        }
        return interpretation;
    }

    public String renderWithSpecialRules(IGlobal global, boolean uom) {
        return renderWithSpecialRules(global, global.getValue(), uom);
    }

    /**
     * Renders the DM30-specific value as one of:
     * A standard "not available" for a lack of data/timeout (-1)
     * A standard error text for a device error (-2)
     * null for any other value.
     */
    public String renderWithSpecialRules(IGlobal global, Object value, boolean uom) {
        String renderedValue = null;
        if (value instanceof Number) {
            int val = ((Number) value).intValue();
            if (val == -1 || val == -2) {
                renderedValue = val == -1 ? messages.msg("GlobalRenderer.not_available") : messages.msg("GlobalRenderer.error");
            }
        }
        return renderedValue;
    }
}
