/*
 * Holds a client's registration record as a JAXB-mapped object: active product and license keys,
 * administrators, per-product durations, expiration and lease dates kept as month/day/year text,
 * per-user password expirations, application numbers and seat data. An instance is built from a
 * service LicenseInfo, or read back from the XML text that toProperty writes and fromProperty
 * parses. Dates are formatted once on the way in and parsed again on demand by the AsCalendar
 * getters, and both sides use the one static formatter, so the written and parsed patterns always
 * match. Duration holds one product key's priority and length in days.
 */
package com.torriza.registration.client;

import com.torriza.registration.service.Application;
import com.torriza.registration.service.LicenseDuration;
import com.torriza.registration.service.LicenseInfo;

import itec.util.BluePackage;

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
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.log4j.Logger;

/**
 * "reginfo" is the root tag that toProperty writes and fromProperty expects, so renaming it makes
 * values already stored under the old tag unreadable.
 */
@XmlRootElement(name = "reginfo")

/**
 * Registration properties of a client: product and license keys, durations and expiration dates.
 * Stored in the registry as XML.
 */
public class RegistrationInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The only pattern for expiration text: the LicenseInfo constructor formats with it and both
     * AsCalendar getters parse with it, so changing it breaks parsing of values stored earlier.
     */
    private static transient SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static transient Logger logger = Logger.getLogger(RegistrationInfo.class);

    private String activeLicenseKey = "";
    private String activeProductKey = "";
    private List<String> administrators = new ArrayList<>();
    private List<Duration> durations = new ArrayList<>();
    private String expirationDate = null; //Date after which the client's registration will no longer be considered valid.
    private String leaseExpirationDate = null; //Date after which the client's lease has expired.
    /**
     * Set to the current time when built from a LicenseInfo and by updateLastViewedDate; otherwise
     * it changes only through setLastViewedDate or the XML.
     */
    private Calendar lastViewedDate = null; //The last viewed date we stored for the client.
    private HashMap<String, Date> userPasswordExpirationMap = new HashMap<>();
    private Integer applicationUniqueId = null;
    private Integer applicationBrandNum = null;
    private Integer applicationPackageNumber = null;
    private ProductKeySeats activeProductKeySeats = null;

    /**
     * Nulls the keys and dates so an unmarshalled record that lacks those elements reports null
     * for them, not the empty strings set by the field initialisers.
     */
    public RegistrationInfo()
    {
        //for JAXB
        this.activeProductKey = null;
        this.activeLicenseKey = null;
        this.expirationDate = null;
        this.leaseExpirationDate = null;
        this.lastViewedDate = null;
    }

    /**
     * Only the product key is set; the license key keeps its "" default, the dates stay null and
     * the lists stay empty.
     */
    public RegistrationInfo(String activeProductKey)
    {
        this.activeProductKey = activeProductKey;
    }

    /**
     * A null licenseInfo leaves every field at its initialiser value. Otherwise the dates are
     * turned into month/day/year text, so their time of day is dropped. lastViewedDate becomes the
     * current time, and seat data is cleared; it is set only through setActiveProductKeySeats.
     */
    public RegistrationInfo(LicenseInfo licenseInfo)
    {
        if (licenseInfo != null)
        {
            administrators.addAll(licenseInfo.getAdministrators());
            this.activeProductKey = licenseInfo.getActiveProductKey();
            this.activeLicenseKey = licenseInfo.getLicenseKey();
            for (LicenseDuration ld: licenseInfo.getDurations())
            {
                this.durations.add(new Duration(ld));
            }
            if (licenseInfo.getExpirationDate() != null && licenseInfo.getExpirationDate() != null)
            {
                this.expirationDate = dateFormat.format(licenseInfo.getExpirationDate().getTime());
            }
            if (licenseInfo.getLeaseExpirationDate() != null && licenseInfo.getLeaseExpirationDate() != null)
            {
                this.leaseExpirationDate = dateFormat.format(licenseInfo.getLeaseExpirationDate().getTime());
            }
            //set the user password expirations
            Map<String, Calendar> upe = licenseInfo.getUserPasswordExpirations();
            if (upe != null)
            {
                for (String e : upe.keySet())
                {
                    // A user whose Calendar is null is still added, mapped to null, so the user
                    // name stays in the map.
                    userPasswordExpirationMap.put(e, (upe.get(e) != null) ? upe.get(e).getTime() : null);
                }
            }
            this.lastViewedDate = Calendar.getInstance();
            //Set the application
            Application app = licenseInfo.getApplication();
            this.applicationUniqueId = app.getUniqueId();
            this.applicationBrandNum = app.getBrandNum();
            this.applicationPackageNumber = app.getPackageNum();
            this.activeProductKeySeats = null;
        }
    }

    /**
     * Blank input and unmarshalling failures both give Optional.empty; the first is logged as
     * info, the second as an error. A new JAXBContext is built on each call.
     */
    public static Optional<RegistrationInfo> fromProperty(String propertyStr)
    {
        RegistrationInfo info = null;
        if (propertyStr == null || propertyStr.equals(""))
        {
            logger.info("Failed to read registration info from registry. Value was not present.");
            return Optional.empty();
        }

        try
        {
            JAXBContext jaxbContext;
            jaxbContext = JAXBContext.newInstance(RegistrationInfo.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            info = (RegistrationInfo) jaxbUnmarshaller.unmarshal(new StringReader(propertyStr));
            return Optional.of(info);
        } catch (JAXBException e)
        {
            logger.error("Failed to read registration info from registry.", e);
            return Optional.empty();
        }
    }

    /**
     * Writes indented UTF-8 XML. On a JAXBException it logs and returns "", which fromProperty
     * then reads back as an absent value.
     */
    public static String toProperty(RegistrationInfo info) throws IOException
    {

        JAXBContext jaxbContext;
        try
        {
            jaxbContext = JAXBContext.newInstance(RegistrationInfo.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            StringWriter sw = new StringWriter();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            jaxbMarshaller.marshal(info, sw);
            return sw.toString();
        } catch (JAXBException e)
        {
            logger.error("Failed to write to registration info to registry.", e);
        }

        return "";
    }

    /**
     * Parses the stored expiration date.
     *
     * @return The expiration date, or null if it is not set or cannot be parsed
     */
    public Calendar getExpirationDateAsCalendar()
    {
        // A date that is unset and one that fails to parse both give null, so callers can't tell
        // the two apart. The result has the parsed day at the start of the day in the default time
        // zone, because the pattern holds no time.
        String date = getExpirationDate();
        if (date != null)
        {

            try
            {
                Calendar c = Calendar.getInstance();
                c.setTime(dateFormat.parse(date));
                return c;
            } catch (ParseException e)
            {
                logger.warn("Failed to parse expiration date.", e);
            }
        }
        return null;
    }

    /**
     * Parses the stored lease expiration date.
     *
     * @return The lease expiration date, or null if it is not set or cannot be parsed
     */
    public Calendar getLeaseExpirationDateAsCalendar()
    {
        // Same parsing as getExpirationDateAsCalendar, applied to the lease date; null also covers
        // text that can't be parsed.
        String date = getLeaseExpirationDate();
        if (date != null)
        {
            try
            {
                Calendar c = Calendar.getInstance();
                c.setTime(dateFormat.parse(date));
                return c;
            } catch (ParseException e)
            {
                logger.warn("Failed to parse expiration date.", e);
            }
        }
        return null;
    }

    public String getActiveLicenseKey()
    {
        return activeLicenseKey;
    }

    public String getActiveProductKey()
    {
        return activeProductKey;
    }

    /**
     * Returns the live list, so any change made by a caller also changes this record and what
     * toProperty writes.
     */
    public List<String> getAdministrators()
    {
        return administrators;
    }

    public List<Duration> getDurations()
    {
        return durations;
    }

    /**
     * Returns the same map instance as getUserPasswordExpirationMap, so a change made through
     * either accessor shows in both.
     */
    public HashMap<String, Date> getUserPasswordExpirations()
    {
        return userPasswordExpirationMap;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    public String getLeaseExpirationDate()
    {
        return leaseExpirationDate;
    }

    public Calendar getLastViewedDate()
    {
        return lastViewedDate;
    }

    public void setLastViewedDate(Calendar lastViewedDate)
    {
        this.lastViewedDate = lastViewedDate;
    }

    /**
     * Sets the date to the current time; the value changes in storage only after the record is
     * written again with toProperty.
     */
    public void updateLastViewedDate()
    {
        this.lastViewedDate = Calendar.getInstance();
    }

    public void setActiveLicenseKey(String activeLicenseKey)
    {
        this.activeLicenseKey = activeLicenseKey;
    }

    public void setActiveProductKey(String activeProductKey)
    {
        this.activeProductKey = activeProductKey;
    }

    public void setAdministrators(List<String> administrators)
    {
        this.administrators = administrators;
    }

    public void setDurations(List<Duration> durations)
    {
        this.durations = durations;
    }

    public void setExpirationDate(String expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public void setLeaseExpirationDate(String leaseExpirationDate)
    {
        this.leaseExpirationDate = leaseExpirationDate;
    }

    /**
     * Uses only the brand and package numbers; applicationUniqueId plays no part in the lookup.
     */
    public BluePackage getApplicationBluePackage()
    {
        BluePackage bluePackage  = BluePackage.findPackage(applicationBrandNum, applicationPackageNumber);
        return bluePackage;
    }

    public Integer getApplicationUniqueId()
    {
        return applicationUniqueId;
    }

    public void setApplicationUniqueId(Integer applicationUniqueId)
    {
        this.applicationUniqueId = applicationUniqueId;
    }

    public Integer getApplicationBrandNum()
    {
        return applicationBrandNum;
    }

    public void setApplicationBrandNum(Integer applicationBrandNum)
    {
        this.applicationBrandNum = applicationBrandNum;
    }

    public Integer getApplicationPackageNumber()
    {
        return applicationPackageNumber;
    }

    public void setApplicationPackageNumber(Integer applicationPackageNumber)
    {
        this.applicationPackageNumber = applicationPackageNumber;
    }

    public HashMap<String, Date> getUserPasswordExpirationMap()
    {
        return userPasswordExpirationMap;
    }

    public void setUserPasswordExpirationMap(HashMap<String, Date> userPasswordExpirationMap)
    {
        this.userPasswordExpirationMap = userPasswordExpirationMap;
    }

    public ProductKeySeats getActiveProductKeySeats() {
        return activeProductKeySeats;
    }

    /**
     * The adapter turns seat data to and from XML; how it is mapped is set in
     * ProductKeySeatsAdapter.
     */
    @XmlJavaTypeAdapter(ProductKeySeatsAdapter.class)
    public void setActiveProductKeySeats(ProductKeySeats activeProductKeySeats) {
        this.activeProductKeySeats = activeProductKeySeats;
    }

    /**
     * Lists only the keys, both dates and the durations. Administrators, password expirations,
     * application numbers and seats are left out.
     */
    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("APK:" + activeProductKey + "\n");
        b.append("ALK:" + activeLicenseKey + "\n");
        b.append("EXP:" + expirationDate + "\n");
        b.append("LES:" + leaseExpirationDate + "\n");
        for (RegistrationInfo.Duration d: durations)
        {
            b.append(">" + d + "\n");
        }
        return b.toString();
    }

    /**
     * Holds one product key's family priority and its total length in days; records list one of
     * these per entry of a LicenseInfo's durations.
     */
    @XmlRootElement(name = "duration")
    public static class Duration
    {
        static final long serialVersionUID = 0L;

        private String productKey;
        private int familyPriority;
        private long totalDurationDays;

        /**
         * The no-argument form used by JAXB; it starts with an empty key and zero priority and
         * length.
         */
        public Duration()
        {
            productKey = "";
            totalDurationDays = 0;
            familyPriority = 0;
        }

        public Duration(LicenseDuration d)
        {
            this.productKey = d.getProductKey();
            this.totalDurationDays = d.getTotalDurationDays();
            this.familyPriority = d.getFamilyPriority();
        }
        /**
         *
         * @param productKey The product key that this duration refers to
         * @param familyPriority The relative priority of this duration
         * @param totalDurationDays The length, in days, of this duration
         */
        public Duration(String productKey, int familyPriority, long totalDurationDays)
        {
            this.productKey = productKey;
            this.familyPriority = familyPriority;
            this.totalDurationDays = totalDurationDays;
        }

        public int getFamilyPriority()
        {
            return familyPriority;
        }

        public String getProductKey()
        {
            return productKey;
        }

        public long getTotalDurationDays()
        {
            return totalDurationDays;
        }

        public void setFamilyPriority(int familyPriority)
        {
            this.familyPriority = familyPriority;
        }

        public void setProductKey(String productKey)
        {
            this.productKey = productKey;
        }

        public void setTotalDurationDays(long totalDurationDays)
        {
            this.totalDurationDays = totalDurationDays;
        }

        @Override
        public String toString()
        {
            // Shows the key and the priority only; totalDurationDays is not printed.
            return productKey + " " + familyPriority;
        }
    }

}
