/*
 * Describes one product package of the application: given a BluePackage constant, the constructor
 * picks the engine sets, probing engines, protocols, feature flags, icon, localized texts and
 * access level, and the rest of the program reads them from public final fields. Most list fields
 * point at shared static lists, so instances built for the same package share the same list
 * objects. Texts are looked up once through one static Messages bundle while the object is built.
 * The expiry and license texts are the exception: only their keys are kept, and they are formatted
 * later with arguments supplied at call time. Beyond the public non-final fields, the only mutable
 * state is a DApplicationPackage record that is loaded lazily under the object's lock.
 */
package itec.util;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.permission.AccessLevels;

import itec.blue.Blue;
import itec.blue.GraphicManager;
import itec.blue.probing.engine.ISO15765Prober;
import itec.blue.probing.engine.J1708ProbingEngine;
import itec.blue.probing.engine.J1939ProbingEngine;
import itec.blue.probing.engine.KW2KProber;
import itec.blue.probing.engine.ProbingEngine;
import itec.util.adapter.J1939Protocol;
import itec.util.adapter.Protocol;
import itec.v.data.BlueData;
import itec.v.data.BlueData.BrandEngineSet;
import itec.v.elec.DApplicationPackage;
import itec.v.elec.engine.Engines;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * After construction, everything a caller needs is already in fields. The only members that can
 * still change are fallbackPackage, injectorPerformanceApplication and the cached data record.
 */
public class ApplicationPackage {

  /**
   * Delegates to the wrapped constant, so the id does not depend on anything the constructor chose
   * for this package.
   */
  public String getAppId() {
    return bluePackage.getAppId();
  }
  
  /**
   * When the object is printed or shown in a list, it appears as the package's display name from
   * getName(), not as the enum constant name such as SMX_LITE.
   */
  @Override
  public String toString() {
    return bluePackage.getName();
  }
  
  /**
   * Builds a fresh list on every call by concatenating the engines of each set in engineSets, in
   * list order. For SMX_J1708 the result holds only the PREMAXX engines, because allowedEngineSets
   * is not consulted here. Callers may modify the returned list without touching the shared sets.
   */
  public List<Engines> getEngines() {
    List<Engines> es = new ArrayList<Engines>();
    // A null engineSets yields an empty list plus a warning rather than a NullPointerException.
    // Every constructor branch assigns one of the static lists, so the warning path needs
    // engineSets to be null by some other route.
    if (engineSets!=null) {
      for (BrandEngineSet bes : engineSets) {
        es.addAll(bes.getEngines());
      }
    } else {
      LOG.warn("Application Package: "+bluePackage.getName()+"  has null engine set");
    }
    return es;
  }

  
  /**
   * Used only by getEngines, to report a package with no engine set.
   */
  private static final Logger LOG = Logger.getLogger(ApplicationPackage.class);
  
  /**
   * A single bundle, shared by all instances and keyed on Resources, resolves every text key in
   * the constructor, the unhandled environment message, and the deferred expiry and license texts.
   */
  private static final Messages messages = Messages.getMessages(Resources.class);
  
  /**
   * Widest set of engine families. SMX_PRO and SMX_FLASH use it as their allowedEngineSets, while
   * their engineSets stay narrower.
   */
  private static final List<BrandEngineSet> maxxEngineSets = Arrays.asList(BrandEngineSet.NORTH_AMERICAN_ENGINES_NO_J1708,
                                                                           BrandEngineSet.GLOBAL,
                                                                           BrandEngineSet.MILI,
                                                                           BrandEngineSet.CAT,
                                                                           BrandEngineSet.ENG_MAXX,
                                                                           BrandEngineSet.JND);
  
  /**
   * The lists from here to mwmEngineSets are built once when the class loads. Because
   * Arrays.asList returns fixed-size lists that still support set, a change made through one
   * instance's field is seen by every other instance that points at the same list.
   */
  private static final List<BrandEngineSet> catEngineSets = Arrays.asList(BrandEngineSet.CAT);
  private static final List<BrandEngineSet> flasherEngineSets = Arrays.asList(BrandEngineSet.CAT,
                                                                              BrandEngineSet.NORTH_AMERICAN_ENGINES,
                                                                              BrandEngineSet.GLOBAL);
  private static final List<BrandEngineSet> naNoJ1708EngineSets = Arrays.asList(BrandEngineSet.NORTH_AMERICAN_ENGINES_NO_J1708);
  
  private static final List<BrandEngineSet> premaxxEngineSets = Arrays.asList(BrandEngineSet.PREMAXX);
  private static final List<BrandEngineSet> premaxxPerkinsEngineSets = Arrays.asList(BrandEngineSet.PREMAXX, BrandEngineSet.PERK);
  private static final List<BrandEngineSet> militaryEngineSets = Arrays.asList(BrandEngineSet.MILI);
  private static final List<BrandEngineSet> perkinsEngineSets = Arrays.asList(BrandEngineSet.PERK);
  private static final List<BrandEngineSet> jndEngineSets = Arrays.asList(BrandEngineSet.JND);
  private static final List<BrandEngineSet> mwmEngineSets = Arrays.asList(BrandEngineSet.MWM);
  
