/*
 * Chooses how to compute a bit length for each DIAGCODEDTYPE subclass. The constructor registers
 * one Factory per class with Delegators, and each Factory yields an EnhDIAGCODEDTYPEAbs wrapper
 * whose getBitLength reads its delegate. The standard-length type uses BITLENGTH, the min-max type
 * uses MAXLENGTH in bytes, and the plain type reports -1.
 */
package itec.v.elec.odx;

import com.torriza.vei.odx.DIAGCODEDTYPE;
import com.torriza.vei.odx.MINMAXLENGTHTYPE;
import com.torriza.vei.odx.STANDARDLENGTHTYPE;

import itec.util.Delegators;
import itec.util.Factory;

public class EnhancedDIAGCODEDTYPE extends Delegators<DIAGCODEDTYPE, EnhancedDIAGCODEDTYPE.EnhDIAGCODEDTYPEAbs<DIAGCODEDTYPE>> {

	public static class EnhDIAGCODEDTYPEAbs<T extends DIAGCODEDTYPE> extends Delegators.DelegatorImpl<T> {

		/**
		 * -1 marks a type with no known length.
		 */
		public int getBitLength() {
			return -1;
		}

	}

	public EnhancedDIAGCODEDTYPE() {
		register(STANDARDLENGTHTYPE.class, new Factory<EnhDIAGCODEDTYPEAbs<STANDARDLENGTHTYPE>>() {

			public EnhDIAGCODEDTYPEAbs<STANDARDLENGTHTYPE> newObject() {
				return new EnhDIAGCODEDTYPEAbs<STANDARDLENGTHTYPE>() {

					@Override
					public int getBitLength() {
						// The value is narrowed to int by the cast.
						return (int) getDelegate().getBITLENGTH();
					}

				};
			}

		});

		register(DIAGCODEDTYPE.class, new Factory<EnhDIAGCODEDTYPEAbs<DIAGCODEDTYPE>>() {

			public EnhDIAGCODEDTYPEAbs<DIAGCODEDTYPE> newObject() {
				return new EnhDIAGCODEDTYPEAbs<DIAGCODEDTYPE>();
			}

		});

		register(MINMAXLENGTHTYPE.class, new Factory<EnhDIAGCODEDTYPEAbs<MINMAXLENGTHTYPE>>() {

			public EnhDIAGCODEDTYPEAbs<MINMAXLENGTHTYPE> newObject() {
				return new EnhDIAGCODEDTYPEAbs<MINMAXLENGTHTYPE>() {

					@Override
					public int getBitLength() {
						// MAXLENGTH 4 gives 32 bits; when no maximum is set, Integer.MAX_VALUE is
						// returned.
						return (getDelegate().getMAXLENGTH() == null ? Integer.MAX_VALUE : getDelegate().getMAXLENGTH().intValue() * 8);
					}

				};
			}

		});
	}

}
