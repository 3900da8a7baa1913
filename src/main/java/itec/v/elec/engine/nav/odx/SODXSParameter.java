/*
 * Adds a write service to the global, so its value can be edited locally and then programmed to
 * the module. setValue stores the new value, keeps the first pre-edit value and marks the
 * parameter dirty, which stops background reads from replacing it. program sends the current value
 * with the write service, while resetDirty and reset drop the edit. An optional selection mapping
 * turns raw codes into labels and back for display.
 */
package itec.v.elec.engine.nav.odx;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.v.ValueInfo;
import itec.v.elec.engine.feature.UDSModuleFeature;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SODXSParameter extends SODXSGlobal implements SParameter {

	private final SODXService writeService;
	private boolean dirty;
	private Object originalValue;
	private Map<Object, Object> selectionMapping;

	public SODXSParameter(UDSModuleFeature udsModule, String name, SODXService readService, SODXService writeService) {
		super(udsModule, name, readService);
		this.writeService = writeService;
	}

	/**
	 * Each mapping entry is stored in both directions in one map, so {1: "On"} also adds "On" → 1,
	 * and getValueInfo uses that one map for either conversion.
	 */
	public SODXSParameter(UDSModuleFeature module, String name, SODXService readService, SODXService writeService, Map<Long, String> selectionMapping) {
		this(module, name, readService, writeService);
		if (selectionMapping != null) {
			this.selectionMapping = new HashMap<Object, Object>();
			for (Map.Entry<?, ?> e : selectionMapping.entrySet()) {
				this.selectionMapping.put(e.getKey(), e.getValue());
				this.selectionMapping.put(e.getValue(), e.getKey());
			}
		}
	}

	public SODXService getWriteService() {
		return writeService;
	}

	@Override
	public AccessLevel getWriteAccessLevel() {
		SODXParameter p = getWriteParameter();
		return p != null && p.getParameter().getAccessLevel() != null ?
				p.getParameter().getAccessLevel() : AccessLevels.UNAVAILABLE;
	}

	/**
	 * Finds the write parameter by name in the write service's request; returns null when
	 * read-only.
	 */
	@Override
	protected SODXParameter getWriteParameter() {
		return writeService == null ? null : writeService.getRequest().findParameter(name);
	}

	@Override
	public boolean hasWriteAccess(Access permission) {
		return permission.hasLevel(getWriteAccessLevel().getLevel(), Access.Family.ENGINE);
	}

	/**
	 * A value equal to the cached one (byte arrays compared by content) only notifies update
	 * listeners and returns false. Any other value becomes dirty, is pushed into the write
	 * parameter at once, and change listeners fire. The recorded read error is cleared in both
	 * cases.
	 */
	@Override
	public boolean setValue(Object value) {
		readError = null;
		// nothing to do
		if (this.value != null &&
		 (value instanceof byte[] ? Arrays.equals((byte[])this.value, (byte[])value) : this.value.equals(value))) {
			notifyUpdateListeners();
			return false;
		}

		// make dirty
		if (!dirty)
			originalValue = this.value;
		this.value = value;
		dirty = true;
		getWriteParameter().setValue(value);
		notifyChangeListeners();
		return true;
	}

	/**
	 * Skips the read while an edit is pending or an error is recorded, so device data never
	 * replaces an unprogrammed edit.
	 */
	@Override
	public boolean update() {
		if (dirty || readError != null)
			return false;
		return super.update();
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Restores the value from before the first edit without contacting the module.
	 */
	@Override
	public boolean resetDirty() {
		dirty = false;
		value = originalValue;
		return true;
	}

	@Override
	public Object getOriginalValue() {
		return originalValue;
	}

	@Override
	public boolean isResettable() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return writeService == null;
	}

	@Override
	public boolean isWriteOnly() {
		return getReadService() == null;
	}

	@Override
	public Object getDefaultValue() {
		return getWriteParameter().getParameter().getEnhanced().getDefaultValue();
	}

	/**
	 * Succeeds when the write service returns a matching response; dirty is left set either way.
	 */
	public boolean program() {
		getWriteParameter().setValue(value);
		return writeService.execute() != null;
	}

	/**
	 * Clears the read parameter's value and queues a fresh read; the edited value stays cached
	 * until a read replaces it.
	 */
	public void reset() {
		dirty = false;
		getReadParameter().setValue(null);
		scheduleUpdate(false);
	}

	@Override
	public AccessLevel getReadAccessLevel() {
		SODXParameter p = getReadParameter();
		return p != null && p.getParameter().getAccessLevel() != null ?
			p.getParameter().getAccessLevel() :	AccessLevels.UNAVAILABLE;
	}

	/**
	 * Queues a read and then returns the cached value, which may still be the previous one.
	 */
	@Override
	public Object getFreshValue() {
		scheduleUpdate(false);
		return getValue();
	}

	/**
	 * Without a mapping, the superclass's numeric or generic validator applies. With one, this
	 * validator and each validator it lists look values up in the mapping first.
	 */
	@Override
	public IValueInfo getValueInfo() {
		if (selectionMapping == null)
			return super.getValueInfo();

		ValueInfo valueInfo = new ValueInfo() {
			@SuppressWarnings("unchecked")
			@Override
			public IValidator<?, ?> getValidator() {
				return new SODXSGlobal.OODXValidator() {
					@Override
					public List<IValidator<Long, String>> getValidators() {
						List<IValidator<Long, String>> list = new ArrayList<>();
						for (final IValidator<Long, String> v : super.getValidators()) {
							list.add((IValidator<Long, String>)
									Proxy.newProxyInstance(SODXParameter.class.getClassLoader(),
											new Class<?>[] { IValidator.class },
											new InvocationHandler() {
								@Override
								public Object invoke(Object proxy, Method method,
										Object[] args) throws Throwable {
									// The proxied rawToDisplay and displayToRaw return the mapped
									// entry when one exists, such as 1L → "On" or "On" → 1L, and
									// otherwise call the wrapped validator; every other method
									// goes straight through.
									if (method.getName().equals("rawToDisplay")) {
										String d = (String) selectionMapping.get(args[0]);
										if (d != null)
											return d;
									} else if (method.getName().equals("displayToRaw")) {
										Long d = (Long) selectionMapping.get(args[0]);
										if (d != null)
											return d;
									}
									try {
										return method.invoke(v, args);
									} catch (InvocationTargetException e) {
										throw e.getCause();
									}
								}
							  }));
						}
						return list;
					}
					
					// The direct conversions use only the mapping and return null for unmapped
					// values.
					@Override
					public Object rawToDisplay(Object o) {
						return selectionMapping.get(o);
					}

					@Override
					public Object displayToRaw(Object o) {
						return selectionMapping.get(o);
					}
				};
			}
		};
		valueInfo.setConfigType(getConfigType());
		return valueInfo;
	}
}
