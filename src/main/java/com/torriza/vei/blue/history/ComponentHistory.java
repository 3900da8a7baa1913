/*
 * Saves and loads component history records as AES-encrypted JAXB XML files, builds or updates a
 * history record one parameter at a time, and converts a record into the service-layer component
 * type. recordParameter creates or extends the record. saveEncrypted and loadEncrypted share
 * deriveKey, so files written by one can be read by the other. toServiceComponent goes through an
 * XML round trip, which copies the record into a class with the same XML shape. All members are
 * static, and the class cannot be instantiated.
 */
package com.torriza.vei.blue.history;

import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.io.Closer;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gateway.data.object.Parameter;
import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IValidator;

import itec.blue.Blue;
import itec.v.ListValidator;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

class ComponentHistory {

    private static final Logger LOG = Logger.getLogger(ComponentHistory.class);
    private static final String KEY_SEED = "History";
    private static final String SIGNATURE_SEED = "Gateway";

    private ComponentHistory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Hashes the seed with SHA-512 and keeps only the first 16 of its 64 bytes, giving a 128-bit
     * AES key. The seed is fixed, so every call returns the same key. getBytes uses the platform
     * default charset.
     */
    private static Key deriveKey() throws NoSuchAlgorithmException {
        final MessageDigest mDigest = MessageDigest.getInstance("SHA-512");
        mDigest.update(KEY_SEED.getBytes());
        final byte[] keyBits = mDigest.digest();
        return new SecretKeySpec(keyBits, 0, 16, "AES");        
    }

