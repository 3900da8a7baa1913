/*
 * Checks that SignedObj writes an object graph under a key and reads it back, and that reading
 * refuses a class that belongs to neither the program nor the JDK.
 */
package com.torriza.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableList;
import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.gordon.upgradeRules.VehicleInformation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class SignedObjTest {

    /**
     * Writes into memory and reads back under the same key with the object's own runtime class, so
     * a refusal can only come from what the read allows.
     */
    private static <T> T roundTrip(T o) throws SignedObj.Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        SignedObj.serialize(o, "secret", file);
        // For a type variable, getClass is typed only as Class<? extends Object>, hence the
        // unchecked cast; for the list below the class is ArrayList.
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) o.getClass();
        return SignedObj.deserialize(cls, "secret", new ByteArrayInputStream(file.toByteArray()));
    }

    /** The program's and the JDK's classes are read back; a file naming any other class is refused. */
    @Test
    public void readsOnlyTheProgramsAndTheJdksClasses() throws Exception {
        List<Object> data = new ArrayList<>();
        data.add(new VehicleInformation(Collections.singletonMap(ModuleType.EDC17, "CAL00001"),
                Collections.singletonMap(ModuleType.EDC17, "SN100"), ModuleType.EDC17));
        data.add(new Date(0));
        data.add(new byte[] { 1, 2 });
        List<Object> read = roundTrip(data);
        assertEquals("CAL00001", ((VehicleInformation) read.get(0)).getModuleCalibrations().get(ModuleType.EDC17));
        assertEquals(new Date(0), read.get(1));
        assertEquals(2, ((byte[]) read.get(2)).length);

        try {
            roundTrip(ImmutableList.of("a"));
            fail();
        } catch (SignedObj.Exception refused) {
            // a class of neither
        }
    }
}
