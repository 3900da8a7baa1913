/*
 * Runs as its own daemon thread that drains an input stream into a shared StringBuilder. The
 * caller starts it, typically joins it, then calls getResult. Both the reading loop and getResult
 * lock the builder, so a partial result can be read safely while the thread still runs.
 */
package com.torriza.vei.quebec.osIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * A thread that reads a stream (such as the output of a process) to its end, so that the process
 * can't block on a full pipe; {@link #getResult} gives the text read once the thread is joined.
 */
public class StreamReader extends Thread {
	private final InputStream in;
	private final StringBuilder result = new StringBuilder();

	public StreamReader(InputStream in) {
		this.in = in;
		// As a daemon, a reader blocked on a stream that never ends cannot keep the JVM from
		// exiting.
		setDaemon(true);
	}

	@Override
	public void run() {
		// Decodes with the platform default charset, so the output's encoding has to match it. The
		// try closes the reader, and with it the stream, at the end.
		try (Reader r = new InputStreamReader(in, Charset.defaultCharset())) {
			char[] buf = new char[1024];
			int n;
			while ((n = r.read(buf)) != -1) {
				// Locks per block rather than around the whole loop, so getResult never waits
				// longer than one append.
				synchronized (result) {
					result.append(buf, 0, n);
				}
			}
		} catch (IOException e) {
			// the stream ended; what was read stays in the result
		}
	}

	/** The text read so far. */
	public String getResult() {
		synchronized (result) {
			return result.toString();
		}
	}
}