    /**
     * Encrypts the whole marshalled XML in memory, then writes it in one call, which replaces any
     * existing file at that path. Any failure is rethrown unchecked through Throwables.propagate.
     */
    static void saveEncrypted(Component component, Path fileName) {
        try {
            try (Closer closer = Closer.create()) {
                final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, ComponentHistory.deriveKey());

                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                final OutputStream os = new CipherOutputStream(buffer, cipher);
                JAXB.marshal(component, os);
                // Closing the cipher stream flushes the final padded block into the buffer.
                // Without this call, toByteArray would miss the last block and decryption would
                // fail.
                os.close();

                Files.write(fileName, buffer.toByteArray());
            }
        } catch (Throwable t) {
            throw Throwables.propagate(t);
        }
    }

    /**
     * Decrypts and unmarshals each path, mapping every loaded component to the file it came from.
     * An empty iterable gives an empty map.
     */
    static Map<Component, Path> loadEncrypted(Iterable<Path> paths) {
        // The map compares keys by identity, so two components with equal contents still get
        // separate entries.
        final Map<Component, Path> retval = new IdentityHashMap<>();
        final Key key;
        final Cipher cipher;
        
        try {
            key = deriveKey();
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (GeneralSecurityException ex) {
            // A key or cipher setup failure aborts the load before any file is read or deleted.
            throw Throwables.propagate(ex);
        }
        
        for (Path path : paths) {
            try {
                final byte[] bytes = Files.readAllBytes(path);
                // Re-initialising for each file resets the cipher, so leftover state from one file
                // does not affect the next.
                cipher.init(Cipher.DECRYPT_MODE, key);
                retval.put(
                        JAXB.unmarshal(new CipherInputStream(new ByteArrayInputStream(bytes), cipher), Component.class), 
                        path);
            } catch (Throwable exc) {
                // Any file that cannot be read, decrypted or unmarshalled is deleted, and the loop
                // continues with the next path. A failure to delete throws, which stops the loop
                // and discards the map built so far.
                LOG.warn("Failed to unmarshal '" + path + "'. Deleting.", exc);
                try {
                    Files.deleteIfExists(path);
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        
        return retval;
    }

    /**
     * Calls createSignature on the given component itself, so whatever it sets is part of the
     * marshalled XML. The XML is then read back as the service Component class.
     */
    static com.torriza.vei.service.Component toServiceComponent(Component component) {
        try {
            component.createSignature(SIGNATURE_SEED);
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            JAXB.marshal(component, buffer);
            return JAXB.unmarshal(
                    new ByteArrayInputStream(buffer.toByteArray()),
                    com.torriza.vei.service.Component.class);
        } catch (Throwable exc) {
            throw Throwables.propagate(exc);
        }
    }

    /**
     * Returns the component unchanged when the parameter is not among the engine's primary-module
     * parameters. Otherwise it returns the updated record, which is a new one when null is passed,
     * so callers must keep the return value.
     */
    static Component recordParameter(Component component, ITorrizaParameter torrizaParameter, Object value) {
        final Engines engine = Engines.find(torrizaParameter.getEngine().getDataEngine());
        final DEngine.ModuleType moduleType = engine.getPrimaryModuleType();
        if (!torrizaParameter.getEngine().getParameters(moduleType).contains(torrizaParameter)) {
            return component;
        }

        final Module module;
        // A new record gets fixed transaction fields and exactly one module, of the primary module
        // type.
        if (component == null) {
            component = new Component();
            component.setServiceToolId("SMX");
            component.setTransactionTypeCode("HIS");
            component.setTransactionStatus("COM");
            component.setTransactionId("History upload");

            final String serviceToolVersion = Blue.getInstance().getAppName() + " " + Blue.getInstance().getTitleVersionInfo();
            // Keeps at most 32 characters. For example, a 40-character name and version string is
            // stored as its first 32 characters.
            component.setServiceToolVersion(serviceToolVersion.substring(0, Math.min(serviceToolVersion.length(), 32)));

            module = new Module();
            module.setModuleType(moduleType.name());
            component.getModules().add(module);
        } else {
            // An existing record is always updated through its last module.
            module = Iterables.getLast(component.getModules());
        }

        // The identity fields below are filled only while they are null, so values from the first
        // recorded parameter stay for the life of the record.
        if (component.getParentId() == null) {
            component.setParentId(torrizaParameter.getEngine().getVin());
        }

        if (component.getEngineSerialNumber() == null) {
            component.setEngineSerialNumber(torrizaParameter.getEngine().getEngineSerialNumber());
        }

        if (component.getUserId() == null && Blue.getInstance().getConnectionCheck().isLoggedIn()) {
            component.setUserId(Blue.getInstance().getConnectionCheck().getUserName());
        }

        if (module.getCalibrationName() == null) {
            module.setCalibrationName(torrizaParameter.getEngine().getSoftwareID());
        }

        if (module.getSerialNumber() == null) {
            module.setSerialNumber(torrizaParameter.getEngine().getEngineSerialNumber());
        }

        // The record date is reset on every call that reaches here, including calls with a null
        // value.
        component.setDate(Calendar.getInstance());

        final Parameter parameter = toHistoryParameter(torrizaParameter, value);
        if (parameter != null) {
            // Removes every parameter with the same id, so each id appears at most once in the
            // module, and the newest value replaces the older one.
            final Iterator<Parameter> iterator = module.getParameters().iterator();
            while (iterator.hasNext()) {
                if (Objects.equals(iterator.next().getId(), parameter.getId())) {
                    iterator.remove();
                }
            }
            
            module.getParameters().add(toHistoryParameter(torrizaParameter, value));
        }

        return component;
    }

    /**
     * Returns null when the engine or the value is null. Numeric and list validators store the raw
     * value's string form, and all others store the display string.
     */
    private static Parameter toHistoryParameter(ITorrizaParameter torrizaParameter, Object value) {
        if (torrizaParameter.getEngine() == null || value == null) {
            return null;
        }

        final Parameter moduleParameter = new Parameter();

        final String valueString;
        final IValidator<?, ?> validator = torrizaParameter.getValueInfo().getValidator();
        if (validator instanceof INumericValidator || (validator instanceof ListValidator)) {
            valueString = String.valueOf(value);        
        } else {
            valueString = torrizaParameter.getValueInfo().rawToDisplayString(value);
        }

        moduleParameter.setValue(valueString);
        moduleParameter.setId(buildParameterId(torrizaParameter));
        return moduleParameter;
    }

    /**
     * Read-only gives access code 0, write-only gives 2, and anything else gives 1. Read-only is
     * checked first, so it wins if both flags are set.
     */
    private static String buildParameterId(ITorrizaParameter torrizaParameter) {
        final int accessCode;
        if (torrizaParameter.isReadOnly()) {
            accessCode = 0;
        } else if (torrizaParameter.isWriteOnly()) {
            accessCode = 2;
        } else {
            accessCode = 1;
        }

        // Block and level are zero-padded to two digits. For example, block 3, level 7 and
        // read/write give "03071". Values above 99 print more digits, so the id gets longer.
        return String.format("%02d%02d%d", torrizaParameter.getBlock(), torrizaParameter.getLevel(), accessCode);
    }
}
