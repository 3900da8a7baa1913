/*
 * Starts a second JVM whose classes, resources and native libraries are fetched on demand from the
 * launching JVM over a loopback socket. The parent constructor binds a server socket on a free
 * port, derives a temp directory from that port and writes this class and its nested classes
 * there, so the child can use that directory as its classpath. run() serves one connection on a
 * background thread and execs the child with FCL as main class, passing the port and the target
 * class name. In the child, FCL connects to that port, finds the same temp directory through
 * getTempDir, and turns each lookup into a serialized Command that the parent executes and
 * answers.
 */
package com.torriza.vei.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * ForkingClassLoader allows the launching of second jvm which proxies all
 * class, resource and library loading requests down a socket back to the
 * original jvm.
 */
public class ForkingClassLoader {
   /**
    * Runs in the child JVM with the system loader as parent, so loadClass first tries the classes
    * written to the temp directory and falls back to findClass, which asks the parent JVM.
    */
   public static class FCL extends ClassLoader{
      private final Socket socket;
      private final ObjectInputStream in;
      private final ObjectOutputStream out;
      private final File tempdir;

      /**
       * args[0] is the port, args[1] the class to run, and the rest are passed to that class's
       * main; a failure is printed and rethrown so it reaches the child's stderr and exit status.
       */
      public static void main(String[] args) throws Throwable{
         try  {
            FCL cl = new FCL(Integer.parseInt(args[0]));
            Class<?> cls = cl.loadClass(args[1]);
            Method method = cls.getMethod("main", new Class<?>[]{String[].class});
            // The array is wrapped in Object[] so the String[] is passed as one argument instead
            // of being spread as varargs.
            method.invoke(null,new Object[]{Arrays.copyOfRange(args, 2, args.length)});
         }catch(Throwable t){
            t.printStackTrace();
            throw t;
         }
      }

      private FCL(int port) throws UnknownHostException, IOException {
         // Same port, so this resolves to the directory the parent filled and cleared.
         tempdir = getTempDir(port);
         socket = new Socket();
         InetSocketAddress endpoint = new InetSocketAddress(getLocalHost(), port);
         socket.connect(endpoint,2000);
         // The output stream is created before the input stream, as in the parent, because the
         // ObjectInputStream constructor blocks until it reads the peer's stream header.
         out = new ObjectOutputStream(socket.getOutputStream());
         in = new ObjectInputStream(socket.getInputStream());

      }

      /**
       * Synchronized because there is one socket pair and each request must be followed by its own
       * reply. A null reply means the parent found nothing.
       */
      synchronized <T> T execute(Command<T> command) throws IOException, ClassNotFoundException{
         out.writeUnshared(command);
         out.flush();
         return (T)in.readUnshared();
      }

      @Override
      protected Class<?> findClass(String name) throws ClassNotFoundException {
         URL u = null;
         Throwable t = null;
         try {
            String packageName = name.substring(0,name.lastIndexOf('.'));
            // Defines the package once so getPackage reports it for classes defined by this
            // loader.
            if(getPackage(packageName)==null){
               definePackage(packageName, "", "", "", "ForkingClassLoader", "", "Example Vendor", null);
            }
            // Fetches the class bytes into the local cache; null means the parent has no such
            // class.
            u = findResource(classFileName(name));
            if(u==null){
               throw new ClassNotFoundException(name);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream in2  = u.openStream();
            copy(in2,baos);
            in2.close();
            baos.close();
            byte[] buf =baos.toByteArray();
            Class<?> clazz = defineClass(name,buf,0,buf.length);
            // Clearing u after a successful define keeps the cached file; after a read or format
            // failure the finally block deletes it so a later attempt fetches it again.
            u = null;
            return clazz;
         }catch(ClassFormatError e){
            t=e;
         } catch (IOException e) {
            t=e;
         }finally{
            if(u!=null)
               try {
                  new File(u.toURI()).delete();
               } catch (URISyntaxException e) {
                  e.printStackTrace();
               }
         }
         // Reached only after a caught ClassFormatError or IOException, which is attached as the
         // cause.
         throw new ClassNotFoundException("Unable to read class from server:"+name,t);
      }


      @Override
      protected String findLibrary(String name) {
         try{
            // mapLibraryName turns "foo" into the platform file name, such as "foo.dll" or
            // "libfoo.so"; returning null lets the JVM continue its own search.
            URL u = findResource(System.mapLibraryName(name));
            return u==null?null:new File(u.toURI()).getAbsolutePath();
         }catch(Exception e){
            throw new Error("Unable to read library from server",e);
         }
      }

      @Override
      protected URL findResource(String name) {
         try{
            // Every character other than dots and word characters becomes an underscore, so
            // "com/x/A.class" is stored flat as "com_x_A.class" in the temp directory.
            File file = new File(tempdir, name.replaceAll("[^\\.\\w]", "_"));
            if(!file.exists()){
               // A MISS- marker records a resource the parent lacked, so it is asked for only once
               // per temp directory.
               File missFile = new File(tempdir, "MISS-"+name.replaceAll("[^\\.\\w]", "_"));
               if(missFile.exists()){
                  return null;
               }
               byte[] buf = execute(new FindResource(name));
               if(buf==null){
                  missFile.createNewFile();
                  return null;
               }
               ByteArrayInputStream bytesIn = new ByteArrayInputStream(buf);  
               copy(bytesIn,file);
               bytesIn.close();
            }
            return file.toURI().toURL();
         }catch(Exception e){
            throw new Error("Unable to read resource from server:"+name,e);
         }
      }

      @Override
      protected Enumeration<URL> findResources(String name) throws IOException{
         try{
            // The URLs are the parent JVM's own and are not copied locally.
            return Collections.enumeration(execute(new FindResources(name)));
         }catch(Exception e){
            throw new Error("Unable to find on server:"+name,e);
         }
      }
   }

