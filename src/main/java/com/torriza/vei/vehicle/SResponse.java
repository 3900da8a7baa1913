package com.torriza.vei.vehicle;

/**
 * Outcome of a request; failure and denial both report isSuccess as false.
 */
public interface SResponse
{
    /**
     * @return True if the request completed successfully, False if the
     *         request failed or was denied.
     */
    public boolean isSuccess();

    /**
     * @return Code returned in the response from the server.
     *         The code is fairly opaque.
     */
    int getCode();

    String getMessage();
}
