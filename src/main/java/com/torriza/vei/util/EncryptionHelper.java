/*
 * Hybrid encryption for byte arrays. encrypt wraps a fresh random AES-128 key with RSA, encrypts
 * the data with AES in CBC mode, and writes one blob: wrapped key, then a 16-byte IV, then
 * ciphertext. decrypt reverses this, taking the wrapped key's length from the RSA modulus size.
 * The key readers turn PKCS#8 and X.509 encodings into the RSA keys these methods take, and
 * readFully loads such files as bytes. The map variants replace each value in place, and
 * decryption progress across all entries is reported as one range.
 */
package com.torriza.vei.util;

import itec.util.ProgressListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
	private static final int AES_Key_Size = 128;

	/**
	 * Decrypt a byte array using the provided private key.
	 * 
	 * @param pk
	 * 		Private key to decrypt the file.
	 * @param in
	 * 		The data to decrypt.
	 * @param progress
	 * 		The callback to report progress to.
	 * @return
	 * 		Decrypted byte array.
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public static byte[] decrypt(PrivateKey pk, byte[] in, ProgressListener progress) throws GeneralSecurityException, IOException {
		// Decrypt the AES secretKey
		Cipher pkCipher = Cipher.getInstance("RSA");
		pkCipher.init(Cipher.DECRYPT_MODE, pk);
		// An RSA ciphertext is the modulus length in bytes, rounded up. For example, a 2048-bit
		// key gives (2048+7)/8 = 256, so the IV starts at offset 256.
		int wrappedLen = (((RSAKey) pk).getModulus().bitLength() + 7) / 8;
		// Only the first wrappedLen bytes are RSA data. encrypt uses the same "RSA"
		// transformation, and the two must stay in step.
		byte[] buf = pkCipher.doFinal(in, 0, wrappedLen);
		// get the AES key
		SecretKey secret = new SecretKeySpec(buf, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is the 16 bytes right after the wrapped key, matching the layout encrypt writes.
		cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(in, wrappedLen, 16));
		// The view's position starts at the ciphertext, but capacity() is still in.length because
		// wrap keeps the whole array. The limits below are therefore array positions, not
		// ciphertext counts.
		ByteBuffer input = ByteBuffer.wrap(in, wrappedLen + 16, in.length - wrappedLen - 16);
		// getOutputSize is an upper bound that includes padding, so outlen tracks the bytes
		// actually produced for the final copy.
		ByteBuffer output = ByteBuffer.allocate(cipher.getOutputSize(input.remaining()));
		int outlen = 0;
		if (progress != null) {
			progress.setRange(0, input.capacity());
		}
		int offset = 1024; // limit of the bytes fed to the cipher so far
		// Feeds the cipher in 1024-byte steps of array position. Example: with in.length 3000 and
		// a 2048-bit key, the ciphertext starts at 272. The loop runs 2999/1024 = 2 times, up to
		// positions 1024 and 2048, and doFinal takes 2048 to 3000.
		for (int i=0; i<(input.capacity()-1)/1024; ++i, offset += 1024) {
			input.limit(offset);
			outlen += cipher.update(input, output);
			if (progress != null) {
				progress.setProgress(null, offset);
			}
		}
		input.limit(input.capacity());
		outlen += cipher.doFinal(input, output);
		if (progress != null) {
			progress.setProgress(null, input.capacity());
		}
		// Trims the buffer to the plaintext length left after padding is removed.
		return Arrays.copyOf(output.array(), outlen);
	}

	/**
	 * Decrypt a byte array using the provided private key.
	 * 
	 * @param pk
	 * 		Private key to decrypt the file.
	 * @param in
	 * 		The data to decrypt.
	 * @return
	 * 		Decrypted byte array.
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public static byte[] decrypt(PrivateKey pk, byte[] in) throws GeneralSecurityException, IOException {
		return decrypt(pk, in, null);
	}

	/**
	 * Encrypt a byte array using the supplied public key.
	 * 
	 * @param pk
	 * 		Public key to encrypt the file.
	 * @param in
	 * 		The data to encrypt.
	 * @return
	 * 		Encrypted byte array.
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public static byte[] encrypt(PublicKey pk, byte[] in) throws GeneralSecurityException, IOException {
		// Generate a 128-bit key
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// A 128-bit key means 16 raw key bytes go into the RSA wrap.
		kgen.init(AES_Key_Size);
		SecretKey secret = kgen.generateKey();
		// encrypt the secret key
		Cipher pkCipher = Cipher.getInstance("RSA");
		pkCipher.init(Cipher.ENCRYPT_MODE, pk);
		byte[] secretBytes = pkCipher.doFinal(secret.getEncoded());
		Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// No IV is passed, so in encrypt mode the cipher chooses a random one, read back with
		// getIV after encrypting.
		ecipher.init(Cipher.ENCRYPT_MODE, secret);
		byte[] payloadBytes = ecipher.doFinal(in);
		byte[] ivBytes = ecipher.getIV();
		// The layout must match decrypt: wrapped key, IV, ciphertext. Example: a 2048-bit key and
		// 100 input bytes give 256 + 16 + 112 = 384 bytes, since PKCS5 padding rounds 100 up to
		// 112.
		byte[] n = new byte[payloadBytes.length+ivBytes.length+secretBytes.length];
		System.arraycopy(secretBytes, 0, n, 0, secretBytes.length);
		System.arraycopy(ivBytes, 0, n, secretBytes.length, ivBytes.length);
		System.arraycopy(payloadBytes, 0, n, secretBytes.length + ivBytes.length, payloadBytes.length);
		return n;
	}

	/**
	 * Read a file in its entirety.
	 * 
	 * @param in
	 * 		The file to read.
	 * @return
	 * 		A byte array of the file in its entirety.
	 * @throws IOException
	 */
	public static byte[] readFully(File in) throws IOException {
		// The file length is cast to int, so the file must fit in one array. readFully throws
		// EOFException if fewer bytes arrive than the recorded length.
		byte[] buf = new byte[(int) in.length()];
		DataInputStream d = new DataInputStream(new FileInputStream(in));
		try {
			d.readFully(buf);
		} finally {
			d.close();
		}
		return buf;
	}

	/**
	 * Read a pk8 encoded private key.
	 * 
	 * @param in
	 * 		The encoded private key to interpret.
	 * @return
	 * 		The key suitable to be used for decryption.
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws IOException
	 */
	public static PrivateKey readRSAPrivateKey(byte[] in) throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(in));
	}

	/**
	 * Read an X.509 encoded public key.
	 * 
	 * @param in
	 * 		The encoded public key to interpret.
	 * @return
	 * 		The key suitable to be used for encryption.
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws CertificateException
	 */
	public static PublicKey readRSAPublicKey(byte[] in) throws NoSuchAlgorithmException, InvalidKeySpecException, CertificateException {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(in));
	}

	public static <T> void decryptMap(PrivateKey pk, Map<T, byte[]> map) throws GeneralSecurityException, IOException {
		decryptMap(pk, map, null);
	}

	public static <T> void decryptMap(PrivateKey pk, Map<T, byte[]> map, ProgressListener progress) throws GeneralSecurityException, IOException {
		if (progress != null) {
			// The sum of all value lengths forms one range, so each entry reports within its own
			// slice of it.
			double len = 0;
			for (byte[] val : map.values()) {
				len += val.length;
			}
			progress.setRange(0, len);
		}
		double totalBytes = 0;
		for (Map.Entry<T, byte[]> e : map.entrySet()) {
			double len = e.getValue().length;
			// For HashMap, putting a key that is already present is not a structural change, so
			// the iteration carries on. The slice bounds follow the running total: values of 500
			// and 300 bytes get 0–500 and 500–800.
			map.put(e.getKey(), decrypt(pk, e.getValue(), progress == null ? null : new SubProgressListener(progress, totalBytes, totalBytes + len)));
			totalBytes += len;
		}
	}

	public static <T> void encryptMap(PublicKey pk, Map<T, byte[]> map) throws GeneralSecurityException, IOException {
		for (Map.Entry<T, byte[]> e : map.entrySet()) {
			// Every value gets its own fresh AES key and IV.
			map.put(e.getKey(), encrypt(pk, e.getValue()));
		}
	}
}
