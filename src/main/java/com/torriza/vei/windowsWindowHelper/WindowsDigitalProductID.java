/*
 * Reads the DigitalProductId value from the Windows NT CurrentVersion registry key through
 * WindowsRegistryReader, returning its decoded bytes or null when absent.
 */
package com.torriza.vei.windowsWindowHelper;

import java.util.Map;

public class WindowsDigitalProductID
{
	private WindowsDigitalProductID()
	{	
	}
	
	public static byte[] getDigitalPID()
	{
		Map<String, Object> regData = WindowsRegistryReader.getKeys( "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion");		
		if( regData.containsKey("DigitalProductId") )
			return (byte[])regData.get("DigitalProductId");
		
		return null;
	}
	

}
