/*
 * Builds and checks a registration key of five or six hyphen-separated 16-bit hex groups. The
 * groups carry a key expiration day, a 32-bit application ID split into two halves, a random salt,
 * a checksum from itec.util.CRC16 and an optional application expiration day.
 * generateRegistrationKey writes every group except the salt XOR'd with the salt. cleanUpKey
 * normalizes typed input, splits it and accepts it only if the checksum that computeChecksum
 * recomputes matches the stored one, and the getters then decode fields from that accepted array.
 * Generation and validation must feed the checksum the same de-salted values in the same group
 * order, or no key will validate.
 */
package itec.util;

import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Date;
import java.util.Random;
import java.util.zip.Checksum;

/*
 * RegistrarKey
 * 
 * Format: <key> = <keyGroup>-<keyGroup>-<keyGroup>-<keyGroup>-<keyGroup>[-<keyGroup>]
 * where  <keyGroup> is a 16-bit value, in hex, represented as 4 <keyChars>
 *        <keyChar>  is any of [0-9][a-f][A-F]
 * 
 * Usage: <Key Expiration Date> <Application Id> [Application Expiration Date]
 * 
 *  There are 5 or 6 16-bit groups. Here are their definitions:
 *	  1/6 key expiration date
 *			(days since epoch, +1)
 *	  2/6 upper 16 bits of application ID
 *	  3/6 lower 16 bits of application ID
 *	  4/6 salt	(random)
 *	  5/6 checksum (of all other groups)
 *	  6/6 application expiration date, optional
 *	        (days since epoch, +1)
 *	All groups except the salt are xor'd against the salt.  
 */

/**
 * Generates and validates a registration key for an application
 */
public class RegistrarKey
{
	/**
	 * Positions of each group in the hyphen-split key array; generation writes the groups and the
	 * getters read them in exactly this order.
	 */
	private static int KEY_EXP_DATE			= 0;
	private static int APP_UPPER			= 1;
	private static int APP_LOWER			= 2;
	private static int SALT					= 3;
	private static int CHECKSUM				= 4;
	private static int APP_EXP_DATE			= 5;
    
    /**
     * Keeps the low 16 bits, the width of one key group.
     */
    private static int LOWER_WORD_MASK      = 0xFFFF;

    /**
     * Generates a key from the arguments, sends it back through cleanUpKey and prints the decoded
     * fields, so an encoding mismatch shows up in the output; fewer than two arguments print usage
     * and exit with -1.
     */
    public static void main(String []args) 
    {
        String registrationKey;
        String [] resultKey;
    	
    	
        if (args != null && args.length >= 2) 
        {
        	registrationKey = generateRegistrationKey(args[0], args[1], (args.length > 2 ? args[2] : null));
        	resultKey = cleanUpKey(registrationKey);
            System.out.println("Key Expiration Date is " + getKeyExpirationDate(resultKey));
        	System.out.println("Application ID is " + getAppId(resultKey));
        	if (args.length > 2)
        	{
                System.out.println("Application Expiration Date is " + getAppExpirationDate(resultKey));
        	}
        	else
        	{
        		System.out.println("No Application Expiration Date");
        	}
        	System.out.println("Registration Key is " + registrationKey);
            
            System.exit(0);
        } 
        else
        {
            System.out.println("Usage: <Key Expiration Date> <Application Id> [Application Expiration Date]");
            System.exit(-1);
        }
    }

    private static int convertDateToInt(String date)
    {
    	int returnDate = -1;
        try
        {
        	// Divides epoch milliseconds into whole days and adds one, so 216000000 ms (2.5 days)
        	// gives 2 + 1 = 3; a parse failure leaves the result at -1.
        	returnDate = (int) (GetDateParser.parseDate(date).getTime() / 86400000L) + 1;
        }
        catch(ParseException e)
        {
        	e.printStackTrace();
        }
        return returnDate;
    }
    
    static String generateRegistrationKey(String keyExpriationDate, String appId)
    {
    	return generateRegistrationKey(keyExpriationDate, appId, null);
    }
    
    /**
     * Feeds one 16-bit value, low byte first: 0x1234 adds 0x34 then 0x12, and bits above 16 never
     * reach the checksum.
     */
    private static void updateChecksum(Checksum ckSum, int value)
    {
    	ckSum.update(value & 0xFF);
    	ckSum.update((value >> 8) & 0xFF);
    }
    
