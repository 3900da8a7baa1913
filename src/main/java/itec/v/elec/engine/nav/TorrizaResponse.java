/*
 * Holds a numeric result code and a message for an engine operation, where code 0 means success.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.SResponse;

import itec.util.Messages;

public class TorrizaResponse implements SResponse {

    private static final Messages messages = Messages.getMessages(Resources.class);

    private int code;
    private String message;

    /**
     * Copies the code and message from any SResponse.
     */
    public TorrizaResponse(final SResponse response) {
        this(response.getCode(), response.getMessage());
    }

    public TorrizaResponse(final int code, final String message) {

        setMessage(message);
        setCode(code);
    }

    public int getCode() {

        return code;
    }

    /**
     * Changing the code to 0 replaces the message with the localized success text. The field
     * starts at 0, so the constructor keeps the given message for code 0, while setCode(0) on a
     * response holding code 5 replaces it.
     */
    public void setCode(final int code) {

        if (this.code != code) {

            if (code == 0) {

                setMessage(messages.msg("Global.success"));
            }
            this.code = code;
        }
    }

    public String getMessage() {

        return message;
    }

    public void setMessage(final String message) {

        this.message = message;
    }

    public boolean isSuccess() {

        return code == 0;
    }

    public String toString() {

        return message + " (" + code + ")";
    }
}
