/*
 * Gives subclasses a SHA-1 signature computed over a secret followed by the object's own XML form.
 * createSignature stores the signature, and validateSignature recomputes it to check that the data
 * has not changed.
 */
package com.torriza.vei.gateway.data.object;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlElement;

/**
 * This class adds a signature property used to validate the data of the
 * component that the signature is generated from.
 */
public class WebServiceSignature {

	/**
	 * transient affects only Java serialization; JAXB still writes this value through the
	 * annotated getter.
	 */
	private transient BigInteger signature;

	@XmlElement(name = "signature")
	public BigInteger getSignature() {
		return signature;
	}

	public void setSignature(BigInteger signature) {
		this.signature = signature;
	}

	/**
	 * Determines whether or not the component has identical data to when the
	 * signature was created. The signature property will not be overwritten by
	 * the new signature.
	 * 
	 * @param secret
	 *            the secret key used to create the digest.
	 * @return true if the data hasn't changed from when the signature was
	 *         created, false otherwise.
	 * @throws NoSuchAlgorithmException
	 *             if the specified algorithm isn't available.
	 */
	public boolean validateSignature(String secret) throws NoSuchAlgorithmException {
		// If no signature was ever stored, the fresh value is compared with null, which is false,
		// so validation fails.
		final BigInteger originalSignature = signature;
		createSignature(secret);
		boolean isValid = signature.equals(originalSignature);
		signature = originalSignature;
		return isValid;
	}

	/**
	 * Generates a signature from the component data.
	 * 
	 * @param secret
	 *            the secret key used to create the digest.
	 * @throws NoSuchAlgorithmException
	 *             if the specified algorithm isn't available.
	 */
	public void createSignature(String secret) throws NoSuchAlgorithmException {
		// Cleared first so that the signature element is left out of the marshalled XML and does
		// not feed into its own digest.
		signature = null;
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-1"); //$NON-NLS-1$
		messageDigest.update(secret.getBytes());
		// The stream throws every byte away; it exists only so that each byte JAXB writes passes
		// through the digest.
		DigestOutputStream digestOutputStream = new DigestOutputStream(new OutputStream() {
			@Override
			public void write(int b) throws IOException {}
		}, messageDigest);
		JAXB.marshal(this, digestOutputStream);
		// BigInteger reads the 20 digest bytes as a signed two's-complement number, so the
		// signature can be negative.
		signature = new BigInteger(messageDigest.digest());
	}
}
