/*
 * Resets the stored injector adjustment values one cylinder at a time. Each of six cylinders owns
 * four parameters in block 63, which are set to zero, passed to the engine's programParameters,
 * and then asked for fresh values. The display list holds the last parameter of each cylinder's
 * list, in cylinder order 1 to 6.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.ProgressListener;
import itec.v.elec.engine.feature.IQAResetFeature;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TorrizaIQAResetFeature implements IQAResetFeature {
	private static final int RESET_VALUE = 0;

	/**
	 * Unmodifiable map from cylinder numbers 1 to 6 to their four parameters, filled once in the
	 * constructor.
	 */
	private final Map<Integer, List<SParameter>> cylinderParameters;
	private final List<SParameter> displayParameters;
	private final ITorrizaEngine engine;

	public TorrizaIQAResetFeature(ITorrizaEngine engine) {
		super();
		this.engine = engine;
		// Every parameter is looked up once here, not on each reset, so resets reuse these same
		// objects.
		Map<Integer, List<SParameter>> map = new HashMap<Integer, List<SParameter>>();

		List<SParameter> cylinder1List = Arrays.asList(engine.findSParameter(63, 4),
													   engine.findSParameter(63, 11),
													   engine.findSParameter(63, 17),
													   engine.findSParameter(63, 23));
		map.put(1, cylinder1List);

		List<SParameter> cylinder2List = Arrays.asList(engine.findSParameter(63, 8),
													   engine.findSParameter(63, 15),
													   engine.findSParameter(63, 21),
													   engine.findSParameter(63, 27));
		map.put(2, cylinder2List);

		List<SParameter> cylinder3List = Arrays.asList(engine.findSParameter(63, 6),
													   engine.findSParameter(63, 13),
													   engine.findSParameter(63, 19),
													   engine.findSParameter(63, 25));
		map.put(3, cylinder3List);

		List<SParameter> cylinder4List = Arrays.asList(engine.findSParameter(63, 9),
													   engine.findSParameter(63, 16),
													   engine.findSParameter(63, 22),
													   engine.findSParameter(63, 28));
		map.put(4, cylinder4List);

		List<SParameter> cylinder5List = Arrays.asList(engine.findSParameter(63, 5),
													   engine.findSParameter(63, 12),
													   engine.findSParameter(63, 18),
													   engine.findSParameter(63, 24));
		map.put(5, cylinder5List);

		List<SParameter> cylinder6List = Arrays.asList(engine.findSParameter(63, 7),
													   engine.findSParameter(63, 14),
													   engine.findSParameter(63, 20),
													   engine.findSParameter(63, 26));
		map.put(6, cylinder6List);

        // Follows cylinders 1 to 6: levels 23, 27, 25, 28, 24 and 26 are the last entries of those
        // cylinders' lists.
        this.displayParameters = Arrays.asList(engine.findSParameter(63, 23),
        										engine.findSParameter(63, 27),
												engine.findSParameter(63, 25),
												engine.findSParameter(63, 28),
												engine.findSParameter(63, 24),
												engine.findSParameter(63, 26));

        this.cylinderParameters = Collections.unmodifiableMap(map);
	}

	public List<SParameter> getDisplayParameters() {
		return displayParameters;
	}

	/**
	 * The cylinder number must be 1 to 6; any other number finds no list, and the loop throws
	 * NullPointerException. Values are zeroed first, so programParameters gets parameters that
	 * already hold the reset value. getFreshValue then asks each parameter for a fresh value, and
	 * the engine's responses are returned.
	 */
	public List<? extends SResponse> resetParametersForCylinder(int cylinderNumber, ProgressListener progressListener) {
		List<SParameter> parameters = cylinderParameters.get(cylinderNumber);
		for(SParameter parameter : parameters){
			parameter.setValue(RESET_VALUE);
		}
		List<? extends SResponse> results = engine.programParameters(progressListener, parameters);
		for(SParameter parameter : parameters){
			parameter.getFreshValue();
		}
		return results;
	}

}
