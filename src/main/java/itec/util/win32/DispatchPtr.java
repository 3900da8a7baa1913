/*
 * Wraps a COM automation object reached through an integer handle. The static initializer calls
 * CoInitialize when the class loads. A moniker or an existing handle supplies the handle, and
 * every invoke, get and put overload forwards to the single native invoke with the COM flag for a
 * method call, property get or property put. The handle constructor adds a reference, and finalize
 * releases one, zeroing comid first so that a second finalize does nothing.
 */
package itec.util.win32;

public class DispatchPtr extends Win32Object {
   /**
    * These values are the COM dispatch flags passed to the native invoke.
    */
   private static final int DISPATCH_METHOD = 1;
   private static final int DISPATCH_PROPERTYGET = 2;
   private static final int DISPATCH_PROPERTYPUT = 4;
   static {
      CoInitialize();
   }
   private static native void CoInitialize();
   private static native int GetObject(String moniker) throws Win32Exception;
   /**
    * Has no body: calling it only forces class initialization, which runs the static CoInitialize
    * call.
    */
   static void initCOM() {
   }
   /**
    * Unlike the int constructor, this one makes no AddRef call, so the reference from GetObject is
    * the one that finalize releases.
    */
   public DispatchPtr(String moniker) throws Win32Exception {
      comid = GetObject(moniker);
   }
   /**
    * The added reference lets this wrapper release its own reference without affecting the holder
    * of the passed handle.
    */
   public DispatchPtr(int comid) throws Win32Exception {
      this.comid = comid;
      AddRef(comid);
   }
   private native Object invoke(int comid, String method, int flags, Object[] args) throws Win32Exception;
   static native void Release(int comid) throws Win32Exception;
   native void AddRef(int comid) throws Win32Exception;

   int comid;

   public Object invoke(String method) throws Win32Exception {
      return invoke(comid, method, DISPATCH_METHOD, null);
   }

   public Object invoke(String method, Object arg) throws Win32Exception {
      return invoke(comid, method, DISPATCH_METHOD, new Object[] { arg });
   }

   public Object invoke(String method, Object arg1, Object arg2) throws Win32Exception {
      return invoke(comid, method, DISPATCH_METHOD, new Object[] { arg1, arg2 });
   }

   public Object invoke(String method, Object arg1, Object arg2, Object arg3) throws Win32Exception {
      return invoke(comid, method, DISPATCH_METHOD, new Object[] { arg1, arg2, arg3 });
   }

   /**
    * args may be null, as in the no-argument overload.
    */
   public Object invoke(String method, Object[] args) throws Win32Exception {
      return invoke(comid, method, DISPATCH_METHOD, args);
   }

   public Object get(String property) throws Win32Exception {
      return invoke(comid, property, DISPATCH_PROPERTYGET, null);
   }
   
   public Object get(String property, Object arg) throws Win32Exception {
      return invoke(comid, property, DISPATCH_PROPERTYGET, new Object[] { arg });
   }
   

   public Object get(String property, Object[] args) throws Win32Exception {
      return invoke(comid, property, DISPATCH_PROPERTYGET, args);
   }

   public void put(String property, Object value) throws Win32Exception {
      invoke(comid, property, DISPATCH_PROPERTYPUT, new Object[] { value });

   }

   /**
    * The index argument comes before the value.
    */
   public void put(String property, Object arg, Object value) throws Win32Exception {
      invoke(comid, property, DISPATCH_PROPERTYPUT, new Object[] { arg, value });
   }
   
   /**
    * The value is appended after the index arguments. For example, args {1, 2} with value v become
    * {1, 2, v}, and null args become {v}.
    */
   public void put(String property, Object[] args, Object value) throws Win32Exception {
      if (args != null) {
         final Object[] nargs = new Object[args.length + 1];
         nargs[args.length] = value;
         System.arraycopy(args, 0, nargs, 0, args.length);
         args = nargs;
      } else {
         args = new Object[] {value};
      }
      invoke(comid, property, DISPATCH_PROPERTYPUT, args);
   }

   /**
    * comid is cleared before Release, so a repeated call cannot release the same handle twice,
    * even when Release throws.
    */
   protected void finalize() throws Win32Exception {
      if (comid != 0) {
         final int c = comid;
         comid = 0;
         Release(c);
      }
   }
}
