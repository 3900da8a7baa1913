/*
 * Converts ten-character injector adjustment codes to and from an eight-byte form. It also finds
 * the adjustment parameter for each of six cylinders and the reset parameter. Each character maps
 * to a 5-bit code through a fixed 32-entry table; the reverse table is built from that table, so
 * the two always agree.
 */
package itec.v.elec.engine.nav;

import com.google.common.base.Preconditions;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.v.elec.engine.feature.IQAProgrammingFeature;

import java.util.Locale;

/**
 * A feature/service for getting injector adjustment information in the injectors
 */
public class TorrizaIQAFeature implements IQAProgrammingFeature {

	private final ITorrizaEngine engine;
	/**
	 * Only 32 symbols have a code: the letters J and Q and the digits 0 and 9 are absent, so a
	 * string that uses them encodes to null.
	 */
	private static final MapK<String, Byte> charToCode = new HashMapK<String, Byte>();
	private static final MapK<Byte, String> codeToChar = new HashMapK<Byte, String>();

	static {
		charToCode.put("A", (byte) 0);
		charToCode.put("B", (byte) 1);
		charToCode.put("C", (byte) 2);
		charToCode.put("D", (byte) 3);
		charToCode.put("E", (byte) 4);
		charToCode.put("F", (byte) 5);
		charToCode.put("G", (byte) 6);
		charToCode.put("H", (byte) 7);
		charToCode.put("I", (byte) 8);
		charToCode.put("K", (byte) 9);
		charToCode.put("L", (byte) 10);
		charToCode.put("M", (byte) 11);
		charToCode.put("N", (byte) 12);
		charToCode.put("O", (byte) 13);
		charToCode.put("P", (byte) 14);
		charToCode.put("R", (byte) 15);
		charToCode.put("S", (byte) 16);
		charToCode.put("T", (byte) 17);
		charToCode.put("U", (byte) 18);
		charToCode.put("V", (byte) 19);
		charToCode.put("W", (byte) 20);
		charToCode.put("X", (byte) 21);
		charToCode.put("Y", (byte) 22);
		charToCode.put("Z", (byte) 23);
		charToCode.put("1", (byte) 24);
		charToCode.put("2", (byte) 25);
		charToCode.put("3", (byte) 26);
		charToCode.put("4", (byte) 27);
		charToCode.put("5", (byte) 28);
		charToCode.put("6", (byte) 29);
		charToCode.put("7", (byte) 30);
		charToCode.put("8", (byte) 31);

		for (String s : charToCode.keySet()) {
			codeToChar.put(charToCode.getK(s), s);
		}
	}

	public TorrizaIQAFeature(ITorrizaEngine engine) {
		this.engine = Preconditions.checkNotNull(engine);
	}

	/**
	 * Needs exactly ten characters; lower case is accepted because each character is upper-cased.
	 * Codes are packed most significant first into a long, with two extra zero bits after the
	 * sixth character and seven zero bits at the end, so the first character lands in bits 59 to
	 * 63.
	 */
	public byte[] encode(String strIqa) {
		if (strIqa == null || strIqa.length() != 10) {
			return null;
		} else {
			long iqa = 0;
			for (int i = 0; i < 10; i++) {
				Byte code = charToCode.getK(strIqa.substring(i, i + 1).toUpperCase(Locale.ENGLISH));
				if (code == null) {
					return null;
				} else {
					iqa |= code;
				}
				if (i == 5) {
					iqa <<= 2;
				}
				iqa <<= 5;
			}
			iqa <<= 7;

			// The low 32 bits go first and the high 32 bits second, each big-endian. "BAAAAAAAAA"
			// gives 1 << 59, so only byte 4 is non-zero, at 0x08.
			byte[] ret = new byte[8];
			for (int i = 0; i < 4; i++) {
				ret[i] = (byte) ((iqa >> ((3 - i) * 8)) & 0x000000ff);
			}
			for (int i = 0; i < 4; i++) {
				ret[i + 4] = (byte) ((iqa >> ((7 - i) * 8)) & 0x000000ff);
			}
			return ret;
		}
	}

	/**
	 * Rebuilds the long with bytes 4 to 7 as the high word and bytes 0 to 3 as the low word,
	 * undoing encode. It then reads characters from last to first, skipping the same seven and two
	 * zero bits, and reverses the result; any length other than eight gives null.
	 */
	public String decode(byte[] iqa) {
		if (iqa == null || iqa.length != 8) {
			return null;
		} else {
			long liqa = 0;
			for (int i = 0; i < 4; i++) {
				liqa |= iqa[4 + i] & 0xFFL;
				liqa <<= 8;
			}
			for (int i = 0; i < 3; i++) {
				liqa |= iqa[i] & 0xFFL;
				liqa <<= 8;
			}
			liqa |= iqa[3] & 0xFFL;
			StringBuffer sb = new StringBuffer(10);
			liqa>>>=7;
			for (int i = 0; i < 10; i++) {
				liqa >>>=5;
				if(i == 4){
					liqa >>>=2;
				}
				byte code = (byte) (liqa & 0x1F);

				String s = codeToChar.getK(code);
				if (s == null) {
					return null;
				} else {
					sb.append(s);
				}
			}
			sb = sb.reverse();
			return sb.toString();
		}
	}

	/**
	 * Cylinders 1 to 6 map to consecutive levels in block 0x63; any other number throws
	 * IllegalArgumentException.
	 */
	public SParameter getInjectorQuantityAdjustmentParameterOfCyclinder(int cylinderNumber) {
		switch (cylinderNumber) {
		case 1:
			return engine.findSParameter(0x63, 0x24);

		case 2:
			return engine.findSParameter(0x63, 0x25);

		case 3:
			return engine.findSParameter(0x63, 0x26);

		case 4:
			return engine.findSParameter(0x63, 0x27);

		case 5:
			return engine.findSParameter(0x63, 0x28);

		case 6:
			return engine.findSParameter(0x63, 0x29);

		default:
			throw new IllegalArgumentException("Cyclinder should be 1-6 not implemtned for other cylinder counts");
		}
	}

	public void setResetLearnedInjectorValuesParameter() {
		SParameter reset = engine.findSParameter(0x5F, 0x18);
		reset.setValue(new byte[] { 0x05, 0x00 });

	}
}
