/*
 * A J1939 engine whose freeze frame feature decodes extended freeze frames into results for the
 * fault they belong to. getFeature returns the one shared dm4FreezeFrameFeature for
 * FreezeFrameFeature and its subtypes, and passes everything else to the superclass.
 * processExtendedFreezeFrame copies the frame out of the data, finds the associated fault, and
 * builds up to three results from signals 245, 247 and 164. It then decodes those results from the
 * frame and returns them under that fault as the only key.
 */
package itec.v.elec.engine.nav.j1939.specific;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import itec.util.Hex;
import itec.v.RangeValidator;
import itec.v.elec.SResult;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.engine.nav.j1939.DM4FreezeFrameFeature;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.J1939Fault;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class J1939FreezeFrame extends J1939EngineImpl {
	
	private static final Logger logger = Logger.getLogger(J1939FreezeFrame.class);

	public J1939FreezeFrame(EngineType type) {
		super(type);
	}

	private final DM4FreezeFrameFeature dm4FreezeFrameFeature = new DM4FreezeFrameFeature(this) {
		protected ListMultimap<IFreezeFrameFault, SResult> processExtendedFreezeFrame(byte[] data, int offset, int length) {
			// Result offsets are relative to this copy. copyOfRange pads with zeros if offset +
			// length runs past the data.
			byte[] frame = Arrays.copyOfRange(data, offset, offset + length);
			J1939Fault fault = getAssociatedFFFault(frame, 65229);
			// A frame with no matching fault is logged and yields an empty multimap rather than
			// null.
			if (fault == null) {
				logger.warn("FF for unknown fault:" + Hex.encodeToString(frame));
				return ArrayListMultimap.create();
			}
			
			List<SResult> group = new ArrayList<SResult>();
			
			SResult result;
			// Signals that createResultFromSignal cannot supply are left out, so the group may
			// hold fewer than three results. Each one is switched to reverse endian before
			// updateResults decodes it.
			if ( null != ( result = createResultFromSignal(245, SResult.createResultOffset(12, 4, 0)) ) ) {
				((RangeValidator) (result.getValueInfo().getValidator())).setReverseEndian(true);
				group.add(result);
			}

			if ( null != ( result = createResultFromSignal(247, SResult.createResultOffset(16, 4, 0)) ) ) {
				((RangeValidator) (result.getValueInfo().getValidator())).setReverseEndian(true);
				group.add(result);
			}

			if ( null != ( result = createResultFromSignal(164, SResult.createResultOffset(20, 2, 0)) ) ) {
				((RangeValidator) (result.getValueInfo().getValidator())).setReverseEndian(true);
				group.add(result);
			}

			// Decoding runs only after every validator has been switched to reverse endian;
			// reversing these steps would decode with the wrong byte order.
			SResult.updateResults(group, frame);
			ListMultimap<IFreezeFrameFault, SResult> multimap = ArrayListMultimap.create();
			multimap.putAll(fault, group);
			return multimap;
		}
	};

	@Override
	public <T extends EngineFeature> T getFeature(Class<T> cls) {
		if ( FreezeFrameFeature.class.isAssignableFrom(cls)) {
			return cls.cast(dm4FreezeFrameFeature);
		}
		return super.getFeature(cls);
	}
}
