/*
 * A mutable holder for licence state. It keeps administrator names, the active product key, the
 * deprecated licence key, two expiry instants, the durations sorted by their own ordering,
 * per-user password expiry dates and an Application. The expiry instants are stored as epoch
 * milliseconds and handed out as new Calendar objects. The collections are handed out and replaced
 * as live references.
 */
package com.torriza.registration.service;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LicenseInfo
{
    /**
     * A TreeSet keeps the names sorted in natural String order and drops duplicates.
     */
    private Set<String> administrators = new TreeSet<String>();
    private String activeProductKey  = "";

    @Deprecated
    private String licenseKey = "";
    /**
     * The constructor overwrites both MIN_VALUE defaults with the current time, so a new instance
     * reads as expiring at its creation time.
     */
    private long expirationDate = Long.MIN_VALUE;
    private long leaseExpirationDate = Long.MIN_VALUE;
    /**
     * Ordered by LicenseDuration.compareTo, so durations with the same priority and product key
     * collapse into one entry.
     */
    private Set<LicenseDuration> durations = new TreeSet<LicenseDuration>();
    private Map<String, Calendar> userPasswordExpirations = new HashMap<String, Calendar>();
    private Application application = null;

    public LicenseInfo()
    {
        this.licenseKey = "";
        this.expirationDate = Calendar.getInstance().getTimeInMillis();
        this.leaseExpirationDate = Calendar.getInstance().getTimeInMillis();
        this.application = null;
    }

    public Set<String> getAdministrators()
    {
        return this.administrators;
    }

    public void setAdministrators(Set<String> administrators)
    {
        this.administrators = administrators;
    }

    @Deprecated
    public String getLicenseKey()
    {
        return this.licenseKey;
    }

    public String getActiveProductKey()
    {
        return this.activeProductKey;
    }

    public void setActiveProductKey(String activeProductKey)
    {
        this.activeProductKey = activeProductKey;
    }

    @Deprecated
    public void setLicenseKey(String licenseKey)
    {
        this.licenseKey = licenseKey;
    }

    /**
     * A new Calendar is built on each call, so changing the returned object does not change the
     * stored instant; call setExpirationDate to store a change.
     */
    public Calendar getExpirationDate()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.expirationDate);
        return calendar;
    }

    public void setExpirationDate(Calendar expirationDate)
    {
        // Only the millisecond instant is kept, and the time zone of the argument is dropped. A
        // null argument throws NullPointerException.
        this.expirationDate = expirationDate.getTimeInMillis();
    }

    public Calendar getLeaseExpirationDate()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.leaseExpirationDate);
        return calendar;
    }

    public void setLeaseExpirationDate(Calendar leaseExpirationDate)
    {
        this.leaseExpirationDate = leaseExpirationDate.getTimeInMillis();
    }

    /**
     * Returns the field itself, so adding or removing entries changes this object's state
     * directly.
     */
    public Set<LicenseDuration> getDurations()
    {
        return this.durations;
    }

    /**
     * Replaces the whole set. If a set that is not sorted is passed in, readers no longer get the
     * priority ordering.
     */
    public void setDurations(Set<LicenseDuration> durations)
    {
        this.durations = durations;
    }

    public Map<String, Calendar> getUserPasswordExpirations()
    {
        return this.userPasswordExpirations;
    }

    public void setUserPasswordExpirations(Map<String, Calendar> userPasswordExpirations)
    {
        this.userPasswordExpirations = userPasswordExpirations;
    }

    public Application getApplication()
    {
        return this.application;
    }

    public void setApplication(Application application)
    {
        this.application = application;
    }
}
