/*
 * Holds a named block of binary calibration data as the JAXB root element "calibration", pairing a
 * name with a DataHandler that streams the bytes.
 */
package com.torriza.vei.gateway.data.object;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents the calibration element used by the web service and
 * the DOM model.
 */
@XmlRootElement(name = "calibration")
public class Calibration {

    private DataHandler calibrationData;
    private String calibrationName;

    /**
     * JAXB needs this no-argument constructor to create the object before it fills it through the
     * setters.
     */
    public Calibration() {
    }

    public Calibration(String calibrationName, DataHandler calibrationData) {
        this.calibrationName = calibrationName;
        this.calibrationData = calibrationData;
    }

    /**
     * The octet-stream MIME type makes JAXB write the DataHandler's bytes as generic binary
     * content rather than as text.
     */
    @XmlMimeType("application/octet-stream")
    @XmlElement(name = "calibrationData")
    public DataHandler getCalibrationData() {
        return calibrationData;
    }

    @XmlElement(name = "calibrationName")
    public String getCalibrationName() {
        return calibrationName;
    }

    public void setCalibrationData(DataHandler calibrationData) {
        this.calibrationData = calibrationData;
    }

    public void setCalibrationName(String calibrationName) {
        this.calibrationName = calibrationName;
    }
}
