package itec.v.elec.engine.feature;

import com.google.common.util.concurrent.ListenableFuture;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.util.Messages;
import itec.v.RangeValidator;
import itec.v.ValueInfo;
import itec.v.elec.Resources;
import itec.v.elec.engine.EngineFeature;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * An engine feature for reading VETS vehicle events.
 */
public interface VETSFeature extends EngineFeature {
	/**
	 * A result of a VETS transaction.
	 */
	public class VETSResult {
		/**
		 * Frame layout from offset: bytes 0-1 hold data1 and bytes 2-5 hold data2, both
		 * little-endian. Bytes 6-11 hold the time, so at least 12 bytes must follow offset.
		 */
		public VETSResult(VETSType type, byte[] data, int offset, ValueInfo valueInfo1, ValueInfo valueInfo2) {
			this.type = type;
			// Low byte first. Bytes 0x34, 0x12 give 0x1234.
			final long data1Value = (0xff & data[offset + 0])  | ((0xff & data[offset + 1])<<8);
			// The cast relies on VETSType giving valueInfo1 a RangeValidator over long raw values.
			// data1 is shown without a unit, unlike data2.
			@SuppressWarnings("unchecked") final INumericValidator<Long, ?> iNumericValidator = (INumericValidator<Long, ?>) valueInfo1.getValidator();
			data1 = iNumericValidator.rawToDisplayString(data1Value);
			final long data2Value = (0xff & data[offset + 2])  | ((0xff & data[offset + 3])<<8)
			    	  | ((0xff & data[offset + 4])<<16) | ((0xff & data[offset + 5])<<24);
			data2 = valueInfo2.rawToDisplayStringWithUnit(data2Value);
			if ((0xff & data[offset + 6]) >= 250) {
				final int hours_20 = (0xff & data[offset+7]) + (0xff & data[offset+8]) * 250 + (0xff & data[offset+9]) * 62500;
				// The value counts twentieths of an hour, so 100 formats as "5.00".
				time = new DecimalFormat("0.00").format(hours_20 / 20.0);
			} else {
				// Byte 11 is years after 1985 and byte 10 is a 1-based month. Bytes 9 and 6 are in
				// quarter units, so a day byte of 8 gives day 2.
				final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				cal.set(
						data[offset + 11] + 1985,
						data[offset + 10] - 1,
						data[offset + 9] / 4,
						data[offset + 8],
						data[offset + 7],
						(0xff & data[offset + 6]) / 4);
				time = new SimpleDateFormat(msg.msg("Global.DT_FORMAT")).format(cal.getTime());
			}
		}

		private static final Messages msg = Messages.getMessages(Resources.class);
		private final VETSType type;
		private final String data1;
		private final String data2;
		private final String time;

		/**
		 * The type of this result.
		 */
		public VETSType getType() {
			return this.type;
		}

		/**
		 * The value.
		 */
		public String getData1() {
			return this.data1;
		}

		/**
		 * The other value.
		 */
		public String getData2() {
			return this.data2;
		}

		/**
		 * The time in format.
		 */
		public String getTime() {
			return this.time;
		}

	}

	/**
	 * A VETS signal type.
	 */
	public class VETSType {

		public int getType() {
			return type;
		}

		public int getSpn() {
			return spn;
		}

		public int getFmi() {
			return fmi;
		}
		
		public ValueInfo getValueInfo1() {
			return valueInfo1;
		}

		public ValueInfo getValueInfo2() {
			return valueInfo2;
		}

		public VETSType(
				int type,
				int spn,
				int fmi,
				String config1,
				String display1,
				String config2,
				String display2,
				String name) {
			this.type = type;
			this.spn = spn;
			this.fmi = fmi;
			// Raw data1 is unsigned 16-bit, 0 to 0xffff, read in config1 units and shown in
			// display1 units.
			this.valueInfo1.setConfigType(IValueInfo.ValueType.U16);
			// Each unit lookup goes through the entity manager, so building a type needs
			// DataAccess ready.
			final IUnit configUnit1 = Unit.find(DataAccess.getInstance().getEntityManager(), config1);
			this.valueInfo1.setValidator(new RangeValidator(
				0L, 0L, 0xffffL, configUnit1,
				Unit.find(DataAccess.getInstance().getEntityManager(), display1)));
			// Raw data2 is unsigned 32-bit, 0 to 0xffffffff, converted from config2 to display2
			// units.
			this.valueInfo2.setConfigType(IValueInfo.ValueType.U32);
			final IUnit configUnit2 = Unit.find(DataAccess.getInstance().getEntityManager(), config2);
			this.valueInfo2.setValidator(new RangeValidator(
				0L, 0L, 0xffffffffL, configUnit2,
				Unit.find(DataAccess.getInstance().getEntityManager(), display2)));
			this.name = name;
		}
		
		/**
		 * This is the type for this entry.
		 */
		private final int type;
		
		/**
		 * The spn.
		 */
		private final int spn;
		
		/**
		 * The fmi.
		 */
		private final int fmi;
		
		/**
		 * The value info;
		 */
		private final ValueInfo valueInfo1 = new ValueInfo();
		
		private final ValueInfo valueInfo2 = new ValueInfo();

		/**
		 * Am I this entry.
		 */
		public boolean equals(final int type, final int spn, final int fmi) {
			// This is an overload, not Object.equals. It matches on type, spn and fmi only, never
			// on name or units.
			return (this.type == type) && (this.spn == spn) && (this.fmi == fmi);
		}
		
		/**
		 * What is my name.
		 */
		public String getName() {
			return this.name;
		}
		
		private final String name;
		
		/**
		 * Create a new result based on this type.
		 */
		public VETSResult newResult(byte[] frame, int offset) {
			// Every result of this type shares these two ValueInfo objects.
			return new VETSResult(this, frame, offset, valueInfo1, valueInfo2);
		}

		/**
		 * The units that will be used for display.
		 */
		public IUnit getDisplayUnits() {
			// Only data1's display unit is reported. data2 may use a different one.
			return this.valueInfo1.getDisplayUnit();
		}
	}

	/**
	 * Obtain all entries for this engine.
	 */
	public List<VETSType> getVETSTypes();

	/**
	 * RESETS the VETS back to clear.
	 */
	public final static int RESET_VETS_PGN = 0xff41;

	/**
	 * Perform a VETS transaction.
	 */
	public ListenableFuture<List<VETSResult>> getVehicleEvents(VETSType type);

	/**
	 * Find the VETSType based on spn fmi.
	 */
	public VETSType getVETSType(int type, int spn, int fmi);

	public IGlobal findSParameter(int spn, int fmi);

	/**
	 * Clear VETS request.
	 */
	public void clear();
}
