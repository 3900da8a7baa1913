package itec.util.servlet;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.WrapK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Servlet context listenar for the purpose of storing object together with the
 * servlet context. You can set objects with the put method and later retrieve
 * them with one of the static get methods. All environment variables, all
 * system properties, all values from the properties file named by the
 * <code>EnvProperties</code> parameter and all context init parameters will be
 * available with this class.
 */
public class EnvProperties implements ServletContextListener {
   /**
    * Name of both the context init parameter and the fallback property that give the properties
    * file name, which is read relative to /WEB-INF/.
    */
   private static final String ENV_PROPERTIES = "EnvProperties";
   /**
    * Merged values from all sources. A later source in reset overwrites an earlier one with the
    * same key.
    */
   private MapK<String, String> properties = new HashMapK<String, String>();
   private static EnvProperties instance;
   private ServletContext context;

   /**
    * Get a shared string element. A shared string element becomes part of the
    * servlet context under the key <code>envproperties</code>.
    * 
    * @param name
    *           name of the string element name.
    * @return the string element, or null if not defined.
    */
   public static String get(String name) {
      return getInstance().properties.getK(name);
   }

   /**
    * Get a shared string element but if the element is not found instead return a
    * default value.
    * 
    * @param name
    *           name of the string element name.
    * @param def
    *           the default value.
    * @return the string element or default value.
    */
   public static String get(String name, String def) {
      final String value = get(name);
      return value != null ? value : def;
   }

   /**
    * Outside a servlet container the first call creates an instance without a context, so only
    * environment variables and system properties are loaded.
    */
   public static EnvProperties getInstance() {
      if (instance == null) {
         instance = new EnvProperties();
         instance.init(null);

      }
      return instance;
   }

   /**
    * Get all shared elements. It is just the shared context map that is made read
    * only. There is no guarantee that the elements them self are read only. The
    * top level map is simply the internal storage map that is made read only.
    * 
    * @return returns an unmodifiable map. The returned map implements the MapK
    *         interface.
    */
   public static MapK<String, String> getMap() {
      // The unmodifiable wrapper is a view of the live map, so values put later are visible
      // through it.
      return WrapK.wrap(Collections.unmodifiableMap(getInstance().properties));
   }

   /**
    * Put a key value into the shared context map.
    * 
    * @param name
    *           name of the element.
    * @param value
    *           value o the element.
    */
   public static void put(String name, String value) {
      getInstance().properties.put(name, value);
   }

   /**
    * Nothing is released here; the static instance and its values remain.
    */
   @Override
   public void contextDestroyed(ServletContextEvent event) {
   }

   @Override
   public void contextInitialized(ServletContextEvent event) {
      init(event.getServletContext());
   }

   /**
    * Loads the file named by the init parameter, or failing that by an already merged property of
    * the same name. Returns an empty map when neither gives a name. A missing resource raises a
    * RuntimeException and a read failure raises an Error.
    */
   private Map<String, String> getEnvProperties() {
      Map<String, String> map = Collections.emptyMap();
      String filename = context.getInitParameter(ENV_PROPERTIES);
      if (filename == null) {
         // This reads this instance's own map, which reset has already filled with environment and
         // system values.
         filename = get(ENV_PROPERTIES);
      }
      if (filename != null) {
         filename = "/WEB-INF/" + filename;
         InputStream in = null;
         try {
            try {
               in = context.getResourceAsStream(filename);
               if (in == null) {
                  throw new RuntimeException("Resource " + filename + " not found in class path.");
               }
               final Properties propertyFile = new Properties();
               propertyFile.load(in);
               map = getProperties(propertyFile);
            } finally {
               if (in != null) {
                  in.close();
               }
            }
         } catch (final IOException e) {
            throw new Error("Failed to load " + ENV_PROPERTIES + " file " + filename, e);
         }
      }
      return map;
   }

   private MapK<String, String> getParameters(ServletContext context) {
      final MapK<String, String> map = new HashMapK<String, String>();
      for (final Enumeration<String> e = context.getInitParameterNames(); e.hasMoreElements();) {
         final String key = e.nextElement();
         map.put(key, context.getInitParameter(key));
      }
      return map;
   }

   private Map<String, String> getProperties(Properties properties) {
      // Raw cast: the Properties table itself is used as the string map, not a copy of it.
      return (Map) properties;
   }

   public void init(ServletContext context) {
      this.context = context;
      reset();
   }

   /**
    * The order sets precedence: environment, then system properties, then the properties file,
    * then init parameters. Setting instance first lets getEnvProperties find the file name through
    * get. Entries are only added, so keys from an earlier call stay unless they are overwritten.
    */
   public void reset() {
      instance = this;
      properties.putAll(System.getenv());
      properties.putAll(getProperties(System.getProperties()));
      if (context != null) {
         properties.putAll(getEnvProperties());
         properties.putAll(getParameters(context));
         // The attribute is a read-only view of the live map, so later put calls show through it.
         context.setAttribute("envproperties", Collections.unmodifiableMap(properties));
      }
   }
}
