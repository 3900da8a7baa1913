/*
 * Builds a freeze-frame timestamp from six results picked out by id and wraps it in a conditional
 * signal that checks all six parts. fromFreezeFrame sorts the results into seconds through year
 * and builds a FreezeFrameTimestampSignal from them. It then hands that composite, plus the same
 * six parts, to a TimestampConditionalSignal whose name comes from a message key.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.elec.SResult;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.TimestampCompositeSignal;

import java.util.Collection;

class FreezeFrameTimestampSignal extends TimestampCompositeSignal {
	
	private static final Messages messages = Messages.getMessages(Resources.class);

	public FreezeFrameTimestampSignal(SGlobal seconds, SGlobal minutes,
			SGlobal hours, SGlobal days, SGlobal month, SGlobal year) {
		super(seconds, minutes, hours, days, month, year);
	}

	@Override
	public Object getValue() {
		// populateValue runs on every read, before the parent's getValue, not just once when the
		// object is built.
		populateValue();
		return super.getValue();
	}

	public static SGlobal fromFreezeFrame(Collection<SResult> freezeFrameResults) {
		final int SIGNAL_ID_SECONDS = 959;
		final int SIGNAL_ID_MINUTES = 960;
		final int SIGNAL_ID_HOURS = 961;
		final int SIGNAL_ID_DAYS = 962;
		final int SIGNAL_ID_MONTHS = 963;
		final int SIGNAL_ID_YEAR = 964;
		SResult r_seconds = null, 
			r_minutes = null,
			r_hours = null,
			r_days = null,
			r_months = null,
			r_year = null;
		for (SResult r : freezeFrameResults) {
			int id = r.getId();
			// Ids outside 959..964 are dropped before the switch. A later result with the same id
			// replaces an earlier one. An id never seen leaves its slot null, which the
			// conditional signal reports as not loaded.
			if (id < SIGNAL_ID_SECONDS)
				continue;
			if (id > SIGNAL_ID_YEAR)
				continue;
			switch (id) {
			case SIGNAL_ID_SECONDS:
				r_seconds = r;
				break;
			case SIGNAL_ID_MINUTES:
				r_minutes = r;
				break;
			case SIGNAL_ID_HOURS:
				r_hours = r;
				break;
			case SIGNAL_ID_DAYS:
				r_days = r;
				break;
			case SIGNAL_ID_MONTHS:
				r_months = r;
				break;
			case SIGNAL_ID_YEAR:
				r_year = r;
				break;
			}
			
			
		}
		TimestampCompositeSignal timeStampSignal = new FreezeFrameTimestampSignal(r_seconds, r_minutes, r_hours, r_days, r_months, r_year);
		
		
		return new TimestampConditionalSignal(timeStampSignal, r_seconds, r_minutes, r_hours, r_days, r_months, r_year){
			@Override
			public String getName() {
				return messages.msg("SFreezeFramePanel.FaultGen");
			}
			
		};
	}
}
