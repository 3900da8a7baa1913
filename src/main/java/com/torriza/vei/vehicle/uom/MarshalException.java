/*
 * Checked exception declared by the marshal and unmarshal methods; holds a message.
 */
package com.torriza.vei.vehicle.uom;

public class MarshalException extends Exception {
    public MarshalException(String message) {
        super(message);
    }
}
