/*
 * Stand-in for the iKNow data service, the SOAP service "iKNowDataService" to which NavKal submits
 * the warranty activity record (WAC) of a finished module request (ModuleRequestManager) and the
 * queued WACs (WacProcessor). It checks each WAC and keeps it:
 *   <folder>/wac/<WAC id>.xml   each accepted WAC, as sent
 *   <folder>/vhr/<millis>.xml   each VHR, as sent
 * A WAC is accepted ("Success") when it is a WacDataFile whose WAC id ends with the three-digit sum
 * of the characters before it, modulo 256, and the API key is not empty; otherwise the answer says
 * why it was refused.
 *
 * Build: javac -cp <build classes>:<build classpath> -d <out> stubs/iknow/IKNowStub.java
 * Run:   java -cp <out>:<build classes>:<build classpath> IKNowStub [port [folder]]
 *        (defaults 8090 and ./iknow-store); point the client at it with
 *        -Durl.IKNOW.url=http://localhost:8090/service_kb_cust/iKNowDataService/iKNowDataService.asmx
 */

import com.brirolio.evalue.service_kb_cust.iknowdataservice.IKNowDataServiceSoap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

@WebService(endpointInterface = "com.brirolio.evalue.service_kb_cust.iknowdataservice.IKNowDataServiceSoap",
        serviceName = "iKNowDataService", portName = "iKNowDataServiceSoap",
        targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
public class IKNowStub implements IKNowDataServiceSoap {

    private static final String SUCCESS = "Success";
    private final File wacs;
    private final File vhrs;

    public IKNowStub(File folder) {
        this.wacs = new File(folder, "wac");
        this.vhrs = new File(folder, "vhr");
        wacs.mkdirs();
        vhrs.mkdirs();
    }

    public static void main(String[] args) {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        final File folder = new File(args.length > 1 ? args[1] : "iknow-store");
        final String url = "http://localhost:" + port + "/service_kb_cust/iKNowDataService/iKNowDataService.asmx";
        Endpoint.publish(url, new IKNowStub(folder));
        System.out.println("iKNow data service stand-in at " + url + ", storing in " + folder.getAbsolutePath());
    }

    /**
     * The WAC id of the record, or null when the text is not a WacDataFile with one.
     */
    static String wacId(String wac) {
        try {
            final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(wac.getBytes(StandardCharsets.UTF_8)));
            if (!"WacDataFile".equals(document.getDocumentElement().getTagName())) {
                return null;
            }
            final NodeList ids = document.getElementsByTagName("WAC");
            return ids.getLength() == 1 ? ids.item(0).getTextContent().trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static boolean checksumMatches(String wacId) {
        if (wacId.length() < 4) {
            return false;
        }
        final String prefix = wacId.substring(0, wacId.length() - 3);
        int sum = 0;
        for (char c : prefix.toCharArray()) {
            sum += c;
        }
        return wacId.endsWith(String.format("%03d", sum % 256));
    }

    @Override
    public synchronized String submitWAC(String apiKey, String wac) {
        if (apiKey == null || apiKey.trim().isEmpty()) {
            return "Refused: no API key";
        }
        final String id = wac == null ? null : wacId(wac);
        if (id == null) {
            return "Refused: not a WAC data file";
        }
        if (!checksumMatches(id) || !id.matches("[A-Za-z0-9_]+")) {
            return "Refused: WAC id " + id + " is not valid";
        }
        try {
            Files.write(new File(wacs, id + ".xml").toPath(), wac.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return "Error: " + e.getMessage();
        }
        System.out.println("SubmitWAC " + id);
        return SUCCESS;
    }

    @Override
    public synchronized String submitVHR(String apiKey, String vhr) {
        if (apiKey == null || apiKey.trim().isEmpty()) {
            return "Refused: no API key";
        }
        try {
            Files.write(new File(vhrs, System.currentTimeMillis() + ".xml").toPath(), (vhr == null ? "" : vhr).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return "Error: " + e.getMessage();
        }
        return SUCCESS;
    }
}
