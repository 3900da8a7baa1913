package com.torriza.serviceframework;

/**
 *  Service framework resources.
 */
public final class Resources {

    /**
     * Instantiates a new resources.
     */
    private Resources() {
    }
    
}
