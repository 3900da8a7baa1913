/*
 * Reads the single-sign-on provider choice once, on first request, from a file whose path is the
 * storage base path with ".sso" appended, and exposes it as an Optional. Only the first line is
 * used: it is trimmed, upper-cased and compared with the string form of each OpenID.Provider
 * value, so a line " ms_sso " would select MS_SSO. A missing file, an empty file or a line
 * matching no value leaves the provider empty.
 */
package com.torriza.auth;

import com.torriza.registration.client.LocalPersistenceFileSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Optional;
import java.util.Scanner;

import org.apache.log4j.Logger;

public class AuthConfig {
    private static final Logger logger = Logger.getLogger(AuthConfig.class);
    private static final String FILE = LocalPersistenceFileSystem.BASE_STORAGE_PATH_NEW + ".sso";
    
    /**
     * Built lazily by getInstance and kept for the rest of the process, so the file is read at
     * most once and later edits to it are not seen.
     */
    private static AuthConfig config = null;
    
    private Optional<OpenID.Provider> provider = Optional.empty();
    
    private AuthConfig() {
        File file = new File(FILE);
        OpenID.Provider pFromFile = null;
        if(file.exists()) {
            try (Scanner sc = new Scanner(file)) {
                if(sc.hasNextLine()) {
                    String val = sc.nextLine();
                    for(OpenID.Provider p : OpenID.Provider.values()) {
                        if(p.toString().equals(val.trim().toUpperCase())) {
                            provider = Optional.of(p);
                            break;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                logger.error("Can't find " + FILE, e);
            }
        }
        
        provider.ifPresent(p -> logger.info("Auth provider '" + p.toString() + "' configured in file."));
        if(!provider.isPresent()) {
            logger.info("No configured auth provider found.");
        }
    }
    
    public static AuthConfig getInstance() {
        if(config == null) {
            config = new AuthConfig();
        }
        return config;
    }
    
    public Optional<OpenID.Provider> getProvider(){
        return this.provider;
    }
}
