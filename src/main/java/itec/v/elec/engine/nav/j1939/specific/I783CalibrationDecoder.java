/*
 * Maps a software string to an I783CalibrationName using the characters at index 4 and 5.
 * I783CalCheckSyntheticSignal compares the resulting constants by ordinal.
 */
package itec.v.elec.engine.nav.j1939.specific;

import com.torriza.vei.vehicle.elec.IGlobal;

public class I783CalibrationDecoder {
	
	/**
	 * The declaration order is the calibration order used in ordinal comparisons, so inserting an
	 * entry shifts every later ordinal. UNKNOWN is last.
	 */
	public enum I783CalibrationName {
		P810343("P_810_3_4_3", 'A', 'A'),
		P810346("P_810_3_4_6", 'A', 'B'),
		P8103410("P_810_3_4_10", 'A', 'C'),
		P8103411("P_810_3_4_11", 'A', 'D'),
		P8103412("P_810_3_4_12", 'A', 'E'),
		P8103415("P_810_3_4_15", 'A', 'F'),
		P8103417("P_810_3_4_17", 'A', 'G'),
		P8103418("P_810_3_4_18", 'A', 'H'),
		P810354("P_810_3_5_4", 'A', 'J'),
		P810361("P_810_3_6_1", 'A', 'K'),
		P810381("P_810_3_8_1", 'A', 'L'),
		P810391("P_810_3_9_1", 'A', 'M'),
		P810311("P_810_3_11_GUESS", 'A', 'N'),
		P810312("P_810_3_12_GUESS", 'A', 'P'),
		P810313("P_810_3_13_GUESS", 'A', 'Q'),
		UNKNOWN("", '0', '0');
		
		private final char softwareVersion1;
		private final char softwareVersion2;
		
		private I783CalibrationName(String label, char version1, char version2) {
			this.softwareVersion1 = version1;
			this.softwareVersion2 = version2;
		}
		/**
		 * Linear scan over all constants. The first one whose two characters both match is
		 * returned, and no match gives UNKNOWN.
		 */
		public static I783CalibrationName findCalEnum(char version1, char version2) {
			for(I783CalibrationName cal : I783CalibrationName.values()) {
				if(cal.softwareVersion1 == version1 && cal.softwareVersion2 == version2) {
					return cal;
				}
			}
			return UNKNOWN;
		}
	}
	
	public static I783CalibrationName I783CalibrationFactory(IGlobal softwareSignal) {
		// A null signal or a null value gives UNKNOWN; otherwise the value's toString is decoded.
		if(softwareSignal != null && softwareSignal.getValue() != null) {
			String software = softwareSignal.getValue().toString();
			if(software != null)
				return I783CalibrationFactory(software);
		}
		return I783CalibrationName.UNKNOWN;
		
	}
	
	public static I783CalibrationName I783CalibrationFactory(String software) {
		// The string needs at least six characters. For example, "ABCDAE" reads 'A' and 'E' and
		// gives P8103412, while "ABCDE" gives UNKNOWN.
		if(software != null && software.length() > 5) {
			char version1 = software.charAt(4);
			char version2 = software.charAt(5);
			return I783CalibrationName.findCalEnum(version1, version2);
		} else {
			return I783CalibrationName.UNKNOWN;
		}
	}
}
