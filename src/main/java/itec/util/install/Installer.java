package itec.util.install;

import itec.util.Files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * A base class for creating an installer that is itself a JAR with
 * resources that can be extracted.
 */
public abstract class  Installer
{
    /**
     * When set, queryString returns the default without prompting, unless mustAnswer is true.
     */
    protected boolean takeDefaults;
    /**
     * When set, failures print stack traces, and exec echoes the command line and copies the
     * child's output.
     */
    protected boolean verbose;

    /**
     * Creates an installer
     *
     * @param takeDefaults when true, supplies default values
     * @param verbose eager to talk
     */
    public Installer(boolean takeDefaults,boolean verbose)
    {
        this.takeDefaults=takeDefaults;
        this.verbose=verbose;
    }

    /**
     * Runs the installation, catches exceptions and says whether or not
     * its successful.
     */
    public void run()
    {
        // Every exception from install() is reported on the error stream and not rethrown, so a
        // caller cannot tell success from failure by the return.
        try
        {
            install();
            info("Installation successful.");
        }
        catch(Exception e)
        {
            error(e);
            error("Installation failed.");
        }
    }
    /**
     * extend this method to actually do stuff
     * @throws Exception when anything goes wrong
     */
    protected abstract void install() throws Exception;

    private File tempDir;

    /**
	 * @return temporary directory
	 */
	protected File temporaryDirectory()
	{
		// Resolved from java.io.tmpdir on first use and cached for this installer.
		if(tempDir==null)
			tempDir=new File(System.getProperty("java.io.tmpdir"));
        //currently using the system temp directory
		return tempDir;
	}
    /**
     * Extract an internal resource to the System temp directory.  Used
     * to prepare an executable, jar, or etc.
     *
     * @param resname the relative (or absolute) path to the resource in the jar
     * @throws IOException if i cant get the resource or if i cnat put it in the temporary directory
     * @return the extracted resource
     */
    protected File extractTempResource(String resname) throws IOException
    {
        File exf=extractResource(resname,temporaryDirectory());
        // The extracted file lasts only until the VM exits normally.
        exf.deleteOnExit();
        return exf;
    }

    /**
     * Extract an internal resource
     *
     * @param resname the relative (or absolute) path to the resource in the jar
     * @param toDirectory the directory that the resource will go to
     * @throws IOException if i cant get the resource or if i cnat put it in the directory
     * @return the extracted resource
     */
    protected File  extractResource(String resname,File toDirectory) throws IOException
    {
        // The target path is resname placed under toDirectory, so a resname with subdirectories
        // gives a nested path.
        File exf=new File(toDirectory,resname);
        InputStream res=getResource(resname);
        Files.forceCopy(res,exf);
        res.close();
        return exf;
    }

    /**
     * Get the contents of an embedded resource (inside this JAR).
     * Tries to use the routine from Class at first, and if that fails,
     * tries the classLoader from which this class was loaded.
     *
     * @param resname the relative (or absolute) path to the resource in the jar
     * @throws IOException if the resource can't be found or opened
     * @return an input stream to read from.
     */
    protected InputStream getResource(String resname) throws IOException
    {
        // Class.getResource resolves a relative name against the package of the runtime class. The
        // class loader resolves it from the root.
        URL url=getClass().getResource(resname);
        if(url==null)
        {
            url=getClass().getClassLoader().getResource(resname);
        }
        if(url==null)
        {
            throw new FileNotFoundException(resname);
        }
        return url.openStream();
    }
    
    /**
     * One reader wraps System.in for the whole installer, so input it buffers ahead stays
     * available to later reads.
     */
    private BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
    /**
     * Read one line from the command line.
     *
     * @throws IOException if reading fails
     * @return the line
     */
    protected String readline() throws IOException
    {
        // BufferedReader.readLine returns null at end of input.
        return in.readLine();
    }

