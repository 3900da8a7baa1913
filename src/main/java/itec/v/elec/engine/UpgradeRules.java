/*
 * Adds nothing to the inherited rules; its protected constructor limits creation to this package
 * and subclasses.
 */
package itec.v.elec.engine;

/**
 * The calibration store and upgrade rules under the engine package's name. Everything is inherited
 * from {@link com.torriza.vei.gordon.upgradeRules.UpgradeRules}, so both names share one store.
 */
public class UpgradeRules extends com.torriza.vei.gordon.upgradeRules.UpgradeRules {

    protected UpgradeRules() {
    }
}
