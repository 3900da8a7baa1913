/*
 * Keeps module requests as AES-encrypted XML files, one per request in a single directory, and
 * moves each pending request through a chain of statuses by calling the VEIGateway SOAP service
 * and the iKNow data service. saveModuleRequest and getModuleRequests are the only code that
 * writes and reads these files. Every save or delete rereads the whole directory and posts the
 * resulting list on a Guava EventBus to registered Listeners. synchronize runs on demand or from a
 * daemon timer every three minutes: it takes a snapshot of the requests and handles each one under
 * a lock. When a step can go straight on, it steps the iterator back so the same request is
 * handled again in its new status.
 */
package com.torriza.vei.blue.navKal;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.FluentIterable;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;
import com.brirolio.evalue.service_kb_cust.iknowdataservice.IKNowDataService;
import com.brirolio.evalue.service_kb_cust.iknowdataservice.IKNowDataServiceSoap;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.blue.history.ITorrizaEngineHistoryService;
import com.torriza.vei.blue.wac.DealerInformationDialog;
import com.torriza.vei.blue.wac.WacDataFile;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gateway.data.object.Parameter;
import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.service.GatewayException;
import com.torriza.vei.service.GatewayException_Exception;
import com.torriza.vei.service.VEIGateway;
import com.torriza.vei.service.VEIGatewayService;

import itec.blue.Blue;
import itec.util.Files;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.UpgradeRules;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.feature.FlashFeatureProductIdentificationNumberSetter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.soap.SOAPBinding;

import org.apache.log4j.Logger;

/**
 * Management of module requests. This class handles the saving/loading of pending and completed module
 * requests and attempts to process pending module requests.
 */
public class ModuleRequestManager {
	private static final Logger logger = Logger.getLogger(ModuleRequestManager.class);
	/**
	 * Also supplies the friendly names of the nested enums, the text hashed by createKey, and the
	 * signature text used by the gateway conversions.
	 */
	private static final Messages messages = Messages.getMessages(Resources.class);
	/**
	 * Application id used when submitting a WAC to the iKnow service.
	 */
	public static final String wacSubmitterId = "YOUR-WAC-SUBMITTER-ID";
	/**
	 * System property naming the iKNow data service endpoint.
	 */
	public static final String IKNOW_URL_PROPERTY = "url.IKNOW.url";
	/**
	 * ModuleRequest.getFile names each file "<creation millis>.request", but getModuleRequests
	 * reads every file in the directory whatever its extension.
	 */
	private static final String REQUEST_FILE_EXTENSION = ".request";

	/**
	 * A single module request and its saved state.
	 */
	@XmlType
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ModuleRequest {
		/**
		 * One module type paired with one calibration name, written as XML attributes; lists of
		 * these hold the before and after calibrations of a request.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		public static class ModuleCalibration {
			/**
			 * No-argument constructor required by JAXB when unmarshalling.
			 */
			public ModuleCalibration() {
			}

			public ModuleCalibration(final DEngine.ModuleType moduleType, final String calibration) {
				this.moduleType = moduleType;
				this.calibration = calibration;
			}

			public DEngine.ModuleType getModuleType() {
				return moduleType;
			}

			public String getCalibration() {
				return calibration;
			}

			@XmlAttribute
			private DEngine.ModuleType moduleType;
			@XmlAttribute
			private String calibration;
		}

		/**
		 * Each operation carries a display name, the transaction type code written to the
		 * component in the PendingHistory step, and the WAC event type used by getWacDataFile.
		 */
		public enum Operation {
			BlankModuleFlashing(messages.msg("ModuleRequestManager.blank"), "BNK", WacDataFile.EventType.NEWECM),
			ParameterUpgrade(messages.msg("ModuleRequestManager.parameter_upgrade"), "PUG", WacDataFile.EventType.PRMUPG),
			CalibrationUpdate(messages.msg("ModuleRequestManager.cal_update"), "CUP", WacDataFile.EventType.CALUPD);

			private Operation(String friendlyName, String transactionTypeCode, WacDataFile.EventType eventType) {
				this.friendlyName = friendlyName;
				this.transactionTypeCode = transactionTypeCode;
				this.eventType = eventType;
			}

			public WacDataFile.EventType getEventType() {
				return eventType;
			}

			public String getTransactionTypeCode() {
				return transactionTypeCode;
			}

			@Override
			public String toString() {
				return friendlyName;
			}

			private final WacDataFile.EventType eventType;
			private final String transactionTypeCode;
			private final String friendlyName;
		}

