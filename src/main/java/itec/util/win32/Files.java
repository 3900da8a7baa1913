/*
 * Gives static access to native Windows file helpers: marking a file hidden, the desktop and
 * programs folder paths, and a volume serial number. The static initializer runs
 * Win32Object.forceInit before any native method is called.
 */
package itec.util.win32;

import java.io.File;

public final class Files extends Win32Object {
   static {
      Win32Object.forceInit();
   }

   private Files() {
   }

   public static void setHidden(File file) throws Win32Exception {
      // The native call receives the absolute path.
      setHidden(file.getAbsolutePath());
   }

   public static native void setHidden(String path) throws Win32Exception;

   public static File getDesktopFolder() throws Win32Exception {
      return new File(getDesktop());
   }

   private static native String getDesktop() throws Win32Exception;

   public static File getProgramsFolder() throws Win32Exception {
      return new File(getPrograms());
   }

   private static native String getPrograms() throws Win32Exception;

   public static native int getVolumeSerialNumber(String path) throws Win32Exception;

}