  /**
   * Probe objects are created once when the class loads and are shared by every package that uses
   * this list, namely SMX_MILI and the default branch. Each of the other static probe lists holds
   * its own separate instances.
   */
  private static final List<ProbingEngine> allProbingEngines = Arrays.asList(new J1939ProbingEngine(), new ISO15765Prober(),
                                                                             new J1708ProbingEngine(), new KW2KProber());

  private static final List<ProbingEngine> j1939ProbingEngines = Arrays.asList(new J1939ProbingEngine());
  /**
   * Used by SMX_PRO and SMX_LITE. It covers every probe except J1708.
   */
  private static final List<ProbingEngine> j1939IsoKwProbingEngines = Arrays.asList(new J1939ProbingEngine(), new ISO15765Prober(),
                                                                                    new KW2KProber());
  private static final List<ProbingEngine> j1708ProbingEngines = Arrays.asList(new J1708ProbingEngine());
  private static final List<ProbingEngine> isoKwProbingEngines = Arrays.asList(new ISO15765Prober(), new KW2KProber());
  private static final List<ProbingEngine> isoKwJ1708ProbingEngines = Arrays.asList(new ISO15765Prober(), new KW2KProber(),
                                                                                    new J1708ProbingEngine());
  
  /**
   * Element types differ here, so the list's element type is inferred from the three constants
   * together. The declared List<Protocol> type is what the protocol fields expect.
   */
  private static final List<Protocol> allProtocols = Arrays.asList(J1939Protocol.PROTOCOL_250K, Protocol.J1708, Protocol.Keyword2000);
  /**
   * The cast fixes the element type of this one-element list as Protocol, so the list matches the
   * declared field type instead of taking the constant's own type.
   */
  private static final List<Protocol> j1939Protocols = Arrays.asList((Protocol) J1939Protocol.PROTOCOL_250K);
  private static final List<Protocol> j1939KeywordProtocols = Arrays.asList(J1939Protocol.PROTOCOL_250K, Protocol.Keyword2000);
  private static final List<Protocol> j1708Protocols = Arrays.asList(Protocol.J1708);

