package com.torriza.vei.gordon.upgradeRules;

import com.torriza.vei.gordon.DEngine.ModuleType;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Contains the information necessary to perform a vehicle Upgrade.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class VehicleInformation implements Serializable {
  /**
   * Changing this value makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  private Map<ModuleType, String> moduleCalibrations;
  private Map<ModuleType, String> moduleSerialNumbers;
  private ModuleType primaryModuleType;

  /* Required by Jaxb */
  public VehicleInformation() {

  }

  /**
   * Constructor.
   *
   * @param moduleCalibrations  The current module calibrations.
   * @param moduleSerialNumbers The current module SEPs.
   */
  public VehicleInformation(final Map<ModuleType, String> moduleCalibrations, final Map<ModuleType, String> moduleSerialNumbers,
                            final ModuleType primaryModuleType) {
    // Only this constructor rejects null and wraps the maps as unmodifiable. Instances built by
    // JAXB or through the setters may hold null or mutable maps.
    this.moduleCalibrations = Collections.unmodifiableMap(Objects.requireNonNull(moduleCalibrations));
    this.moduleSerialNumbers = Collections.unmodifiableMap(Objects.requireNonNull(moduleSerialNumbers));
    this.primaryModuleType = Objects.requireNonNull(primaryModuleType);
  }

  /**
   * Retrieves the module calibrations.
   *
   * @return A Map of {@link ModuleType} and their corresponding calibration value.
   */
  public Map<ModuleType, String> getModuleCalibrations() {
    return moduleCalibrations;
  }

  /**
   * Retrieves the module serial numbers.
   *
   * @return A Map of {@link ModuleType} and their corresponding serial number value.
   */
  public Map<ModuleType, String> getModuleSerialNumbers() {
    return moduleSerialNumbers;
  }

  public ModuleType getPrimaryModuleType() {
    return primaryModuleType;
  }

  /**
   * The map is stored as given, with no null check and no copy.
   */
  public void setModuleCalibrations(final Map<ModuleType, String> moduleCalibrations) {
    this.moduleCalibrations = moduleCalibrations;
  }

  public void setModuleSerialNumbers(final Map<ModuleType, String> moduleSerialNumbers) {
    this.moduleSerialNumbers = moduleSerialNumbers;
  }

  public void setPrimaryModuleType(final ModuleType primaryModuleType) {
    this.primaryModuleType = primaryModuleType;
  }
}
