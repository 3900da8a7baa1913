/*
 * An entity for one response, persisted through OpenJPA, whose only stored field is a many-to-one
 * link to its DODXService. Everything else, such as PARAMs and the short name, is looked up on
 * each call through the service's module, keyed by the inherited REFID. Reads of the service go
 * through pcGetdodxService, which tells an attached state manager about the access before
 * returning the field. The pc* methods implement OpenJPA's PersistenceCapable contract: absolute
 * field indexes below pcInheritedFieldCount go to DODXMessage, and pcInheritedFieldCount+0 is
 * dodxService.
 */
package itec.v.elec.odx;

import com.torriza.vei.odx.ODXLINK;
import com.torriza.vei.odx.PARAM;
import com.torriza.vei.odx.RESPONSE;

import itec.util.Mapping;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlAttribute;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

@Entity
public class DODXResponse extends DODXMessage implements PersistenceCapable {

	@ManyToOne
	@JoinColumn(name = "response_odx_service")
	private DODXService dodxService;

	/**
	 * Class objects cached by the static initializer through classForName; each is null until
	 * first needed there.
	 */
	static Class dodxMessageClass;
	static Class dodxServiceClass;
	static Class dodxResponseClass;

	public DODXResponse() {
		super();
	}

	public DODXResponse(DODXService odxService, String id) {
		super(id);
		this.dodxService = odxService;
	}

	/**
	 * Message data comes from odxResponse through super, but the owner is the given odxService,
	 * not odxResponse's service.
	 */
	public DODXResponse(DODXService odxService, DODXResponse odxResponse) {
		super(odxResponse);

		this.dodxService = odxService;
	}

	/**
	 * Nothing is cached, so each call walks service, module and RESPONSEs again.
	 */
	public List<PARAM> getPARAMs() {
		return this.getRESPONSE().getPARAMS().getPARAM();
	}

	public RESPONSE getRESPONSE() {
		return this.getService().getModule().getRESPONSEs().getK(this.getREFID());
	}

	/**
	 * Reads through pcGetdodxService rather than the field, so a state manager can load the value
	 * first.
	 */
	public DODXService getService() {
		return pcGetdodxService(this);
	}

	@XmlAttribute
	public String getShortName() {
		return getRESPONSE().getSHORTNAME();
	}

	@XmlAttribute
	public boolean isPositive() {
		// True when this REFID equals the IDREF of any ODXLINK in the service's POSRESPONSEREFS;
		// for example, IDREFs "a" and "b" with REFID "b" give true.
		return new Mapping<ODXLINK, String>(getService().getDIAGSERVICE().getPOSRESPONSEREFS().getPOSRESPONSEREF()) {

			@Override
			protected String map(ODXLINK from) {
				return from.getIDREF();
			}

		}.contains(this.getREFID());
	}

	public int pcGetEnhancementContractVersion() {
		return 1461751;
	}

	private static Class pcPCSuperclass;
	private static int pcInheritedFieldCount;
	private static String pcFieldNames[] = { "dodxService" };
	private static Class pcFieldTypes[];
	private static byte pcFieldFlags[] = { 10 };

	/**
	 * A missing class becomes NoClassDefFoundError, so a failure during static initialization
	 * surfaces as an Error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected void pcClearFields() {
		super.pcClearFields();
		dodxService = null;
	}

	/**
	 * When clear is set, fields are reset to null before the state manager is attached. Key fields
	 * are then taken from the object id oid.
	 */
	public PersistenceCapable pcNewInstance(StateManager statemanager, Object oid, boolean clear) {
		DODXResponse response = new DODXResponse();
		if (clear)
			response.pcClearFields();
		response.pcStateManager = statemanager;
		response.pcCopyKeyFieldsFromObjectId(oid);
		return response;
	}

	public PersistenceCapable pcNewInstance(StateManager statemanager, boolean clear) {
		DODXResponse response = new DODXResponse();
		if (clear)
			response.pcClearFields();
		response.pcStateManager = statemanager;
		return response;
	}

	/**
	 * One own field plus DODXMessage's count, which fixes where this class's indexes begin.
	 */
	protected static int pcGetManagedFieldCount() {
		return 1 + DODXMessage.pcGetManagedFieldCount();
	}

	public void pcReplaceField(int i) {
		// Turns the absolute index into a local one; if DODXMessage manages 3 fields, i=3 gives 0
		// (dodxService) and i=2 goes to super.
		int foffset = i - pcInheritedFieldCount;
		if (foffset < 0) {
			super.pcReplaceField(i);
			return;
		}
		switch (foffset) {
		case 0:
			dodxService = (DODXService) pcStateManager.replaceObjectField(this, i);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcReplaceFields(int fields[]) {
		for (int i = 0; i < fields.length; i++) {
			pcReplaceField(fields[i]);
		}

	}

	public void pcProvideField(int i) {
		int foffset = i - pcInheritedFieldCount;
		if (foffset < 0) {
			super.pcProvideField(i);
			return;
		}
		switch (foffset) {
		case 0:
			pcStateManager.providedObjectField(this, i, dodxService);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcProvideFields(int fields[]) {
		for (int i = 0; i < fields.length; i++) {
			pcProvideField(fields[i]);
		}

	}

	/**
	 * Copies the field directly, without notifying any state manager.
	 */
	protected void pcCopyField(DODXResponse other, int i) {
		int foffset = i - pcInheritedFieldCount;
		if (foffset < 0) {
			super.pcCopyField(other, i);
			return;
		}
		switch (foffset) {
		case 0:
			dodxService = other.dodxService;
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public void pcCopyFields(Object obj, int fields[]) {
		DODXResponse other = (DODXResponse) obj;
		// Both instances must share one non-null state manager, or the copy is refused before any
		// field changes.
		if (other.pcStateManager != pcStateManager)
			throw new IllegalArgumentException();
		if (pcStateManager == null)
			throw new IllegalStateException();
		for (int i = 0; i < fields.length; i++) {
			pcCopyField(other, fields[i]);
		}

	}

	private static final DODXService pcGetdodxService(DODXResponse instance) {
		if (instance.pcStateManager == null)
			return instance.dodxService;
		// Reports the access first, so a managed field can be loaded before it is returned.
		instance.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return instance.dodxService;
	}

	private static final void pcSetdodxService(DODXResponse instance, DODXService value) {
		if (instance.pcStateManager == null) {
			instance.dodxService = value;
		} else {
			// In the managed case the state manager receives the old and new values, and the field
			// is not assigned here.
			instance.pcStateManager.settingObjectField(instance, pcInheritedFieldCount + 0, instance.dodxService, value, 0);
			return;
		}

	}

	static {
		// Runs at class load, and must set the inherited count before any field index is resolved.
		pcInheritedFieldCount = DODXMessage.pcGetManagedFieldCount();
		pcFieldTypes = (new Class[] { dodxServiceClass != null ? dodxServiceClass : (dodxServiceClass = classForName("itec.v.elec.odx.DODXService")) });
		pcPCSuperclass = dodxMessageClass != null ? dodxMessageClass : (dodxMessageClass = classForName("itec.v.elec.odx.DODXMessage"));
		PCRegistry.register(dodxResponseClass != null ? dodxResponseClass : (dodxResponseClass = classForName("itec.v.elec.odx.DODXResponse")), pcFieldNames,
				pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DODXResponse", new DODXResponse());
	}

}
