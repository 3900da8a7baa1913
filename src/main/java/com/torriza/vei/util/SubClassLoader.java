/*
 * Loads classes, resources and native libraries from its own list of directories and jar files
 * before asking the parent loader, so each instance defines its own copy of a class. loadClass
 * checks a per-instance cache, then findClassH, which reads the bytes located by find, and only
 * when nothing is found does it delegate to the parent. find walks the classpath in order and
 * caches the URL of the first hit. getResource, findResources and findLibrary all build on find.
 * The static helpers create a fresh loader for each call and use reflection to reach a constructor
 * or static method of the loaded class.
 */
package com.torriza.vei.util;

import itec.util.BuildNumber;
import itec.util.Files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * A Plugin Loader.
 */
public class SubClassLoader extends ClassLoader
{
    /**
     * Searched in iteration order, so the first directory or jar that holds a name wins; the
     * reference is kept exactly as passed in.
     */
    private Collection<File> classpath;

    /**
     * Construct a SubClassLoader from a combination of classpaths.
     * 
     */
    public SubClassLoader(File... classpath)
    {
        this(Arrays.asList(classpath));
    }

    /**
     * Construct a SubClassLoader from a combination of classpaths.
     * 
     */
    public SubClassLoader(Collection<File> classpath)
    {
        this.classpath = classpath;
    }

    /** Invoke the static from a class instantiated in a SubClassLoader. */
    @SuppressWarnings("unchecked")
    public static<T> T invokeStaticOn(File[] classpath, String className, Class<T> returnType, String method, Object... params) throws Exception
    {
        // Parameter types are the exact runtime classes of the arguments, so passing an Integer
        // looks only for an Integer parameter, not int or Number, and a null argument throws
        // NullPointerException; invoke gets a null receiver, so the method must be static.
        Class c = forName(className, classpath);
        Class[] paramTypes = new Class[params.length];
        for (int i = 0; i < params.length; i++)
            paramTypes[i] = params[i].getClass();
        return (T) c.getMethod(method, paramTypes).invoke(null, params);
    }

    /** Instantiate a class instantiated in a SubClassLoader. */
    @SuppressWarnings("unchecked")
    public static Object newInstanceFrom(File[] classpath, String className, Object... params) throws Exception
    {
        // Constructor lookup uses the same exact-runtime-class matching as invokeStaticOn, and
        // each call loads the class through a new loader, so repeated calls produce instances of
        // distinct Class objects.
        Class c = forName(className, classpath);
        Class[] paramTypes = new Class[params.length];
        for (int i = 0; i < params.length; i++)
            paramTypes[i] = params[i].getClass();
        return c.getConstructor(paramTypes).newInstance(params);
    }

    /** Load a new instance of a class. */
    public static Class<?> forName(String className, File... classpath) throws ClassNotFoundException
    {
        // A new loader with an empty cache is built every time, so two calls for the same name
        // return different Class objects whenever the class is found on the given classpath.
        SubClassLoader loader = new SubClassLoader(classpath);
        return loader.loadClass(className); 
    }

