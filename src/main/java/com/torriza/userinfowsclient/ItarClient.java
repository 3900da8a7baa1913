package com.torriza.userinfowsclient;

/**
 * STAND-IN for the client of the user information web service, which answers export-control
 * (ITAR) questions about a user. That service is not available here, so every question fails;
 * Contact then treats the user as having no military product programs and as not verifiable as a
 * US person.
 */
public class ItarClient {

    private ItarClient() {
    }

    /**
     * @return the military product programs the user may access
     * @throws IllegalStateException always: there is no user information service
     */
    public static String[] getMilitaryProgramIds(String userId) {
        throw new IllegalStateException("No user information service to ask about " + userId);
    }

    /**
     * @return whether the user is a US person
     * @throws IllegalStateException always: there is no user information service
     */
    public static boolean isUSPerson(String userId) {
        throw new IllegalStateException("No user information service to ask about " + userId);
    }
}
