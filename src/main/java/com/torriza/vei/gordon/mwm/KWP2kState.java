/*
 * A plain Serializable holder for the module's parameters, VIN and calibration text. Its fields
 * are public and are null until set.
 */
package com.torriza.vei.gordon.mwm;

import java.io.Serializable;
import java.util.List;

/**
 * What is saved from an MWM module before a flash and written back after it.
 */
public class KWP2kState implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<MWMParameter> parameters;
    public String VIN;
    public String calibration;
}
