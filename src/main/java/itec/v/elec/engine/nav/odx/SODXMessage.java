/*
 * Binds a message definition to runtime parameter holders, one per definition parameter in the
 * same order. It packs them into a buffer, checks data against them and unpacks them as a whole.
 */
package itec.v.elec.engine.nav.odx;

import itec.v.elec.odx.DODXMessage;
import itec.v.elec.odx.DODXParameter;
import itec.v.elec.odx.DODXResponse;

import java.util.ArrayList;
import java.util.List;

public class SODXMessage {

    private final List<SODXParameter> parameters = new ArrayList<SODXParameter>();
    private final DODXMessage message;

    public SODXMessage(DODXMessage dmessage) {
        this.message = dmessage;
        for (DODXParameter p : dmessage.getParameters()) {
            parameters.add(new SODXParameter(p));
        }
    }

    public DODXMessage getMessage() {
        return message;
    }


    public List<SODXParameter> getParameters() {
        return parameters;
    }

    /**
     * Matches by object identity against the wrapped definition, not by equals, and returns null
     * when none wraps it.
     */
    public SODXParameter getSODXParameter(DODXParameter dParameter) {
        for (SODXParameter p : parameters) {
            if (p.getParameter() == dParameter) {
                return p;
            }
        }
        return null;
    }

    /**
     * Creates the minimum byte buffer that will fit this message.
     */
    public byte[] createBuffer() {
        int size = 0;
        final List<SODXParameter> parameters = getParameters();
        for (SODXParameter p : parameters) {
            size += p.marshalLength();
        }
        // Lengths are summed and rounded up by eight to whole bytes: 12 gives (12+7)/8 = 2 bytes,
        // and no parameters give an empty array.
        byte[] buffer = new byte[(size + 7) / 8];
        for (SODXParameter p : parameters) {
            p.marshalRaw(buffer);
        }
        return buffer;
    }

    /**
     * Verify that all the byte matchers match the message.
     */
    public boolean matches(byte[] data) {
        // Every parameter must match, so a message with no parameters matches any data.
        for (SODXParameter p : parameters) {
            if (!p.matches(data)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the first parameter whose definition has this name, or null.
     */
    public SODXParameter findParameter(String name) {
        for (SODXParameter p : parameters) {
            if (p.getParameter().getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Each parameter reads its own part of data and keeps the value for getValue.
     */
    public void unmarshal(byte[] data) {
        for (SODXParameter p : parameters) {
            p.unmarshalRaw(data);
        }

    }

    /**
     * Only response definitions can be positive; any other message returns false.
     */
    public boolean isPositive() {
        return message instanceof DODXResponse && ((DODXResponse) message).isPositive();
    }


}
