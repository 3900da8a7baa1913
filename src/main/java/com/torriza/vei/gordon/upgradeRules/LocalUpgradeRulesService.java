/*
 * Turns a vehicle's current module calibrations and serial numbers into an upgrade package by
 * asking UpgradeRules what to change. The primary module's serial number selects the proposed
 * calibrations and the AFC and CFC parameter writes. The primary module's proposed calibration
 * selects the parameters to skip or repeat. Each proposed calibration is then read in full as
 * bytes, and when nothing is proposed an empty VehicleUpgradeInformation is returned without any
 * further rule lookup.
 */
package com.torriza.vei.gordon.upgradeRules;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.nav.NavParameter;

import itec.util.Files;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUpgradeRulesService implements UpgradeRulesService {

  @Override
  public VehicleUpgradeInformation getUpgradeInformation(final VehicleInformation vehicleInformation) {

    final String primaryModuleSerialNumber =
            vehicleInformation.getModuleSerialNumbers().get(vehicleInformation.getPrimaryModuleType());

    final Map<DEngine.ModuleType, String> proposedCalibrationUpgrade =
            UpgradeRules.getCalibrationUpdateProposed(
                    primaryModuleSerialNumber, vehicleInformation.getPrimaryModuleType(), vehicleInformation.getModuleCalibrations());
    VehicleUpgradeInformation upgradeInformation;
    if (proposedCalibrationUpgrade.isEmpty()) {
      upgradeInformation = new VehicleUpgradeInformation();
    } else {
      // Check if we need to Skip any parameters, on specific ECMs
      int[] skipParameters = UpgradeRules.findSkipParameters(proposedCalibrationUpgrade.get(vehicleInformation.getPrimaryModuleType()));
      // Null means no rule applies, and it becomes an empty array because the
      // VehicleUpgradeInformation constructor rejects null arrays.
      skipParameters = skipParameters == null ? new int[0] : skipParameters;

      int[] repeatParameters = UpgradeRules.findRepeatParameters(proposedCalibrationUpgrade.get(vehicleInformation.getPrimaryModuleType()));
      repeatParameters = repeatParameters == null ? new int[0] : repeatParameters;

      // check if we need to change (AFC) automatically any parameter
      final Map<Integer, byte[]> parameterUpgrades = new HashMap<>();
      final List<UpgradeRules.ParAfc> parAfcs = UpgradeRules.findParameterAFC(primaryModuleSerialNumber);
      if (parAfcs != null) {
        for (final UpgradeRules.ParAfc parAfc : parAfcs) {
          // Keys combine block and level through NavParameter.generateId, the same id space the
          // CFC loop below writes into.
          parameterUpgrades.put(NavParameter.generateId(parAfc.getBlock(), parAfc.getLevel()), parAfc.getData());
        }
      }

      // CFC entries are added after the AFC ones, so when both produce the same generated id the
      // CFC data replaces the AFC data.
      final List<UpgradeRules.ParCfc> parCfcs = UpgradeRules.findParameterCFC(primaryModuleSerialNumber);
      if (parCfcs != null) {
        for (final UpgradeRules.ParCfc parCfc : parCfcs) {
          parameterUpgrades.put(NavParameter.generateId(parCfc.getBlock(), parCfc.getLevel()), parCfc.getData());
        }
      }

      // Retrieve the calibrations for the upgrade
      final Map<DEngine.ModuleType, byte[]> calibrationUpgrades = new HashMap<>();
      for (Map.Entry<DEngine.ModuleType, String> entry : proposedCalibrationUpgrade.entrySet()) {
        // try-with-resources closes each calibration stream even when copying fails, and a read
        // error aborts the whole call as an unchecked exception.
        try (InputStream is = UpgradeRules.getStreamForCal(entry.getValue())) {
          final ByteArrayOutputStream baos = new ByteArrayOutputStream();
          Files.copy(is, baos);

          calibrationUpgrades.put(entry.getKey(), baos.toByteArray());
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }

      upgradeInformation = new VehicleUpgradeInformation(calibrationUpgrades, parameterUpgrades, skipParameters, repeatParameters);
    }
    return upgradeInformation;
  }
}
