/*
 * Gates a timestamp signal on six component globals. The parent receives the composite as its pass
 * global and seconds as its compare global, while this class keeps all six, in order seconds to
 * year, for its own checks. Rendering ignores the passed global and value and returns the
 * composite's String value, or the NA message on a read error.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.elec.RenderWithSpecialRules;
import itec.v.elec.Resources;
import itec.v.elec.engine.nav.j1939.SyntheticConditionalSignal;

import java.util.ArrayList;

class TimestampConditionalSignal extends SyntheticConditionalSignal implements RenderWithSpecialRules {
		
		ArrayList<SGlobal> components = new ArrayList<SGlobal>();
		
		public TimestampConditionalSignal(SGlobal passGlobal, SGlobal seconds, SGlobal minutes, SGlobal hours, SGlobal days, SGlobal months, SGlobal year){
			super(passGlobal, seconds, null);
			components.add(seconds);
			components.add(minutes);
			components.add(hours);
			components.add(days);
			components.add(months);
			components.add(year);
		}
		
		//override parent
		@Override
		protected boolean isConditionMet() {
			for (SGlobal g : components) {
				

				// Returns true once any component differs from 25, and false only when all six
				// equal 25. Each value must be a Long for the cast.
				if (((Long)g.getValue())!=25){
					return true;
				}
			}
				
			return false;
		}
		
		@Override
		protected boolean isCompareGlobalLoaded(){
			for (SGlobal g : components) {
				// A null component or a null value anywhere makes the whole set count as not
				// loaded.
				if (g == null) {
					return false;
				}
				else { 
					if (g.getValue() == null) {
						return false;
					}	
				}
			}
			return true;
		}
		
		
		@Override
		public String renderWithSpecialRules(IGlobal g, boolean uom){
			return renderWithSpecialRules(g, g.getValue(), uom);
		}
		
		@Override
		public String renderWithSpecialRules(IGlobal g, Object v, boolean uom) {
			if (isReadError()) {
				return Messages.getMessages(Resources.class).msg("Global.NA");
			}
			return (String) passGlobal.getValue();
		}
					
	}
