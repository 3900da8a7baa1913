/*
 * Feature contract for checking and programming a customer password, plus related parameter-id and
 * flashing queries.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.engine.EngineFeature;

public interface CustomerPasswordFeature extends EngineFeature {
	boolean checkCustomerPassword(String password);
	boolean programCustomerPassword(String password);
	String getDatabasePasswordParamterId();
	boolean flashingWillClearCustomerPassword();
}
