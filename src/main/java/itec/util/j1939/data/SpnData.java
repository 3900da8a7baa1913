/*
 * Holds one signal definition as JAXB attributes copied from the CSV text columns. It derives
 * numeric decoding parameters from that text on first use and caches them. parseValue combines bit
 * offset, bit length, resolution and offset to turn a Packet's data into a physical value.
 * getError checks the top byte of the raw value for the error and not-available markers and
 * returns a localized message.
 */
package itec.util.j1939.data;

import com.torriza.vei.adapter.Resources;

import itec.util.BitUtils;
import itec.util.Messages;
import itec.util.adapter.Packet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAttribute;

public class SpnData {

    private static final Messages msg = Messages.getMessages(Resources.class);

    @XmlAttribute
    public final String position;
    @XmlAttribute
    public final int id;
    @XmlAttribute
    public final String name, description, length, resolution, offset, range, units;
    @XmlAttribute
    public final int slotId;
    @XmlAttribute
    public final String slotName;

    /**
     * Null means not yet computed; each getter fills its field once and later calls reuse it.
     */
    private Double resolutionValue, offsetValue;
    private Integer bitLength, bitOffset;

    public SpnData() {
        this(null, 0, null, null, null, null, null, null, null, 0, null);
    }

    public SpnData(String position, int id, String name, String description, String length, String resolution, String offset, String range, String units, int slotId, String slotName) {
        this.position = position;
        this.id = id;
        this.name = name;
        this.description = description;
        this.length = length;
        this.resolution = resolution;
        this.offset = offset;
        this.range = range;
        this.units = units;
        this.slotId = slotId;
        this.slotName = slotName;
    }

    /**
     * "4.5" means byte 4, bit 5: (4-1)*8 + 8 - 5 - 1 = 26. Without a dot, only the first number
     * counts, so "3" or "3-4" gives 8*(3-1) = 16. Text with no leading number gives -1.
     */
    public int getBitOffset() {
        if (bitOffset == null) {
            try {
                if (this.position.contains(".")) {
                    String[] parts = this.position.split("[^0-9]");
                    bitOffset = (Integer.parseInt(parts[0]) - 1) * 8 + 8 - Integer.parseInt(parts[1]) - 1;
                } else {
                    bitOffset = 8 * (Integer.parseInt(this.position.split("[^0-9]")[0]) - 1);
                }
            } catch (NumberFormatException e) {
                bitOffset = -1;
            }
        }
        return bitOffset;
    }

    /**
     * "2 bytes" gives 16 and "4 bits" gives 4. Text without a leading number gives -1, which makes
     * parseRaw return its sentinel.
     */
    public int getBitLength() {
        if (bitLength == null) {
            try {
                int n = Integer.parseInt(this.length.split("[^0-9]")[0]);
                bitLength = this.length.contains("byte") ? 8 * n : n;
            } catch (NumberFormatException e) {
                bitLength = -1;
            }
        }
        return bitLength;
    }

    public Double getResolution() {
        if (resolutionValue == null) {
            // The numerator is a ratio or a decimal, followed by any text, then "/" or " per ",
            // then "bit" or "N bits". The whole string must match.
            Matcher m = Pattern.compile("(?:(?<rationum>\\d+) ?/ ?(?<ratioden>\\d+)|(?<num>\\d+(?:\\.\\d*)?))(?:.*)(?:/| per )(?:(?<den>\\d+(?:\\.\\d*)?) bits?|bit)").matcher(this.resolution);
            if (m.matches()) {
                String num = m.group("num");
                // "1/128 km/h per bit" gives 1/128 = 0.0078125, and "0.125 rpm/bit" gives 0.125.
                double n = num == null? (Double.parseDouble(m.group("rationum")) / Double.parseDouble(m.group("ratioden"))): Double.parseDouble(num);
                String den = m.group("den");
                // "N bits" divides by 2^N, so "5 %/8 bits" gives 5/256.
                resolutionValue = den == null? n: n / (1 << Integer.parseInt(den));
            } else {
                // Text that does not match leaves raw values unscaled.
                resolutionValue = 1.;
            }
        }
        return resolutionValue;
    }

    public Double parseValue(Packet p) {
        // Example: raw 1000, resolution 0.125 and offset -40 give 85.0. A position or length that
        // cannot be parsed feeds Long.MIN_VALUE into this sum.
        return parseRaw(p) * getResolution() + getOffset();
    }

    public double getOffset() {
        if (offsetValue == null) {
            try {
                // Splits on every character except digits and dots; the lookahead keeps a leading
                // minus. "-40 °C" gives parts[0] = "-40". Empty text, or text that starts with a
                // letter, gives an empty first part and so 0.
                String[] parts = offset.split("(?!^-)[^0-9\\.]");
                offsetValue = parts.length > 0 && !parts[0].isEmpty()? Double.parseDouble(parts[0]): 0.;
            } catch (NumberFormatException e) {
                offsetValue = 0.;
            }
        }
        return offsetValue;
    }

    public long parseRaw(Packet p) {
        int bitLength = getBitLength();
        int bitOffset = getBitOffset();
        if (bitLength >= 0 && bitOffset >= 0) {
            return BitUtils.getValue(p.getData(), bitOffset, bitLength);
        } else {
            // Sentinel for "cannot be located in the packet".
            return Long.MIN_VALUE;
        }
    }

    public String getError(Packet packet) {
        try {
            long n = parseRaw(packet);
            // the top byte of the raw value marks error (0xfe) or not available (0xff)
            switch ((int) (n >> getBitLength() - 8)) {
            case 0xfe:
                return msg.msg("SpnData.Error");
            case 0xff:
                return msg.msg("SpnData.N_A");
            }
            return null;
        } catch (Throwable t) {
            return msg.msg("SpnData.Unknown");
        }
    }
}
