/*
 * Exposes one named value of a diagnostic read service as a global, caching the last value and
 * reading it from the module on demand. When getValue finds no cached value, it queues update on
 * the owning module. update executes the read service, takes the named parameter from the first
 * response, records an error text on failure and notifies listeners. Name, abbreviation, access
 * level, units and conversions come from the parameter definition, reached through the read
 * parameter or, when there is none, the write parameter. The inner validators convert between raw
 * and display values, with one for numeric parameters and one for all others.
 */
package itec.v.elec.engine.nav.odx;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.denim.DataAccess;
import itec.util.PrecisionRounder;
import itec.v.ValueInfo;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.odx.DODXParameter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;

public class SODXSGlobal implements SGlobal, Comparable<SGlobal> {

	public SODXService getReadService() {
		return readService;
	}

	private static final Logger logger = Logger.getLogger(SODXSGlobal.class);

	private final UDSModuleFeature udsModule;
	private final SODXService readService;
	private final int did;
	protected final String name;
	/**
	 * Change listeners fire only when a read produces a different value, while update listeners
	 * (next field) fire after every read. Both are synchronized collections, and notification
	 * always iterates over a copy taken from them.
	 */
	private final Collection<IGlobal.Listener> listeners = Collections.synchronizedCollection(new ArrayList<IGlobal.Listener>());
	private final Collection<IGlobal.Listener> updateListeners = Collections.synchronizedCollection(new ArrayList<IGlobal.Listener>());
	protected Object value;
	protected String readError;
	/**
	 * Filled lazily by getId, where zero means not yet computed; transient keeps it out of Java
	 * serialization.
	 */
	private transient int id;
	/**
	 * Stays set while a scheduled update is queued or running, so repeated getValue calls queue at
	 * most one update at a time.
	 */
	private boolean pendingUpdate;

	/**
	 * The did is the default value of the request's did parameter. Each missing link from service
	 * to definition throws NullPointerException. A missing default only logs a warning and leaves
	 * did at -1, the same as for a null read service.
	 */
	public SODXSGlobal(UDSModuleFeature udsModule, String name, SODXService readService) {
		this.udsModule = udsModule;
		this.name = name;
		this.readService = readService;
		if (readService == null)
			this.did = -1;
		else {
			SODXMessage request = readService.getRequest();
			if (request == null)
				throw new NullPointerException("null request:" + getId());

			SODXParameter didParameter = request.findParameter("did");
			if (didParameter == null)
				throw new NullPointerException("null findParameter:" + getId());

			DODXParameter parameter = didParameter.getParameter();
			if (parameter == null)
				throw new NullPointerException("null parameter:" + getId());

			DODXParameter.Enhanced enhanced = parameter.getEnhanced();
			if (enhanced == null)
				throw new NullPointerException("null enhanced:" + getId());

			Number defaultValue = (Number) enhanced.getDefaultValue();
			if (defaultValue == null)
				logger.warn("null defaultValue:" + getId());

			this.did = defaultValue == null ? -1 : defaultValue.intValue();
		}
	}

	@Override
	public boolean isReadError() {
		return readError != null;
	}

	@Override
	public String getReadErrorMessage() {
		return readError;
	}

	@Override
	public void clearListeners() {
		listeners.clear();
		updateListeners.clear();
	}

	/**
	 * Falls back to UNAVAILABLE when there is no read parameter or it defines no access level, so
	 * hasReadAccess then depends on what the permission grants for that level.
	 */
	private AccessLevel getReadAccessLevel() {
		SODXParameter readParameter = getReadParameter();
		return readParameter != null && readParameter.getParameter().getAccessLevel() != null ?
				readParameter.getParameter().getAccessLevel() : AccessLevels.UNAVAILABLE;
	}

	/**
	 * Uses only the first response message of the read service, and returns null when there is no
	 * read service. iterator().next() throws NoSuchElementException if the service defines no
	 * responses.
	 */
	protected SODXParameter getReadParameter() {
		return readService == null ? null : readService.getResponses().iterator().next().findParameter(name);
	}

	@Override
	public void addChangeListener(IGlobal.Listener listener) {
		listeners.add(listener);
	}

	/**
	 * Prefers the definition's abbreviation and otherwise uses getName, which is the definition's
	 * name rather than the name field used for parameter lookups.
	 */
	@Override
	public String getAbbreviation() {
		return getDParameter().getAbbreviation() == null ?
				getName() : getDParameter().getAbbreviation();
	}

