/*
 * Stand-in for the VEI gateway, the SOAP service "VEIGatewayService" that the NavKal module
 * requests (ModuleRequestManager) and the component history upload (ITorrizaEngineHistoryService)
 * call at <host>/servicetools/veigateway/vips. It keeps what it is sent in a folder and answers
 * from it:
 *   <folder>/components/<parentId>/<millis>.xml  components put with putComponent (or laid there)
 *   <folder>/calibrations/<name>                 calibration files, served by getCalibrationFile
 *   <folder>/engines.properties                  <parentId>=<engine name> (e.g. i783): the engine of
 *                                                each vehicle, which the program never sends
 *   <folder>/denim/                              the program's own Denim store, made from the shipped
 *                                                seed when a component is first staged: the data
 *                                                type and name of each staged parameter come from
 *                                                its engine
 * Besides the SOAP service it lists the calibration folder over plain HTTP at
 * <host>/servicetools/veigateway/calibrations/ (one name a line, each file below it), the folder
 * that DownloadDialog's UpgradeRules.refreshFiles downloads from.
 * Components are signed as the client signs them, with the secret given by -Dgateway.secret
 * (default "Gateway"); putComponent refuses a component whose signature does not match.
 *
 * Build: javac -cp <build classes>:<build classpath> -d <out> stubs/gateway/VEIGatewayStub.java
 * Run:   java -cp <out>:<build classes>:<build classpath> VEIGatewayStub [port [folder]]
 *        (defaults 8089 and ./gateway-store); point the client at it with
 *        -Durl.VEIGATEWAY.url=http://localhost:8089/servicetools/veigateway
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torriza.vei.service.Calibration;
import com.torriza.vei.service.Component;
import com.torriza.vei.service.DataType;
import com.torriza.vei.service.GatewayException;
import com.torriza.vei.service.GatewayException_Exception;
import com.torriza.vei.service.Module;
import com.torriza.vei.service.ObjectFactory;
import com.torriza.vei.service.Parameter;
import com.torriza.vei.service.VEIGateway;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IValidator;

import itec.denim.DataAccess;
import itec.v.ListValidator;
import itec.v.data.BlueDataAccess;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.data.TorrizaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.jws.WebService;
import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.MTOM;

@WebService(endpointInterface = "com.torriza.vei.service.VEIGateway", serviceName = "VEIGatewayService",
        portName = "VEIGatewayPort", targetNamespace = "http://service.vei.torriza.com/")
@MTOM
public class VEIGatewayStub implements VEIGateway {

    private final File components;
    private final File calibrations;
    private final File engines;
    private final File denim;
    private boolean denimOpen;
    private final String secret = System.getProperty("gateway.secret", "Gateway");
    private final JAXBContext context;

    public VEIGatewayStub(File folder) throws JAXBException {
        this.components = new File(folder, "components");
        this.calibrations = new File(folder, "calibrations");
        this.engines = new File(folder, "engines.properties");
        this.denim = new File(folder, "denim");
        components.mkdirs();
        calibrations.mkdirs();
        this.context = JAXBContext.newInstance(ObjectFactory.class);
    }

    public static void main(String[] args) throws Exception {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final File folder = new File(args.length > 1 ? args[1] : "gateway-store");
        final VEIGatewayStub stub = new VEIGatewayStub(folder);
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        Endpoint.create(stub).publish(server.createContext("/servicetools/veigateway/vips"));
        server.createContext("/servicetools/veigateway/calibrations/", stub::serveCalibrations);
        server.start();
        System.out.println("VEI gateway stand-in at http://localhost:" + port + "/servicetools/veigateway/vips, storing in "
                + folder.getAbsolutePath());
    }

    private void serveCalibrations(HttpExchange exchange) throws IOException {
        final String name = exchange.getRequestURI().getPath().substring("/servicetools/veigateway/calibrations/".length());
        final byte[] body;
        if (name.isEmpty()) {
            final String[] names = calibrations.list();
            Arrays.sort(names);
            body = (String.join("\n", names) + "\n").getBytes(StandardCharsets.UTF_8);
        } else {
            final File file = new File(calibrations, name);
            if (!isPlainName(name) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isPlainName(String name) {
        return !name.isEmpty() && !name.startsWith(".") && new File(name).getName().equals(name);
    }

    private static GatewayException_Exception fault(String message) {
        final GatewayException info = new GatewayException();
        info.setBadRequest(true);
        info.setMessage(message);
        return new GatewayException_Exception(message, info);
    }

    /**
     * The signature the client computes: SHA-1 of the secret and the component as its own data
     * class writes it, without a signature.
     */
    private BigInteger sign(Component component) {
        try {
            final BigInteger signature = component.getSignature();
            component.setSignature(null);
            final ByteArrayOutputStream xml = new ByteArrayOutputStream();
            JAXB.marshal(component, xml);
            component.setSignature(signature);
            final com.torriza.vei.gateway.data.object.Component data =
                    JAXB.unmarshal(new ByteArrayInputStream(xml.toByteArray()), com.torriza.vei.gateway.data.object.Component.class);
            data.createSignature(secret);
            return data.getSignature();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static XMLGregorianCalendar now() {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized List<File> stored(String parentId) {
        final File[] files = parentId == null || !isPlainName(parentId) ? null : new File(components, parentId).listFiles();
        final List<File> list = new ArrayList<>(files == null ? Arrays.<File>asList() : Arrays.asList(files));
        list.sort((a, b) -> Long.compare(millis(a), millis(b)));
        return list;
    }

    private static long millis(File file) {
        return Long.parseLong(file.getName().replace(".xml", ""));
    }

    private Component read(File file) {
        try {
            return context.createUnmarshaller().unmarshal(new StreamSource(file), Component.class).getValue();
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized boolean putComponent(Component component) throws GatewayException_Exception {
        if (component == null || component.getParentId() == null || !isPlainName(component.getParentId())) {
            throw fault("A component needs a parent id (VIN or chassis number).");
        }
        if (component.getSignature() == null || !component.getSignature().equals(sign(component))) {
            throw fault("The component's signature is not valid.");
        }
        if (component.getDate() == null) {
            component.setDate(now());
        }
        final File folder = new File(components, component.getParentId());
        folder.mkdirs();
        long millis = component.getDate().toGregorianCalendar().getTimeInMillis();
        while (new File(folder, millis + ".xml").exists()) {
            millis++;
        }
        try {
            context.createMarshaller().marshal(new ObjectFactory().createComponent(component), new File(folder, millis + ".xml"));
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("putComponent " + component.getParentId() + " " + component.getTransactionCode());
        return true;
    }

    /**
     * The engine name of the vehicle in the engines file; null when it names none.
     */
    private String engineOf(String parentId) {
        final Properties names = new Properties();
        try (InputStream in = new FileInputStream(engines)) {
            names.load(in);
        } catch (IOException e) {
            return null;
        }
        return names.getProperty(parentId);
    }

    /**
     * The last component stored for the request's vehicle, taken over by this request: its
     * transaction, user and module serial numbers replace the stored ones, it names the
     * vehicle's engine of the engines file when it has none, and each parameter without a data
     * type or name (as the history upload stores them) gets those of the engine's parameter.
     */
    @Override
    public synchronized Component getStagedComponent(Component component, boolean isBlankModule) throws GatewayException_Exception {
        final List<File> files = stored(component == null ? null : component.getParentId());
        if (files.isEmpty()) {
            throw fault("No component on file for " + (component == null ? null : component.getParentId()) + ".");
        }
        final Component staged = read(files.get(files.size() - 1));
        if (staged.getEngineName() == null) {
            staged.setEngineName(engineOf(staged.getParentId()));
        }
        if (staged.getEngineName() == null) {
            throw fault("No engine on file for " + staged.getParentId() + ".");
        }
        final SEngine engine = engine(staged.getEngineName());
        staged.setDate(now());
        staged.setUserId(component.getUserId());
        staged.setTransactionId(component.getTransactionId());
        staged.setTransactionCode(component.getTransactionCode());
        staged.setTransactionStatus("STG");
        for (Module module : staged.getModule()) {
            for (Parameter parameter : module.getParameter()) {
                final SParameter known = parameter(engine, parameter.getId());
                if (parameter.getDataType() == null) {
                    parameter.setDataType(dataType(known));
                }
                if (parameter.getName() == null && known != null) {
                    parameter.setName(known.getName());
                }
            }
            for (Module requested : component.getModule()) {
                if (requested.getModuleType() != null && requested.getModuleType().equals(module.getModuleType())) {
                    module.setSerialNumber(requested.getSerialNumber());
                    module.setIsBlank(isBlankModule && requested.isIsBlank());
                }
            }
        }
        staged.setSignature(sign(staged));
        System.out.println("getStagedComponent " + staged.getParentId());
        return staged;
    }

    /**
     * The engine of the name, from the Denim store (opened at the first call); null when the seed
     * has none of the name.
     */
    private SEngine engine(String name) {
        if (!denimOpen) {
            denim.mkdirs();
            DataAccess.setInstance(new BlueDataAccess(denim));
            TorrizaData.registerCDRIFEngineImplementations();
            denimOpen = true;
        }
        final Engines type = Engines.find(name);
        return type == null || type.getDataEngine() == null ? null : type.newInstance();
    }

    /**
     * The engine's parameter with the id (block, level and access as BBLLA); null when it has none.
     */
    private static SParameter parameter(SEngine engine, String id) {
        if (!(engine instanceof ITorrizaEngine) || id == null || !id.matches("[0-9]{4,}")) {
            return null;
        }
        return ((ITorrizaEngine) engine).findSParameter(Integer.parseInt(id.substring(0, 2)), Integer.parseInt(id.substring(2, 4)));
    }

    /**
     * Numeric for a parameter with a numeric or list validator (the history holds its raw number),
     * else alphanumeric (the history holds its display text); unknown for none.
     */
    private static DataType dataType(SParameter parameter) {
        if (parameter == null) {
            return DataType.U;
        }
        final IValidator<?, ?> validator = parameter.getValueInfo().getValidator();
        return validator instanceof INumericValidator || validator instanceof ListValidator ? DataType.N : DataType.A;
    }

    @Override
    public List<XMLGregorianCalendar> getComponentVersionDates(String parentId, String component) {
        final List<XMLGregorianCalendar> dates = new ArrayList<>();
        for (File file : stored(parentId)) {
            dates.add(read(file).getDate());
        }
        return dates;
    }

    /**
     * The component stored for the vehicle at the date, or the last one when no date is given.
     * The component code is not looked at.
     */
    @Override
    public Component getComponent(String parentId, String componentCode, XMLGregorianCalendar date) throws GatewayException_Exception {
        final List<File> files = stored(parentId);
        for (int i = files.size() - 1; i >= 0; i--) {
            final Component component = read(files.get(i));
            if (date == null || date.toGregorianCalendar().getTimeInMillis() == component.getDate().toGregorianCalendar().getTimeInMillis()) {
                component.setSignature(sign(component));
                return component;
            }
        }
        throw fault("No component on file for " + parentId + ".");
    }

    @Override
    public Calibration getCalibrationFile(String calibrationName) throws GatewayException_Exception {
        final File file = new File(calibrations, calibrationName == null ? "" : calibrationName);
        if (calibrationName == null || !isPlainName(calibrationName) || !file.isFile()) {
            throw fault("No calibration " + calibrationName + ".");
        }
        final Calibration calibration = new Calibration();
        calibration.setCalibrationName(calibrationName);
        calibration.setCalibrationData(new DataHandler(new FileDataSource(file)));
        System.out.println("getCalibrationFile " + calibrationName);
        return calibration;
    }
}
