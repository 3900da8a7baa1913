package com.torriza.vei.vehicle.uom;

import java.util.List;

/**
 * Validates data and also gets it formatted properly
 * for display in various forms.
 *
 * @param <RAW>     The Java type or class that the data is encoded in as opposed to how it is
 *                  displayed.
 * @param <DISPLAY> The Java type or class that data is displayed as as opposed to how it is
 *                  stored.
 */
public interface IValidator<RAW, DISPLAY> extends Cloneable {
    /**
     * The category of data a validator handles.
     */
    public enum Type {
        /**
         * Categories of data a validator can report through getType.
         */
        PASSWORD, TEXT, COMBO, BOOLEAN
    }

    /**
     * Nested validators are fixed to Long raw and String display values.
     */
    List<? extends IValidator<Long, String>> getValidators();

    /**
     * Validate the value and append its display string onto the stringbuffer.
     *
     * @return appended stringbuffer
     */
    StringBuffer appendDisplayString(IValueInfo a_valueinfo, StringBuffer a_out);

    /**
     * Converts a display value to its raw form.
     *
     * @param display
     * @return object equivalent to <code>RAW</code>.
     */
    RAW displayToRaw(DISPLAY display);

    /**
     * @return default value
     */
    RAW getDefaultValue();

    /**
     * @return human readable description string.
     */
    String getDescription();

    /**
     * @param val the value to validate
     * @return false if the value is out of bounds or otherwise not an option.
     */
    boolean isValidDisplayValue(DISPLAY val);

    /**
     * @param rawValue
     * @param mode     is how we defined the size of this field or really how we wish to
     *                 represent the size of this field.
     * @return the length needed to store this data.
     * @throws MarshalException
     */
    int marshalLength(RAW rawValue, IValueInfo.ValueType mode) throws MarshalException;

    /**
     * Take a raw object, and write it to a byte buffer.
     *
     * @param rawValue
     * @param mode     is how we defined the size of this field or really how we wish to
     *                 represent the size of this field.
     * @param dest
     * @param offset
     */
    void marshalRaw(RAW rawValue, IValueInfo.ValueType mode, byte[] dest, int offset) throws MarshalException;

    /**
     * Declares the checked MarshalException, like marshalLength and marshalRaw, so callers must
     * catch or rethrow it.
     */
    RAW unmarshalRaw(IValueInfo.ValueType mode, byte[] val, int offset) throws MarshalException;

    DISPLAY rawToDisplay(RAW rawValue);

    /**
     * @return a displayable string
     */
    String rawToDisplayString(RAW rawValue);

    /**
     * @return Type value that represents the category of data.
     */
    Type getType();

    /**
     * @return a copy of this validator.
     */
    @Deprecated
    public IValidator<RAW, DISPLAY> clone();

    /**
     * Generics are erased at run time, so the raw and display classes are returned explicitly.
     */
    Class<RAW> getRawType();

    Class<DISPLAY> getDisplayType();
}
