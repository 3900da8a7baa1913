/*
 * Reads the Windows registry by running the reg command and parsing its text output. regSanitized
 * runs the query and returns its non-blank lines. getChildren turns those lines into subkey names,
 * and getKeys turns them into a value map.
 */
package com.torriza.vei.windowsWindowHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WindowsRegistryReader
{
	// Probe for "reg" command
	static
	{
		try {
			// Runs reg once when the class loads; if it cannot start, class initialisation fails
			// and the class cannot be used.
			Runtime.getRuntime().exec("reg");
		} catch(Exception e) {
			throw new RuntimeException("Unable to start due to lack of permission to execute windows command \"reg\" ", e);
		}		
	}
	
	public static List<String> getChildren(String key)
	{
		if(key.endsWith("\\"))
			key = key.substring(0,key.length()-1);
	
		List<String> results = regSanitized( "query \"" + key + "\"" );		
		List<String> ret = new ArrayList<String>();
		for(String result : results)
		{
			// Subkey lines begin with the full key path, and the echoed key itself is the same
			// length, so it is skipped; for key HKLM\Soft, the line HKLM\Soft\Foo yields Foo.
			if(result.startsWith(key)&&result.length()>key.length())
				ret.add(result.substring(key.length()+1));
		}
		return ret;
	}	
	
	public static Map<String, Object> getKeys(String key)
	{
		if(key.endsWith("\\"))
			key = key.substring(0,key.length()-1);
	
		String query = "query \"" + key + "\"";
		System.err.println("About to reg query:" + query);
		
		List<String> results = regSanitized(query);		
		Map<String, Object> ret = new HashMap<String,Object>();
		for(String result : results)
		{
			if(result.startsWith("    "))
			{
				// Value lines are indented four spaces and hold name, type and data separated by a
				// tab or four spaces; a value with no data maps to null, and types other than
				// REG_SZ and REG_BINARY are left out.
				String [] keyval = result.trim().split("\t| {4}");
				if(keyval.length<3)
					ret.put(keyval[0],null);
				else if(keyval[1].equals("REG_SZ"))
					ret.put(keyval[0], keyval[2]);
				else if(keyval[1].equals("REG_BINARY"))
				{
					byte [] inputData = keyval[2].toUpperCase(Locale.ENGLISH).getBytes();
					byte [] data = new byte[keyval[2].length()/2];
					for(int i = 0; i < inputData.length; i++)
					{
						// Each hex digit becomes its nibble, and digits at even positions go into
						// the high half: for "1F", '1' gives 0x10 and 'F' gives 0x46-0x37 = 15, so
						// data[0] becomes 0x1F.
						data[i>>1] += (byte)((inputData[i] - ((inputData[i]>(byte)'9')?(((byte)'A')-0xA):(byte)'0')) << ((((i&1)==0))?4:0));
					}
					ret.put( keyval[0], data );
				}
			}
		}
		return ret;
	}
	
    private static List<String> regSanitized( String query ) {
        try {
            Process process;
            try {
            	process = Runtime.getRuntime().exec("reg "+query);
            } catch( IOException ioe ) {
            	// When reg cannot be started from the path, reg.exe under %windir%\sysnative is
            	// run instead.
            	process = Runtime.getRuntime().exec(System.getenv("windir") +"\\sysnative\\reg.exe "+query);
            }
        	InputStream is = process.getInputStream();
            StringWriter sw = new StringWriter(1024*1024);
            byte data[] = new byte[1024];
            boolean done = false;
            do{
            	int len = is.read(data);
            	for(int i = 0; i < len; i++)
        		    sw.write(data[i]);
            	if(len<0)
            		done = true;
            } while(!done);

            String [] lines = sw.toString().split("\r\n"); // <- Will this work on "Win 9x"?
            List<String> ret = new ArrayList<String>(lines.length/2);
            for(String line : lines) {
                // Blank lines and the REG.EXE VERSION banner are dropped; any exception makes the
                // method return null.
                if (((line.trim().length()>0)&(!line.startsWith("! REG.EXE VERSION")))) {
                    ret.add(line);
                }
            }
            return ret;
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return null;
    }
	
	public static void main(String [] args)
	{
		System.out.println( WindowsRegistryReader.getKeys( args[0] ));
	}
}
