/*
 * Serializable, JAXB-bound result of an upgrade lookup: calibration bytes per module, parameter
 * data keyed by generated parameter id, and the parameter ids to skip or repeat. Instances built
 * through either constructor hold non-null values. The setters and JAXB field access write the
 * fields directly, so those paths can leave the fields null or modifiable.
 */
package com.torriza.vei.gordon.upgradeRules;

import com.torriza.vei.gordon.DEngine;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Contains all the information necessary for the execution of the vehicle upgrade.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class VehicleUpgradeInformation implements Serializable {
  private static final long serialVersionUID = 1L;

  private Map<DEngine.ModuleType, byte[]> calibrationUpgrades;
  private Map<Integer, byte[]> parameterUpgrades;
  private int[] skipParameters;
  private int[] repeatParameters;

  /* Required by Jaxb */
  public VehicleUpgradeInformation() {
    // Gives the no-argument form empty, non-null contents, which LocalUpgradeRulesService returns
    // when no upgrade is proposed.
    this(Collections.emptyMap(), Collections.emptyMap(), new int[0], new int[0]);
  }

  /**
   * Constructor.
   *
   * @param calibrationUpgrades The module calibrations.
   * @param parameterUpgrades   The vehicle's parameters.
   */
  public VehicleUpgradeInformation(final Map<DEngine.ModuleType, byte[]> calibrationUpgrades, final Map<Integer, byte[]> parameterUpgrades,
                                   final int[] skipParameters, final int[] repeatParameters) {
    // The maps are read-only views over the caller's maps, so later changes to those maps still
    // show through. The arrays are stored and returned as the same objects, so a caller that edits
    // one changes this instance.
    this.calibrationUpgrades = Collections.unmodifiableMap(Objects.requireNonNull(calibrationUpgrades));
    this.parameterUpgrades = Collections.unmodifiableMap(Objects.requireNonNull(parameterUpgrades));
    this.skipParameters = Objects.requireNonNull(skipParameters);
    this.repeatParameters = Objects.requireNonNull(repeatParameters);
  }

  public Map<DEngine.ModuleType, byte[]> getCalibrationUpgrades() {
    return calibrationUpgrades;
  }

  public Map<Integer, byte[]> getParameterUpgrades() {
    return parameterUpgrades;
  }

  public int[] getRepeatParameters() {
    return repeatParameters;
  }

  public int[] getSkipParameters() {
    return skipParameters;
  }

  public void setCalibrationUpgrades(final Map<DEngine.ModuleType, byte[]> calibrationUpgrades) {
    this.calibrationUpgrades = calibrationUpgrades;
  }

  public void setParameterUpgrades(final Map<Integer, byte[]> parameterUpgrades) {
    this.parameterUpgrades = parameterUpgrades;
  }

  public void setRepeatParameters(final int[] repeatParameters) {
    this.repeatParameters = repeatParameters;
  }

  public void setSkipParameters(final int[] skipParameters) {
    this.skipParameters = skipParameters;
  }
}