		/**
		 * synchronize moves PendingRequest to PendingCalibrationDownload and then to
		 * ParametersAndCalibrationDownloaded, and moves PendingPVC to PendingHistory and then to
		 * PVCAvailable. It leaves ParametersAndCalibrationDownloaded, PVCAvailable and Error
		 * unchanged.
		 */
		public enum RequestStatus {
			PendingRequest(messages.msg("ModuleRequestManager.pending_request")),
			PendingCalibrationDownload(messages.msg("ModuleRequestManager.pending_calibration_download")),
			ParametersAndCalibrationDownloaded(messages.msg("ModuleRequestManager.downloaded")),
			PendingHistory(messages.msg("ModuleRequestManager.pending_history")),
			PendingPVC(messages.msg("ModuleRequestManager.pending_pvc")),
			PVCAvailable(messages.msg("ModuleRequestManager.pvc_available")),
			Error(messages.msg("ModuleRequestManager.error"));

			private RequestStatus(String friendlyName) {
				this.friendlyName = friendlyName;
			}

			@Override
			public String toString() {
				return friendlyName;
			}

			private final String friendlyName;
		}

		/**
		 * Passed as the application name in the WAC update info.
		 */
		private static final String APPLICATION_NAME = "NavKal";

		/**
		 * Restored from the saved attribute on load. Its milliseconds name the request's file, so
		 * it must stay fixed after the first save, or the next save would write a second file.
		 */
		@XmlAttribute
		private Calendar created = Calendar.getInstance();
		@XmlAttribute
		private Calendar lastChanged = Calendar.getInstance();
		/**
		 * Both stay null until their setters are called. getWacDataFile reads both, and the
		 * PendingHistory step clones flashingEnded, so it must be set before a request reaches
		 * that status.
		 */
		@XmlAttribute
		private Calendar flashingStarted;
		@XmlAttribute
		private Calendar flashingEnded;
		@XmlAttribute
		private Operation operation;
		@XmlAttribute
		private RequestStatus requestStatus;
		/**
		 * A Java-serialised object that JAXB stores as a byte array element; see
		 * setFlashingStateData and getFlashingStateData.
		 */
		@XmlElement
		private byte[] flashingStateData;
		@XmlElement
		private Component component;
		@XmlElement
		private List<WacDataFile.KeyStroke> keyStrokes = new ArrayList<>();
		@XmlElement
		@XmlElementWrapper(name = "fromCalibration")
		private List<ModuleCalibration> fromCalibrations = new ArrayList<>();
		@XmlElement
		@XmlElementWrapper(name = "toCalibration")
		private List<ModuleCalibration> toCalibrations = new ArrayList<>();
		@XmlAttribute
		private Engines engine;
		@XmlAttribute
		private String caseFile;
		@XmlAttribute
		private String wacId;
		/**
		 * Kept as a double and rounded only when the WAC file is built.
		 */
		@XmlAttribute
		private double mileage;
		@XmlAttribute
		private String errorDescription;
		/**
		 * Both maps are copies taken when they are set, so later changes to the caller's map do
		 * not reach the request. The product identification map stays null until
		 * setModuleProductIdentificationNumbers is called.
		 */
		private HashMap<DEngine.ModuleType, String> moduleSerialNumbers;
		private HashMap<DEngine.ModuleType, String> moduleProductIdentificationNumbers;

		/**
		 * No-argument constructor for JAXB; the fields are then filled from the saved XML.
		 */
		public ModuleRequest() {
		}

		/**
		 * Every argument except caseFile must be non-null, otherwise checkNotNull throws
		 * NullPointerException. The serial number map is copied.
		 */
		public ModuleRequest(final Engines engineType, final String caseFile, final Map<DEngine.ModuleType, String> moduleSerialNumbers, final Operation operation, final RequestStatus requestStatus,
				final Component component) {
			this.moduleSerialNumbers = new HashMap<>(Preconditions.checkNotNull(moduleSerialNumbers));
			this.caseFile = caseFile;
			engine = Preconditions.checkNotNull(engineType);
			this.operation = Preconditions.checkNotNull(operation);
			this.requestStatus = Preconditions.checkNotNull(requestStatus);
			this.component = Preconditions.checkNotNull(component);
		}

		public String getWacId() {
			return wacId;
		}

		public void setWacId(final String wacId) {
			this.wacId = wacId;
		}

		public void setMileage(final double mileage) {
			this.mileage = mileage;
		}

		public void setFlashingStarted(final Calendar flashingStarted) {
			this.flashingStarted = flashingStarted;
		}

		public void setFlashingEnded(final Calendar flashingEnded) {
			this.flashingEnded = flashingEnded;
		}

		/**
		 * Replaces the list with one entry per map entry, in the map's iteration order.
		 * setToCalibration below does the same for the target list.
		 */
		public void setFromCalibration(final Map<DEngine.ModuleType, String> calibrationMap) {
			fromCalibrations.clear();
			for (final Map.Entry<DEngine.ModuleType, String> entry : calibrationMap.entrySet()) {
				fromCalibrations.add(new ModuleCalibration(entry.getKey(), entry.getValue()));
			}
		}

		public void setToCalibration(final Map<DEngine.ModuleType, String> calibrationMap) {
			toCalibrations.clear();
			for (final Map.Entry<DEngine.ModuleType, String> entry : calibrationMap.entrySet()) {
				toCalibrations.add(new ModuleCalibration(entry.getKey(), entry.getValue()));
			}
		}

