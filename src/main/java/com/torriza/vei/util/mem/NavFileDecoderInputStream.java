/*
 * Decodes hexadecimal text into bytes on top of another stream. digit() skips every character that
 * is not a hex digit, read() joins two digits into a byte, and the block read and skip methods are
 * built only on read(), so all of them see the same decoding.
 */
package com.torriza.vei.util.mem;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bytes of a calibration (nav) file, which holds them as hexadecimal text: each pair of
 * hex digits is one byte, and any other character (line breaks, blanks) only separates them.
 */
public class NavFileDecoderInputStream extends FilterInputStream {

	public NavFileDecoderInputStream(InputStream in) {
		super(in);
	}

	private int digit() throws IOException {
		int c;
		while ((c = in.read()) != -1) {
			// Accepts 0-9, a-f and A-F. Digits pair by count, not by position: "A B" still gives
			// 0xAB, which is 171.
			int d = Character.digit(c, 16);
			if (d >= 0)
				return d;
		}
		return -1;
	}

	@Override
	public int read() throws IOException {
		int hi = digit();
		if (hi < 0)
			return -1;
		int lo = digit();
		if (lo < 0)
			throw new IOException("Odd number of hex digits in nav file");
		// "3F" gives 3<<4 | 15 = 63.
		return hi << 4 | lo;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = 0;
		for (; n < len; n++) {
			int c = read();
			if (c < 0)
				return n == 0 ? -1 : n;
			b[off + n] = (byte) c;
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		long i = 0;
		// Counts decoded bytes, not characters of text, and stops early at the end of the stream.
		while (i < n && read() >= 0)
			i++;
		return i;
	}

	@Override
	public int available() {
		// The number of decoded bytes cannot be known without scanning the text, so none are
		// promised.
		return 0;
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}