    /**
     * Queries the user for a string.
     * @param msg the message displayed to the prompt
     * @param defaultValue the value used when the user enters a blank.
     * @param nullOK when <code>true</code> the value returned can be <code>null</code>.
     * @param mustAnswer when <code>true</code> the value entered by the user will be used even if
     * takeDefaults is <code>true</code>
     * @throws IOException if reading fails
     * @return hte string to use as an answer.
     */
    protected String queryString(String msg, String defaultValue, boolean nullOK, boolean mustAnswer)
        throws IOException
    {
        // Trimming means a default of only spaces counts as blank.
        if(defaultValue!=null)
            defaultValue=defaultValue.trim();
        // Skips the prompt only when defaults are taken, mustAnswer is false, and either nullOK is
        // true or the default is non-blank. With takeDefaults true, a blank default and nullOK
        // false, the user is still asked.
        if(!mustAnswer&&takeDefaults&&
           (nullOK||(defaultValue!=null&&defaultValue.length()>0)))
        {
            return defaultValue;
        }
        String r;
        // Asks again while the answer is blank, there is no non-blank default, and nullOK is
        // false.
        do
        {
            System.out.print(msg);
            System.out.print(" [");
            if(defaultValue!=null)
                System.out.print(defaultValue);
            System.out.print("]:");
            System.out.flush();
            r=readline().trim();
        }while(r.length()==0&&(defaultValue==null||defaultValue.length()==0)&&!nullOK);
        // A blank answer falls back to the default, which may be null or empty only when nullOK is
        // true.
        if(r.length()==0)
            r=defaultValue;
        return r;

    }

    /**
     * Ask a question of the user, propmting and reading the answer
     * @param msg the displayed
     * @param defaultValue is returned if the user just presses enter
     * @param nullOK when true, allows an empty value
     * @throws IOException if reading fails
     * @return the answer
     */
    protected String queryString(String msg, String defaultValue, boolean nullOK) throws IOException
    {
        return queryString(msg,defaultValue,nullOK,false);
    }

    /**
     * ask a question of the user, starting with a default value
     * @param msg the message displayed
     * @param defaultValue  a default value
     * @throws IOException if reading fails
     * @return the answer
     */
    protected String queryString(String msg, String defaultValue) throws IOException
    {
        return queryString(msg,defaultValue,false,false);
    }
    /**
     * Extract a ZIP from within this JAR file full of beans to deploy.
     * @param resname the ZIP of the resource to extract and install.
     * @param toDirectory the target installation directory.
     * @throws IOException if the resource can't be read or extracted
     */
    protected void extractZip(String resname,File toDirectory) throws IOException
    {
        Files.extractZip(new ZipInputStream(getResource(resname)),
             toDirectory,null);
    }

    protected void info(Object msg)
    {
        System.out.println(msg);
    }

    protected void error(String msg)
    {
        System.err.println(msg);
    }

    protected void error(Exception e)
    {
        // Prints the class name and then the message. A null message prints as "null".
        error(e.getClass().getName());
        error(e.getMessage());
        if(verbose)
            e.printStackTrace(System.err);
    }

