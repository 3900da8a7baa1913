package itec.biz.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.Access.Family;

import itec.biz.dlb.AbstractAccess;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BlueAccessTest {

    private static final String USER = "blueaccesstest";
    private static final String ACL = "<root xmlns:ixb='urn:torriza.com:ixb'><Role ixb:pkg='itec.biz' name='Dealer'><permissions>"
        + "<DataPermission ixb:pkg='itec.biz.dlb' family='ENGINE' level='35'/>"
        + "<ActPermission ixb:pkg='itec.biz.dlb' family='ENGINE'><actType><ActType ixb:pkg='itec.biz.dlb'>Blue Login</ActType></actType></ActPermission>"
        + "</permissions></Role></root>";

    private HttpServer server;

    /** Answers the ACL to the user's password, as the login server does. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/usermanager/secure/acl", x -> {
            String basic = "Basic " + Base64.getEncoder().encodeToString((USER + ":secret").getBytes(StandardCharsets.UTF_8));
            boolean ok = basic.equals(x.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (ok ? ACL : "").getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "text/xml");
            if (ok) {
                x.getResponseHeaders().set(AbstractAccess.USER_HEADER, USER);
            }
            x.sendResponseHeaders(ok ? 200 : 401, body.length == 0 ? -1 : body.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        Preferences users = Preferences.userNodeForPackage(AbstractAccess.class).node("users");
        if (users.nodeExists(USER)) {
            users.node(USER).removeNode();
        }
    }

    @Test
    public void loginSetsTheAccessLevelAndAllowsTheSameUserOffline() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + server.getAddress().getPort() + "/usermanager/secure/acl").openConnection();
        conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":secret").getBytes(StandardCharsets.UTF_8)));
        assertEquals(200, conn.getResponseCode());

        BlueAccess online = new BlueAccess();
        assertEquals(Access.DISABLED, online.getLevel(Family.ENGINE));
        assertTrue(online.processHttpResponse(conn, null, "secret".toCharArray()));
        assertEquals(USER, online.getUsername());
        assertEquals(Access.DEALER, online.getLevel(Family.ENGINE));
        assertTrue(online.hasPermission());

        BlueAccess offline = new BlueAccess();
        assertTrue(Arrays.asList(AbstractAccess.allUsers()).contains(USER));
        assertFalse(offline.setUsername(USER, "wrong".toCharArray()));
        assertEquals(null, offline.getUsername());
        assertTrue(offline.setUsername(USER, "secret".toCharArray()));
        assertEquals(Access.DEALER, offline.getLevel(Family.ENGINE));

        offline.clear();
        assertEquals(Access.DISABLED, offline.getLevel(Family.ENGINE));
        assertFalse(offline.hasPermission());
    }
}
