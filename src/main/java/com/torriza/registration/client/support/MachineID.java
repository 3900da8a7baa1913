/*
 * Reads Windows hardware and system properties through WMI with the JACOB COM bridge and joins
 * them into one identifier string. Class loading copies both JACOB DLLs from the class resources
 * into the temp directory and adds that directory to the JVM's native library paths. getMachineMap
 * fills a shared static map once from several getValues queries, and getUniqueId joins that map
 * into one string.
 */
package com.torriza.registration.client.support;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * MachineID collects hardware information of a given computer in the form of a
 * map of symbol/value pairs.
 * 
 */
public class MachineID {

	private static Logger logger = Logger.getLogger(MachineID.class);
	/**
	 * Separates entries in getUniqueId's string, while VALUE_DELIMETER separates each key from its
	 * value.
	 */
	public static final String ENTRY_DELIMETER = "~~~";
	public static final String VALUE_DELIMETER = "->";
	/**
	 * Alias marker in a getValues property name, as in "Name AS ComputerType".
	 */
	private static final String AS_STRING = " AS ";
	/**
	 * Shared cache for getMachineMap, created empty at the end of class initialisation.
	 */
	private static Map<String, String> map;

	static {
		
		File of = null;
		String libname = null;
		//Force load library
		try {
			
			libname = new String("jacob-1.19-x64.dll");
			of = new File(System.getProperty("java.io.tmpdir"), libname);
			forceCopy(MachineID.class.getResourceAsStream(libname), of);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Each copy has its own try, so if one fails, say on a missing resource, the other copy
		// and the path change still run.
		try {
			libname = new String("jacob-1.19-x86.dll");
			of = new File(System.getProperty("java.io.tmpdir"), libname);
			forceCopy(MachineID.class.getResourceAsStream(libname), of);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		try {
			addLibraryPath(System.getProperty("java.io.tmpdir"));
		} catch (Exception e) {
			logger.error(e);
		}
		
		map = new HashMap<String, String>();

		
	}
	
	
	
	/**
	 * Replaces the file with the stream's bytes, copied in 5 KB chunks until read returns -1, then
	 * schedules the file for deletion at JVM exit.
	 */
	private static void forceCopy(InputStream input, File file)
			throws IOException {

		file.delete();

		OutputStream output = new FileOutputStream(file);

		byte[] buffer = new byte[5 * 1024];
		int count;
		while ((count = input.read(buffer)) >= 0) {

			output.write(buffer, 0, count);
		}
		output.close();

		file.deleteOnExit();
	}
	
	
	
	
	public static void addLibraryPath(String pathToAdd) throws Exception {
		// Edits the class loader's private usr_paths list by reflection. A path that is already
		// listed returns early, so repeated calls add it only once.
		final Field usrPathsField = ClassLoader.class
				.getDeclaredField("usr_paths");
		usrPathsField.setAccessible(true);
		// get array of paths
		final String[] paths = (String[]) usrPathsField.get(null);
		// check if the path to add is already present
		for (String path : paths) {
			if (path.equals(pathToAdd)) {
				return;
			}
		}
		// add the new path
		final String[] newPaths = Arrays.copyOf(paths, paths.length + 1);
		newPaths[newPaths.length - 1] = pathToAdd;
		usrPathsField.set(null, newPaths);
	}
	
	/**
	 * Returns the named properties of every WMI instance of the provider as strings. Synchronized,
	 * so COM init and release in this method never overlap between threads.
	 */
	public synchronized static Map<String,String> getValues(String provider,String ... property) {

		ComThread.InitMTA();

		try {
			
			

			ActiveXComponent wmi = new ActiveXComponent("winmgmts:\\\\.");

			Variant instances = wmi.invoke("InstancesOf", provider);

			Enumeration<Variant> enumeration = new EnumVariant(
					instances.getDispatch());

			Map<String, String> map = new HashMap<String, String>();
			while (enumeration.hasMoreElements()) {

				ActiveXComponent component = new ActiveXComponent(
						 enumeration.nextElement().getDispatch());

				// Keys are shared across instances, so when the provider has several instances the
				// last one's values win.
				for(String prop:property){
					if(prop.contains(AS_STRING)){
						// For "Name AS ComputerType", index is 4, the COM name is "Name" and the
						// map key is "ComputerType", taken from index 8.
						int index = prop.toUpperCase().indexOf(AS_STRING);
						String comName = prop.substring(0, index);
						String mapName = prop.substring(index+AS_STRING.length());
						String value = component.getProperty(comName).toString();
						map.put(mapName, value);
					}else{
						String value = component.getProperty(prop).toString();
						map.put(prop, value);
					}
				}
				
				
			}
			
			return map;

		} finally {

			// Runs even when a query throws, so each InitMTA is paired with a release.
			ComThread.Release();
		}
	}

	/**
	 * The shared map is filled only while empty. A failure partway, a runtime error or the missing
	 * Windows library of other systems, keeps the entries already added, and since the map is then
	 * non-empty, later calls do not retry.
	 */
	public static Map<String, String> getMachineMap() {
		
		if (map.size() <= 0) {
			
			try {	
				map.putAll(MachineID.getValues("Win32_ComputerSystemProduct", "UUID"));
				map.putAll(MachineID.getValues("Win32_ComputerSystemProduct","Name"+AS_STRING+"ComputerType"));
				map.putAll(MachineID.getValues("Win32_BIOS", "SerialNumber","CurrentLanguage"));
				map.putAll(MachineID.getValues("Win32_OperatingSystem", "CSName"+AS_STRING+"SystemName"));
				map.putAll(MachineID.getValues("Win32_ComputerSystem ", "TotalPhysicalMemory","Domain"));
			} catch (RuntimeException | LinkageError e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		
		
		return map;
	}

	public static String getUniqueId() {
		
		Map<String,String> map = MachineID.getMachineMap();

		StringBuilder builder = new StringBuilder();

		for (Map.Entry<String, String> entry : map.entrySet()) {
			
			builder.append(entry.getKey()+VALUE_DELIMETER+entry.getValue()+ENTRY_DELIMETER);
		}

		String computerInfo = builder.toString();
		
		if (computerInfo.length() != 0){
			// Drops the trailing delimiter: entries UUID=a and Domain=b give "UUID->a~~~Domain->b"
			// in the map's iteration order, and an empty map gives an empty string.
			return computerInfo.substring(0,computerInfo.length() - ENTRY_DELIMETER.length());

		}else{
			return "";
		}
	}
}
