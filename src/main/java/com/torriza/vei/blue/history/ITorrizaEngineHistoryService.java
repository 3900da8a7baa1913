package com.torriza.vei.blue.history;

import com.google.common.collect.Lists;
import com.torriza.auth.UrlManager;
import com.torriza.consumer.ConsumerManager;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.service.VEIGateway;
import com.torriza.vei.service.VEIGatewayService;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.Blue;
import itec.blue.SEngineConsumer;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.soap.SOAPBinding;

import org.apache.log4j.Logger;

/**
 * Service that tracks changes to an {@link ITorrizaEngine}'s parameters and saves those values to a local disk. Stored components
 * other than the current one are periodically uploaded to the VEI gateway while logged in.
 */
public class ITorrizaEngineHistoryService implements SEngineConsumer {

  /**
   * The customer password is recorded under the parameter found by this id and index.
   */
  private static final int PASSWORD_PARAMETER_ID = 87;
  private static final int PASSWORD_PARAMETER_INDEX = 0;
  private static final String DIRECTORY_NAME = "History";

  private static final Logger log = Logger.getLogger(ITorrizaEngineHistoryService.class);

  /** The listener that will be called for any parameter that changes. */
  private final IGlobal.Listener globalListener = new IGlobal.Listener() {

    // Called on the notifier's thread; the work is queued on the single-thread executor, which
    // serializes it with saving, uploading and setEngine.
    @Override
    public void update(final IGlobal global) {
      // Track these changes in a queue.
      ITorrizaEngineHistoryService.this.executor.submit(new Runnable() {

        @Override
        public void run() {
          // Only ITorrizaParameter values not marked dirty are recorded; other globals are
          // ignored. recordParameter may return a different component, so the map check must
          // follow the assignment; a component not yet mapped gets a new empty file named by
          // System.nanoTime(), and createFile fails if that name exists.
          try {
            // Ignore dirty attributes.
            if ((global instanceof ITorrizaParameter) && !((ITorrizaParameter) global).isDirty()) {

              // Record this parameter in the component.
              ITorrizaEngineHistoryService.this.currentComponent =
                  ComponentHistory.recordParameter(ITorrizaEngineHistoryService.this.currentComponent, (ITorrizaParameter) global, global
                      .getValue());

              // Ensure we have the current component saved.
              if (!getComponentMap().containsKey(ITorrizaEngineHistoryService.this.currentComponent)) {

                // Create the file to store the component in.
                Path path =
                    Files.createFile(ITorrizaEngineHistoryService.this.historyDirectory.resolve(String.valueOf(System.nanoTime())));

                // Put this component and file into the component map.
                getComponentMap().put(ITorrizaEngineHistoryService.this.currentComponent, path);

                // Write the component now, as the new file is not older than the component date.
                ComponentHistory.saveEncrypted(ITorrizaEngineHistoryService.this.currentComponent, path);
              }
            }
          } catch (Throwable t) {
            // Everything is caught so one bad update never escapes the task.
            log.debug("An error occurred while processing a parameter.", t);
          }
        }
      });
    }
  };

  /** The listener responsible for tracking write requests. */
  private final ITorrizaEngine.TorrizaParameterWriteRequestListener writeRequestListener =
      new ITorrizaEngine.TorrizaParameterWriteRequestListener() {

        // The work is queued on the executor like value updates.
        @Override
        public void requestComplete(final ITorrizaParameter parameter, final SResponse response, final Object value) {
          // Track these changes in a queue.
          ITorrizaEngineHistoryService.this.executor.submit(new Runnable() {

            @Override
            public void run() {
              // Only successful writes are recorded. For a customer-programmable parameter, unless
              // force programming is on, the engine's current customer password is recorded too,
              // and the map check then runs as for value updates.
              try {
                // If we wrote the value successfully.
                if (response.isSuccess()) {
                  // Record this parameter in the component.
                  ITorrizaEngineHistoryService.this.currentComponent =
                      ComponentHistory.recordParameter(ITorrizaEngineHistoryService.this.currentComponent, parameter, value);

                  // If the parameter is customer programmable and programming is not forced,
                  // also record the customer password.
                  if (parameter.getDataEngineParameter().isCustomerProgrammable() && !ITorrizaEngineHistoryService.this.engine.isForceProgramming()) {

                    // Read off the customer password.
                    String password = new String(ITorrizaEngineHistoryService.this.engine.getCustomerPassword());

                    // Find the password parameter to give it to the component.
                    ITorrizaParameter passwordParameter = ITorrizaEngineHistoryService.this.engine.findSParameter(PASSWORD_PARAMETER_ID, PASSWORD_PARAMETER_INDEX);

                    // Record the password parameter.
                    ITorrizaEngineHistoryService.this.currentComponent =
                        ComponentHistory.recordParameter(ITorrizaEngineHistoryService.this.currentComponent,
                            passwordParameter,
                            password);

                  }

                  // Ensure we have the current component saved.
                  if (!getComponentMap().containsKey(ITorrizaEngineHistoryService.this.currentComponent)) {

                    // Create the file to store the component in.
                    Path path =
                        Files
                        .createFile(ITorrizaEngineHistoryService.this.historyDirectory.resolve(String.valueOf(System.nanoTime())));

                    // Put this component and file into the component map.
                    getComponentMap().put(ITorrizaEngineHistoryService.this.currentComponent, path);

                    // Write the component now, as the new file is not older than the component date.
                    ComponentHistory.saveEncrypted(ITorrizaEngineHistoryService.this.currentComponent, path);
                  }
                }
              } catch (Throwable t) {
                log.debug("An error occurred while processing a parameter.", t);
              }
            }
          });
        }
      };

