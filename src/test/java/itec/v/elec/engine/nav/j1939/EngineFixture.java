package itec.v.elec.engine.nav.j1939;

import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.v.RangeValidator;
import itec.v.StringValidator;
import itec.v.ValueInfo;
import itec.v.elec.J1939DataFault;
import itec.v.elec.SignalPgn;
import itec.v.elec.SignalPoint;
import itec.v.elec.SignalSpn;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.engine.nav.j1939.specific.FreezeFrame2013Engine;
import itec.v.elec.engine.nav.j1939.specific.I783Engine;
import itec.v.elec.engine.nav.j1939.specific.J1939FreezeFrame;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Engine records for the tests, held in memory instead of the Denim store: engine speed (EEC1)
 * and coolant temperature (ET1), the rating, ECM serial number, customer password and one customer
 * programmable parameter, and two fault texts.
 */
public class EngineFixture {

    public static ValueInfo valueInfo(IValueInfo.ValueType type, IValidator<?, ?> validator) {
        ValueInfo vi = new ValueInfo();
        vi.setConfigType(type);
        vi.setValidator(validator);
        return vi;
    }

    public static RangeValidator range(long def, long max, double resolution, double offset) {
        RangeValidator r = new RangeValidator(0, max);
        r.setDefaultValue(def);
        r.setResolution(resolution);
        r.setOffset(offset);
        return r;
    }

    public static final SignalPgn EEC1 = new SignalPgn(61444, "EEC1", 100, false);
    public static final SignalPgn ET1 = new SignalPgn(65262, "ET1", 1000, false);

    public static final List<SignalPoint> POINTS = Arrays.asList(
            new SignalPoint(EEC1, new SignalSpn(190, 0, "Engine Speed", "RPM", "",
                    valueInfo(IValueInfo.ValueType.U16, range(0, 64255, 0.125, 0))), 24, 0, null),
            new SignalPoint(ET1, new SignalSpn(110, 0, "Coolant Temperature", "ECT", "",
                    valueInfo(IValueInfo.ValueType.U8, range(0, 250, 1, -40))), 0, 0, null));

    public static final List<J1939DataFault> FAULTS = Arrays.asList(new J1939DataFault(1, 100, 4100, "Oil pressure low"),
            new J1939DataFault(2, 110, 4110, "Coolant temperature high"));

    public static final List<DataEngineParameter> PARAMETERS = Arrays.asList(
            parameter(82001, "Rating", 82, 1, valueInfo(IValueInfo.ValueType.U8, range(1, 250, 1, 0)), false),
            parameter(88000, "ECM serial number", 0x58, 0, valueInfo(IValueInfo.ValueType.CHAR, new StringValidator(8)), false),
            parameter(87000, "Customer password", 0x57, 0, valueInfo(IValueInfo.ValueType.CHAR, new StringValidator(8)), false),
            parameter(66009, "Road speed limit", 0x42, 9, valueInfo(IValueInfo.ValueType.U16, range(100, 64255, 1, 0)), true));

    private static DataEngineParameter parameter(int id, String name, int block, int level, ValueInfo vi, boolean customer) {
        try {
            DataEngineParameter p = new DataEngineParameter();
            for (Object[] f : new Object[][] { { "id", id }, { "name", name }, { "block", block }, { "level", level },
                    { "valueInfo", vi }, { "customerProgrammable", customer }, { "hasTattletale", true } }) {
                Field field = DataEngineParameter.class.getDeclaredField((String) f[0]);
                field.setAccessible(true);
                field.set(p, f[1]);
            }
            return p;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DEngine dataEngine(String name) {
        DEngine engine = new DEngine();
        engine.setName(name);
        return engine;
    }

    public static I783Engine i783() {
        return new I783Engine(dataEngine("i783")) {
            @Override protected List<SignalPoint> loadSignalPoints() { return POINTS; }
            @Override protected List<DataEngineParameter> loadDataEngineParameters() { return PARAMETERS; }
            @Override protected List<J1939DataFault> loadDataFaults() { return FAULTS; }
        };
    }

    public static J1939FreezeFrame v152() {
        return new J1939FreezeFrame(dataEngine("v152")) {
            @Override protected List<SignalPoint> loadSignalPoints() { return POINTS; }
            @Override protected List<DataEngineParameter> loadDataEngineParameters() { return PARAMETERS; }
            @Override protected List<J1939DataFault> loadDataFaults() { return FAULTS; }
        };
    }

    public static FreezeFrame2013Engine v179() {
        return new FreezeFrame2013Engine(dataEngine("v179")) {
            @Override protected List<SignalPoint> loadSignalPoints() { return POINTS; }
            @Override protected List<DataEngineParameter> loadDataEngineParameters() { return PARAMETERS; }
            @Override protected List<J1939DataFault> loadDataFaults() { return FAULTS; }
        };
    }
}
