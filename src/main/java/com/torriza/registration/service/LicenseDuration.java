/*
 * Holds a product key, a family priority and a total day count, and orders instances by priority,
 * highest first, then by product key in reverse string order.
 */
package com.torriza.registration.service;

public class LicenseDuration implements Comparable<LicenseDuration>
{
    private String productKey = null;
    private int familyPriority = 0;
    private long totalDurationDays = 0;

    public String getProductKey()
    {
        return this.productKey;
    }

    public void setProductKey(String productKey)
    {
        this.productKey = productKey;
    }

    public int getFamilyPriority()
    {
        return this.familyPriority;
    }

    public void setFamilyPriority(int familyPriority)
    {
        this.familyPriority = familyPriority;
    }

    public long getTotalDurationDays()
    {
        return this.totalDurationDays;
    }

    public void setTotalDurationDays(long totalDurationDays)
    {
        this.totalDurationDays = totalDurationDays;
    }

    @Override
    public int compareTo(LicenseDuration o)
    {
        // Example: priorities 5 and 3 put the 5 first. With equal priorities, key "B" comes before
        // "A". The day count is never compared, so a TreeSet keeps only one of two entries that
        // have the same priority and key. Both keys must be non-null when the priorities tie.
        if (o.getFamilyPriority() == getFamilyPriority())
        {
            if (getProductKey().compareTo(o.getProductKey()) == 0) {
                return 0;
            }

            return o.getProductKey().compareTo(getProductKey());
        }

        if (o.getFamilyPriority() > getFamilyPriority()) {
            return 1;
        }

        return -1;
    }
}
