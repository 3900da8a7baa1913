/*
 * STAND-IN for the sign-in server behind UrlManager's ACL address (the user manager's
 * .../usermanager/secure/acl). It knows the users, passwords and role names of its settings file
 * and the roles of its roles file; it answers:
 *   GET  .../acl  with HTTP Basic credentials of a known user: 200, Content-Type text/xml, header
 *                 um-authenticated: <user>, and the ACL document: a <root> with the user's Role
 *                 elements taken from the roles file;
 *                 without credentials, or with a wrong user or password: 401 with a Basic challenge;
 *   HEAD/GET anything else: 200 (the site check), with the server's Date.
 *
 * Build and run (JDK only):
 *   javac -d /tmp/signin stubs/signin/SignInServer.java
 *   java -cp /tmp/signin SignInServer [port] [stubs/signin/signin.properties] [stubs/signin/roles.xml]
 * and start Blue with -Durl.ACL.url=http://localhost:<port>/usermanager/secure/acl
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignInServer {

    /** user.NAME=password and roles.NAME=Role,Role of the settings file. */
    private final Properties settings = new Properties();
    private final Document roles;

    SignInServer(File settingsFile, File rolesFile) throws Exception {
        try (InputStream in = new FileInputStream(settingsFile)) {
            settings.load(in);
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        roles = f.newDocumentBuilder().parse(rolesFile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8481;
        File dir = new File("stubs/signin");
        SignInServer s = new SignInServer(new File(args.length > 1 ? args[1] : dir + "/signin.properties"),
                new File(args.length > 2 ? args[2] : dir + "/roles.xml"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", s::handle);
        server.start();
        System.out.println("Sign-in stand-in on http://localhost:" + port + "/usermanager/secure/acl");
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            if (!path.endsWith("/acl")) {
                send(x, 200, "text/plain", new byte[0]);
                return;
            }
            String user = authenticatedUser(x.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                x.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"usermanager\"");
                send(x, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            x.getResponseHeaders().set("um-authenticated", user);
            send(x, 200, "text/xml", acl(user));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The user whose Basic credentials match the settings, or null. */
    private String authenticatedUser(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String user = pair.substring(0, colon);
        String expected = settings.getProperty("user." + user);
        byte[] given = pair.substring(colon + 1).getBytes(StandardCharsets.UTF_8);
        if (expected == null || !MessageDigest.isEqual(given, expected.getBytes(StandardCharsets.UTF_8))) {
            System.out.println("Refused " + user);
            return null;
        }
        System.out.println("Signed in " + user);
        return user;
    }

    /** A root element with the user's Role elements of the roles file. */
    private byte[] acl(String user) throws Exception {
        Set<String> names = new HashSet<>(Arrays.asList(settings.getProperty("roles." + user, "").split("\\s*,\\s*")));
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = roles.getDocumentElement();
        Element out = (Element) doc.importNode(root, false);
        doc.appendChild(out);
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n instanceof Element && names.contains(((Element) n).getAttribute("name"))) {
                out.appendChild(doc.importNode(n, true));
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        t.transform(new DOMSource(doc), new StreamResult(bytes));
        return bytes.toByteArray();
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(x.getRequestMethod());
        x.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = x.getResponseBody()) {
                os.write(body);
            }
        }
        x.close();
    }
}