    /** Key: class name, Value: class */
    private Map<String,Class<?>> classes = new HashMap<String,Class<?>>();
    
    
    /**
     * Child-first order: the instance cache, then this loader's classpath, then normal parent
     * delegation. Whatever path finds the class, it is cached under its name, so later calls on
     * this loader return the same Class. The method is synchronized, so concurrent calls on one
     * loader cannot define a name twice; a ClassNotFoundException from the parent leaves nothing
     * cached.
     */
    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        Class c = classes.get(name);
        if (c == null)
        {
            c = findClassH(name);
            if (c == null)
                c = super.loadClass(name, resolve);
            classes.put(name, c);
        }
        if (resolve)
            resolveClass(c);
        return c;
    }

    /**
     * Maps the binary name to a resource path, e.g. a.b.C becomes a/b/C.class, and returns null
     * when no classpath entry holds it, so loadClass can fall back to the parent.
     */
    protected Class<?> findClassH(String name) throws ClassNotFoundException
    {
        Class<?> c = null;
        URL url = find(name.replace('.', '/') + ".class");
        if (url != null)
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try
            {
                Files.copy(url.openStream(), out);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // This loader becomes the defining loader, so classes referenced by the new class are
            // also requested through this loadClass first.
            c = defineClass(name, out.toByteArray(), 0, out.size());
        }
        return c;
    }

    /** Key: resource name, Value: URL of the resource */
    private Map<String,URL> cache = new HashMap<String,URL>();
    /** Key: library name, Value: file name */
    private Map<String,String> libraries = new HashMap<String,String>();
    /**
     * Returns the cached URL for a name found before. Misses are not cached, so a missing name
     * rescans every entry on each call. Entries that are neither directories nor names ending in
     * .jar are skipped, and an I/O error on one entry is printed while the search moves on to the
     * next.
     */
    private URL find(String name)
    {
        URL url = cache.get(name);
        if (url == null)
        {
            // Search the classpath directories and jar files in order
            for (File file : classpath)
            {
                try
                {
                    if (file.isDirectory())
                    {
                        // Reassigning the loop variable affects only this iteration; the classpath
                        // collection is unchanged.
                        file = new File(file, name); 
                        if (file.exists())
                        {
                            url = new URL("file:///" + file);
                            cache.put(name, url);
                            return url;
                        }
                    }
                    else if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".jar")) 
                    {
                        // Look for class in jar file
                        JarFile jar = new JarFile(file);
                        // The jar is opened only to test for the entry and is closed again; the
                        // returned jar URL is opened later by whoever reads it.
                        ZipEntry e = jar.getEntry(name);
                        if (e != null)
                        {
                            jar.close();
                            url = new URL("jar:file:///" + file + "!/" + e.getName());
                            cache.put(name, url);
                            return url;
                        }
                        jar.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * A library copied out earlier is reused only while its temporary file still exists; otherwise
     * it is looked up again. Names not found on this classpath are left to ClassLoader's own
     * findLibrary.
     */
    @Override
    protected String findLibrary(String name)
    {
        String fileName = libraries.get(name);
        if (fileName == null || !new File(fileName).exists())
        {
            URL url = find(name);
            if (url != null)
            {
                if("file://".equals(url.getProtocol()))
                {
                    fileName = url.toString().substring(7);
                }
                else
                {
                    // Copy the library to a temporary file, remember and return that filename.
                    try
                    {
                        // The temporary file uses this class's name as prefix and the text from
                        // the last dot as suffix, e.g. foo.dll gives .dll; with no dot the suffix
                        // is null and the JDK default suffix applies.
                        File f = File.createTempFile(getClass().getName(), name.lastIndexOf('.') < 0 ? null : name.substring(name.lastIndexOf('.')));
                        fileName = f.getAbsolutePath();
                        Files.copy(url.openStream(), f);
                        libraries.put(name, fileName);
                    }
                    catch (IOException e)
                    {
                        // A failed copy aborts the lookup instead of falling back to the parent.
                        throw new IllegalStateException("Failed to copy library " + name + " to filesystem " + fileName + " from " + url, e);
                    }
                }
            }
            else
                fileName = super.findLibrary(name);
        }
        return fileName;
    }

    /**
     * Searches its own classpath before the parent, the reverse of ClassLoader's usual order, so a
     * resource present in both resolves to this loader's copy.
     */
    public URL getResource(String name)
    {
        URL url = find(name);
        url = url == null ? super.getResource(name) : url;
        return url;
    }

    /**
     * At most one URL comes from this loader's classpath, since the loop stops at the first entry
     * that holds the name. The parent's results from super.findResources are appended after it.
     */
    protected Enumeration<URL> findResources(String name) throws IOException
    {
        Vector<URL> list = new Vector<URL>();
        for (File file : classpath)
        {
            try
            {
                if (file.isDirectory())
                {
                    file = new File(file, name);
                    if (file.exists())
                        list.add(new URL("file:///" + file));
                    else
                        continue;
                }
                else if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".jar"))
                {
                    // Look for class in jar file
                    JarFile jar = new JarFile(file);
                    ZipEntry e = jar.getEntry(name);
                    if (e != null)
                        list.add(new URL("jar:file:///" + file + "!/" + e.getName()));
                    else
                    {
                        jar.close();
                        continue;
                    }
                }
                else
                    continue;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                continue;
            }
            // Reached only after a URL was added; later classpath entries are not searched.
            break;
        }

        Enumeration<URL> e = super.findResources(name);
        while (e.hasMoreElements())
            list.add(e.nextElement());
        return list.elements();
    }

    /**
     * Shows the isolation by printing each Class with its hash code and a resource resolved
     * through it. Loading twice through one loader gives the same object, while separate loaders
     * and the application loader give separate Class objects.
     */
    public static void main(String[] args) throws Exception
    {
        SubClassLoader loader1 = new SubClassLoader(new File("C:\\workspace\\451f\\blue\\lib\\itec.jar"));
        SubClassLoader loader2 = new SubClassLoader(new File("C:\\workspace\\451f\\blue\\lib\\itec.jar"));
        SubClassLoader loader3 = new SubClassLoader(new File("C:\\workspace\\451f\\clio\\WebContent\\WEB-INF\\lib\\itec.jar"));
        String className = "itec.util.BuildNumber";
        Class<?>[] c = new Class<?>[]{ 
                loader1.loadClass(className),
                loader1.loadClass(className),
                loader2.loadClass(className),
                loader3.loadClass(className),
                SubClassLoader.class.getClassLoader().loadClass(className), 
                SubClassLoader.class.getClassLoader().loadClass(className),
                BuildNumber.class };
        for (int i = 0; i < c.length; i++ )
            System.out.println("c" + i + ": " + c[i] + ": " + c[i].hashCode() + " :" + c[i].getResource("build.properties"));
        System.out.println("bn0:" + BuildNumber.currentBuildNumber(BuildNumber.class));
        System.out.println("bn1:" + BuildNumber.currentBuildNumber(loader1.loadClass(className)));
        System.out.println("bn3:" + BuildNumber.currentBuildNumber(loader3.loadClass(className)));
        
        // Each call goes through a brand-new loader; the single byte array argument matches a
        // byte[] parameter under the exact-runtime-class rule.
        System.out.println("buildNumber: " + invokeStaticOn(new File[] { new File("C:\\workspace\\451f\\dlb\\lib\\itec.jar") }, "itec.util.BuildNumber", Object.class, "currentBuildNumber", loader3.loadClass(className)));
        System.out.println("hex: " + invokeStaticOn(new File[] { new File("C:\\workspace\\451f\\dlb\\lib\\itec.jar") }, "itec.util.Hex", String.class, "encodeToString", new Object[]{new byte[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19}} ));
    }

    public String toString()
    {
        return getClass().getName() + ": " + classpath;
    }
}
