package com.torriza.registration.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.torriza.auth.OLogin;
import com.torriza.auth.OpenID;
import com.torriza.auth.UrlManager;
import com.torriza.registration.client.support.MachineID;

import itec.permissions.Login.AuthenticationResult;
import itec.permissions.PermissionSet;
import itec.util.BluePackage;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegistrationTest {

    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    /** Refuses every function, as the licensing server does for a product key it does not hold. */
    private static HttpServer licensing;

    private final List<String> shown = new ArrayList<>();
    private Optional<String> productKeyToEnter = Optional.empty();

    /** A user who logs in. */
    static class TestLogin extends OLogin {
        TestLogin() {
            super(OpenID.Environment.TEST, BluePackage.SMX_PRO, new PermissionSet(), UrlManager.Address.ACL);
        }

        @Override
        public AuthenticationResult authenticate() {
            return AuthenticationResult.AUTHENTICATED;
        }

        @Override
        public String getRawUserName() {
            return "tester";
        }
    }

    @BeforeClass
    public static void startLicensingServer() throws Exception {
        licensing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        licensing.createContext("/", x -> {
            byte[] body = "{\"reason\":\"NON_EXISTANT\"}".getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("exceptionType", "ProductKeyException");
            x.sendResponseHeaders(403, body.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(body);
            }
        });
        licensing.start();
        System.setProperty("url.ACL.url", "http://localhost:1/usermanager/secure/acl");
        MachineID.getMachineMap().put("UUID", "machine-under-test");
    }

    @AfterClass
    public static void stopLicensingServer() {
        licensing.stop(0);
        System.clearProperty("url.ACL.url");
        System.clearProperty("url.REGAUTH.url");
    }

    /** The user dialogs answer as a user would: existing user, the product key to enter, then cancel. */
    @Before
    public void fakeUserDialogs() throws Exception {
        UserDialogIF dialogs = (UserDialogIF) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UserDialogIF.class }, (p, m, a) -> {
            shown.add(m.getName());
            if (m.getName().equals("checkExistingUser")) {
                return Optional.of(true);
            }
            if (m.getName().equals("requestProductKey")) {
                Optional<String> key = productKeyToEnter;
                productKeyToEnter = Optional.empty();
                return key;
            }
            return m.getReturnType() == Optional.class ? Optional.empty() : m.getReturnType() == boolean.class ? false : null;
        });
        Field instance = UserDialog.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, dialogs);
    }

    /** The local licence state lives in Windows' ProgramData; here in a temporary folder. */
    private LocalPersistenceIF storeOf(Object owner) throws Exception {
        LocalPersistenceIF lp = owner instanceof LocalPersistenceIF ? (LocalPersistenceIF) owner : (LocalPersistenceIF) field(Registration.class, "localPersistence").get(owner);
        field(LocalPersistenceFileSystem.class, "BASE_STORAGE_PATH").set(lp, store.getRoot() + File.separator);
        return lp;
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("MM/dd/yyyy").format(c.getTime());
    }

    @Test
    public void registrationReachesTheLicensingServerAndShowsItsRefusal() throws Exception {
        System.setProperty("url.REGAUTH.url", "http://localhost:" + licensing.getAddress().getPort() + "/registration/service/");
        Registration registration = (Registration) Registration.getInstance("test", null, BluePackage.SMX_PRO, new TestLogin(), false);
        storeOf(registration);
        productKeyToEnter = Optional.of("ABC-12345678-87654321");

        assertFalse(registration.ensureActivation(null));
        assertTrue(shown.toString(), shown.contains("notifyProductKeyNonExistent"));
    }

    @Test
    public void offlineUseLastsUntilTheLeaseEndsAndStopsWhenTheClockWasSetBack() throws Exception {
        System.setProperty("url.REGAUTH.url", "http://localhost:1/registration/service/");
        Registration registration = (Registration) Registration.getInstance("test", null, BluePackage.SMX_PRO, new TestLogin(), false);
        LocalPersistenceIF lp = storeOf(registration);
        RegistrationInfo info = new RegistrationInfo("ABC-12345678-87654321");
        info.setActiveLicenseKey("kept with the registration");
        info.setExpirationDate(day(365));

        info.setLeaseExpirationDate(day(10));
        info.updateLastViewedDate();
        lp.setLicenseInfo(info);
        assertTrue(registration.ensureActivation(null));
        assertEquals("notifyOfflineActive", shown.get(shown.size() - 1));

        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR, 2);
        info.setLastViewedDate(later);
        lp.setLicenseInfo(info);
        assertFalse(registration.ensureActivation(null));
        assertEquals("notifyOfTimeParadox", shown.get(shown.size() - 1));

        info.setLeaseExpirationDate(day(-2));
        info.updateLastViewedDate();
        lp.setLicenseInfo(info);
        assertFalse(registration.ensureActivation(null));
        assertEquals("notifyExpiredLK", shown.get(shown.size() - 1));
    }

    @Test
    public void theLocalLicenceStateIsEncryptedForThisMachine() throws Exception {
        LocalPersistenceIF lp = storeOf(new LocalPersistenceFileSystem(BluePackage.SMX_PRO));
        lp.setLicenseInfo(new RegistrationInfo("ABC-12345678-87654321"));
        String stored = new String(Files.readAllBytes(new File(store.getRoot(), "ServiceMaxx.lic").toPath()), StandardCharsets.UTF_8);
        assertFalse(stored.contains("ABC-12345678-87654321"));
        assertEquals("ABC-12345678-87654321", lp.getProductKey().get());

        MachineID.getMachineMap().put("UUID", "another-machine");
        try {
            assertFalse(storeOf(new LocalPersistenceFileSystem(BluePackage.SMX_PRO)).getProductKey().isPresent());
        } finally {
            MachineID.getMachineMap().put("UUID", "machine-under-test");
        }
    }
}
