/*
 * Gathers what a WAC record needs. The constructor reads the VIN, engine serial number and mileage
 * from the engine, and the creation time is kept as the start time. addKeyStroke records on and
 * off events in call order. end queues them with the mileage in whole miles and the current time
 * as the end time.
 */
package itec.blue.macro;

import com.google.common.collect.Lists;
import com.torriza.vei.blue.wac.WacDataFile;
import com.torriza.vei.blue.wac.WacProcessor;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.v.RangeValidator;
import itec.v.data.BlueData;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class JSWAC {
    private final String vin;
    private final String engineSerialNumber;
    private final UnitValue mileage;
    private final Calendar calendar = Calendar.getInstance();
    private final List<WacDataFile.KeyStroke> keyStrokes = Lists.newArrayList();

    public JSWAC(ITorrizaEngine engine) {
        int MILES_BLOCK = 0x53;
        int MILES_LEVEL = 0x02;
        this.vin = engine.getVin();
        this.engineSerialNumber = engine.getEngineSerialNumber();
        ITorrizaParameter mileageParameter = engine.findSParameter(MILES_BLOCK,
                MILES_LEVEL);
        Object mileageValue = mileageParameter.getSyncValue(5000L);
        // The raw mileage must be a Long, and the validator a RangeValidator, or the constructor
        // throws ClassCastException.
        this.mileage = ((RangeValidator) mileageParameter.getValueInfo().getValidator()).
                rawToValue((Long) mileageValue);
    }

    public void addKeyStroke(boolean on) {
        keyStrokes.add(new WacDataFile.KeyStroke(
                on ? WacDataFile.KeyStroke.KeyStrokeType.On : WacDataFile.KeyStroke.KeyStrokeType.Off));
    }

    public void end() throws IOException {
        // Math.round gives the nearest whole mile, rounding halves up: 1234.5 miles becomes 1235.
        long milesRoundedForWAC = Math.round(mileage.as(BlueData.findUnit(
                "miles")));
        WacProcessor.getInstance().queueWac(vin,
                engineSerialNumber, milesRoundedForWAC, keyStrokes, calendar,
                Calendar.getInstance());
    }
}
