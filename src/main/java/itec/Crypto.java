/*
 * Encrypts or decrypts a stream with AES-128-CBC and PKCS5 padding. main takes the key and IV from
 * hex -key and -iv arguments, or else hashes the password with SHA-256. When reading, it appends
 * the 8-byte salt that follows a "Salted__" header to the password before hashing. Either way,
 * bytes 0-15 of the 32-byte result are the key and bytes 16-31 are the IV. The data then streams
 * from input to output through a Cipher stream. The two simple methods hard-wire decryption from
 * stdin to stdout with the same key derivation.
 */
package itec;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// openssl enc -aes-128-cbc -in A.txt -out B.txt -K $key -iv $iv
public class Crypto {
	public static void main( String [] args ) throws Exception {
		InputStream in = System.in;
		OutputStream out = System.out;
		try {
			List<String> list = Arrays.asList(args);
			if(list.contains("-in"))
				in = new FileInputStream( param(list, "-in"));
			if(list.contains("-out"))
				out = new FileOutputStream( param(list, "-out"));

			byte [] digest;
			if(list.contains("-key")) {
				digest = new byte[32];
				// Each 32-digit hex string fills 16 bytes, so the key occupies bytes 0-15 and the
				// IV bytes 16-31, the same layout the SHA-256 branch produces.
				decodeHex(param(list, "-key"), digest, 0);
				decodeHex(param(list, "-iv"), digest, 16);
			} else {
				final int SALT_SIZE = 8;
				byte [] password = param(list, "-password").getBytes();
				in = new BufferedInputStream(in, 8);
				in.mark(8);
				if(matches(in, "Salted__")) {
					// The salt is appended to the password bytes: password "pw" with salt s0..s7
					// gives a 10-byte input pw,s0..s7 for the hash.
					byte [] buf = new byte[password.length+SALT_SIZE];
					System.arraycopy(password, 0, buf, 0, password.length);
					in.read(buf,password.length,SALT_SIZE);
					System.err.println("salted:"+encodeHex(Arrays.copyOfRange(buf, password.length, buf.length)));
					password = buf;
				} else {
					System.err.println("File not encrypted with openssl formatted salt.");
					in.reset();
				}
				// SHA-256 yields exactly 32 bytes, enough for both the 16-byte key and the 16-byte
				// IV.
				digest = MessageDigest.getInstance("SHA-256").digest(password);
			}
			String digestString = encodeHex(digest);
			System.err.println("key:"+digestString.substring(0,32)+" iv:"+digestString.substring(32,64));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec key = new SecretKeySpec(digest,0,16,"AES");
			IvParameterSpec iv = new IvParameterSpec(digest,16,16);
			// Encryption wraps the output stream and decryption wraps the input stream; either
			// way, copy drives the cipher.
			if(list.contains("-enc")) {
				cipher.init(Cipher.ENCRYPT_MODE, key, iv);
				out = new CipherOutputStream(out,cipher);
			} else if(list.contains("-dec")) {
				cipher.init(Cipher.DECRYPT_MODE, key, iv);
				in = new CipherInputStream(in,cipher);
			} else {
				throw new Error("Missing verb (-enc or -dec).");
			}
			copy(in, out);
			// Closing the CipherOutputStream finishes the cipher, so the final padded block is
			// written.
			out.close();
		} catch(Throwable t) {
			t.printStackTrace();
			System.err.println("Usage: Crypto (-enc|-dec) [-in file] [-out file] (-key key_str -iv iv_str|-password)\n    The key and iv should be 16 bytes of hex.");
		}
	}

	private static String encodeHex(byte [] buf) {
		StringBuffer sb = new StringBuffer();
		for(byte b : buf)
			sb.append(String.format("%02X", 255 & b));
		return sb.toString();
	}
	
	private static void decodeHex(String str, byte [] buf, int offset) {
		// Two hex digits make one byte; an odd trailing digit is dropped because the length is
		// halved with rounding down.
		for( int i = 0; i < str.length()/2; i++)
			buf[i+offset] = (byte)Integer.parseInt(str.substring(i*2,(i+1)*2), 16);
	}
	
	private static boolean matches(InputStream in, String string) throws IOException {
		for(char b : string.toCharArray() ) {
			// Bytes are consumed until the first mismatch; end of stream returns -1, which never
			// equals a char, and the caller resets on failure.
			if(in.read()!=b)
				return false;
		}
		return true;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte [] buf = new byte[1024];
		int len;
		while((len=in.read(buf))>=0) {
			out.write(buf,0,len);
		}
	}

	private static String param(List<String> list, String name) {
		int i = list.indexOf(name);
		if(i<0)
			throw new Error("Missing parameter:"+name);
		// The value is the argument right after the flag; a flag given last throws
		// IndexOutOfBoundsException.
		return list.get(i+1);
	}
	
	public static void simpleWithOpenSSLCompatibleSaltDecode(String password) throws Exception {
		InputStream in = System.in;
		OutputStream out = System.out;
		final int SALT_SIZE = 8;

		byte [] buf;
		buf = new byte[password.length()+SALT_SIZE];
		System.arraycopy(password.getBytes(), 0, buf, 0, password.length());
		// Skips the 8-byte header without checking it, then reads the 8 salt bytes after the
		// password bytes.
		in.skip(8);
		in.read(buf,password.length(),SALT_SIZE);
		byte [] digest = MessageDigest.getInstance("SHA-256").digest(buf);
	
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest,0,16,"AES"), new IvParameterSpec(digest,16,16));
		in = new CipherInputStream(in,cipher);
		
		buf = new byte[1024];
		int len;
		while((len=in.read(buf))>=0) {
			out.write(buf,0,len);
		}
		out.close();
	}

	public static void simpleDecode(String password) throws Exception {
		OutputStream out = System.out;
		// No salt is used here: the key and IV come from the hash of the password alone.
		byte [] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes());
		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest,0,16,"AES"), new IvParameterSpec(digest,16,16));
		InputStream in = new CipherInputStream(System.in,cipher);
		try {
			byte [] buf = new byte[1024];
			int len;
			while((len=in.read(buf))>=0) {
				out.write(buf,0,len);
			}
		} finally {
			in.close();
		}
		out.close();
	}
}