		/**
		 * False when no target calibration has been recorded; the null check also covers a list
		 * left null.
		 */
		public boolean hasToCalibration() {
			return toCalibrations != null && !toCalibrations.isEmpty();
		}

		/**
		 * Record a vehicle keystroke during the flashing operation.
		 */
		public void addKeyStroke(final WacDataFile.KeyStroke.KeyStrokeType keyStrokeType) {
			keyStrokes.add(new WacDataFile.KeyStroke(keyStrokeType));
		}

		/**
		 * Convert this {@link ModuleRequest} to a {@link WacDataFile} to send to iKnow. Assumes that the flashing task
		 * is finished and therefore all of the module update information is known.
		 */
		public WacDataFile getWacDataFile() {
			// The component's parent id is used as the VIN, and its last eight characters are
			// passed separately. For "ABC12345678" that gives "12345678". A VIN shorter than eight
			// characters makes substring throw.
			final String vin = component.getParentId();
			final WacDataFile.Vehicle vehicle = new WacDataFile.Vehicle(vin, vin.substring(vin.length() - 8), component.getEngineSerialNumber(), convertToIKnowMileage(mileage));
			final WacDataFile.User user = new WacDataFile.User(Blue.getInstance().getLogonUserId(), DealerInformationDialog.getDealerLocation(), DealerInformationDialog.getDealerAccount());

			final WacDataFile.UpdateInfo updateInfo = new WacDataFile.UpdateInfo(APPLICATION_NAME, flashingStarted, flashingEnded);

			// The WAC date is flashingStarted, and the event type comes from the operation.
			final WacDataFile wacDataFile = new WacDataFile(flashingStarted, operation.eventType, user, vehicle, updateInfo);
			for (final WacDataFile.KeyStroke keyStroke : keyStrokes) {
				wacDataFile.add(keyStroke);
			}
			// Pairs source and target calibrations by module type, and a WacModule is added only
			// for types present in both lists. Example: from {X: A, Y: B} and to {X: C} yield one
			// module, X from A to C; Y is dropped. If a type appears twice in toCalibrations, the
			// last entry wins.
			for (final ModuleCalibration fromCalibration : fromCalibrations) {
				ModuleCalibration toCalibration = null;
				for (final ModuleCalibration calibration : toCalibrations) {
					if (fromCalibration.getModuleType().equals(calibration.getModuleType())) {
						toCalibration = calibration;
					}
				}
				if (toCalibration != null) {
					wacDataFile.add(new WacDataFile.WacModule(fromCalibration.getModuleType(), WacDataFile.WacModule.CalibrationType.Cal, "P", fromCalibration.getCalibration(), toCalibration.getCalibration()));
				}
			}
			return wacDataFile;
		}

		/**
		 * Round the mileage to a whole number.
		 */
		private static long convertToIKnowMileage(final double mileage) {
			// Math.round rounds half up, so 12345.5 becomes 12346 and 12345.4 becomes 12345.
			return Math.round(mileage);
		}

		/**
		 * Updates the status of this request.
		 */
		public void updateRequestStatus(final RequestStatus requestStatus, final Component component) {
			// Replaces the component as well as the status and stamps lastChanged. Nothing is
			// persisted; callers must follow with saveModuleRequest.
			this.requestStatus = requestStatus;
			this.component = component;
			lastChanged = Calendar.getInstance();
		}

		public boolean hasFlashingStateData() {
			// An empty array counts as no data.
			return flashingStateData != null && 0 < flashingStateData.length;
		}

		/**
		 * Deserialises the stored bytes. Callers should check hasFlashingStateData first, because
		 * a null array fails in ByteArrayInputStream. Checked failures such as
		 * ClassNotFoundException are rethrown wrapped in a RuntimeException by
		 * Throwables.propagate, and the Closer closes the stream in every case.
		 */
		public Object getFlashingStateData() throws IOException {
			final Closer closer = Closer.create();
			try {
				final ObjectInputStream ois = closer.register(new ObjectInputStream(new ByteArrayInputStream(flashingStateData)));
				return ois.readObject();
			} catch (final Throwable t) {
				throw Throwables.propagate(t);
			} finally {
				closer.close();
			}
		}