   /**
    * Created in the child, run in the parent by the loop in run(), and its result is sent back as
    * the reply.
    */
   static interface Command<T> extends Serializable{
      T execute()throws Exception;
   }

   private static class FindResource implements Command<byte[]> {
      private static final long serialVersionUID = 1L;
      private final String name;

      public FindResource(String name) {
         this.name=name;
      }

      @Override
      public byte[] execute() throws Exception{
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         // In the parent this is the loader that loaded this nested class, so lookups see the
         // parent's classpath.
         InputStream resource =  getClass().getClassLoader().getResourceAsStream(name);
         if(resource==null){
            return null;
         }
         copy(resource,baos);
         resource.close();
         baos.close();
         return baos.toByteArray();
      }
   }

   private static class FindResources implements Command<Collection<URL>>{
      private static final long serialVersionUID = 1L;
      private final String name;

      public FindResources(String name) {
         this.name=name;
      }
      @Override
      public Collection<URL> execute() throws Exception {
         Enumeration<URL> resources = getClass().getClassLoader().getResources(name);
         // Copied into an ArrayList so the result can be serialized back to the child.
         List<URL> rsrcs = new ArrayList<URL>();
         while(resources.hasMoreElements()){
            rsrcs.add(resources.nextElement());
         }
         log("WARNING: "+name+"->resources:"+rsrcs);
         return rsrcs;
      }

   }

   private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

   /**
    * Closes the file but leaves closing the input to the caller.
    */
   private static void copy(InputStream in, File file) throws IOException {
      OutputStream out = new FileOutputStream(file);
      copy(in, out);
      out.close();
   }


   private static void copy(InputStream in, OutputStream out) throws IOException {
      byte[] buf = new byte[0x8000];
      int len;
      // read returns -1 only at end of stream; this flushes but does not close.
      while((len = in.read(buf))>=0){
         out.write(buf,0,len);
      }
      out.flush();
   }

   private static void deleteRecursive(final File f) {
      // Children are removed first because File.delete fails on a non-empty directory.
      if(f.isDirectory()){
         for(File f2:f.listFiles()){
            deleteRecursive(f2);
         }
      }
      f.delete();
   }

   private static String classFileName(String name){
      // "a.b.C" becomes "a/b/C.class"; nested class names keep their '$'.
      return name.replace('.','/')+".class";
   }

   private static InetAddress getLocalHost() throws UnknownHostException {
      // Loopback by address, avoiding a name lookup; both sides connect through it.
      return InetAddress.getByAddress(new byte[]{127,0,0,1});
   }

   private static void log(String s){
      System.err.println("ForkingClassLoader: "+ManagementFactory.getRuntimeMXBean().getName()+": "+SIMPLE_DATE_FORMAT.format(new Date())+": "+s);
   }

   private File tempdir;
   private ServerSocket ss = new ServerSocket();

