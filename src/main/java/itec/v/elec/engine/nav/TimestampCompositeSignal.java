/*
 * Combines six other globals into one text value: populateValue reads each part's current raw
 * number and formats the parts, and sets a read error when any part is missing or not a number.
 * The signal has id 0, no abbreviation or description, the UNAVAILABLE access level for reading
 * and writing, and never times out. Nothing in this class listens to the parts, so populateValue
 * must be called whenever they change.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.Messages;
import itec.v.StringValidator;
import itec.v.ValueInfo;

/**
 * A date and time put together from the six J1939 time/date parts (SPNs 959 to 964), each given as
 * a global holding its raw value: seconds in 0.25 s, minutes, hours, day of month in 0.25 days,
 * month, and years since 1985. The value is the text "yyyy-MM-dd HH:mm:ss", or null while any part
 * is missing.
 */
public class TimestampCompositeSignal extends SSignalImpl {

	private static final Messages messages = Messages.getMessages(Resources.class);

	private final SGlobal seconds;
	private final SGlobal minutes;
	private final SGlobal hours;
	private final SGlobal days;
	private final SGlobal month;
	private final SGlobal year;

	public TimestampCompositeSignal(final SGlobal seconds, final SGlobal minutes, final SGlobal hours,
			final SGlobal days, final SGlobal month, final SGlobal year) {
		super(AccessLevels.UNAVAILABLE, AccessLevels.UNAVAILABLE);
		this.seconds = seconds;
		this.minutes = minutes;
		this.hours = hours;
		this.days = days;
		this.month = month;
		this.year = year;
	}

	/**
	 * Null for a missing global or for a value that is not a Number; a Number is truncated to a
	 * long.
	 */
	private static Long raw(final SGlobal g) {
		final Object v = g == null ? null : g.getValue();
		return v instanceof Number ? ((Number) v).longValue() : null;
	}

	/**
	 * Rebuilds the value from the current values of the six parts.
	 */
	protected void populateValue() {
		final Long s = raw(seconds), mi = raw(minutes), h = raw(hours), d = raw(days), mo = raw(month), y = raw(year);
		if (s == null || mi == null || h == null || d == null || mo == null || y == null) {
			setValue(null);
			setReadError(true);
		} else {
			setReadError(false);
			// Seconds and days count quarters, so integer division by 4 drops the fraction: raw
			// days 61 give day 15 and raw seconds 90 give 22. Month, hour and minute are used as
			// they are, and the year is offset from 1985.
			setValue(String.format("%04d-%02d-%02d %02d:%02d:%02d", 1985 + y, mo, d / 4, h, mi, s / 4));
		}
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public String getName() {
		return messages.msg("TimestampCompositeSignal.name");
	}

	@Override
	public String getAbbreviation() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public IValueInfo getValueInfo() {
		// A new ValueInfo with a string validator on each call, as the value is text.
		final ValueInfo vi = new ValueInfo();
		vi.setValidator(new StringValidator());
		return vi;
	}

	@Override
	public int getRefreshRate() {
		return 0;
	}

	@Override
	public boolean isTimedout() {
		return false;
	}
}
