/*
 * Computes SHA-1 digests, returned as 40-character uppercase hex strings, for a file, a directory
 * tree or a stream. Each entry point reads 1024-byte chunks into a DigestOutputStream and then
 * hex-encodes the digest with getHex. That stream either discards the bytes or forwards them to a
 * caller's stream, so the data is copied while it is hashed. All methods share one static read
 * buffer. An exception raised inside the hashing code becomes an empty-string result instead of
 * propagating.
 */
package com.torriza.vei.quebec.checker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.Stack;
import java.util.TreeSet;

public class GenerateChecksum {

	/**
	 * Read buffer shared by every method. Each loop writes only the first length bytes that read
	 * just filled.
	 */
	private static byte[] buf = new byte[1024];
	
	/**
	 * A relative path resolves against the working directory.
	 */
	public static String generateFileSystemChecksum(String path) throws Exception {
		return generateFileSystemChecksum(new File(path));
	}
	
	public static String generateFileSystemChecksum(File input) throws Exception {
		
		System.out.println("Generating checksum for " + input.getAbsolutePath());

		try {
			// Sink that drops every byte. DigestOutputStream updates the SHA-1 state before
			// forwarding, so only the digest survives.
			DigestOutputStream sha1Stream = new DigestOutputStream(new OutputStream() {
				@Override
				public void write(int b) throws IOException {
				}
			}, 
			MessageDigest.getInstance("SHA-1"));
			
			if (input.isDirectory()) {
				Stack<File> folders = new Stack<File>();
				// Walks the tree depth-first with an explicit stack. listFiles returns null for a
				// folder it cannot list, which throws here and ends in the empty-string result.
				for (File subFolder : input.listFiles()) {
					folders.add(subFolder);
				}

				// The TreeSet orders files by pathname, so the result does not depend on listing
				// order. File names are not hashed, only contents in that order, and an empty tree
				// hashes as zero bytes.
				TreeSet<File> files = new TreeSet<File>();
				while (!folders.empty()) {
					File file = folders.pop();

					if (file.isDirectory()) {
						for (File subFolder : file.listFiles()) {
							folders.add(subFolder);
						}
					} else {
						files.add(file);
					}
				}

				for (File f : files) {

				FileInputStream fileStream = new FileInputStream(f);
				int length;

					while ((length = fileStream.read(buf)) > 0) {
						sha1Stream.write(buf, 0, length);
					}
					fileStream.close();
				}
			} else {
					FileInputStream fileStream = new FileInputStream(input);
					int length;
					while ((length = fileStream.read(buf)) > 0) {
						sha1Stream.write(buf, 0, length);
					}
					fileStream.close();
			}
			sha1Stream.close();

			// close does not reset the digest. digest() finalizes it into 20 bytes, which getHex
			// turns into 40 characters.
			return GenerateChecksum.getHex(sha1Stream.getMessageDigest().digest());

		} catch (Exception e) {
			// Covers a missing algorithm, unreadable files and read errors alike.
			return "";
		}
	}

	
	/**
	 * Copies input to output while hashing it. On success both streams are closed, because closing
	 * sha1Stream also closes output.
	 */
	public static String generateInputStreamChecksum(InputStream input, OutputStream output) throws Exception {
		try {
			DigestOutputStream sha1Stream = new DigestOutputStream(output, MessageDigest.getInstance("SHA-1"));

			int length;
			
			while ((length = input.read(buf)) > 0) {
				sha1Stream.write(buf, 0, length);
			}
			
			input.close();
			sha1Stream.close();

			return GenerateChecksum.getHex(sha1Stream.getMessageDigest().digest());
			
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Same as the two-argument form, but the bytes are discarded. The caller's stream is closed
	 * after it is read to its end.
	 */
	public static String generateInputStreamChecksum(InputStream input) throws Exception {
		try {
			DigestOutputStream sha1Stream = new DigestOutputStream(new OutputStream() {
				@Override
				public void write(int b) throws IOException {
				}
			}, 
			MessageDigest.getInstance("SHA-1"));

			int length;
			
			while ((length = input.read(buf)) > 0) {
				sha1Stream.write(buf, 0, length);
			}
			
			input.close();
			sha1Stream.close();

			return GenerateChecksum.getHex(sha1Stream.getMessageDigest().digest());
			
		} catch (Exception e) {
			return "";
		}
	}
	
    static final String HEXES = "0123456789ABCDEF";
    
    /**
     * Each byte gives two characters, high nibble first. For example, 0xAF gives (0xA0 >> 4) = 10,
     * so 'A', then 0x0F = 15, so 'F'. Masking with 0xF0 discards the sign extension of negative
     * bytes.
     */
    public static String getHex( byte [] raw ) {
        if ( raw == null ) {
            return null;
        }
        final StringBuilder hex = new StringBuilder( 2 * raw.length );
        for ( final byte b : raw ) {
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }
    
    /**
     * Downloads the same remote file twice into two local files and prints the checksum of each
     * copy.
     */
    public static void main(String args[]) throws Exception {
    	
    	
    	URLConnection url = new URL("http://downloads.example/servicetools/servicemaxx/servicemaxx/servicemaxx.jar").openConnection();
    	
    	System.out.println(generateInputStreamChecksum(url.getInputStream(), new FileOutputStream("servicemaxx.jar")));

    	URLConnection url2 = new URL("http://downloads.example/servicetools/servicemaxx/servicemaxx/servicemaxx.jar").openConnection();
    	System.out.println(generateInputStreamChecksum(url2.getInputStream(), new FileOutputStream("servicemaxx2.jar")));
    	
    }
	
}
