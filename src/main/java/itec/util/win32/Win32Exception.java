/*
 * Checked exception that carries the error text reported by native Windows calls.
 */
package itec.util.win32;

/**
 * Thrown by the native Win32 calls when Windows reports an error.
 */
public class Win32Exception extends Exception {
   private static final long serialVersionUID = 1L;

   public Win32Exception(String message) {
      super(message);
   }
}
