package com.torriza.vei.gordon.upgradeRules;

/**
 * Service for using Upgrade Rules.
 */
public interface UpgradeRulesService {

  /**
   * Based on an initial {@link VehicleInformation}, determines the calibration and parameter upgrades to apply to the
   * vehicle.
   *
   * @param vehicleInformation Contains the current SW levels on the vehicle.
   *
   * @return The {@link VehicleUpgradeInformation}.
   */
  VehicleUpgradeInformation getUpgradeInformation(VehicleInformation vehicleInformation);
}
