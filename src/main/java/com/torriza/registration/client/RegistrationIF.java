/*
 * Declares what the application asks of the registration module: the license key and expiry, Swing
 * menu items and prompts tied to a parent component, account details and a machine code.
 */
package com.torriza.registration.client;

import itec.util.BluePackage;

import java.awt.Component;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;

import javax.swing.JMenuItem;

/**
 * Interface for registration module.
 * 
 *
 */
public interface RegistrationIF {
    
	public abstract Optional<String> getLicenseKey();
	
	public abstract List<JMenuItem> createRegistrationMenuItems();
	
	public abstract boolean ensureActivation(Component parent);
	
	public abstract String getApplicationUserName();
		
	public abstract Optional<Calendar> getOverallExpire();
	
	public abstract boolean isAccountAdmin();
	
	public abstract int notifyOfRemainingDays(Component component);
	
	/**
	 * Declared to throw a checked Exception, so every caller must handle a failure to produce the
	 * machine code.
	 */
	public abstract String generateMachineCode() throws Exception;
	
	public abstract BluePackage getBluePackage();
}
