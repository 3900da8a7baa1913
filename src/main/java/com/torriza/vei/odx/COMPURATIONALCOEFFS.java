/*
 * A container for the numerator and denominator elements, written in that order. It only holds the
 * two coefficient sets; no evaluation or division happens here.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Coefficients of a rational conversion: the value is numerator polynomial / denominator polynomial
 * (for LINEAR, (V0 + V1 * x) / V0 of the denominator).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-RATIONAL-COEFFS", propOrder = {
    "compunumerator",
    "compudenominator"
})
public class COMPURATIONALCOEFFS {

    @XmlElement(name = "COMPU-NUMERATOR", required = true)
    protected COMPUNUMERATOR compunumerator;
    // Optional: null when the XML has no denominator. The class supplies no default, so code that
    // evaluates the quotient must handle the missing case itself.
    @XmlElement(name = "COMPU-DENOMINATOR")
    protected COMPUDENOMINATOR compudenominator;

    public COMPUDENOMINATOR getCOMPUDENOMINATOR() {
        return compudenominator;
    }

    public COMPUNUMERATOR getCOMPUNUMERATOR() {
        return compunumerator;
    }

    public void setCOMPUDENOMINATOR(COMPUDENOMINATOR value) {
        this.compudenominator = value;
    }

    public void setCOMPUNUMERATOR(COMPUNUMERATOR value) {
        this.compunumerator = value;
    }

}
