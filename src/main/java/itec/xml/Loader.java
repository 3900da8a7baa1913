/*
 * Command-line loader that writes XML files into a JDO store. Options are parsed with Getopt into
 * a factory class and a connection URL, which become PersistenceManagerFactory properties. Each
 * remaining argument is parsed by one shared ObjectUpdater in its own transaction. A failure rolls
 * back, closes the manager, logs the error and rethrows it, so later files are skipped while
 * earlier files stay committed.
 */
package itec.xml;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import itec.pos.PosFactory;

import java.io.File;
import java.util.Properties;

import javax.jdo.PersistenceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Loader is a class that can be used to load one or more XML files into into a database.
 */

public class Loader {
	
	static Log logger = LogFactory.getLog(Loader.class);
	
	protected static void fatalUsage() {
		usage();
		System.exit(1);
	}
	
	protected static void usage() {
		System.err.println("Usage: java itec.xml.Loader [options] xmlfilename ");
		System.err.println("Options:");
		System.err.println(	" -h,--help                 - Print help and exit");
		System.err.println( " -t,--trace                - Turn on tracing in the XML Binder");
		System.err.println( " -f,--factory <class>      - Factory class (defaults to POET)");
		System.err.println( " -d,--database <URL>       - Database URL (poet://LOCAL/vData)");
	}
	
	/** 
	 * main
	 * 
	 * run loader as a main program
	 * 
	 * @param argv
	 * @throws Throwable 
	 */
	public static void main(String[] argv) throws Throwable {
		
		String xml = null;
		String dbURL = "poet://LOCAL/vData";
		String className = null;
		LongOpt[] longopts ={
			new LongOpt("help",LongOpt.NO_ARGUMENT,null,'h'),
			new LongOpt("factory",LongOpt.REQUIRED_ARGUMENT,null,'f'),
			new LongOpt("database",LongOpt.REQUIRED_ARGUMENT,null,'d'),
			new LongOpt("trace",LongOpt.NO_ARGUMENT,null,'t'),
			new LongOpt("xform",LongOpt.REQUIRED_ARGUMENT,null,'x')
		};
		// The short option string is empty and long_only is true, so single-dash forms are matched
		// against the long option names.
		Getopt g = new Getopt("itec.xml.Loader",argv,"",longopts,true);
		int c;
		while( (c=g.getopt()) != -1 ) {
			switch (c) {
			case 'h':
				usage();
				System.exit(0);
				break;
			case 't':
				try {
						// Class.forName initializes the class and nothing more is done here; a
						// missing class only logs a warning.
						Class.forName("itec.util.logging.TraceConfig");
				} catch (ClassNotFoundException e1) {
					logger.warn("Can't configure trace logging",e1);
				}
				break;
			case 'f':
				className = g.getOptarg();
				break;
			case 'd':
				dbURL = g.getOptarg();
				break;
			default:
				fatalUsage();
			}
		}

		// Index of the first non-option argument; if none remain, usage is printed and the program
		// exits with 1.
		int ind = g.getOptind();

		if (ind == argv.length)
			fatalUsage();

		try {
			Properties pmfProps = new Properties();
			if (className != null)
				pmfProps.put("javax.jdo.PersistenceManagerFactoryClass",className);
			pmfProps.put("javax.jdo.option.ConnectionURL",dbURL);

			PersistenceManager pm = PosFactory.getPersistenceManagerFactory(pmfProps).getPersistenceManager();			
			ObjectUpdater upd = new ObjectUpdater(pm,true,false);

			while (ind < argv.length) {
				xml = argv[ind++];
				File xmlf = new File(xml);
				// A path that exists locally becomes a file URL; any other string is passed on
				// unchanged as the system id.
				if ( xmlf.exists() )
					xml = xmlf.toURI().toURL().toString();
				logger.info("Processing "+xml);
		  
				pm.currentTransaction().begin();
				try {
					upd.parseSource(new InputSource(xml));
					pm.currentTransaction().commit();
				} catch (Throwable t) {
					// Rollback and close errors are swallowed, so the original Throwable is what
					// gets rethrown.
					try {
						pm.currentTransaction().rollback();
					} catch (Exception e) {}
					try {
						pm.close();
					} catch (Exception e) {}
					
					throw t;
				}
			}
			// Reached only after every file has committed.
			pm.close();

		} catch (SAXParseException err) {
			// Parse errors are logged with line and URI, then rethrown.
			logger.fatal("** Parsing error, "
					 + "line "+err.getLineNumber()+", "
					 + "uri "+err.getSystemId(),err);
			throw err;
		} catch (SAXException e) {
			// The wrapped exception is logged when present, otherwise the SAXException itself.
			logger.fatal(e.getMessage(),e.getException()==null?e:e.getException());
			throw e;
		} catch (Throwable t) {
			logger.fatal(t.getMessage(),t);
    		throw t;
		}
	}
	
}