  /** The thread executor used for any thread issues. */
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  private final Path historyDirectory;
  private final URL baseUrl;
  private Map<Component, Path> componentMap;
  private ITorrizaEngine engine;

  /**
   * currentComponent and engine are only assigned inside tasks on the executor.
   */
  private Component currentComponent;
  /**
   * Written by the upload task and read from the caller of isLastUploadAttemptFailed.
   */
  private boolean lastUploadFailed;

  /**
   * Constructs a history service that directed calls at the specified base url and a directory in which logs should be stored.
   */
  public ITorrizaEngineHistoryService(URL baseUrl, Path directory) throws IOException {
    // Components are stored under directory/History; directory must not be null.
    this.historyDirectory = Objects.requireNonNull(directory).resolve(DIRECTORY_NAME);
    this.baseUrl = baseUrl;

    // Listen to engine events.
    ConsumerManager.getInstance().registerAsConsumer(this);

    // Create the directory to store components in.
    Files.createDirectories(historyDirectory);

    // Asynchronously write this component to disk.
    this.executor.scheduleWithFixedDelay(new Runnable() {
      @Override
      public void run() {
        // One second after each run ends, the current component's file is rewritten only if its
        // modified time is older than the component's date, that is, after a change.
        if (ITorrizaEngineHistoryService.this.currentComponent != null) {
          // Throwable is caught because with scheduleWithFixedDelay an escaping exception cancels
          // all later runs.
          try {

            // Get the file of the saved component.
            Path path = getComponentMap().get(ITorrizaEngineHistoryService.this.currentComponent);

            // If the last modified time is older than the last time we changed the component...
            if (Files.getLastModifiedTime(path).to(TimeUnit.MILLISECONDS) < ITorrizaEngineHistoryService.this.currentComponent.getDate().getTimeInMillis()) {
              ComponentHistory.saveEncrypted(ITorrizaEngineHistoryService.this.currentComponent, path);
            }
          } catch (Throwable t) {
            log.debug("Failed to write a component to disk.", t);
          }
        }
      }
    }, 0, 1, TimeUnit.SECONDS);

    // Periodically upload stored components to the server.
    this.executor.scheduleWithFixedDelay(new Runnable() {

      // Runs at once, then five minutes after each run ends.
      @Override
      public void run() {
        // lastUploadFailed becomes false only after a logged-in pass uploads everything; while
        // logged out it keeps its previous value.
        try {
          // Iterating a Collections.synchronizedMap view requires holding the map's own lock.
          synchronized (getComponentMap()) {

            // If the service is online and logged in.
            if (Blue.getInstance().getConnectionCheck().isLoggedIn()) {
              // Iterate over all previously stored components and upload them to the VEI server.
              Iterator<Map.Entry<Component, Path>> iterator = getComponentMap().entrySet().iterator();
              // The current component is skipped, compared by identity, because it is still
              // changing. Each other one is uploaded, then its file deleted, then its entry
              // removed; a failure ends the loop and leaves the rest for the next run.
              while (iterator.hasNext()) {
                Map.Entry<Component, Path> entry = iterator.next();

                // If this is not the current component for which we are changing values.
                if (ITorrizaEngineHistoryService.this.currentComponent != entry.getKey()) {
                  
                  // Set the user id to the user currently logged in if it is missing.
                  if (entry.getKey().getUserId() == null) {
                    // A stored component without a user gets the name of whoever is logged in at
                    // upload time.
                    entry.getKey().setUserId(Blue.getInstance().getConnectionCheck().getUserName());
                  }
                  
                  // Upload the component.
                  createVeiGateway().putComponent(ComponentHistory.toServiceComponent(entry.getKey()));

                  // Delete the file at this point.
                  Files.delete(entry.getValue());

                  // Remove the entry we just uploaded.
                  iterator.remove();

                }
              }

              // Store the fact that the upload worked on the last attempt.
              ITorrizaEngineHistoryService.this.lastUploadFailed = false;
            }
          }
        } catch (Throwable t) {
          // Track that the upload attempt failed.
          ITorrizaEngineHistoryService.this.lastUploadFailed = true;

          // Otherwise, let the error go.
          log.debug("Failed to upload component to history.", t);
        }
      }
    }, 0, 5, TimeUnit.MINUTES);
  }

