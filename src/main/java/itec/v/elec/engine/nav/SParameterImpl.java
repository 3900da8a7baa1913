/*
 * Wraps one engine parameter definition, delegating names, ids, access flags and value
 * descriptions to it while holding the parameter's current value itself. Values arrive by two
 * paths: setValue records an edit and marks the parameter dirty, while updateValue applies data
 * read from the engine only when no edit is pending. Each change of the dirty flag sends a change
 * notification. resetDirty and getFreshValue discard the stored value, and originalValue keeps the
 * first non-null value read through getValue since the last reset.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.v.HexValidator;
import itec.v.elec.engine.DataEngineParameter;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  Instances of this class are associated one to one with a <code>DataEngineParameter</code>.  A direct reference to
 *  the associated parameter can be retrieved from the <code>getDataEngineParameter()</code> method.
 *  Most of the get methods that are required by the <code>SParameter</code> interface are
 *  delegated to the internal <code>DataEngineParameter</code>.
 */
public abstract class SParameterImpl extends SGlobalImpl implements SParameter {
	private static final Logger log = Logger.getLogger(SParameterImpl.class.getName());

	private final DataEngineParameter dataEngineParameter;

	/**
	 * True while an edit made through setValue has not been reset; it blocks updateValue from
	 * overwriting that edit.
	 */
	private boolean dirty;

	/**
	 * First non-null value returned by getValue since construction or the last reset.
	 */
	private Object originalValue;

	public SParameterImpl(final DataEngineParameter dataEngineParameter) {
		super(dataEngineParameter.getReadAccessLevel(), dataEngineParameter.getWriteAccessLevel());
		this.dataEngineParameter = dataEngineParameter;
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#getReadAccessLevel()
	 */
	@Override
	public AccessLevel getReadAccessLevel() {
		return readAccessLevel;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#getWriteAccessLevel()
	 */
	@Override
	public AccessLevel getWriteAccessLevel() {
		return writeAccessLevel;
	}

	protected void setDirty(final boolean dirty) {
		// Notifies only on an actual flip, so repeated calls with the same flag send nothing.
		if (this.dirty != dirty) {
			this.dirty = dirty;
			super.sendChangeNotify();
		}
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public boolean resetDirty() {
		if (dirty) {
			// Clears the stored value before the flag, so listeners already see the null value
			// when the dirty change is notified.
			super.setValue(null);
			originalValue = null;
			setDirty(false);
			return true;
		}
		return false;
	}

	@Override
	public boolean setValue(Object value) {
		// For hex-validated parameters, a number is turned into a byte array of the parameter's
		// marshalled length before it is stored.
		if ((getValueInfo() != null) &&
				getValueInfo().getValidator() instanceof HexValidator &&
				(value instanceof Number)) {
			try {
				value = TorrizaEngine.convertLongToBytes(
						((Number) value).longValue(),
						getValueInfo().marshalLength(null));
			} catch (final MarshalException e) {
				// A conversion failure is raised as an Error rather than reported by returning
				// false.
				throw new Error("Failed to convert old engine file value", e);
			}
		}
		final boolean ret = super.setValue(value);
		// A changed value marks the parameter dirty.
		if (ret && !isDirty()) {
			// Setting the value back to what it was does not clear the flag; only resetDirty or
			// getFreshValue do.
			setDirty(true);
		}
		return ret;
	}

	protected void updateValue(final Object value) {
		// Engine data is dropped while an edit is pending, so a refresh does not overwrite an
		// unsaved edit.
		if (!isDirty()) {
			super.setValue(value);
		}
	}

	public void updateValue(final byte[] data) {
		final IValueInfo vi = getValueInfo();
		// With no value description or config type, the bytes cannot be decoded; the value stays
		// unchanged and only a warning is logged.
		if (vi == null) {
			log.warning("Failed to unmarshal " + getName() + " due to null valueInfo.");
		} else if (vi.getConfigType() == null) {
			log.warning("Failed to unmarshal " + getName() + " due to null valueInfo.configType.");
		} else {
			try {
				updateValue(vi.unmarshalRaw(data, 0));
			} catch (final MarshalException e) {
				// A decode failure leaves the value unchanged and sets the read error flag, which
				// nothing here clears again.
				setReadError(true);
				log.log(Level.FINE, "Setting Read Error.  Failed to unmarshal " + getId() + ":" + getName(), e);
			}
		}
	}

	@Override
	public SParameterImpl clone() {
		final SParameterImpl copy = (SParameterImpl) super.clone();
		// The inherited clone already clears the copied value. The copy also starts clean, though
		// it shares originalValue with the source.
		copy.dirty = false;
		return copy;
	}

	@Override
	public Object getFreshValue() {
		// Discards the pending edit, the stored value and originalValue, then returns whatever
		// getValue yields afterwards.
		setDirty(false);
		super.setValue(null);
		originalValue = null;
		return getValue();
	}

	@Override
	public Object getValue() {
		final Object value = super.getValue();
		// Records the first non-null value seen; later reads leave it alone until a reset sets it
		// back to null.
		if (originalValue == null) {
			originalValue = value;
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#getDescription()
	 */
	@Override
	public String getDescription() {
		return getDataEngineParameter().getDescription();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#getAbbreviation()
	 */
	@Override
	public String getAbbreviation() {
		return getDataEngineParameter().getAbbreviation();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#getValueInfo()
	 */
	@Override
	public IValueInfo getValueInfo() {
		return getDataEngineParameter().getValueInfo();
	}

	public DataEngineParameter getDataEngineParameter() {
		return dataEngineParameter;
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#isReadOnly()
	 */
	@Override
	public boolean isReadOnly() {
		return getDataEngineParameter().isReadOnly();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#isWriteOnly()
	 */
	@Override
	public boolean isWriteOnly() {
		return getDataEngineParameter().isWriteOnly();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#getGroup()
	 */
	@Override
	public String getGroup() {
		return getDataEngineParameter().getGroup();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#getName()
	 */
	@Override
	public String getName() {
		return getDataEngineParameter().getName();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#getId()
	 */
	@Override
	public int getId() {
		return getDataEngineParameter().getId();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#isResettable()
	 */
	@Override
	public boolean isResettable() {
		return getDataEngineParameter().isResettable();
	}

	public int getBlock() {
		return getDataEngineParameter().getBlock();
	}

	public int getLevel() {
		return getDataEngineParameter().getLevel();
	}

	public boolean isHasTattleTale() {
		return getDataEngineParameter().isHasTattletale();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#getOriginalValue()
	 */
	@Override
	public Object getOriginalValue() {
		return originalValue;
	}


	/*
	 * (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SParameter#getDefaultValue()
	 */
	@Override
	public Object getDefaultValue() {
		// Write-only parameters report no default; all others take it from the validator of the
		// parameter's value description.
		return isWriteOnly() ? null : getDataEngineParameter().getValueInfo().getValidator().getDefaultValue();
	}
}