	public void setAbbreviation(String abbreviation) {
		getDParameter().setAbbreviation(abbreviation);
	}

	/**
	 * Dropping the cached value makes the next getValue queue a read. readError is left as it is,
	 * so while an error is recorded, update still waits for the timeout.
	 */
	public void refresh() {
		this.value = null;
	}

	@Override
	public Object getCachedValue() {
		return value;
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getGroup() {
		return "ACM";
	}

	/**
	 * Offsets the did by 300000 and keeps the result, so a did of 4660 gives 304660 on this and
	 * every later call.
	 */
	@Override
	public int getId() {
		if (this.id == 0)
			this.id = 300000 + getDid();
		return this.id;
	}

	public int getDid() {
		return did;
	}

	@Override
	public String getName() {
		return getDParameter().getName();
	}

	/**
	 * Returns the cached value at once. When nothing is cached, the read is only queued, so this
	 * call may return null and listeners report the value later.
	 */
	@Override
	public Object getValue() {
		if (value == null)
			scheduleUpdate(false);
		return value;
	}

	/**
	 * Queues update on the module, using runLater when updateLater is set and submit otherwise.
	 * pendingUpdate is cleared in finally, so an exception from update does not block later
	 * scheduling, and the update is skipped when the module no longer exists.
	 */
	public final void scheduleUpdate(boolean updateLater) {
		if (!this.pendingUpdate) {
			this.pendingUpdate = true;
			Callable<Void> callable = new Callable<Void>() {
				@Override
				public Void call() {
					try {
						if (udsModule.exists())
							update();
					} finally {
						pendingUpdate = false;
					}
					return null;
				}
			};
			if (updateLater)
				udsModule.getSODXModule().runLater(callable);
			else
				udsModule.getSODXModule().submit(callable);
		}
	}

	/**
	 * Base validator that hands conversions to the enhanced definition and marshalling to the read
	 * and write parameters; it accepts every display value unless a subclass checks it.
	 */
	abstract class ODXValidator<RAW, DISPLAY> implements IValidator<RAW, DISPLAY> {

		@Override
		public boolean isValidDisplayValue(DISPLAY value) {
			return true;
		}

		@Override
		public ODXValidator<RAW, DISPLAY> clone() {
			throw new Error("not supported");
		}

		@Override
		public StringBuffer appendDisplayString(IValueInfo info, StringBuffer sb) {
			return info.getDisplayUnit() == null ? sb : sb.append(info.getDisplayUnit().getName());
		}

		@SuppressWarnings("unchecked")
		@Override
		public RAW displayToRaw(DISPLAY o) {
			return (RAW) getEnhanced().displayToRaw(o);
		}

		@SuppressWarnings("unchecked")
		@Override
		public RAW getDefaultValue() {
			return (RAW) getDParameter().getEnhanced().getDefaultValue();
		}

		@Override
		public String getDescription() {
			return getDParameter().getDescription();
		}

		/**
		 * The length comes from the read parameter's encoding, whatever value and type are passed
		 * in.
		 */
		@Override
		public int marshalLength(RAW rawValue, IValueInfo.ValueType type) throws MarshalException {
			return getReadParameter().marshalLength();
		}

		/**
		 * Writes through the write parameter and ignores type and offset. In this class
		 * getWriteParameter returns null, so this relies on a subclass that supplies one.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void marshalRaw(RAW rawValue, IValueInfo.ValueType type, byte[] buf, int offset)
				throws MarshalException {
			SODXParameter writeParameter = getWriteParameter();
			writeParameter.setValue(rawValue);
			writeParameter.marshalRaw(buf);
		}

		@Override
		public DISPLAY rawToDisplay(RAW o) {
			return (DISPLAY) getEnhanced().rawToDisplay(o);
		}

		@Override
		public String rawToDisplayString(RAW o) {
			DISPLAY v = rawToDisplay(o);
			return v == null ? null : v.toString();
		}

		@SuppressWarnings("unchecked")
		@Override
		public RAW unmarshalRaw(IValueInfo.ValueType type, byte[] buf, int offset) throws MarshalException {
			SODXParameter p = getReadParameter();
			return (RAW) p.unmarshalRaw(buf);
		}

		@Override
		public List<IValidator<Long, String>> getValidators() {
			return getEnhanced().getValidators();
		}

		@Override
		public IValidator.Type getType() {
			return getEnhanced().getType();
		}
	}

	class OODXValidator extends ODXValidator<Object, Object> {

		@Override
		public Class<Object> getRawType() {
			return Object.class;
		}

		@Override
		public Class<Object> getDisplayType() {
			return Object.class;
		}
	}

	/**
	 * Numeric validator: raw values are Doubles and display values are strings rounded to the
	 * resolution of the encoding.
	 */
	class NODXValidator extends ODXValidator<Double, String> implements INumericValidator<Double, String> {

		/**
		 * Accepts any text Double.parseDouble accepts, such as "12.5" or "1e3".
		 */
		@Override
		public boolean isValidDisplayValue(String value) {
			try {
				Double.parseDouble(value);
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		@Override
		public IUnit getRawUnit() {
			// Both units are looked up through the shared entity manager from DataAccess.
			return getDParameter().getRawUnit(DataAccess.getInstance().getEntityManager());
		}

		@Override
		public IUnit getDisplayUnit() {
			return getDParameter().getDisplayUnit(DataAccess.getInstance().getEntityManager());
		}

		/**
		 * Applies the definition's scaling and then tags the result with the raw unit.
		 */
		@Override
		public UnitValue rawToValue(Number o) {
			return new UnitValue(((Number)getEnhanced().rawToDisplay(o)).doubleValue(), getRawUnit());
		}

		@Override
		public Double valueToRaw(UnitValue v) {
			return (Double) getEnhanced().displayToRaw(v.as(getRawUnit()));
		}

		@Override
		public Class<Double> getRawType() {
			return Double.class;
		}

		@Override
		public Class<String> getDisplayType() {
			return String.class;
		}

		/**
		 * Parses the text, converts it from the display unit to the raw unit when they are
		 * different objects, then inverts the definition's scaling. Text that cannot be parsed
		 * yields null. For example, "12.5" with equal units goes straight to the enhanced
		 * displayToRaw.
		 */
		@Override
		public Double displayToRaw(String o) {
			double d;
			try {
				d = PrecisionRounder.parse(o).doubleValue();
			} catch (ParseException e) {
				return null;
			}
			IUnit displayUnit = getDisplayUnit();
			IUnit rawUnit = getRawUnit();
			if (displayUnit != null && displayUnit != rawUnit)
				d = new UnitValue(d, displayUnit).as(rawUnit);
			d = (Double) getEnhanced().displayToRaw(d);
			return d;
		}

		/**
		 * Scales the raw value, moves it into the display unit and rounds it to the smallest step
		 * the encoding can represent; a null raw value gives null.
		 */
		@Override
		public String rawToDisplay(Double o) {
			if (o == null)
				return null;
			double d = ((Number)getEnhanced().rawToDisplay(o)).doubleValue();
			String rtn;
			IValueInfo.ValueType configType = getConfigType();
			double totalResolution = -1;

			IUnit rawUnit = getRawUnit();
			IUnit displayUnit = getDisplayUnit();
			// For integer encodings the step is the display distance to the next raw value. With
			// equal units and a scale of 0.5, raw 10 gives 5.0 and raw 11 gives 5.5, so the step
			// is 0.5.
			if (configType.isInteger()) {
				d = new UnitValue(d, rawUnit).as(displayUnit);
				int bitWidth = configType.getBitWidth();	
				totalResolution = ((Number)getEnhanced().rawToDisplay(o + 1)).doubleValue() - d;
				rtn = PrecisionRounder.roundIntegerValueAsFormattedString(totalResolution, bitWidth, d, 6);
			} else {
				// Other encodings take one part in 2 to the bit width as the step, for example
				// 1/65536 for 16 bits. The step is scaled by the unit conversion factor when the
				// raw and display units differ. F32 rounds as float and all others as double.
				totalResolution = 1.0 / Math.pow(2, configType.getBitWidth());
				if (rawUnit != null && !rawUnit.equals(displayUnit)) {
					d = new UnitValue(d, rawUnit).as(displayUnit);
					totalResolution *= displayUnit.scaleDeltaFromStandard(rawUnit.scaleDeltaToStandard(1.0));
				}
				if (configType == IValueInfo.ValueType.F32) 
					rtn = PrecisionRounder.roundFloatAsFormattedString(totalResolution, d, 3);
				else
					rtn = PrecisionRounder.roundDoubleAsFormattedString(totalResolution, d, 3);
			}
			return rtn;
		}

		/**
		 * The raw unit name followed by the definition's unit adjective.
		 */
		@Override @XmlTransient
		public String getRawUnitString() {
			return getRawUnit().getName() + getEnhanced().getUNITAdjective();
		}
	}

	public IValueInfo.ValueType getConfigType() {
		return getEnhanced().getConfigType();
	}

	/**
	 * The validator is chosen again on each getValidator call: numeric definitions get
	 * NODXValidator and all others get OODXValidator.
	 */
	@Override
	public IValueInfo getValueInfo() {
		ValueInfo valueInfo = new ValueInfo() {
			@Override
			public IValidator<?, ?> getValidator() {
				return getEnhanced().isNumber() ? new NODXValidator() : new OODXValidator();
			}
		};
		valueInfo.setConfigType(getConfigType());
		return valueInfo;
	}

	/**
	 * Prefers the read parameter and uses the write parameter for write-only globals, so the name
	 * and definition lookups work either way.
	 */
	private SODXParameter getSODXParameter() {
		return getReadParameter() == null ? getWriteParameter() : getReadParameter();
	}

	public DODXParameter getDParameter() {
		return getSODXParameter().getParameter();
	}

	protected SODXParameter getWriteParameter() {
		return null;
	}

	@Override
	public void removeChangeListener(IGlobal.Listener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean hasReadAccess(Access permission) {
		return permission.hasLevel(getReadAccessLevel().getLevel(), Access.Family.ENGINE);
	}

	@Override
	public void removeUpdateListener(IGlobal.Listener listener) {
		updateListeners.remove(listener);
	}

	@Override
	public void addUpdateListener(IGlobal.Listener listener) {
		updateListeners.add(listener);
	}

	/**
	 * Iterates over a snapshot, so a listener can add or remove listeners during its callback
	 * without a ConcurrentModificationException.
	 */
	protected void notifyUpdateListeners() {
		for (IGlobal.Listener listener : new ArrayList<IGlobal.Listener>(updateListeners))
			listener.update(this);
	}

	protected void notifyChangeListeners() {
		for (IGlobal.Listener listener : new ArrayList<IGlobal.Listener>(listeners))
			listener.update(this);
	}

	/**
	 * Zero until the first read, so isTimedout reports true until then.
	 */
	private long lastUpdate = 0;

	/**
	 * Reads when nothing is cached and no error is recorded, or when the transmission-rate
	 * interval has passed since the last read (&& binds before ||). It runs readService.execute,
	 * which checks for the module's scheduler thread, and scheduleUpdate queues this method on
	 * that module.
	 */
	public boolean update() {
		if (value == null && !isReadError() || isTimedout()) {
			SODXMessage response = readService.execute();
			lastUpdate = System.currentTimeMillis();

			// update value:
			Object oldValue = value;
			// A response without a value for the named parameter counts as an error with the text
			// "null". No response at all also clears the cached value.
			if (response != null) {
				readError = null;
				value = response.findParameter(name).getValue();
				if (value == null)
					readError = "null";
			} else {
				readError = "Failed to update";
				value = null;
			}

			// Null-safe comparison: change listeners fire only when the value differs, while
			// update listeners are told after every read.
			if (oldValue == null ? value != null : !oldValue.equals(value))
				notifyChangeListeners();
			notifyUpdateListeners();
		}
		return false;
	}

	/**
	 * Compares milliseconds since the last read with the service's transmission rate; with a rate
	 * of 1000, a read made 1500 ms ago has timed out.
	 */
	public boolean isTimedout() {
		return System.currentTimeMillis() - lastUpdate > getReadService().getDODXService().getTransmissionRate();
	}

	/**
	 * Plain globals are never writable; SODXSParameter overrides this using its write service.
	 */
	@Override
	public boolean hasWriteAccess(Access permission) {
		return false;
	}

	private DODXParameter.Enhanced getEnhanced() {
		return getDParameter().getEnhanced();
	}

	/**
	 * Orders by id, and so by did, since the id is the did plus a fixed offset.
	 */
	@Override
	public int compareTo(SGlobal o) {
		return getId() - o.getId();
	}
}
