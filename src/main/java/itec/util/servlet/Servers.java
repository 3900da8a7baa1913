/*
 * Looks up configuration values for a web application, first through EnvProperties, then in the
 * context's init parameters, then in the attributes of the first matching server element of a
 * servers.xml resource. The XML is parsed once per context: getData stores the resulting map as a
 * context attribute under DATA_KEY and returns that map on later calls. A server element matches
 * when its name attribute, read as a case-insensitive regular expression, is found in the host
 * name and its optional directory pattern is found in the server directory. getParameter remembers
 * the last non-null context, so later callers may pass null.
 */
package itec.util.servlet;

import itec.util.HashMapK;
import itec.util.MapK;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class Servers {
   private static final String DATA_KEY = "$itec.server.data$";

   /**
    * Returns the cached map when one exists; otherwise builds it. When no servers.xml resource
    * exists, an empty map is cached, so the resource is not searched again for this context.
    */
   private static MapK<String, String> getData(ServletContext application) {
      final MapK<String, String> map = (MapK) application.getAttribute(DATA_KEY);
      if (map != null) {
         return map;
      }
      final ServerHandler h = new ServerHandler();
      // The "host" init parameter overrides the local host name, and "localhost" is used when the
      // name cannot be resolved.
      h.host = application.getInitParameter("host");
      if (h.host == null) {
         try {
            h.host = InetAddress.getLocalHost().getHostName();
         } catch (final UnknownHostException uhe) {
            h.host = "localhost";
         }
      }
      // The directory is the first set value among the JBoss home, the Tomcat base and the working
      // directory properties; it is tested against a server element's directory pattern.
      h.directory = System.getProperty("jboss.server.home.dir");
      if (h.directory == null) {
         h.directory = System.getProperty("catalina.base");
      }
      if (h.directory == null) {
         h.directory = System.getProperty("user.dir");
      }
      try {
         final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
         parserFactory.setValidating(false);
         parserFactory.setNamespaceAware(true);
         // no external entities are resolved while reading the configuration
         parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // The WEB-INF location is tried before the web root.
         InputStream in = application.getResourceAsStream("/WEB-INF/servers.xml");
         if (in == null) {
            in = application.getResourceAsStream("/servers.xml");
         }
         if (in != null) {
            final SAXParser parser = parserFactory.newSAXParser();
            parser.parse(in, h);
         }
      } catch (final SAXException se) {
         // The handler throws a SAXException with message "stop" after a match, so that exception
         // marks a normal end. Any other SAX error is a parse failure. When no element matches,
         // parsing runs to the end and the map stays empty.
         if (!"stop".equals(se.getMessage())) {
            throw new IllegalStateException("Problem parsing server configuration file: " + se);
         }
      } catch (final Exception e) {
         // Covers parser setup errors, including an unsupported feature above, and read failures.
         throw new IllegalStateException("Parser configuration problem in server configuration");
      }
      application.setAttribute(DATA_KEY, h.map);
      return h.map;
   }

   private static class ServerHandler extends DefaultHandler {
      String host;
      String directory;
      MapK<String, String> map = new HashMapK<String, String>();

      @Override
      public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
         if (localName.equals("server")) {
            final String nm = atts.getValue("name");
            if (nm != null) {
               // The pattern is compiled from the attribute on each element, and find() matches
               // anywhere in the host. For example, name "web" matches host "myweb01", while
               // "^web" does not.
               if (Pattern.compile(nm, Pattern.CASE_INSENSITIVE).matcher(host).find()) {
                  final String dir = atts.getValue("directory");
                  // A missing or empty directory attribute accepts any directory.
                  if (dir == null || dir.length() == 0 || Pattern.compile(dir, Pattern.CASE_INSENSITIVE).matcher(directory).find()) {
                     final int l = atts.getLength();
                     for (int i = 0; i < l; ++i) {
                        // Every attribute is copied, including name and directory, keyed by its
                        // local name.
                        map.put(atts.getLocalName(i), atts.getValue(i));
                     }
                     throw new SAXException("stop");
                  }
               }
            }
         }
      }
   }

   /**
    * Most recent non-null context passed to getParameter, used when a caller passes null.
    */
   private static ServletContext lastApplication = null;

   public static String getParameter(ServletContext application, String key) {
      String value = null;
      // A value from EnvProperties wins over both later sources; a failure there is treated as not
      // found.
      try {
         value = EnvProperties.get(key);
      } catch (final Exception e) {
         // ignore value will return null.
      }
      if (application == null) {
         application = lastApplication;
      } else {
         lastApplication = application;
      }
      if (value == null && application != null) {
         value = application.getInitParameter(key);
         // A non-blank init parameter is returned trimmed. A blank one falls through to the
         // servers.xml data, whose values are returned untrimmed.
         if (value != null) {
            value = value.trim();
            if (value.length() > 0) {
               return value;
            }
         }
         MapK<String, String> m = getData(application);
         value = m != null ? m.getK(key) : null;
      }
      return value;
   }
}
