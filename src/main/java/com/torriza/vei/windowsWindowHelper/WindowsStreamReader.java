/*
 * Adds nothing to StreamReader: it drains a command's output stream the same way, on a daemon
 * thread.
 */
package com.torriza.vei.windowsWindowHelper;

import com.torriza.vei.quebec.osIO.StreamReader;

import java.io.InputStream;

/**
 * Reads the output of a Windows command on its own thread (see {@link StreamReader}).
 */
public class WindowsStreamReader extends StreamReader {

	public WindowsStreamReader(InputStream in) {
		super(in);
	}
}