   /** constructor
    * @throws IOException 
    */
   public ForkingClassLoader() throws IOException{
      // accept waits at most 2000 ms for the child to connect.
      ss.setSoTimeout(2000);
      // Port 0 lets the system pick a free port, which also names the temp directory.
      InetSocketAddress endpoint = new InetSocketAddress(getLocalHost(), 0);
      ss.bind(endpoint);
      int port = ss.getLocalPort();
      tempdir = getTempDir(port);
      // Stale files from an earlier run on the same port are removed before refilling.
      deleteRecursive(tempdir);
      tempdir.mkdir();
      // Writes FCL and the command classes so the child's system loader can start FCL.
      outputClass(ForkingClassLoader.class, tempdir);
   }


   private static File getTempDir(int port) throws IOException {
      // The temp file exists only to locate the system temp directory. The result looks like
      // <tmp>/com.torriza.vei.util.ForkingClassLoader_51234.
      File tempFile = File.createTempFile(ForkingClassLoader.class.getName(), "tmp");
      tempFile.delete();
      return new File(tempFile.getParentFile(), ForkingClassLoader.class.getName()+"_"+String.valueOf(port));
   }

   @Override
   protected void finalize() throws Throwable {
      deleteRecursive(tempdir);
      super.finalize();
   }

   /**
    * outputClass writes class resources and internal classes from the file system, jar file, or the like
    * @param clazz
    * @param dir
    * @throws IOException 
    */
   private void outputClass(Class<?> clazz, File dir) throws IOException {
      // Writes the class file in package layout, e.g.
      // dir/com/torriza/vei/util/ForkingClassLoader$FCL.class, then recurses into its declared
      // nested classes.
      File file = new File(dir.getPath()+File.separatorChar+clazz.getName().replace('.', File.separatorChar)+'.'+"class");
      file.getParentFile().mkdirs();
      InputStream in = clazz.getClassLoader().getResourceAsStream(classFileName(clazz.getName()));
      copy(in,file);
      in.close();
      // getDeclaredClasses omits anonymous classes; the ones here are used only by run() in this
      // JVM.
      for(Class<?> c:clazz.getDeclaredClasses()){
         outputClass(c, dir);
      }
   }

   /**
    * launch a new jvm which will instantiate client running with connection back proxying class, resource and library loading
    * @param vmargs
    * @param cls
    * @param args
    * @return the launched process
    * @throws IOException
    */
   public Process run(final String[] vmargs, final Class<?> cls, final String[] args) throws IOException {
      // Serves exactly one child connection; ss is accepted once.
      new Thread(ForkingClassLoader.class.getName()){
         @Override
         public void run(){
            Socket socket = null;
            try{
               socket = ss.accept();
               ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
               ObjectInputStream in = new ObjectInputStream(socket.getInputStream()){
                  @Override
                  protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                     String name = desc.getName();
                     if(!name.equals(FindResource.class.getName()) && !name.equals(FindResources.class.getName())){
                        throw new InvalidClassException(name, "Unexpected command type");
                     }
                     return super.resolveClass(desc);
                  }
               };
               // One reply per request until the child closes the socket; an exception from a
               // command also ends the loop and closes the socket.
               while(true){
                  Command<?> command = (Command<?>)in.readUnshared();
                  out.writeUnshared(command.execute());
                  out.flush();
               }
            }catch(SocketException se){
               //this will occur when the forking classloader runs to completion
            }catch(Throwable t){
               t.printStackTrace();
            }finally{
               try {
                  socket.close();
               } catch (IOException e) {
                  //if we can't close the repo socket, we're probably better off not caring
               }
            }
         }
      }.start();
      //FIXME: this needs to be made portable
      List<String> list = new ArrayList<String>();
      // The child executable is looked for in the directory named by sun.boot.library.path.
      list.add(System.getProperties().getProperty("sun.boot.library.path")+"\\java.exe");
      // vmargs come before the main class so the JVM treats them as its own options.
      if(vmargs!=null)
         list.addAll(Arrays.asList(vmargs));
      list.add("-cp");
      // The classpath is only the temp directory, so every other class comes through FCL.
      list.add(tempdir.getPath());

      // This order must match FCL.main: port at args[0], class name at args[1], then the target's
      // arguments.
      list.add(FCL.class.getName());
      list.add(String.valueOf(ss.getLocalPort()));
      list.add(cls.getName());
      if(args!=null)
         list.addAll(Arrays.asList(args));
      return Runtime.getRuntime().exec(list.toArray(new String[list.size()]));
   }

}
