/*
 * Caches the identity read from one navigation module, its serial number, software IDs and VIN,
 * next to the description that gives its bus address. A null field means not read yet, or the last
 * read failed; the flasher then reads it again.
 */
package com.torriza.vei.gordon.nav;

import com.torriza.vei.gordon.DEngine;

/**
 * One navigation module being programmed: its description and what has been read from it.
 */
public class VNavEngine {
    private final DEngine dEngine;
    private String serialNumber;
    /**
     * program sets this to null after flashing, so the next read fetches the new IDs.
     */
    private String[] softwareIDs;
    private String vin;

    public VNavEngine(DEngine dEngine) {
        this.dEngine = dEngine;
    }

    public DEngine getDEngine() {
        return dEngine;
    }

    public int getBusAddress() {
        return dEngine.getBusAddress();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String[] getSoftwareIDs() {
        return softwareIDs;
    }

    public void setSoftwareIDs(String[] softwareIDs) {
        this.softwareIDs = softwareIDs;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
