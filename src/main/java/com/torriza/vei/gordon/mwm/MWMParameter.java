/*
 * An immutable pair of a local identifier and its bytes. It is Serializable so it can be stored in
 * KWP2kState. The array is kept and returned as given, without copying.
 */
package com.torriza.vei.gordon.mwm;

import java.io.Serializable;

/**
 * A module value addressed by its local identifier.
 */
public class MWMParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final byte[] data;

    public MWMParameter(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }
}
