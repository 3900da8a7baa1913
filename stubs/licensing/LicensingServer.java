/*
 * STAND-IN for the licensing (registration) server behind UrlManager's REGAUTH address. It holds
 * no product keys and no users, so it refuses every function it is asked for (registermachine,
 * getseatsremaining, cancreateuser, registernewuser, unregistermachine, getaccountadmins, addadmin,
 * removeadmin, addgroupstoserial): HTTP 403 with header exceptionType: ProductKeyException and the
 * JSON body {"reason":"NON_EXISTANT"}, the answer the registration client shows as "the product key
 * does not exist".
 *
 * Build and run (JDK only):
 *   javac -d /tmp/licensing stubs/licensing/LicensingServer.java
 *   java -cp /tmp/licensing LicensingServer [port]
 * and start Blue with -Durl.REGAUTH.url=http://localhost:<port>/registration/service/
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicensingServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8482;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", LicensingServer::refuse);
        server.start();
        System.out.println("Licensing stand-in on http://localhost:" + port + "/registration/service/");
    }

    private static void refuse(HttpExchange x) throws IOException {
        try (InputStream in = x.getRequestBody()) {
            in.readAllBytes();
        }
        System.out.println("Refused " + x.getRequestMethod() + " " + x.getRequestURI());
        byte[] body = "{\"reason\":\"NON_EXISTANT\"}".getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.getResponseHeaders().set("exceptionType", "ProductKeyException");
        x.sendResponseHeaders(403, body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
        x.close();
    }
}
