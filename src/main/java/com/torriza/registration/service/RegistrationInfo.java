/*
 * Carries a machine's registration state: the active product key, the license key, administrators,
 * per-key durations, an expiration date string and per-user password expirations. It converts that
 * state to and from an XML string with JAXB, under the root element reginfo. The LicenseInfo
 * constructor flattens a license into this form, storing the expiration as MM/dd/yyyy text that
 * getExpirationDateAsCalendar parses back. fromProperty and toProperty are the two ends of that
 * round trip; on failure they log the error and return null or an empty string instead of
 * throwing.
 */
package com.torriza.registration.service;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * 
 * Registration information object to be stored in the registry.
 *
 */
@XmlRootElement(name = "reginfo")
public class RegistrationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The pattern keeps only the date, so any time of day is dropped when stored; a 3:30 PM
	 * expiration reads back as midnight of the same day.
	 */
	private static transient SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static transient Logger logger = Logger.getLogger(RegistrationInfo.class);

	@XmlRootElement(name = "duration")
	public static class Duration {
		//@formatter:off
		static final long serialVersionUID = 0L;
		private int familyPriority; 
		private String productKey;
		private long totalDurationDays;
		/**
		 * JAXB builds each duration through this constructor when unmarshalling, starting it with
		 * an empty key and zero values.
		 */
		public Duration() {
			this.productKey = "";
			this.totalDurationDays = 0;
			this.familyPriority = 0;
		}
		
		public Duration(LicenseDuration d) {
			this.productKey = d.getProductKey();
			this.totalDurationDays = d.getTotalDurationDays();
			this.familyPriority = d.getFamilyPriority();
		}
		public Duration(String productKey, int familyPriority, long totalDurationDays) {
			this.productKey = productKey;
			this.familyPriority = familyPriority;
			this.totalDurationDays = totalDurationDays;
		}
		public int getFamilyPriority() {
			return familyPriority;
		}
		public String getProductKey() {
			return productKey;
		}
		public long getTotalDurationDays() {
			return totalDurationDays;
		}
		public void setFamilyPriority(int familyPriority) {
			this.familyPriority = familyPriority;
		}
		public void setProductKey(String productKey) {
			this.productKey = productKey;
		}
		public void setTotalDurationDays(long totalDurationDays) {
			this.totalDurationDays = totalDurationDays;
		}
		/**
		 * The day total is left out; the outer toString prints one of these per line.
		 */
		@Override
		public String toString() {
			return productKey + " " + familyPriority;
		}
		//@formatter:on
	}

	private String activeLicenseKey = "";

	private String activeProductKey = "";

	private List<String> administrators = new ArrayList<String>();

	private List<Duration> durations = new ArrayList<Duration>();

	private String expirationDate = null;

	@XmlJavaTypeAdapter(HashMapAdapter.class)
	private HashMap<String, Date> userPasswordExpirationMap = new HashMap<String, Date>();

	/**
	 * JAXB uses this constructor, so key fields absent from the XML read back as null rather than
	 * the empty string set by the field initialisers.
	 */
	public RegistrationInfo() {
		activeProductKey = null;
		activeLicenseKey = null;
		expirationDate = null;
	}

	/**
	 * Only the product key is set; activeLicenseKey stays "" and expirationDate stays null.
	 */
	public RegistrationInfo(String productKey) {
		activeProductKey = productKey;
	}

	public RegistrationInfo(LicenseInfo licenseInfo) {
		// A null licenseInfo leaves the initial values: empty lists and maps, "" for both keys and
		// a null expiration.
		if (licenseInfo != null) {
			this.administrators.addAll(licenseInfo.getAdministrators());
			activeProductKey = licenseInfo.getActiveProductKey();
			// The license key is always reset to "" here rather than taken from licenseInfo.
			activeLicenseKey = "";
			for (LicenseDuration ld : licenseInfo.getDurations()) {
				durations.add(new Duration(ld));
			}
			if (licenseInfo.getExpirationDate() != null) {
				this.expirationDate = dateFormat.format(licenseInfo.getExpirationDate().getTime());
			}
			Map<String, Calendar> exp = licenseInfo.getUserPasswordExpirations();
			for (Map.Entry<String, Calendar> e : exp.entrySet()) {
				// Each Calendar is turned into a Date because the map stores Date values; a null
				// Calendar in the source map would throw here.
				userPasswordExpirationMap.put(e.getKey(), e.getValue().getTime());
			}
		}
	}

	public static RegistrationInfo fromProperty(String propertyStr) {
		// Null and empty input both end in null after an info log.
		if (propertyStr != null && !propertyStr.equals("")) {
			try {
				JAXBContext jaxbContext = JAXBContext.newInstance(RegistrationInfo.class);

				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				// Parse without DTDs or external entities
				XMLInputFactory xif = XMLInputFactory.newFactory();
				xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				// Unmarshalling from this stream reader, rather than from the raw string, is what
				// makes the factory settings above apply to the parse.
				XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(propertyStr));
				// The cast holds because the context is built for RegistrationInfo alone; parse or
				// binding errors fall into the catch, and the method returns null.
				return (RegistrationInfo) jaxbUnmarshaller.unmarshal(xsr);
			} catch (JAXBException | XMLStreamException e) {
				logger.error("Failed to read registration info from registry.", e);
			}
		} else {
			logger.info("Failed to read registration info from registry. Value was not present.");
		}
		return null;
	}

	public static String toProperty(RegistrationInfo info) throws IOException {
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(RegistrationInfo.class);

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

			StringWriter sw = new StringWriter();
			// Output is indented and declares UTF-8. On a JAXBException the method returns ""
			// instead of throwing, so callers see an empty string as the failure signal.
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			jaxbMarshaller.marshal(info, sw);
			return sw.toString();
		} catch (JAXBException e) {
			logger.error("Failed to write to registration info to registry.", e);
		}
		return "";
	}

	public Calendar getExpirationDateAsCalendar() {
		String date = getExpirationDate();
		// Returns null both when no date is stored and when the text does not match MM/dd/yyyy; a
		// valid string gives a Calendar at local midnight of that day.
		if (date != null) {
			try {
				Calendar c = Calendar.getInstance();
				c.setTime(dateFormat.parse(date));

				return c;
			} catch (ParseException e) {
				logger.warn("Failed to parse expiration date.", e);
			}
		}
		return null;
	}

	public String getActiveLicenseKey() {
		return activeLicenseKey;
	}

	/**
	 * @return the activeProductKey
	 *         The key that is currently active for the machine, null if
	 *         the product is not activated
	 */
	public String getActiveProductKey() {
		return activeProductKey;
	}

	/**
	 * @return the administrators
	 *         A list of admin user which will be set for an application
	 */
	public List<String> getAdministrators() {
		return administrators;
	}

	/**
	 * @return the durations
	 *         A list of durations that the machine/product have been active
	 *         (this is required for when products span multiple family
	 *         priorities)
	 */
	public List<Duration> getDurations() {
		return durations;
	}

	/**
	 * @return the userPasswordExpirationMap
	 *         A map of users to password expiration dates.
	 */
	public HashMap<String, Date> getUserPasswordExpirations() {
		return userPasswordExpirationMap;
	}

	/**
	 * @return the expirationDate
	 *         The date that the product/license expires.
	 */
	public String getExpirationDate() {
		return expirationDate;
	}

	/**
	 * @param activeLicenseKey
	 *        the activeLicenseKey to set
	 */
	public void setActiveLicenseKey(String activeLicenseKey) {
		this.activeLicenseKey = activeLicenseKey;
	}

	/**
	 * @param activeProductKey
	 *        the activeProductKey to set
	 */
	public void setActiveProductKey(String activeProductKey) {
		this.activeProductKey = activeProductKey;
	}

	/**
	 * @param administrators
	 *        the administrators to set
	 */
	public void setAdministrators(List<String> administrators) {
		this.administrators = administrators;
	}

	/**
	 * @param durations
	 *        the durations to set
	 */
	public void setDurations(List<Duration> durations) {
		this.durations = durations;
	}

	/**
	 * @param expirationDate
	 *        the expirationDate to set
	 */
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	@Override
	public String toString() {
		// Prints APK, ALK and EXP lines, then one line per duration prefixed with ">"; unset keys
		// print as "null".
		StringBuilder b = new StringBuilder();
		b.append("APK:" + activeProductKey + "\n");
		b.append("ALK:" + activeLicenseKey + "\n");
		b.append("EXP:" + expirationDate + "\n");
		for (Duration d : durations) {
			b.append(">" + d + "\n");
		}
		return b.toString();
	}
}
