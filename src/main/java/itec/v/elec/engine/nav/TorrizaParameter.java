/*
 * Engine parameter that fetches its value and tattle-tale lazily: reading a missing value sends
 * one request through the engine, throttled by a shared timestamp and by pending flags that
 * clearPending and clearTTPending reset. getSyncValue and getFreshValue block until a change
 * notification arrives or a timeout runs out. Without an engine, reads fall back to the local
 * value, and the missing engine is logged once.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.util.Messages;
import itec.v.elec.engine.DataEngineParameter;

import org.apache.log4j.Logger;

public class TorrizaParameter extends SParameterImpl implements ITorrizaParameter {

	private static Messages messages = Messages.getMessages(Resources.class);

	private static final Logger logger = Logger.getLogger(TorrizaParameter.class);

	private TorrizaEngine engine;
	/**
	 * -1 means not yet known; getTattleTale then asks the engine for it.
	 */
	private int tattleTale = -1;

	public TorrizaParameter(TorrizaEngine engine, DataEngineParameter parameter) {
		super(parameter);
		setEngine(engine);
	}

	@Override
	public boolean isWriteOnly() {
		// Write-only if the data definition says so, or if the engine reported it through
		// setEngineReportedWriteOnly.
		return super.isWriteOnly() || isEngineReportedWriteOnly();
	}

	private final Object lock = new Object();
	/**
	 * Value and tattle-tale requests share this timestamp, so a value request also holds back a
	 * tattle-tale request for READ_REQUEST_INTERVAL, and the reverse.
	 */
	private long lastReadRequest;
	private static final long READ_REQUEST_INTERVAL = 5000;
	private Boolean hasTattleTaleOverride;

	protected long getLastReadRequest() {
		return lastReadRequest;
	}

	protected void setLastReadRequest(long lastReadRequest) {
		this.lastReadRequest = lastReadRequest;
	}

	@Override
	public Object getValue() {
		if(getEngine() == null) {
			warnAboutNullEngineIfFirstTime();
			return super.getValue();
		}
		// Asks for a read only for a readable, unmodified parameter that has a value type and no
		// cached value; a dirty parameter keeps its local edit.
		if(!isWriteOnly() && !isDirty() && super.getValue() == null && getValueInfo() != null) {
			synchronized(lock) {
				// Checked under the lock, so concurrent callers send at most one request per
				// interval: a second call 3000 after the first sends nothing.
				if(!readPending && System.currentTimeMillis() - getLastReadRequest() > READ_REQUEST_INTERVAL) {
					readPending = true;
					setLastReadRequest(System.currentTimeMillis());
					getEngine().requestParameterValue(this);
				}
			}
		}
		return super.getValue();
	}

	public boolean hasValue(){
		return super.getValue() != null;
	}

	public byte[] getValueAsBytes() throws MarshalException {
		if(getEngine() == null) {
			warnAboutNullEngineIfFirstTime();
		}
		try {
			final Object value = super.getValue();
			final IValueInfo vi = getValueInfo();
			// Rounds marshalLength up to whole bytes in steps of eight: 12 gives 2 bytes.
			final byte[] bytes = new byte[(vi.marshalLength(value) + 7) / 8];
			vi.marshalRaw(value, bytes, 0);
			return bytes;
		} catch(ArrayIndexOutOfBoundsException e) {
			logger.warn("Marshal Exception " + getId(), e);
			throw new MarshalException(messages.msg("TorrizaParameter.failed_to_decode") + getId());
		}
	}

	public void setEngine(TorrizaEngine engine) {
		if(this.engine != engine) {
			this.engine = engine;
		}
	}

	@Override
	public TorrizaEngine getEngine() {
		return engine;
	}

	@Override
	public TorrizaParameter clone() {
		// The clone is detached from the engine, so it sends no requests and its reads use the
		// local value.
		final TorrizaParameter p = (TorrizaParameter) super.clone();
		p.setEngine(null);
		return p;
	}

	public void setTattleTale(int tattleTale) {
		if(this.tattleTale != tattleTale) {
			this.tattleTale = tattleTale;
			sendChangeNotify();
		}
		// A change notification goes out only when the number differs; an update notification goes
		// out on every call.
		sendUpdateNotify();
	}

	public int getTattleTale() {
		if(tattleTale == -1) {
			synchronized(lock) {
				if(!tattleTalePending && System.currentTimeMillis() - getLastReadRequest() > READ_REQUEST_INTERVAL) {
					tattleTalePending = true;
					setLastReadRequest(System.currentTimeMillis());
					getFreshTattleTale();
				}
			}
		}
		return tattleTale;
	}

	public void getFreshTattleTale() {
		if(isHasTattleTale() && getEngine() != null) {
			getEngine().requestParameterTattleTale(this);
		}
	}

	public void setHasTattleTale(boolean hasTattleTale) {
		hasTattleTaleOverride = hasTattleTale;
	}

	public boolean isHasTattleTale() {
		return hasTattleTaleOverride == null ? super.isHasTattleTale() : hasTattleTaleOverride;
	}

	@Override
	public boolean resetDirty() {
		boolean result = super.resetDirty();
		if(result) {
			// Clearing the tattle-tale after a dirty reset makes the next getTattleTale ask for a
			// fresh count.
			setTattleTale(-1);
		}
		return result;
	}

	private boolean engineReportedWriteOnly = false;

	protected void setEngineReportedWriteOnly(boolean engineReportedWriteOnly) {
		this.engineReportedWriteOnly = engineReportedWriteOnly;
	}

	protected boolean isEngineReportedWriteOnly() {
		return engineReportedWriteOnly;
	}

	private boolean readPending = false;
	private boolean tattleTalePending = false;

	protected void clearPending() {
		readPending = false;
	}

	protected void clearTTPending() {
		tattleTalePending = false;
	}

	private boolean requirePPMode = false;

	public void setRequirePPMode(boolean requirePPMode) {
		this.requirePPMode = requirePPMode;
	}

	public boolean isRequirePPMode() {
		return requirePPMode;
	}
	
	public Object getSyncValue(long timeout) {
		if(getEngine() == null) {
			warnAboutNullEngineIfFirstTime();
			return super.getValue();
		}
		IGlobal.Listener l = new IGlobal.Listener() {
			public synchronized void update(IGlobal global) {
				notifyAll();
			}
		};

		Object value = null;
		// The listener is registered and the first read made while this thread holds the
		// listener's monitor. An update that arrives before wait therefore blocks in its
		// synchronized method until wait releases the monitor, so it cannot be missed. An
		// interrupt ends the wait early and returns the value read before it.
		synchronized(l) {
			try {
				addChangeListener(l);
				if((value = getValue()) == null) {
					l.wait(timeout);
					value = getValue();
				}
			} catch(InterruptedException e) {
			} finally {
				removeChangeListener(l);
			}
		}

		return value;
	}

	@Override
	public Object getFreshValue() {
		if(getEngine() == null) {
			warnAboutNullEngineIfFirstTime();
			return super.getValue();
		}
		// When the base call yields no value, waits up to 10000 for one through getSyncValue.
		Object value = super.getFreshValue();
		if(value == null) {
			value = getSyncValue(10000);
		}
		return value;
	}

	private boolean nullEngineWarned = false;

	private void warnAboutNullEngineIfFirstTime() {
		if(!nullEngineWarned) {
			nullEngineWarned = true;
			logger.error("Null engine: " + getBlock() + ":" + getLevel() + " (" + getName() + ")");
		}
	}

	private Boolean customerProgrammable;

	public void setCustomerProgrammable(boolean customerProgrammable) {
		this.customerProgrammable = customerProgrammable;
	}

	public boolean isCustomerProgrammable() {
		return customerProgrammable == null ? getDataEngineParameter().isCustomerProgrammable() : customerProgrammable;
	}

	public boolean isReadError() {
		if(engine == null) {
			warnAboutNullEngineIfFirstTime();
			return true;
		} else {
			return super.isReadError();
		}
	}

	public String getReadErrorMessage() {
		if (engine == null) {
			warnAboutNullEngineIfFirstTime();
			return Messages.getMessages(Resources.class).msg("Global.NA");
		}
		return super.getReadErrorMessage();
	}
}
