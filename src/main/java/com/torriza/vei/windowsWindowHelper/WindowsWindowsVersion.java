/*
 * Finds the Windows major version number by running "cmd /c ver" and taking the first
 * dot-separated number inside the bracketed version text.
 */
package com.torriza.vei.windowsWindowHelper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindowsWindowsVersion
{

	private WindowsWindowsVersion()
	{	
	}

	public static int getWindowsVersion()
	{
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("cmd /c ver");
		} catch (IOException e1) {
			throw new RuntimeException("Unable to start due to missing \"ver\" command");
		}

		// The reader thread starts before waitFor and is joined after it, so getResult is read
		// only once that thread has finished.
		WindowsStreamReader reader = new WindowsStreamReader(process.getInputStream());
		reader.start();
	
		try {
			process.waitFor();
			reader.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException("Unexpected interruption.", e);
		}

		Matcher output = Pattern.compile("\\[.*\\]").matcher(reader.getResult());
		// If no bracketed text is found, group() throws IllegalStateException.
		output.find();
		String winVer = output.group();
		winVer = winVer.split(" ")[1]; //selects for ex:"5.01.1009]" from "[Version 5.01.1009]"
		winVer = winVer.split("\\.")[0]; //selects 5 in the above example
		return Integer.parseInt(winVer);
	}

}
