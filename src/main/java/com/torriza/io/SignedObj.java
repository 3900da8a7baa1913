/*
 * Wraps a value together with a SHA-1 hash so it can be saved and later checked on load, either as
 * XML through JAXB (marshal/unmarshal) or through Java serialization (serialize/deserialize). Each
 * save path computes the hash from the value's bytes in that same format and stores it beside the
 * value. Each load path sets the secret, recomputes the hash from the loaded value in the same
 * format and throws "File has been modified." on mismatch. The secret must be set before any hash
 * is computed, since both hash methods call getSecret().getBytes().
 */
package com.torriza.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

@XmlRootElement
public class SignedObj<T> implements Serializable {

	private T obj;

	/**
	 * Built from the SHA-1 bytes as a two's-complement BigInteger, so it may be negative; it is
	 * written as an XML attribute in decimal.
	 */
	private BigInteger hash;

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}

	@XmlAttribute
	public BigInteger getHash() {
		return hash;
	}

	public void setHash(BigInteger dsig) {
		this.hash = dsig;
	}

	public SignedObj(T o) {
		obj = o;
	}

	/**
	 * JAXB needs this no-arg constructor to create instances while unmarshalling.
	 */
	public SignedObj() {

	}

	private String secret;

	@XmlTransient
	public String getSecret () {
		return secret;
	}

	public void setSecret( String secret) {
		this.secret = secret;
	}

	/**
	 * Marshals obj to XML through a DigestOutputStream whose bytes go nowhere, and turns the
	 * resulting digest into a BigInteger.
	 */
	private BigInteger calcSig() throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.digest(this.getSecret().getBytes());
		JAXB.marshal(obj, new DigestOutputStream(new NoOpOS(), md));
		return (new BigInteger(md.digest()));
	}

	public static <T> void marshal(T o, String secret, OutputStream out)
			throws NoSuchAlgorithmException, JAXBException {
		SignedObj<T> so = new SignedObj<>(o);
		so.setSecret(secret);
		so.setHash(so.calcSig());
		// The context must know the runtime class of o as well, or JAXB cannot bind the generic
		// obj property.
		JAXBContext ctx = JAXBContext.newInstance(SignedObj.class, o.getClass());
		Marshaller m = ctx.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.marshal(so, out);
	}

	@SuppressWarnings("unchecked")
	public static <T> T unmarshal(Class<T> cls, String secret, InputStream in) throws JAXBException,
			NoSuchAlgorithmException {
		Unmarshaller  unmarshaller = JAXBContext.newInstance(SignedObj.class, cls).createUnmarshaller();
		// read without DTDs or external entities
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		SignedObj<T> so;
		try {
			so = (SignedObj<T>) unmarshaller.unmarshal(xif.createXMLStreamReader(in));
		} catch (XMLStreamException e) {
			// Wrapped in the nested Exception, a JAXBException, so the throws clause still holds.
			throw new Exception(e.getMessage(), e);
		}
		so.setSecret(secret);
		if (!so.calcSig().equals(so.getHash()))
			throw (new Exception("File has been modified."));
		return (so.obj);
	}

	public static <T> SignedObj<T> getInstance (T t, String secret) throws NoSuchAlgorithmException {
		SignedObj<T> so = new SignedObj<>(t);
		so.setSecret(secret);
		so.setHash(so.calcSig());
		return so;
	}
	
	/**
	 * Leaves the given secret set on t.
	 */
	public static <T> boolean validateInstance (SignedObj<T> t, String secret) throws NoSuchAlgorithmException {	
		t.setSecret(secret);
		return t.calcSig().equals(t.getHash());
	}
	
	/**
	 * Inside this class the name Exception means this JAXBException subclass, not
	 * java.lang.Exception.
	 */
	public static class Exception extends JAXBException {

		private Exception(String m, Throwable t) {
			super(m, t);
		}

		private Exception(String m) {
			super(m);
		}

		

	}

	public static <T> void serialize(T o, String secret, OutputStream os) throws Exception {

		ObjectOutputStream out = null;
		try {
			SignedObj<T> so = new SignedObj<>();
			so.setObj(o);
			so.setSecret(secret);
			so.setHash(so.calcSigSerialize());
			so.setSecret(null); // the secret is not written to the output
			// Closing out in the finally block also closes os; any close failure is only printed.
			out = new ObjectOutputStream(os);
			out.writeObject(so);

		} catch (NoSuchAlgorithmException e) {
			throw new Exception(e.getMessage(), e);
		} catch (IOException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@SuppressWarnings("unchecked")
	public static <T> T deserialize(Class<T> cls, String secret, InputStream is) throws Exception {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(is);
			// only the program's and the JDK's classes are read; any other class is refused as it comes
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.torriza.**;itec.**;java.**;!*"));
			SignedObj<T> so = (SignedObj<T>) in.readObject();
			so.setSecret(secret);
			// The hash is recomputed by reserializing the loaded obj, so it matches only if obj
			// serializes to the same bytes as when written.
			BigInteger calc = so.calcSigSerialize();
			BigInteger hash = so.getHash();
			if (!calc.equals(hash))
				throw (new Exception("File has been modified.", null));
			return so.getObj();
		} catch (IOException e) {
			throw new Exception(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			throw new Exception(e.getMessage(), e);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private BigInteger calcSigSerialize() throws NoSuchAlgorithmException, IOException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.digest(this.getSecret().getBytes());
		ObjectOutputStream out = new ObjectOutputStream(new DigestOutputStream(new NoOpOS(), md));
		out.writeObject(getObj());
		// Closing flushes the stream's buffered bytes into the digest; without it md.digest()
		// would miss the tail of the data.
		out.close();
		return (new BigInteger(md.digest()));
	}

}

/**
 * Discards every byte, so only the digest updated by the wrapping DigestOutputStream sees the
 * data.
 */
class NoOpOS extends OutputStream {

	@Override
	public void write(int b) throws IOException {

	}

}
