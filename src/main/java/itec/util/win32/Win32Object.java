/*
 * Loads the native library once, when the class is initialised, so subclasses with native methods
 * can link to it. A load failure is logged as a warning and not thrown, so the class still loads
 * everywhere.
 */
package itec.util.win32;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the classes with native Win32 methods: loading it loads their native library
 * ("itecwin32", from java.library.path). Where the library is absent (any system but Windows)
 * the failure is logged and the native methods throw UnsatisfiedLinkError when called.
 */
public abstract class Win32Object {
   private static final Log LOG = LogFactory.getLog(Win32Object.class);
   /**
    * The bare name: System.loadLibrary maps it to the platform file name, for example
    * itecwin32.dll on Windows.
    */
   private static final String LIBRARY = "itecwin32";

   static {
      try {
         System.loadLibrary(LIBRARY);
      } catch (UnsatisfiedLinkError e) {
         // Only the message is logged. The class stays usable, and each native call fails on its
         // own later.
         LOG.warn("Native library " + LIBRARY + " not loaded: " + e.getMessage());
      }
   }

   protected Win32Object() {
   }

   /** Does nothing; calling it loads the native library. */
   static void forceInit() {
   }
}