		/**
		 * The object must be Serializable, otherwise the NotSerializableException is rethrown
		 * unchecked.
		 */
		public void setFlashingStateData(final Object object) throws IOException {
			final Closer closer = Closer.create();
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				final ObjectOutputStream oos = closer.register(new ObjectOutputStream(baos));
				oos.writeObject(object);
			} catch (final Throwable t) {
				throw Throwables.propagate(t);
			} finally {
				closer.close();
			}
			// The bytes are taken only after the Closer has closed the ObjectOutputStream, so its
			// buffered data has been flushed into baos.
			flashingStateData = baos.toByteArray();
		}

		public String getCaseFile() {
			return caseFile;
		}

		public String getErrorDescription() {
			return errorDescription;
		}

		/**
		 * Marks the request as Error but keeps the current component.
		 */
		public void setErrorStringAndErrorStatus(final String error) {
			setErrorDescription(error);
			updateRequestStatus(RequestStatus.Error, component);
		}

		public void setErrorDescription(final String error) {
			errorDescription = error;
		}

		public Engines getEngine() {
			return engine;
		}

		public Calendar getLastChanged() {
			return lastChanged;
		}

		public Map<DEngine.ModuleType, String> getModuleSerialNumbers() {
			return moduleSerialNumbers;
		}

		public Map<DEngine.ModuleType, String> getModuleProductIdentificationNumbers() {
			return moduleProductIdentificationNumbers;
		}

		public void setModuleProductIdentificationNumbers(final Map<DEngine.ModuleType, String> moduleProductIdentificationNumbers) {
			// Copies the map; a null argument makes the HashMap constructor throw.
			this.moduleProductIdentificationNumbers = new HashMap<>(moduleProductIdentificationNumbers);
		}

		public Operation getOperation() {
			return operation;
		}

		public RequestStatus getRequestStatus() {
			return requestStatus;
		}

		public Component getComponent() {
			return component;
		}

		private File getFile(final File parent) {
			return new File(parent, created.getTimeInMillis() + REQUEST_FILE_EXTENSION);
		}

		@Override
		public String toString() {
			return component.getParentId();
		}
	}

	/**
	 * Receives the full, unmodifiable request list after each save or delete, and once when it is
	 * added.
	 */
	public interface Listener {
		@Subscribe
		public void moduleRequestsChanged(List<ModuleRequest> requests);
	}

	/**
	 * The directory is created if missing, and the mkdirs result is not checked. The timer starts
	 * at once, so construction begins the periodic work.
	 */
	public ModuleRequestManager(final File moduleRequestDirectory) {
		requestDirectory = moduleRequestDirectory;
		moduleRequestDirectory.mkdirs();
		startSynchronizeTimer();
	}

	/**
	 * Calls the new listener right away with the current list, so it starts in step with the
	 * files. That read may delete files that fail to decrypt or parse.
	 */
	public void addListener(final Listener listener) {
		eventBus.register(listener);
		listener.moduleRequestsChanged(getModuleRequests());
	}

	/**
	 * Automatically synchronize the requests on a regular interval.
	 */
	private void startSynchronizeTimer() {
		// A daemon timer, so it does not keep the JVM alive on its own.
		synchronizeTimer = new Timer("Auto Synchronize Timer", true);
		// Run every 3 minutes
		synchronizeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// The progress listener never cancels and discards all progress.
					synchronize(new ProgressListener() {
						@Override
						public boolean isCanceled() {
							return false;
						}

						@Override
						public void setProgress(final String message, final double value) {
						}

						@Override
						public void setRange(final double nMinimum, final double nMaximum) {
						}
					});
				} catch (final Exception e) {
					// Every exception is logged here rather than escaping, because an exception
					// thrown from a TimerTask would end the Timer thread and stop all later runs.
					logger.warn("Exception thrown in Auto Synchronize Timer", e);
				}
			}
		}, TimeUnit.SECONDS.toMillis(30), TimeUnit.MINUTES.toMillis(3));
	}

	/**
	 * Process pending module requests.
	 */
	public void synchronize(final ProgressListener progressListener) throws Exception {
		// New service proxies are built on every call, before the lock is taken.
		final VEIGateway veiGateway = getVeiGateway();
		final IKNowDataServiceSoap iknowService = getIKNowDataService();
		// This lock is separate from the object monitor used by saveModuleRequest and
		// getModuleRequests, so saves and deletes can still run while a synchronize is in
		// progress.
		synchronized (synchronizeLock) {
		// A snapshot of the requests. Saves made during the run post fresh lists to listeners but
		// do not change this list.
		final List<ModuleRequest> moduleRequests = new ArrayList<>(getModuleRequests());
		final ListIterator<ModuleRequest> iterator = moduleRequests.listIterator();
		if (iterator.hasNext()) {
			// The range is set only when there is at least one request.
			progressListener.setRange(0, moduleRequests.size());
			progressListener.setProgress(String.format(messages.msg("ModuleRequestManager.processing", 0, moduleRequests.size())), 0);
		}

			int done = 0;
			// Collects gateway faults that are not bad requests as suppressed exceptions, so every
			// request is tried before the run reports a failure.
			GatewayException_Exception exception = new GatewayException_Exception("Non-fatal Error during processing.", null);
			while (iterator.hasNext()) {
				// The bar value is the count before incrementing. With three requests, the first
				// pass reports value 0 and the second reports 1.
				progressListener.setProgress(String.format(messages.msg("ModuleRequestManager.processing", done + 1, moduleRequests.size())), done++);
				final ModuleRequest moduleRequest = iterator.next();
				try {
					synchronize(veiGateway, iknowService, moduleRequest, iterator);
				} catch (final GatewayException_Exception e) {
					logger.error(messages.msg("ModuleRequestManager.sync_error"), e);
					final GatewayException gatewayException = e.getFaultInfo();
					// A bad request moves the request to Error for good. Other gateway faults keep
					// the status, so the same step is retried on the next run.
					if (gatewayException.isBadRequest()) {
						// Bad request. Mark this request as error and continue processing.
						moduleRequest.setErrorStringAndErrorStatus(messages.msg("ModuleRequestManager.error_with_request", gatewayException.getMessage()));
					} else {
						// Other gateway error: record it, keep the request's status and report it after processing.
						moduleRequest.setErrorDescription(e.getMessage());
						exception.addSuppressed(e);
					}
					saveModuleRequest(moduleRequest);
				} catch (final Throwable t) {
					logger.error(messages.msg("ModuleRequestManager.error_occured"), t);
					throw Throwables.propagate(t);
				}
			}
			// Thrown only when at least one non-fatal gateway fault was collected.
			if (0 < exception.getSuppressed().length) {
				throw exception;
			}
		}
	}

	/**
	 * Process a pending module request
	 */
	private void synchronize(final VEIGateway veiGateway, final IKNowDataServiceSoap iknowService, final ModuleRequest moduleRequest, final ListIterator<ModuleRequest> iterator)
			throws Exception {
		// Each case handles one status step and saves the request itself.
		final Component component = moduleRequest.getComponent();
		switch (moduleRequest.getRequestStatus()) {
		case PendingRequest: {
			// Stamps the logged-on user and the case file, as transaction id, onto the component
			// before asking the gateway for the staged component.
			component.setUserId(Blue.getInstance().getLogonUserId());
			component.setTransactionId(moduleRequest.getCaseFile());
			// Request component from gateway
			final Component nextComponent = convertFromGateway(veiGateway.getStagedComponent(convertToGateway(component), ModuleRequest.Operation.BlankModuleFlashing.equals(moduleRequest
					.getOperation())));
			// Check that the new component meets the rules of the request

			String error = null;
			// Checks the staged component against the current one. Only modules whose type exists
			// on both are compared; new modules with no counterpart are accepted as they are.
			for (final Module module : nextComponent.getModules()) {
				// Search for a matching module on the old component
				final Module previousModule = FluentIterable.from(component.getModules()).firstMatch(new Predicate<Module>() {
					@Override
					public boolean apply(final Module input) {
						return module.getModuleType().equals(input.getModuleType());
					}
				}).orNull();
				if (previousModule != null) {
					for (final Parameter previousParameter : previousModule.getParameters()) {
						// Matches parameters on a shared prefix of at least four characters. With
						// createParameterId ids, "03120" and "03121" share "0312" and match, while
						// "03120" and "03220" share only "03" and do not. The first match in the
						// new module wins.
						final Parameter parameter = FluentIterable.from(module.getParameters()).firstMatch(new Predicate<Parameter>() {
							@Override
							public boolean apply(final Parameter input) {
								// Perform a quick check of the first 4 characters of the block and level
								return 4 <= Strings.commonPrefix(previousParameter.getId(), input.getId()).length();
							}
						}).orNull();
						// A previous parameter with no match is added to the new module, so it is
						// carried over unchanged.
						if (parameter == null) {
							// Parameter is missing from the new component, so carry over the previous one
							module.getParameters().add(previousParameter);
						} else {
							switch (parameter.getDataType()) {
							case NUMERIC:
								// Example: a previous value of 100 and a staged value of 120 set
								// an error, while a staged value of 80 is overwritten with 100. A
								// non-numeric value makes parseDouble throw, which ends the run.
								// Only the last failing parameter's message survives, because
								// error is overwritten.
								if (Double.parseDouble(previousParameter.getValue()) < Double.parseDouble(parameter.getValue())) {
									// New parameter value exceeds the previous value
									error = String.format(messages.msg("ModuleRequestManager.verify_parameter", parameter.getName()));
								} else {
									// New value is at most the previous value, so keep the previous value
									parameter.setValue(previousParameter.getValue());
								}
								break;
							default:
								// Skip verification for non-numeric types.
								logger.info(messages.msg("ModuleRequestManager.skip_verification") + parameter.getName() + "'.");
								break;
							}
						}
					}
				}
			}

			// Every module is checked before this decision. On error the staged component is
			// dropped and the request keeps its old component.
			if (error != null) {
				// One or more parameters failed the above criteria, error request
				moduleRequest.setErrorStringAndErrorStatus(error);
				saveModuleRequest(moduleRequest);
				break;
			}

			// findUpgrades then edits calibration names on the new component, and the request is
			// saved after both changes.
			moduleRequest.updateRequestStatus(ModuleRequest.RequestStatus.PendingCalibrationDownload, nextComponent);
			findUpgrades(moduleRequest);
			// Step the iterator back so this request is processed again in its new state.
			iterator.previous();
			saveModuleRequest(moduleRequest);
			break;
		}
		case PendingCalibrationDownload:
			// Download calibration data
			for (final Module module : component.getModules()) {
				// The name is used as a file name, so anything other than a plain name fails the
				// request with an IOException before any file is touched.
				if (module.getCalibrationName() != null && !isPlainFileName(module.getCalibrationName())) {
					throw new IOException("Invalid calibration name: " + module.getCalibrationName());
				}
				// Modules without a calibration name are skipped. Files that already exist are not
				// downloaded again.
				final File calibrationFile = module.getCalibrationName() != null ? UpgradeRules.getCalibrationFile(module.getCalibrationName()) : null;
				if (calibrationFile != null && !calibrationFile.exists()) {
					final Closer closer = Closer.create();
					boolean complete = false;
					try {
						final InputStream is = closer.register(veiGateway.getCalibrationFile(module.getCalibrationName()).getCalibrationData().getInputStream());
						final OutputStream os = closer.register(new FileOutputStream(calibrationFile));
						ByteStreams.copy(is, os);
						// Closed explicitly so that a failing flush or close throws before
						// complete is set.
						os.close();
						complete = true;
					} finally {
						try {
							closer.close();
						} finally {
							// A partial file is deleted, so the next run downloads it again
							// instead of finding an incomplete file that already exists.
							if (!complete) {
								calibrationFile.delete();
							}
						}
					}
				}
			}
			moduleRequest.updateRequestStatus(ModuleRequest.RequestStatus.ParametersAndCalibrationDownloaded, component);
			// Clears any description left by an earlier gateway fault that was retried.
			moduleRequest.setErrorDescription(null);
			saveModuleRequest(moduleRequest);
			break;
		case PendingPVC: {
			final StringWriter writer = new StringWriter();
			// Submits the WAC file as XML text.
			JAXB.marshal(moduleRequest.getWacDataFile(), writer);
			final String wacResponse = iknowService.submitWAC(wacSubmitterId, writer.toString());
			// The WAC id is read from a freshly built WacDataFile and stored even when the
			// submission fails.
			moduleRequest.setWacId(moduleRequest.getWacDataFile().getWac());
			// matches needs the whole response to be exactly "Success". Any other reply keeps the
			// status, records the error and retries on the next run.
			if (!wacResponse.matches("Success")) {
				final String wacError = messages.msg("ModuleRequestManager.bad_wac_response", wacResponse);
				logger.warn(wacError);
				moduleRequest.setErrorDescription(wacError);
			} else {
				if (moduleRequest.getErrorDescription() != null) {
					// If we were previously in error state, we should not be anymore
					moduleRequest.setErrorDescription(null);
				}
				// If this is a calibration-only update, then store the wac-id as the transaction id
				if (moduleRequest.getOperation().equals(ModuleRequest.Operation.CalibrationUpdate)) {
					// For a calibration-only update, the WAC id replaces the transaction id on the
					// component.
					component.setTransactionId(moduleRequest.getWacId());
				}
				moduleRequest.updateRequestStatus(ModuleRequest.RequestStatus.PendingHistory, component);
				// Step the iterator back so this request is processed again in its new state.
				iterator.previous();
			}
			// Saved whether or not the submission succeeded.
			saveModuleRequest(moduleRequest);
			break;
		}
		case PendingHistory: {
			// Set the history properties
			component.setServiceToolId("AU2");
			component.setTransactionStatus("PAS");
			component.setTransactionTypeCode(moduleRequest.getOperation().getTransactionTypeCode());
			// Cloned so later changes to the component's date do not alter the request's
			// flashingEnded.
			component.setDate((Calendar) moduleRequest.flashingEnded.clone());
			final String serviceToolVersion = Blue.getInstance().getAppName() + " " + Blue.getInstance().getTitleVersionInfo();
			// Cut to at most 32 characters, so a 40-character title keeps only its first 32
			// characters.
			component.setServiceToolVersion(serviceToolVersion.substring(0, Math.min(serviceToolVersion.length(), 32)));
			// Put the history on the gateway
			veiGateway.putComponent(convertToGateway(component));
			// Reached only if putComponent returns. A gateway fault leaves the request in
			// PendingHistory so it is retried.
			moduleRequest.updateRequestStatus(ModuleRequest.RequestStatus.PVCAvailable, component);
			saveModuleRequest(moduleRequest);
		}
		}
	}

	/**
	 * Whether the name is a single file name without any folder part.
	 */
	private static boolean isPlainFileName(final String name) {
		// Rejects empty names, "." and "..", and any name whose File.getName differs, which means
		// it contains a separator. "x.bin" passes and "cal/x.bin" fails.
		return !name.isEmpty() && !".".equals(name) && !"..".equals(name) && new File(name).getName().equals(name);
	}

	/**
	 * Remove a module request and all of its saved state.
	 */
	public synchronized void deleteModuleRequest(final ModuleRequest moduleRequest) {
		// Throws when the file cannot be deleted, including when it is already gone. Listeners are
		// notified only after a successful delete.
		if (!moduleRequest.getFile(requestDirectory).delete()) {
			throw new RuntimeException(messages.msg("ModuleRequestManager.unable_to_delete") + moduleRequest.getFile(requestDirectory).getAbsoluteFile());
		}
		eventBus.post(getModuleRequests());
	}

	/**
	 * Derive the AES key used for the saved module request files.
	 */
	private static Key createKey() throws NoSuchAlgorithmException {
		// Hashes the message text in the platform default charset and keeps the first 16 of the 64
		// digest bytes as an AES-128 key. The key is the same on every call, which lets one run
		// read files written by another.
		final MessageDigest digest = MessageDigest.getInstance("SHA-512");
		digest.update(messages.msg("ModuleRequestManager.flasher").getBytes());
		return new SecretKeySpec(digest.digest(), 0, 16, "AES");
	}

	/**
	 * Save a module request and all of its saved state.
	 */
	public synchronized void saveModuleRequest(final ModuleRequest moduleRequest) {
		try {
			if (logger.isDebugEnabled()) {
				JAXB.marshal(moduleRequest, System.err);
			}
			// A new cipher is created for each save, and the request's existing file is
			// overwritten.
			final Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, createKey());
			final OutputStream os = new CipherOutputStream(new FileOutputStream(moduleRequest.getFile(requestDirectory)), aes);
			JAXB.marshal(moduleRequest, os);
			// close runs the cipher's final step, which writes the last padded block; without it
			// the file would be cut short.
			os.close();
			// Rereads every file to build the list sent to listeners.
			eventBus.post(getModuleRequests());
		} catch (final Throwable t) {
			throw Throwables.propagate(t);
		}
	}

	/**
	 * A null result from listFiles, when the directory is missing or cannot be read, gives an
	 * empty list.
	 */
	private synchronized List<ModuleRequest> getModuleRequests() {
		final File[] files = requestDirectory.listFiles();
		if (files == null) {
			return Collections.emptyList();
		}
		try {
			final Key key = createKey();
			// One cipher is reused for all files and re-initialised before each stream, which
			// resets its state.
			final Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			final List<ModuleRequest> list = new ArrayList<>();
			for (final File file : files) {
				FileInputStream in = null;
				try {
					if (logger.isDebugEnabled()) {
						aes.init(Cipher.DECRYPT_MODE, key);
						Files.copy(new CipherInputStream(in = new FileInputStream(file), aes), System.out);
						in.close();
					}

					// Re-initialised because, when debug logging is on, the pass above has already
					// used the same cipher.
					aes.init(Cipher.DECRYPT_MODE, key);
					list.add(JAXB.unmarshal(new CipherInputStream(in = new FileInputStream(file), aes), ModuleRequest.class));
					in.close();
				} catch (final Throwable t) {
					if (in != null) {
						in.close();
					}
					// Any failure to decrypt or parse a file logs it and deletes the file, so it
					// is never returned again.
					logger.warn(messages.msg("ModuleRequestManager.failed_to_marshall") + file.getAbsolutePath() + "'. Deleting.", t);
					file.delete();
				}
			}
			// Callers that need to change the list must copy it, as synchronize does.
			return Collections.unmodifiableList(list);
		} catch (final Throwable t) {
			throw Throwables.propagate(t);
		}
	}

	/**
	 * Format an id of the block level id taken from the gateway.
	 */
	public static String createParameterId(final int block, final int level) {
		// Block 3 and level 12 give "03120". Values above 99 make the id longer: block 123 and
		// level 4 give "123040".
		return String.format("%02d%02d0", block, level);
	}

	/**
	 * Convert from the JAXB generated gateway component to the Blue wrapper class for the component and validate its
	 * signature.
	 */
	public static Component convertFromGateway(final com.torriza.vei.service.Component component) {
		// Converts by marshalling the gateway object to XML and unmarshalling the bytes as the
		// local Component. Both types therefore have to map to the same XML.
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JAXB.marshal(component, baos);
			final Component convertedComponent = JAXB.unmarshal(new ByteArrayInputStream(baos.toByteArray()), Component.class);
			if (!convertedComponent.validateSignature(messages.msg("ModuleRequestManager.gateway"))) {
				// A signature that fails validation raises an Error. Throwables.propagate rethrows
				// it unchanged after the stack trace is printed.
				throw new Error(messages.msg("ModuleRequestManager.failed_validation"));
			}
			return convertedComponent;
		} catch (final Throwable t) {
			t.printStackTrace();
			throw Throwables.propagate(t);
		}
	}

	/**
	 * Apply the calibration upgrades proposed by the engine's flash feature to the request's component.
	 */
	private static void findUpgrades(final ModuleRequest moduleRequest) {
		// Does nothing unless at least one module already has a calibration name.
		boolean hasCalibrationInformation = false;
		final Component component = moduleRequest.getComponent();
		for (final Module m : component.getModules()) {
			if (m.getCalibrationName() != null) {
				hasCalibrationInformation = true;
				break;
			}
		}
		if (hasCalibrationInformation) {
			// The engine is looked up by the component's engine name, and a new instance supplies
			// the flash feature.
			final SEngine engineForFlashFeature = Engines.find(component.getEngineName()).newInstance();
			final EngineFlashFeature flashFeature = engineForFlashFeature.getFeature(EngineFlashFeature.class);
			final Map<DEngine.ModuleType, String> historicCalibrations = new HashMap<>();
			for (final Module m : component.getModules()) {
				final DEngine.ModuleType key = DEngine.ModuleType.valueOf(m.getModuleType());
				if (key != null) {
					historicCalibrations.put(key, m.getCalibrationName());
				}
			}
			// Features that accept product identification numbers receive the request's map, which
			// is null if it was never set.
			if (flashFeature instanceof FlashFeatureProductIdentificationNumberSetter) {
				((FlashFeatureProductIdentificationNumberSetter) flashFeature).setProductIdentificationNumberMap(moduleRequest.getModuleProductIdentificationNumbers());
			}
			final Map<DEngine.ModuleType, String> featureProposedCalibrations = flashFeature.getCalibrationUpdateProposed(component.getEngineSerialNumber(), historicCalibrations);
			// Only modules with a proposed calibration get a new name; the others keep the name
			// they had.
			for (final Module m : component.getModules()) {
				final String calibration = featureProposedCalibrations.get(DEngine.ModuleType.valueOf(m.getModuleType()));
				if (calibration != null) {
					m.setCalibrationName(calibration);
				}
			}
		}
	}

	/**
	 * Convert from the Blue wrapper class to the gateway component.
	 */
	public static com.torriza.vei.service.Component convertToGateway(final Component component) {
		try {
			// Signs the caller's component in place before conversion, so the signature travels in
			// the XML.
			component.createSignature(messages.msg("ModuleRequestManager.gateway"));
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JAXB.marshal(component, baos);
			return JAXB.unmarshal(new ByteArrayInputStream(baos.toByteArray()), com.torriza.vei.service.Component.class);
		} catch (final Throwable t) {
			throw Throwables.propagate(t);
		}
	}

	/**
	 * Retrieve the iknow upload service. The system property {@value #IKNOW_URL_PROPERTY} names
	 * another endpoint; its WSDL is then read from the endpoint with "?wsdl".
	 */
	public static IKNowDataServiceSoap getIKNowDataService() {
		try {
			final String endpoint = System.getProperty(IKNOW_URL_PROPERTY);
			// Without the property, the service's default constructor is used. With it, the WSDL
			// is read from the endpoint followed by "?wsdl".
			final IKNowDataService iknds = endpoint == null ? new IKNowDataService()
					: new IKNowDataService(new URL(endpoint + "?wsdl"), new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataService"));
			final IKNowDataServiceSoap soap = iknds.getIKNowDataServiceSoap();
			final BindingProvider bp = (BindingProvider) soap;
			// The endpoint address is set explicitly in both cases, so calls never rely on the
			// address in the WSDL.
			bp.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
					endpoint != null ? endpoint : "https://iknow-service.example/service_kb_cust/iKNowDataService/iKNowDataService.asmx");
			return soap;
		} catch (final Throwable t) {
			throw Throwables.propagate(t);
		}
	}

	/**
	 * Retrieve the veiGateway service, on the site's host or, without a site, on the host of the
	 * VEIGATEWAY address.
	 */
	public VEIGateway getVeiGateway() {
		try {
			final URL site = ITorrizaEngineHistoryService.siteOrVeiGateway(Blue.getInstance().getSite());
			// Only the protocol and authority of the site URL are kept; the path is replaced by
			// the fixed gateway path.
			final URL serviceURL = new URL(site.getProtocol() + "://" + site.getAuthority() + "/servicetools/veigateway/vips?wsdl");
			final QName serviceQName = new QName("http://service.vei.torriza.com/", "VEIGatewayService");

			// MTOM is switched on after the port is created, so binary content such as calibration
			// data can travel as attachments.
			final VEIGateway gateway = new VEIGatewayService(serviceURL, serviceQName).getPort(VEIGateway.class);
			((SOAPBinding) ((BindingProvider) gateway).getBinding()).setMTOMEnabled(true);
			return gateway;
		} catch (final MalformedURLException e) {
			throw Throwables.propagate(e);
		}
	}

	/**
	 * The daemon timer that drives the periodic synchronize.
	 */
	private Timer synchronizeTimer;
	/** Held for a whole synchronize, so two runs never process the same requests. */
	private final Object synchronizeLock = new Object();
	/**
	 * Guava's EventBus calls subscribers on the posting thread, so listeners can run on the timer
	 * thread during a save.
	 */
	private final EventBus eventBus = new EventBus();
	/**
	 * Holds one encrypted file per request.
	 */
	private final File requestDirectory;
}
