/*
 * Pairs a parameter definition with its current value. Length, packing, unpacking, matching and
 * display conversion all delegate to the definition's enhanced form.
 */
package itec.v.elec.engine.nav.odx;

import itec.v.elec.odx.DODXParameter;

public class SODXParameter {

    private final DODXParameter parameter;
    /**
     * Set by setValue or by the last unmarshalRaw, and written out by marshalRaw.
     */
    private Object value;

    public SODXParameter(DODXParameter dParameter) {
        this.parameter = dParameter;
    }

    public DODXParameter getParameter() {
        return parameter;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * SODXMessage sums these lengths and rounds up by eight to size its buffer.
     */
    public int marshalLength() {
        return getParameter().getEnhanced().marshalLength();
    }

    public void marshalRaw(byte[] buffer) {
        getParameter().getEnhanced().marshalRaw(getValue(), buffer);
    }

    public Object unmarshalRaw(byte[] buf) {
        // The value is stored as well as returned, replacing any earlier value.
        value = getParameter().getEnhanced().unmarshal(buf);
        return value;
    }

    public boolean matches(byte[] data) {
        return getParameter().getEnhanced().matches(data);
    }

    public Object rawToDisplay(Object raw) {
        return getParameter().getEnhanced().rawToDisplay(raw);
    }

}
