package itec.v.elec;

import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Represents a remote module result (i.e., a {@link SGlobal}) whose value is read
 * from raw data starting at a given offset.
 */
public class SResult extends SGlobalConstant {
    private final static Logger logger = Logger.getLogger(SResult.class);

    private final int offset;

    /**
     * Creates a new SResult from an existing global.
     * 
     * @param global global whose id, names, description and ValueInfo are copied.
     * @param offset read offset in which the result begins.
     */
    public SResult(SGlobal global, int offset) {
        // The global's ValueInfo must be non-null, because clone is called on it.
        this(global.getId(), global.getName(), global.getAbbreviation(), global.getDescription(), global.getValueInfo()
                .clone(), offset);
    }

    /**
     * Creates a new SResult .
     * 
     * @param id result identifer.
     * @param name result name.
     * @param abbreviation result common abbrev.
     * @param description optional description.
     * @param vi ValueInfo for marshaling the result, which includes system of units information.
     * @param offset read offset in which the result begins.
     */
    public SResult(int id, String name, String abbreviation, String description, IValueInfo vi, int offset) {
        // Access levels are fixed for every result and are never taken from the source global.
        super(id, name, abbreviation, description, null, vi, AccessLevels.LIMITED, AccessLevels.UNAVAILABLE, null);

        this.offset = offset;
    }

    /**
     * Compares two SResults objects.
     * 
     * @return true if both have the same id and abbreviation (ignoring case), false if not.
     */
    public boolean equals(SResult result) {
        // This overloads equals rather than overriding Object.equals, so hash-based collections
        // never call it. The abbreviation of this result must be non-null.
        if (getId() == result.getId() && getAbbreviation().equalsIgnoreCase(result.getAbbreviation())) {
            return true;
        }
        return false;
    }

    /**
     * Unmarshals the raw data and sets it as the value; flags a read error on failure.
     * 
     * @param data The raw data.
     */
    private void updateValue(byte[] data) {
        try {
            // The configured type decides how many raw bits the validator reads from the offset.
            setValue(getValueInfo().getValidator().unmarshalRaw(getValueInfo().getConfigType(),data,offset));
        } catch (MarshalException me) {
            // Neither failure reaches setValue, so the previous value stays and only the
            // read-error flag is set.
            setReadError(true);
            logger.warn("Failed to parse '" + getId() + "' - '" + getName() + "': " + Arrays.toString(data), me);
        } catch (IndexOutOfBoundsException exc) {
            setReadError(true);
            logger.warn("Failed to parse '" + getId() + "' - '" + getName() + "': " + Arrays.toString(data), exc);
        }
    }

    /**
     * Creates the read offset in which the result begins.
     * 
     * @param index index location of the result value.
     * @param length length of value in the result array (not used).
     * @param shift bit location of result value.
     * @return the bit offset.
     */
    public static int createResultOffset(int index, int length, int shift) {
        // Bit offset of the value: the byte index times 8, plus 8 minus shift when shift is
        // positive. For example, index 3 and shift 2 give 24 + 6 = 30, and index 3 and shift 0
        // give 24. The length is ignored.
        return (index * 8) + (shift > 0 ? 8 - shift : 0);
    }

    /**
     * Every result reads the same buffer at its own offset. A parse failure in one result does not
     * stop the others.
     */
    public static void updateResults(Collection<SResult> results, byte[] data) {

        for (SResult result : results) {
            result.updateValue(data);
        }
    }
}
