package com.torriza.userinfowsclient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * STAND-IN for the client of the user-information web service, which answers the export-control
 * (ITAR) questions that itec.biz.Contact asks about a user: the military product programs the
 * user may access, and whether the user is a US person. It answers from a settings file of users
 * (-Duserinfo.users=FILE, by default stubs/userinfo/users.properties), read at each question:
 *   programs.USER=ID,ID   the user's military program ids (empty: none)
 *   usPerson.USER=true|false
 * A user the file does not name is unknown to the service, and the question fails.
 * The build compiles this folder (stubs/userinfo) onto the program's class path.
 */
public class ItarClient {

    private ItarClient() {
    }

    /** @return the military product programs the user may access */
    public static String[] getMilitaryProgramIds(String userId) {
        String ids = answer("programs.", userId).trim();
        return ids.isEmpty() ? new String[0] : ids.split("\\s*,\\s*");
    }

    /** @return whether the user is a US person */
    public static boolean isUSPerson(String userId) {
        return Boolean.parseBoolean(answer("usPerson.", userId).trim());
    }

    private static String answer(String question, String userId) {
        String file = System.getProperty("userinfo.users", "stubs/userinfo/users.properties");
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            users.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("No user information in " + file, e);
        }
        String value = users.getProperty(question + userId);
        if (value == null) {
            throw new IllegalArgumentException("The user information service does not know " + userId);
        }
        return value;
    }
}