  /**
   * Names the configuration to load. It is "mwm_default" for SMX_MWM, "j1708_default" for
   * SMX_J1708, "campaign" for SMX_FLASH, and "default" everywhere else.
   */
  public final String configName;
  public final BluePackage bluePackage;
  /**
   * Feature switches from here to hasProbing are set in every branch. SMX_FLASH turns all of them
   * off except hasFlashing, and the default branch turns all of them on.
   */
  public final boolean hasDiagnostics; 
  public final boolean hasRecording; 
  public final boolean hasSignalReplay; 
  public final boolean hasDataLogging; 
  public final boolean hasFaultCodes; 
  public final boolean hasFlashing; 
  public final boolean hasProbing;
  /**
   * The texts from here to appTitle are resolved once, when the object is built, so they do not
   * pick up later changes to the bundle. SMX_MILI and SMX_FLASH store empty strings for texts such
   * as tripReportTitle and authenticationMsg.
   */
  public final String engineFileOpenTip;
  public final String expiryTitle;
  /**
   * Holds a message key rather than resolved text, because the expiry message needs the day count
   * and date supplied to getExpireMsg.
   */
  private final String expiryMsgKey;
  public final String unreadableSignalMsg;
  public final String aboutTitle;
  public final String tripReportTitle;
  public final String productName;
  public final String torrizaMessage;
  public final String replaceLicenseMsg;
  public final String logTitle;
  public final String authenticationMsg;
  public final String relativeCompressionState1;
  public final String relativeCompressionState4;
  public final String appTitle;
  public final String engineLogoKey;
  public final String eulaFile; 
  /**
   * Holds a key that getRegText formats with the caller's argument. For SMX_CAT the call
   * messages.msg("Blue.license_text_cat", key) is made.
   */
  private final String licenseTextKey;
  /**
   * Chosen per package: LIMITED for SMX_LITE, FLEETS for SMX_CAT_CE, dependent on the environment
   * for SMX_JND, and DEALERS for every other branch.
   */
  public final AccessLevel accessLevel; 
  public final ImageIcon icon;
  /**
   * Differs from engineLogoKey only in SMX_PERKINS ("perkins_logo" against "serviceEngine") and
   * SMX_J1708 ("serviceEngineJ1708" against "serviceEngine").
   */
  public final String engineImageKey;
  public final String disconnectMsg;
  public final String regFailedMsg; 
  /**
   * False only for SMX_MILI, which is also the only branch where isMilitary is true.
   */
  public final boolean isLicensed;
  public final boolean isMilitary;
  /**
   * Feeds getEngines. It is always one of the shared static lists.
   */
  public final List<BrandEngineSet> engineSets;
  /**
   * Can be wider than engineSets. In SMX_J1708 engineSets holds only PREMAXX, while this field
   * holds PREMAXX and PERK. In SMX_LITE it is the very same list object as engineSets.
   */
  public final List<BrandEngineSet> allowedEngineSets;
  /**
   * MAXX for SMX_PRO, SMX_LITE, SMX_FLASH and the default branch. For the other packages it
   * matches the package's own single engine set.
   */
  public final BrandEngineSet brandEngineSet; 
  public final boolean hasTripReport;
  public final boolean hasSystemInfo;
  public final boolean autoDetects;
  public final boolean hasEngineTest;
  /**
   * Left non-final, so callers can reassign it. The constructor sets SMX_LITE for SMX_PRO and
   * SMX_MWM, and SMX_CAT for SMX_CAT_OLD. Every other case, including the default branch that
   * never assigns it, leaves it null.
   */
  public BluePackage fallbackPackage;
  /** The external application that the injector performance test starts; null when there is none. */
  public String injectorPerformanceApplication;
  /**
   * True only for SMX_FLASH. That branch is also the only one with isFlasherVariant and isNavKal
   * set to true.
   */
  public final boolean isCampaign;
  public final boolean hasReadDtcs;
  public final boolean hasParamSet;
  public final boolean hasCompression;
  public final boolean hasEngineDataFlag;
  /**
   * Assigned even where hasProbing is false (SMX_LITE, SMX_MILI, SMX_FLASH), so code that reads
   * this list should check hasProbing first.
   */
  public final List<ProbingEngine> probingEngines;
  public final boolean isNavKal;
  public final String navKalName;
  /**
   * Holds a pattern string. It is ".*" in every branch except SMX_MWM, which narrows it to
   * "DTS00.*|P800.*".
   */
  public final String allowedEngineFilter;
  /**
   * Filled either by the default branch of the constructor or on the first call to
   * getApplicationPackageData. It is guarded by the object's lock in that method only.
   */
  private DApplicationPackage cachedPackageData;
  public final boolean isFlasherVariant;
  /**
   * Chosen separately from probingEngines. For example, SMX_MWM supports J1939 but does not probe
   * it, and SMX_PRO probes ISO 15765 without listing a matching protocol here.
   */
  public final List<Protocol> supportedProtocols;
  /**
   * True for SMX_PRO, SMX_LITE, SMX_CAT_CE, SMX_CAT and SMX_CAT_OLD, and false for every other
   * branch.
   */
  public final boolean allowsOffline;
  
  
  /**
   * A null pkg makes the enum switch throw NullPointerException before any field is set. The
   * SMX_JND branch needs Blue.getInstance() to be ready. The default branch needs BlueData data
   * access, because it queries the database while the object is still being built.
   */
  public ApplicationPackage(BluePackage pkg) {
    bluePackage = pkg;

    // Each branch must assign every final field exactly once, and the compiler enforces this
    // through definite assignment. A new final field therefore has to be added to every case,
    // including the default branch, or the class will not compile.
    switch (pkg) {
      // Full dealer tool. Engines come from the North American set without J1708, the allowed sets
      // are the wider maxx list, probing covers J1939, ISO and KW, every feature flag is on, and
      // it falls back to SMX_LITE.
      case SMX_PRO:
        engineSets = naNoJ1708EngineSets;
        allowedEngineSets = maxxEngineSets;
        brandEngineSet = BrandEngineSet.MAXX;
        fallbackPackage = BluePackage.SMX_LITE;
        isFlasherVariant = false;
        probingEngines = j1939IsoKwProbingEngines;
        autoDetects = true;
        supportedProtocols = j1939KeywordProtocols;
        hasDiagnostics = true;
        hasRecording = true;
        hasProbing = true;
        hasTripReport = true;
        hasSystemInfo = true;
        hasEngineTest = true;
        allowsOffline = true;
        hasReadDtcs = true;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = true;
        hasEngineDataFlag = true;
        
        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "serviceEngine";
        
        replaceLicenseMsg = messages.msg("Blue.replaceLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title");
        expiryMsgKey = "ApplicationPackage.expiry_msg";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file");
        aboutTitle = messages.msg("ApplicationPackage.AboutDialog_title");
        productName = messages.msg("Global.ServiceMaxxPro");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2");
        torrizaMessage = messages.msg("ApplicationPackage.torriza_message");
        logTitle = messages.msg("ApplicationPackage.log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4");
        appTitle = messages.msg("Global.ServiceMaxx");
        licenseTextKey = "Blue.license_text";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_PRO");
        configName = "default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_ServiceMaxx");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Only branch whose engine filter is narrowed. It also probes ISO, KW and J1708 but not
      // J1939, turns off diagnostics and parameter setting, disallows offline use, and loads the
      // "mwm_default" configuration.
      case SMX_MWM:
        engineSets = mwmEngineSets;
        allowedEngineSets = mwmEngineSets;
        brandEngineSet = BrandEngineSet.MWM;
        fallbackPackage = BluePackage.SMX_LITE;
        isFlasherVariant = false;
        probingEngines = isoKwJ1708ProbingEngines;
        autoDetects = true;
        supportedProtocols = allProtocols;
        allowsOffline = false;
        hasDiagnostics = false;
        hasRecording = true;
        hasProbing = true;
        hasTripReport = true;
        hasSystemInfo = true;
        hasEngineTest = true;
        hasReadDtcs = true;
        hasParamSet = false;
        hasCompression = true;
        isCampaign = false;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = true;
        hasEngineDataFlag = true;
        
        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "serviceEngine";
        
        replaceLicenseMsg = messages.msg("Blue.replaceLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title");
        expiryMsgKey = "ApplicationPackage.expiry_msg";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file");
        aboutTitle = messages.msg("ApplicationPackage.AboutDialog_title");
        productName = messages.msg("Global.ServiceMaxxMWM");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2");
        torrizaMessage = messages.msg("ApplicationPackage.torriza_message");
        logTitle = messages.msg("ApplicationPackage.log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4");
        appTitle = messages.msg("Global.ServiceMaxx");
        licenseTextKey = "Blue.license_text";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_PRO");
        configName = "mwm_default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_ServiceMaxx");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = "DTS00.*|P800.*";
        isNavKal = false;
        navKalName = "";
		break;