    /**
     * run the main method in the class with the classloader and the
     * the arguments. This allows running another installer class. It
     * changes the thread's context classloader.
     *
     * @param classname the class name to invoke main on.
     * @param cl the classloader to use
     * @param args the arguments for the thread.
     * @throws ClassNotFoundException classNOtFound
     * @throws NoSuchMethodException if the class has no main method
     * @throws IllegalAccessException if main is not accessible
     * @throws InvocationTargetException if main throws
     */
    protected void run(String classname,ClassLoader cl,String[] args) throws ClassNotFoundException,
        NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
         // The context class loader stays set on this thread after the call returns.
         Thread.currentThread().setContextClassLoader(cl);
         Class mainClass=Class.forName(classname,true,cl);
         // Finds main by the runtime class of args, normally String[]. The target is null because
         // main is static. args is wrapped in an Object[] so the array goes in as the single
         // parameter.
         Method mainMethod=mainClass.getMethod("main",new Class[]{args.getClass()});
         mainMethod.invoke(null,new Object[]{args});
    }

    protected File javaLocation;

    /**
     *
     * @param classpath the classpath to use in the execution can be null
     * @param libraryPath the paths put in front of java.library.path in the PATH of the execution, can be null.
     * @param allArgs args to include.
     * @param output print the standard output to System.out
     * @throws java.io.IOException if the process can't be started or read
     * @throws java.lang.InterruptedException if interrupted while waiting
     */
    protected void execJava(File[] classpath,File[] libraryPath,String[] allArgs,boolean output)
                            throws IOException,InterruptedException
    {
        // Room for the java executable, -cp and its value, plus one spare slot.
        List args=new ArrayList(allArgs.length+4);
        args.add(findJava().getPath());
        if(classpath!=null&&classpath.length>0)
        {
            // For example, {a.jar, b.jar} gives "a.jar:b.jar" on Unix and "a.jar;b.jar" on
            // Windows.
            String cp=classpath[0].getPath();
            for(int i=1;i<classpath.length;i++)
            {
                cp+=File.pathSeparator+classpath[i].getPath();
            }
            args.add("-cp");
            args.add(cp);
        }
        String[] env=null;
        if(libraryPath!=null&&libraryPath.length>0)
        {
            // For example, libraryPath {lib} on Windows gives "PATH=lib;" followed by
            // java.library.path. A non-null env replaces the inherited environment, so the child
            // then gets only PATH.
            String p="PATH=";
            for(int i=0;i<libraryPath.length;i++)
                p=p+libraryPath[i].getPath()+File.pathSeparator;
            p=p+System.getProperty("java.library.path","");
            env=new String[]{p};
        }
        // allArgs follow the classpath, so they hold the main class and its arguments.
        for(int i=0;i<allArgs.length;i++)
            args.add(allArgs[i]);
        String[] ra=new String[args.size()];
        exec((String[])args.toArray(ra),env,output);
    }

    /**
     * Execute (or try anyway) a command
     * @param args the full command with arguments
     * @throws IOException no command
     * @throws InterruptedException if interrupted while waiting
     */
    protected void exec(String[] args) throws IOException,InterruptedException
    {
        exec(args,null,false);
    }
    /**
     * Execute (or try anyway) a command with environment parameters
     * @param args the full command with arguments
     * @param env the environment parameters.
     * can be null
     * @param output print stdout to System.out
     * @throws IOException fileNotFound
     * @throws InterruptedException if interrupted while waiting
     */
    protected void exec(String[] args,String[] env,boolean output) throws IOException,InterruptedException
    {
        if(verbose)
        {
            System.out.print("Executing");
            for(int i=0;i<args.length;i++)
            {
                System.out.print(" \"");
                System.out.print(args[i]);
                System.out.print("\"");
            }
            System.out.println();
        }
        // With a null env the child inherits this process's environment.
        Process p=Runtime.getRuntime().exec(args, env);
        final InputStream es=p.getErrorStream();
        new Thread()
        {
            public void run()
            {
                try
                {
                    byte[] b=new byte[1024];
                    while(es.read(b)>=0);
                }
                catch(IOException e)
                {
                }
            }
        }.start();
        {
            //its not crucial that we share this in realtime with the console
            byte[] buf=new byte[1024];
            InputStream is=p.getInputStream();
            int r;
            // Reads standard output until read returns -1 at end of stream, copying it when
            // verbose or output is set.
            while((r=is.read(buf))>0)
            {
                if(verbose||output)
                    System.out.write(buf,0,r);
            }
        }
        // Blocks until the child exits. The exit value is not checked.
        p.waitFor();

    }

    /**
     * Locate the Java exectuatble that is used to run this VM.
     * It is based on the java.home property (bin/java.exe or bin/java).
     * @return the java exectuable.
     */
    protected File findJava()
    {
        if(javaLocation==null)
        {
            // Looks for bin/java.exe, then bin/java, under java.home. The result is cached once it is found.
            File f=new File(System.getProperty("java.home"), "bin/java.exe");
            if(!f.exists())
                f=new File(System.getProperty("java.home"), "bin/java");
            if(!f.exists())
                throw new ConfigurationException(
                    "Couldn't find java in "+System.getProperty("java.home")+
                    ". A proper installation of J2SE 1.3 or greater is required to run this set up."+
                    " Please (re)install.");
            javaLocation=f;
        }
        return javaLocation;
    }

}