    static String generateRegistrationKey(String keyExpriationDate, String appId, String appExpirationDate)
    {
    	// Up to ten salts are tried before the method gives up with null.
    	int tries = 10;
    	Checksum ckSum;
    	int appExpDate;
    	long id;
    	int keyExpDate = convertDateToInt(keyExpriationDate);
        
        
        // -1 stands for no application expiration date; only a positive day produces the optional
        // sixth group.
        appExpDate = appExpirationDate == null ? -1 : convertDateToInt(appExpirationDate);
 	   
 	   	// Only the low 32 bits of the ID survive: 70000 (0x11170) gives upper 0x0001 and lower
 	   	// 0x1170, which getAppId reassembles as 70000; non-numeric text throws
 	   	// NumberFormatException.
 	   	id = Long.valueOf(appId);
 	   	int appUpper = (int) ((id >>> 16) & LOWER_WORD_MASK);
 	   	int appLower = (int) (id & LOWER_WORD_MASK);
 	   
    	while ( tries > 0 ) 
    	{
    		int salt = LOWER_WORD_MASK & new Random().nextInt();
            // The checksum covers the plain, unsalted values plus the salt itself, in the same
            // order that computeChecksum walks the groups.
            ckSum = getInitChecksum();
            updateChecksum(ckSum, keyExpDate);
            updateChecksum(ckSum, appUpper);
            updateChecksum(ckSum, appLower);
            updateChecksum(ckSum, salt);
            if ( appExpDate > 0) 
            {
                updateChecksum(ckSum, appExpDate);
            }
            int checkSum = (int) (LOWER_WORD_MASK & ckSum.getValue());
            StringWriter sw = new StringWriter();
            // An encoding failure writes 0000, which the check below rejects, so another salt is
            // tried.
            try { Hex.encode2ToWriter(keyExpDate ^ salt, sw); } catch (IOException e) { sw.write("0000"); } finally { sw.write('-'); }
            try { Hex.encode2ToWriter(appUpper ^ salt, sw); } catch (IOException e) { sw.write("0000"); } finally { sw.write('-'); }
            try { Hex.encode2ToWriter(appLower ^ salt, sw); } catch (IOException e) { sw.write("0000"); } finally { sw.write('-'); }
            try { Hex.encode2ToWriter(salt, sw); }			 catch (IOException e) { sw.write("0000"); } finally { sw.write('-'); }
            try { Hex.encode2ToWriter(checkSum ^ salt, sw); }     catch (IOException e) { sw.write("0000"); }
            if (appExpDate > 0) 
            {
                try { sw.write('-'); Hex.encode2ToWriter(appExpDate ^ salt, sw); }     catch (IOException e) { sw.write("0000"); }
            }
            // Hyphens separate the groups, so the 0000 test below matches only a group whose whole
            // value is zero, the salt included.
            tries--;
            // Retry with another salt if any group came out as all zeros
            if (!sw.toString().contains("0000"))
            {
                return sw.toString();
            }
    	}
        
        // Reached only when all ten salts produced a zero group.
        return null;
    }
    
    private static Checksum getInitChecksum() 
    {
            // Generation and validation both build their checksum here, so they always start from
            // the same state.
            return new itec.util.CRC16(0x86);
	}

    /**
     * Every group except the checksum is fed in array order, de-salted except for the salt group,
     * which goes in as is; this repeats the generation order, and a six-group key includes the
     * application expiration day.
     */
    private static int computeChecksum(String []key) 
    {
        int salt = getSalt(key);
        Checksum ckSum = getInitChecksum();
        for (int i = 0; i < key.length; i++) 
        {
            if (i != CHECKSUM && i != SALT)
            {
                updateChecksum(ckSum, (Hex.decode2(key[i], 0) ^ salt));
            } 
            else if (i == SALT) 
            {
                updateChecksum(ckSum, Hex.decode2(key[i], 0));
            }
        }
        return (int) (ckSum.getValue() & LOWER_WORD_MASK);
    }

    /**
     * The stored checksum with the salt removed, for comparison with computeChecksum.
     */
    private static int getChecksum(String []key) 
    {
        return Hex.decode2(key[CHECKSUM], 0) ^ getSalt(key);
    }

    static String getAppId(String []key) 
    {
        int salt = getSalt(key);
        long appIdUpper = Hex.decode2(key[APP_UPPER], 0) ^ salt;
        long appIdLower = Hex.decode2(key[APP_LOWER], 0) ^ salt;
        
        // Shifts the upper half back into bits 16 to 31 and adds the lower half.
        long appId = (appIdUpper << 16) + (appIdLower & LOWER_WORD_MASK);
        return String.valueOf(appId);
    }

    static Date getKeyExpirationDate(String []key) 
    {
        // & binds tighter than ^, so the mask applies to the decoded group and the 16-bit salt is
        // XOR'd in afterwards; the day count is multiplied by milliseconds per day.
        int date = LOWER_WORD_MASK & Hex.decode2(key[KEY_EXP_DATE], 0) ^ getSalt(key);
        return new Date(date * 86400000L);
    }

    private static int getSalt(String []key) 
    {
        return LOWER_WORD_MASK & Hex.decode2(key[SALT], 0);
    }

    static Date getAppExpirationDate(String []key) 
    {
        // A five-group key carries no application date and yields null.
        if (key.length > APP_EXP_DATE) 
        {
            int date = LOWER_WORD_MASK & Hex.decode2(key[APP_EXP_DATE], 0) ^ getSalt(key);
            return new Date(date * 86400000L);
        }
        return null;
    }

    /**
     * Removes white space and any characters which are not [0-9a-fA-F] and takes the input key string and 
     * formats it in a key-recognizable format.
     * 
     * @param key		The string which represents the Key
     * @return			Returns an array of the 5 or 6 substrings which make up the registration key,
     * 					or null if the key is malformed or its checksum does not match.
     */
    static String []cleanUpKey(String key) 
    {
        if (key == null) 
        {
            return null;
        }
        // Strips separators and every other non-hex character so that how the user typed the key
        // does not matter; MachineId.hyphenate regroups it, and a null from it rejects the key.
        key = key.replaceAll("[^a-fA-F0-9]", "");
        key = MachineId.hyphenate(key);
        if (key == null) 
        {
            return null;
        }
        String [] keyGroups = key.split("-");
        // Fewer than five groups, or any group that is not exactly four characters, rejects the
        // key.
        if (keyGroups == null || keyGroups.length < APP_EXP_DATE) 
        {
            return null;
        }
        for (String keyGroup : keyGroups)
        {
            if (keyGroup.length() != 4)
            {
                return null;
            }
        }
        // A checksum mismatch returns null, so a mistyped or altered group is normally caught
        // here.
        return computeChecksum(keyGroups) == getChecksum(keyGroups) ? keyGroups : null;
    }
    
}
