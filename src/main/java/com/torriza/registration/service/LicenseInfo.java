package com.torriza.registration.service;

import com.torriza.registration.client.AdvancedLicense;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LicenseInfo
{
    private Set<String> administrators = new TreeSet<String>();
    private String activeProductKey  = "";

    @Deprecated
    private String licenseKey = "";
    private long expirationDate = Long.MIN_VALUE;
    private long leaseExpirationDate = Long.MIN_VALUE;
    private Set<LicenseDuration> durations = new TreeSet<LicenseDuration>();
    private Map<String, Calendar> userPasswordExpirations = new HashMap<String, Calendar>();
    private Application application = null;

    public LicenseInfo()
    {
        this.licenseKey = "";
        // The no-argument form starts both expiration dates at the current time.
        this.expirationDate = Calendar.getInstance().getTimeInMillis();
        this.leaseExpirationDate = Calendar.getInstance().getTimeInMillis();
        this.application = null;
    }


    public LicenseInfo(Application application, Set<String> administrators, int durationType, int durationValue, Calendar expirationDate, ProductKey activeKey, Set<ProductKey> productKeys)
    {
        this.administrators.addAll(administrators);
        this.expirationDate = expirationDate.getTimeInMillis();

        // The lease ends durationValue units of the Calendar field durationType from now, capped
        // at expirationDate. With DAY_OF_MONTH and 30, it is 30 days out unless the overall
        // expiration comes sooner.
        Calendar leaseExp = Calendar.getInstance();
        leaseExp.add(durationType, durationValue);
        if (!leaseExp.before(expirationDate)) {
            // This shares the caller's Calendar rather than copying it. It is only read from here
            // on.
            leaseExp = expirationDate;
        }
        // Only the calendar date reaches the license string; the time of day is dropped.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String license = AdvancedLicense.createLicense(application, "0000-0000", format1.format(leaseExp.getTime()));
        this.licenseKey = license;

        this.leaseExpirationDate = leaseExp.getTimeInMillis();
        this.activeProductKey = activeKey.getProductKey();
        // The stored application comes from the active key, not from the application argument.
        this.application = activeKey.getApplication();

        for (ProductKey key : productKeys)
        {
            // Keys with equal family priority and equal product key collapse into one entry.
            this.durations.add(new LicenseDuration(key));
        }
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

    public Calendar getExpirationDate()
    {
        // Builds a new Calendar on each call, so changing the returned value does not alter the
        // stored time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.expirationDate);
        return calendar;
    }

    public void setExpirationDate(Calendar expirationDate)
    {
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

    public Set<LicenseDuration> getDurations()
    {
        return this.durations;
    }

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