  /**
   * Returns true if the last upload attempt failed.
   */
  public boolean isLastUploadAttemptFailed() {
    return this.lastUploadFailed;
  }

  /**
   * Returns the map of stored components to their files, loading it on first use.
   */
  private Map<Component, Path> getComponentMap() throws IOException {

    // If we have not yet loaded up our components.
    if (this.componentMap == null) {

      // Load in our component model.
      this.componentMap = Collections.synchronizedMap(ComponentHistory.loadEncrypted(Files.newDirectoryStream(this.historyDirectory)));
    }

    // Loaded from the history directory on the first call only; later files in the directory are
    // not read.
    return this.componentMap;
  }

  /**
   * Returns an unmodifiable view of the currently saved components.
   */
  Set<Component> getComponents() throws IOException {
    // A live, read-only view: it follows later puts and upload removals.
    return Collections.unmodifiableSet(getComponentMap().keySet());
  }

  /** The given site, or without one the VEIGATEWAY address: the host that serves the VEI gateway. */
  public static URL siteOrVeiGateway(URL site) {
    return site != null ? site : UrlManager.lookup(UrlManager.Address.VEIGATEWAY).getURL(UrlManager.AuthenticationType.BASIC);
  }

  /** Creates a VEI gateway to be used for upload. Without a base url, the host of the VEIGATEWAY address is used. */
  private VEIGateway createVeiGateway() throws MalformedURLException {
    URL base = siteOrVeiGateway(this.baseUrl);
    // Construct the service url.
    URL serviceURL = new URL(base.getProtocol() + "://" + base.getAuthority() + "/servicetools/veigateway/vips?wsdl");
    // The service URL keeps only the protocol and authority of baseUrl, replacing its path. A new
    // gateway is built for every upload, and MTOM sends binary content as attachments instead of
    // inline base64.
    QName serviceQName = new QName("http://service.vei.torriza.com/", "VEIGatewayService");

    // Get a VEIGateway based on the URL.
    VEIGateway gateway = new VEIGatewayService(serviceURL, serviceQName).getPort(VEIGateway.class);

    // Enable the MTOM protocol.
    ((SOAPBinding) ((BindingProvider) gateway).getBinding()).setMTOMEnabled(true);

    return gateway;
  }

  @Override
  public void setEngine(final SEngine engine) {
    // Run this on the executor thread.
    this.executor.submit(new Runnable() {

      // Runs on the executor so switching engines cannot interleave with queued updates.
      // currentComponent is reset so the next change starts a new component; a null or
      // non-ITorrizaEngine leaves the service without an engine.
      @Override
      public void run() {
        // If an engine was previously set, remove the listeners.
        if (ITorrizaEngineHistoryService.this.engine != null) {

          // Remove value change listeners.
          for (SParameter parameter : Lists.newArrayList(ITorrizaEngineHistoryService.this.engine.getParameters())) {
            // The parameter list is copied before iterating, so changes to the engine's list
            // cannot disturb the loop.
            parameter.removeChangeListener(ITorrizaEngineHistoryService.this.globalListener);
          }

          // Remove write request listeners.
          ITorrizaEngineHistoryService.this.engine.removeTorrizaParameterWriteRequestListener(ITorrizaEngineHistoryService.this.writeRequestListener);
        }

        // Clear out the engine being remembered.
        ITorrizaEngineHistoryService.this.currentComponent = null;
        ITorrizaEngineHistoryService.this.engine = null;

        // If the engine being given is an ITorrizaEngine...
        if (engine instanceof ITorrizaEngine) {
          // Remember this engine
          ITorrizaEngineHistoryService.this.engine = (ITorrizaEngine) engine;

          // Add a value change listener on all parameters.
          for (SParameter parameter : Lists.newArrayList(ITorrizaEngineHistoryService.this.engine.getParameters())) {
            parameter.addChangeListener(ITorrizaEngineHistoryService.this.globalListener);
          }

          // Add a write request listener so that successful writes are tracked.
          ITorrizaEngineHistoryService.this.engine.addTorrizaParameterWriteRequestListener(ITorrizaEngineHistoryService.this.writeRequestListener);
        }
      }
    });
  }

}