      // Reduced package. Probing, system info, diagnostics, recording, signal replay, data
      // logging, fault codes and flashing are off, while reading DTCs, trip reports, engine tests,
      // parameter setting and compression stay on.
      case SMX_LITE:
        engineSets = naNoJ1708EngineSets;
        // Reads the field assigned on the line above, so both fields refer to one list. Swapping
        // these two lines would read a blank final field and fail to compile.
        allowedEngineSets = engineSets;
        brandEngineSet = BrandEngineSet.MAXX;
        // Probing is off even though probingEngines is still assigned a non-empty list below.
        hasProbing = false;
        hasSystemInfo = false;
        fallbackPackage = null;
        isFlasherVariant = false;
        probingEngines = j1939IsoKwProbingEngines;
        hasEngineDataFlag = true;
        
        autoDetects = true;
        supportedProtocols = j1939KeywordProtocols;
        allowsOffline = true;
        hasTripReport = true;
        hasDiagnostics = false;
        hasRecording = false;
        hasReadDtcs = true;
        hasSignalReplay = false;
        hasDataLogging = false;
        hasFaultCodes = false;
        hasFlashing = false;
        hasEngineTest = true;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;

        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "serviceEngine";
        
        replaceLicenseMsg = messages.msg("Blue.replaceLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip");
        // Lite uses its own limited-expiry title and message keys instead of the
        // ApplicationPackage.expiry_* keys.
        expiryTitle = messages.msg("Blue.limitedExipreTitle");
        expiryMsgKey = "Blue.limitedMsg";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file");
        aboutTitle = messages.msg("ApplicationPackage.AboutDialog_title");
        productName = messages.msg("Global.ServiceMaxxLite");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2");
        torrizaMessage = messages.msg("ApplicationPackage.torriza_message");
        logTitle = messages.msg("ApplicationPackage.log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4");
        appTitle = messages.msg("Global.ServiceMaxx");
        licenseTextKey = "Blue.license_text";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_PRO");
        configName = "default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_ServiceMaxx");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA.htm";
        // The only branch given LIMITED regardless of environment.
        accessLevel = AccessLevels.LIMITED;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Same as SMX_CAT except that trip reports, recording and the engine data flag are off, the
      // product name is the customer edition, and the access level is FLEETS. isCAT does not
      // include this package.
      case SMX_CAT_CE:
        hasReadDtcs = true;
        allowedEngineFilter = ".*";
        isCampaign = false;
        hasCompression = true;
        hasParamSet = true;
        configName = "default";
        hasEngineDataFlag = false;
        engineSets = catEngineSets;
        allowedEngineSets = catEngineSets;
        brandEngineSet = BrandEngineSet.CAT;
        hasSystemInfo = true;
        fallbackPackage = null;
        probingEngines = j1939ProbingEngines;
        isFlasherVariant = false;
        autoDetects = true;
        supportedProtocols = j1939Protocols;
        allowsOffline = true;
        hasTripReport = false;
        hasProbing = true;
        hasDiagnostics = true;
        hasRecording = false;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = false;
        hasEngineTest = false;
        
        icon = GraphicManager.getIcon("caterpillar");
        engineImageKey = "catEngine";
        
        replaceLicenseMsg = messages.msg("Blue.expiredLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip_cat");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title_cat");
        expiryMsgKey = "ApplicationPackage.expiry_msg_cat";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file_cat");
        aboutTitle = messages.msg("ApplicationPackage.CATAboutDialog_title");
        productName = messages.msg("Global.EngineDiagnosticsCustomerEdition");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2_cat");
        torrizaMessage = messages.msg("ApplicationPackage.cat_message");
        logTitle = messages.msg("ApplicationPackage.cat_log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication_cat");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1CAT");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4CAT");
        appTitle = messages.msg("Global.EngineDiagnostics");
        licenseTextKey = "Blue.license_text_cat";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_CAT");
        disconnectMsg = messages.msg("TorrizaData.disconnect_cat");
        engineLogoKey = "catEngine";
        eulaFile = "EULA_CAT.htm";
        accessLevel = AccessLevels.FLEETS;
        isLicensed = true;
        isMilitary = false;
        isNavKal = false;
        navKalName = "";
		break;

      // Caterpillar dealer package. It uses only CAT engines, J1939 probing and the J1939
      // protocol, with flashing and engine tests off.
      case SMX_CAT:
        engineSets = catEngineSets;
        allowedEngineSets = catEngineSets;
        brandEngineSet = BrandEngineSet.CAT;
        hasSystemInfo = true;
        fallbackPackage = null;
        isFlasherVariant = false;
        probingEngines = j1939ProbingEngines;
        autoDetects = true;
        supportedProtocols = j1939Protocols;
        allowsOffline = true;
        hasTripReport = true;
        hasProbing = true;
        hasDiagnostics = true;
        hasRecording = true;
        hasReadDtcs = true;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = false;
        hasEngineTest = false;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;
        hasEngineDataFlag = true;
        
        icon = GraphicManager.getIcon("caterpillar");
        engineImageKey = "catEngine";
        
        replaceLicenseMsg = messages.msg("Blue.expiredLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip_cat");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title_cat");
        expiryMsgKey = "ApplicationPackage.expiry_msg_cat";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file_cat");
        aboutTitle = messages.msg("ApplicationPackage.CATAboutDialog_title");
        productName = messages.msg("Global.EngineDiagnostics");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2_cat");
        torrizaMessage = messages.msg("ApplicationPackage.cat_message");
        logTitle = messages.msg("ApplicationPackage.cat_log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication_cat");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1CAT");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4CAT");
        appTitle = messages.msg("Global.EngineDiagnostics");
        licenseTextKey = "Blue.license_text_cat";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_CAT");
        configName = "default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_cat");
        engineLogoKey = "catEngine";
        eulaFile = "EULA_CAT.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Identical to SMX_CAT except that trip reports are off and it falls back to SMX_CAT.
      case SMX_CAT_OLD:
        engineSets = catEngineSets;
        allowedEngineSets = catEngineSets;
        brandEngineSet = BrandEngineSet.CAT;
        hasSystemInfo = true;
        fallbackPackage = BluePackage.SMX_CAT;
        isFlasherVariant = false;
        probingEngines = j1939ProbingEngines;
        autoDetects = true;
        supportedProtocols = j1939Protocols;
        allowsOffline = true;
        hasTripReport = false;
        hasProbing = true;
        hasDiagnostics = true;
        hasRecording = true;
        hasReadDtcs = true;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = false;
        hasEngineTest = false;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;
        hasEngineDataFlag = true;

        icon = GraphicManager.getIcon("caterpillar");
        engineImageKey = "catEngine";
        
        replaceLicenseMsg = messages.msg("Blue.expiredLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip_cat");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title_cat");
        expiryMsgKey = "ApplicationPackage.expiry_msg_cat";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file_cat");
        aboutTitle = messages.msg("ApplicationPackage.CATAboutDialog_title");
        productName = messages.msg("Global.EngineDiagnostics");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2_cat");
        torrizaMessage = messages.msg("ApplicationPackage.cat_message");
        logTitle = messages.msg("ApplicationPackage.cat_log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication_cat");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1CAT");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4CAT");
        appTitle = messages.msg("Global.EngineDiagnostics");
        licenseTextKey = "Blue.license_text_cat";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_CAT");
        configName = "default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_cat");
        engineLogoKey = "catEngine";
        eulaFile = "EULA_CAT.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Probes and talks only J1708, and disallows offline use. It reuses the generic regFailedMsg
      // and engineLogoKey while showing its own Perkins image.
      case SMX_PERKINS:
        engineSets = perkinsEngineSets;
        allowedEngineSets = perkinsEngineSets;
        brandEngineSet = BrandEngineSet.PERK;
        hasSystemInfo = true;
        fallbackPackage = null;
        isFlasherVariant = false;
        probingEngines = j1708ProbingEngines;
        autoDetects = true;
        supportedProtocols = j1708Protocols;
        allowsOffline = false;
        hasTripReport = false;
        hasProbing = true;
        hasDiagnostics = true;
        hasRecording = true;
        hasReadDtcs = true;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = false;
        hasEngineTest = false;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;
        hasEngineDataFlag = true;

        icon = GraphicManager.getIcon("Perkins");
        engineImageKey = "perkins_logo";
        
        replaceLicenseMsg = messages.msg("Blue.expiredLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip_perkins");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title_perkins");
        expiryMsgKey = "ApplicationPackage.expiry_msg_perkins";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file_perkins");
        aboutTitle = messages.msg("ApplicationPackage.PerkinsAboutDialog_title");
        productName = messages.msg("Global.Perkins");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2_perkins");
        torrizaMessage = messages.msg("ApplicationPackage.perkins_message");
        logTitle = messages.msg("ApplicationPackage.perkins_log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication_perkins");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1PERKINS");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4PERKINS");
        appTitle = messages.msg("Global.Perkins");
        licenseTextKey = "Blue.license_text_perkins";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_PRO");
        configName = "default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_perkins");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA_PERKINS.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Only branch with autoDetects set to false. Its allowed engine sets add PERK to the PREMAXX
      // engines it lists, and it loads the "j1708_default" configuration.
      case SMX_J1708:
        engineSets = premaxxEngineSets;
        allowedEngineSets = premaxxPerkinsEngineSets;
        brandEngineSet = BrandEngineSet.PREMAXX;
        hasProbing = true;
        hasSystemInfo = false;
        fallbackPackage = null;
        isFlasherVariant = false;
        probingEngines = j1708ProbingEngines;
        hasEngineDataFlag = true;
        autoDetects = false;
        
        supportedProtocols = j1708Protocols;
        allowsOffline = false;
        hasTripReport = true;
        hasDiagnostics = true;
        hasRecording = false;
        hasReadDtcs = true;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = false;
        hasEngineTest = true;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;
        
        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "serviceEngineJ1708";
        
        replaceLicenseMsg = messages.msg("Blue.replaceLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title");
        expiryMsgKey = "ApplicationPackage.expiry_msg";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file");
        aboutTitle = messages.msg("ApplicationPackage.AboutDialog_title");
        productName = messages.msg("Global.ServiceMaxxJ1708");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2");
        torrizaMessage = messages.msg("ApplicationPackage.torriza_message");
        logTitle = messages.msg("ApplicationPackage.log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4");
        appTitle = messages.msg("Global.ServiceMaxx");
        licenseTextKey = "Blue.license_text";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_PRO");
        configName = "j1708_default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_ServiceMaxx");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Probes with every engine and supports every protocol, yet hasProbing is false.
      case SMX_MILI:
        engineSets = militaryEngineSets;
        allowedEngineSets = militaryEngineSets;
        brandEngineSet = BrandEngineSet.MILI;
        hasSystemInfo = false;
        fallbackPackage = null;
        isFlasherVariant = false;
        probingEngines = allProbingEngines;
        autoDetects = true;
        supportedProtocols = allProtocols;
        allowsOffline = false;
        hasTripReport = false;
        hasProbing = false;
        hasDiagnostics = false;
        hasRecording = false;
        hasReadDtcs = true;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = false;
        // Only branch that marks the package unlicensed.
        isLicensed = false;
        isMilitary = true;
        hasEngineTest = false;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;
        hasEngineDataFlag = true;

        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "serviceEngine";
        
        replaceLicenseMsg = messages.msg("Blue.expiredLicense");
        // Empty strings stand in for texts of features this package turns off, such as trip
        // reports.
        engineFileOpenTip = "";
        expiryTitle = messages.msg("ApplicationPackage.expiry_title_mili");
        expiryMsgKey = "ApplicationPackage.expiry_msg_mili";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file_mili");
        aboutTitle = messages.msg("ApplicationPackage.AboutDialog_title_mili");
        productName = messages.msg("Global.EngineDiagnostics_mili");
        tripReportTitle = "";
        torrizaMessage = messages.msg("ApplicationPackage.mili_message");
        logTitle = messages.msg("ApplicationPackage.mili_log_title");
        authenticationMsg = "";
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1_mili");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4_mili");
        appTitle = messages.msg("Global.EngineDiagnostics_mili");
        licenseTextKey = "Blue.license_text_mili";
        disconnectMsg = messages.msg("TorrizaData.disconnect_mili");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA.htm";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_MILITARY");
        configName = "default";
        accessLevel = AccessLevels.DEALERS;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Flashing-only campaign package. Every other feature flag is off, and isCampaign,
      // isFlasherVariant and isNavKal are all true.
      case SMX_FLASH:
        engineSets = flasherEngineSets;
        allowedEngineSets = maxxEngineSets;
        brandEngineSet = BrandEngineSet.MAXX;
        fallbackPackage = null;
        isFlasherVariant = true;
        // Unlike the other branches, this branch builds new probe objects each time an instance is
        // constructed, so they are not shared with other packages.
        probingEngines = Arrays.asList(new J1939ProbingEngine(), new J1708ProbingEngine());
        autoDetects = true;
        supportedProtocols = allProtocols;
        allowsOffline = false;
        hasDiagnostics = false;
        hasRecording = false;
        hasSignalReplay = false;
        hasDataLogging = false;
        hasFaultCodes = false;
        hasFlashing = true;
        hasSystemInfo = false;
        hasTripReport = false;
        hasProbing = false;
        hasParamSet = false;
        hasEngineDataFlag = false;
        hasReadDtcs = false;
        hasEngineTest = false;
        hasCompression = false;
        isCampaign = true;

        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "navkal";
        
        replaceLicenseMsg = messages.msg("Blue.replaceLicense_flasher");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title_flasher");
        expiryMsgKey = "ApplicationPackage.expiry_msg_flasher";
        aboutTitle = messages.msg("ApplicationPackage.AboutDialog_title_flasher");
        productName = messages.msg("ApplicationPackage.AutoUpgrade2_AppTitle");
        torrizaMessage = messages.msg("ApplicationPackage.torriza_message_flasher");
        logTitle = messages.msg("ApplicationPackage.log_title_flasher");
        unreadableSignalMsg = "";
        tripReportTitle = "";
        authenticationMsg = "";
        relativeCompressionState1 = "";
        relativeCompressionState4 = "";
        // Loads the "campaign" configuration instead of "default".
        configName = "campaign";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_PRO");
        licenseTextKey = "Blue.license_text_flasher";
        appTitle = messages.msg("ApplicationPackage.AutoUpgrade2_AppTitle");
        disconnectMsg = messages.msg("TorrizaData.disconnect_ServiceMaxx");
        engineLogoKey = "navkal";
        eulaFile = "EULA_FLASHER.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = true;
        navKalName = "NavKal";
        break;
        
      // Probes with ISO and KW only but supports all three protocols. Trip reports, flashing,
      // engine tests and parameter setting are off.
      case SMX_JND:
        engineSets = jndEngineSets;
        allowedEngineSets = jndEngineSets;
        brandEngineSet = BrandEngineSet.JND;
        hasSystemInfo = true;
        fallbackPackage = null;
        isFlasherVariant = false;
        probingEngines = isoKwProbingEngines;
        autoDetects = true;
        supportedProtocols = allProtocols;
        allowsOffline = false;
        hasTripReport = false;
        hasProbing = true;
        hasDiagnostics = true;
        hasRecording = true;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = false;
        hasEngineTest = false;
        hasReadDtcs = true;
        hasParamSet = false;
        hasCompression = true;
        isCampaign = false;
        hasEngineDataFlag = true;

        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "serviceEngine";
        
        replaceLicenseMsg = messages.msg("Blue.expiredLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip_jnd");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title_jnd");
        expiryMsgKey = "ApplicationPackage.expiry_msg_jnd";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file_jnd");
        aboutTitle = messages.msg("ApplicationPackage.JNDAboutDialog_title");
        productName = messages.msg("Global.EngineDiagnostics");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2_jnd");
        torrizaMessage = messages.msg("ApplicationPackage.jnd_message");
        logTitle = messages.msg("ApplicationPackage.jnd_log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication_jnd");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1JND");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4JND");
        appTitle = messages.msg("Global.EngineDiagnostics");
        licenseTextKey = "Blue.license_text_jnd";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_JND");
        configName = "default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_jnd");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA.htm";
        
        // The access level depends on the running environment: PROD gives DEALERS, ENG and TEST
        // give ENGINEERING, DEV gives SOFTWARE, and OTHER gives LIMITED.
        switch (Blue.getInstance().getEnvironment()) {
          case PROD: accessLevel = AccessLevels.DEALERS; break;
          case ENG: accessLevel = AccessLevels.ENGINEERING; break;
          case TEST: accessLevel = AccessLevels.ENGINEERING; break;
          case DEV: accessLevel = AccessLevels.SOFTWARE; break;
          case OTHER: accessLevel = AccessLevels.LIMITED; break;
          // Besides rejecting an unknown environment, the throw lets the compiler prove
          // accessLevel is always assigned. Without it, the final field would count as possibly
          // unassigned and the class would not compile.
          default: throw new IllegalStateException(messages.msg("ApplicationPackage.unhandled_env", Blue.getInstance().getEnvironment()));
        }

        isLicensed = true;
        isMilitary = false;
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
        
      // Handles any BluePackage constant not named above. Every feature flag is on, all probes and
      // protocols are used, offline use is disallowed, and fallbackPackage stays null because it
      // is never assigned here.
      default:
        engineSets = naNoJ1708EngineSets;
        allowedEngineSets = engineSets;
        brandEngineSet = BrandEngineSet.MAXX;
        probingEngines = allProbingEngines;
        isFlasherVariant = false;
        autoDetects = true;
        supportedProtocols = allProtocols;
        allowsOffline = false;
        hasTripReport = true;
        hasEngineTest = true;
        hasProbing = true;
        hasDiagnostics = true;
        hasRecording = true;
        hasSignalReplay = true;
        hasDataLogging = true;
        hasFaultCodes = true;
        hasFlashing = true;
        hasSystemInfo = true;
        hasReadDtcs = true;
        hasParamSet = true;
        hasCompression = true;
        isCampaign = false;
        hasEngineDataFlag = true;

        icon = GraphicManager.getIcon("maxxforce");
        engineImageKey = "serviceEngine";
        
        replaceLicenseMsg = messages.msg("Blue.expiredLicense");
        engineFileOpenTip = messages.msg("ApplicationPackage.engine_file_open_tip");
        expiryTitle = messages.msg("ApplicationPackage.expiry_title");
        expiryMsgKey = "ApplicationPackage.expiry_msg";
        unreadableSignalMsg = messages.msg("ApplicationPackage.unable_read_recorded_signal_file");
        aboutTitle = messages.msg("ApplicationPackage.AboutDialog_title");
        productName = messages.msg("Global.ServiceMaxx");
        tripReportTitle = messages.msg("ApplicationPackage.TripReport_2");
        torrizaMessage = messages.msg("ApplicationPackage.torriza_message");
        logTitle = messages.msg("ApplicationPackage.log_title");
        authenticationMsg = messages.msg("ApplicationPackage.BlueConnectionCheck_authentication");
        relativeCompressionState1 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl1");
        relativeCompressionState4 = messages.msg("ApplicationPackage.RelativeCompressionTst_statelbl4");
        appTitle = messages.msg("Global.ServiceMaxx");
        licenseTextKey = "Blue.license_text";
        regFailedMsg = messages.msg("Blue.reg_failed_CSO_ADMIN_PRO");
        configName = "default";
        disconnectMsg = messages.msg("TorrizaData.disconnect_ServiceMaxx");
        engineLogoKey = "serviceEngine";
        eulaFile = "EULA.htm";
        accessLevel = AccessLevels.DEALERS;
        isLicensed = true;
        isMilitary = false;
        // Preloads the cache with the SMX_LITE record rather than this package's own record. As a
        // result, getApplicationPackageData returns Lite's data for these packages unless the find
        // returns null.
        cachedPackageData = DApplicationPackage.find(BlueData.getDataAccess().getEntityManager(), BluePackage.SMX_LITE.name());
        allowedEngineFilter = ".*";
        isNavKal = false;
        navKalName = "";
        break;
    }
  }

  
  /**
   * Loads the database record on first use and then returns the same object on later calls. It is
   * synchronized so that two threads cannot both query and overwrite the cache. If find returns
   * null, the lookup is tried again on the next call.
   */
  public synchronized DApplicationPackage getApplicationPackageData() {
    if (cachedPackageData==null) {
      cachedPackageData = DApplicationPackage.find(BlueData.getDataAccess().getEntityManager(), bluePackage.name());
    }
    return cachedPackageData;
  }
  
  /**
   * True for SMX_PRO and SMX_MWM. A new EnumSet is built on every call.
   */
  public boolean isPro() {
    return EnumSet.of(BluePackage.SMX_PRO, BluePackage.SMX_MWM).contains(bluePackage);
  }
  
  public boolean isLite() {
    return bluePackage.equals(BluePackage.SMX_LITE);
  }
  
  /**
   * True for SMX_CAT and SMX_CAT_OLD only. SMX_CAT_CE returns false even though it uses the CAT
   * engine set.
   */
  public boolean isCAT() {
    return EnumSet.of(BluePackage.SMX_CAT, BluePackage.SMX_CAT_OLD).contains(bluePackage);
  }
  
  public boolean isPerkins() {
    return bluePackage.equals(BluePackage.SMX_PERKINS);
  }
  
  /**
   * Formats the package's license text with the given argument. SMX_LITE and SMX_PRO share
   * "Blue.license_text", while CAT, Perkins, military, flasher and JND each have their own key.
   */
  public String getRegText(String key) {
    return messages.msg(licenseTextKey, key);
  }
  
  /**
   * Formats the stored expiry key with the remaining day count and the date. For SMX_LITE this
   * resolves "Blue.limitedMsg" with days and date as its arguments, and for SMX_CAT it resolves
   * "ApplicationPackage.expiry_msg_cat".
   */
  public Object getExpireMsg(long days, Date date) {
    return messages.msg(expiryMsgKey, days, date);
  }
  
}
