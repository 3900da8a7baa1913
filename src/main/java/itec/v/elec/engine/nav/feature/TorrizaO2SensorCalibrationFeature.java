/*
 * Supplies the engine parameters used for O2 sensor calibration and presets some of them before
 * programming. buildParameterList() looks up five parameters in block 0x63 (99) and drops any the
 * engine lacks. getParametersToBeProgrammedMap() treats that list as the allowed set, writes fixed
 * values into levels 52 to 55 where a level is present and has the expected validator, and returns
 * the list. refreshParameters() clears the values and dirty flags of the same set.
 */
package itec.v.elec.engine.nav.feature;

import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;

import itec.v.ListValidator;
import itec.v.RangeValidator;
import itec.v.elec.engine.feature.O2SensorCalibrationFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TorrizaO2SensorCalibrationFeature implements O2SensorCalibrationFeature {

    private final ITorrizaEngine engine;

    public TorrizaO2SensorCalibrationFeature(ITorrizaEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * 0x63 is 99 and 0x34 to 0x37 are 52 to 55, so this list holds the same parameters the getter
     * looks up by decimal number, plus level 0x10.
     */
    private List<ITorrizaParameter> buildParameterList() {
        List<ITorrizaParameter> list = new ArrayList<ITorrizaParameter>();
        list.add(engine.findSParameter(0x63, 0x10));
        list.add(engine.findSParameter(0x63, 0x34));
        list.add(engine.findSParameter(0x63, 0x35));
        list.add(engine.findSParameter(0x63, 0x36));
        list.add(engine.findSParameter(0x63, 0x37));
        // Missing parameters come back null and are filtered out, so the result can hold fewer
        // than five entries or be empty.
        return Collections.unmodifiableList(FluentIterable.from(list).filter(Predicates.notNull()).toList());
    }

    @Override
    public List<ITorrizaParameter> getParametersToBeProgrammedMap() {
        List<ITorrizaParameter> successfullyLoadedTorrizaParameters = buildParameterList();
        List<ITorrizaParameter> parametersWithSetValues = new ArrayList<ITorrizaParameter>();
        ITorrizaParameter parameter;

        /*
         * Set range parameter 52 to display value 0
         */
        parameter = engine.findSParameter(99, 52);
        // Nulls were filtered from the list, so contains() is false for a missing parameter, and
        // the second condition never dereferences null.
        if (successfullyLoadedTorrizaParameters.contains(parameter)
                && parameter.getValueInfo().getValidator() instanceof RangeValidator) {
            RangeValidator rangeValidator = (RangeValidator) parameter.getValueInfo().getValidator();
            // The display string "0" goes through the validator, so the stored value is whatever
            // raw value maps to display 0, which need not be 0 itself.
            parameter.setValue(rangeValidator.displayToRaw("0"));
            parametersWithSetValues.add(parameter);
        }

        /*
         * Set range parameter 53 to display value 0
         */
        parameter = engine.findSParameter(99, 53);
        if (successfullyLoadedTorrizaParameters.contains(parameter)
                && parameter.getValueInfo().getValidator() instanceof RangeValidator) {
            RangeValidator rangeValidator = (RangeValidator) parameter.getValueInfo().getValidator();
            parameter.setValue(rangeValidator.displayToRaw("0"));
            parametersWithSetValues.add(parameter);
        }

        /*
         * Set range parameter 54 to display value 0
         */
        parameter = engine.findSParameter(99, 54);
        if (successfullyLoadedTorrizaParameters.contains(parameter)
                && parameter.getValueInfo().getValidator() instanceof RangeValidator) {
            RangeValidator rangeValidator = (RangeValidator) parameter.getValueInfo().getValidator();
            parameter.setValue(rangeValidator.displayToRaw("0"));
            parametersWithSetValues.add(parameter);
        }

        /*
         * Set list parameter 55 to 1
         */
        parameter = engine.findSParameter(99, 55);
        if (successfullyLoadedTorrizaParameters.contains(parameter)
                && parameter.getValueInfo().getValidator() instanceof ListValidator) {
            // A list parameter takes the raw value directly, with no display conversion.
            parameter.setValue(1);
        }

        // Returns every loaded parameter, including those not preset above, in an unmodifiable
        // wrapper; the parameter objects themselves can still be set.
        return Collections.unmodifiableList(successfullyLoadedTorrizaParameters);
    }

    @Override
    public void refreshParameters() {
        // Rebuilding the list means only parameters the engine actually has are reset.
        for (ITorrizaParameter p : buildParameterList()) {
            p.setValue(null);
            p.resetDirty();

        }
    }

}
