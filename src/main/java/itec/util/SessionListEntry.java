/*
 * Describes one item of the session menu: either a session file with a display name and an access
 * level, or a separator that marks an access-level boundary. Entries have no setters and come only
 * from the two factory methods, each of which fixes the separator flag, so no entry can carry a
 * filename and the separator flag together.
 */
package itec.util;

import com.torriza.vei.permission.AccessLevel;

/**
 * This class encapsulates a session entry in the session list. 
 */
public class SessionListEntry 
{
	private String filename;
	private String name;
	private AccessLevel accessLevel;
	/**
	 * When true, filename and name hold the empty strings set by makeSeperatorEntry and only
	 * accessLevel matters.
	 */
	private boolean separator;
	
	/**
	 * Hidden constructor.
	 * 
	 * @param filename		The name of the session file for this entry.
	 * @param name			The friendly name displayed in the menu.
	 * @param accessLevel	The access level this session has access to.
	 * @param separator		A flag that indicates a seperator, other fields ignored.
	 */
	private SessionListEntry(String filename, String name, AccessLevel accessLevel, boolean separator)
	{
		this.filename = filename;
		this.name = name;
		this.accessLevel = accessLevel;
		this.separator = separator;
	}
	
	/**
	 * Called to create a SessionListEntry that represents a session file.
	 * 
	 * @param filename		The name of the session file for this entry.
	 * @param name			The friendly name displayed in the menu.
	 * @param accessLevel	The access level this session has access to.
	 * 
	 * @return	The new SessionListEntry.
	 */
	public static SessionListEntry makeSessionEntry(String filename, String name, AccessLevel accessLevel)
	{
		// Always a real session entry, never a separator.
		return new SessionListEntry(filename, name, accessLevel, false);
	}
	
	/**
	 * Called to create a SessionListEntry that represents a seperator in the menu.
	 * 
	 * @param level	The access level that this seperator denotes.
	 * 
	 * @return	The new SessionListEntry.
	 */
	public static SessionListEntry makeSeperatorEntry(AccessLevel level)
	{
		// Separators get empty strings rather than null, so getFilename and getName never return
		// null for them.
		return new SessionListEntry("", "", level, true);
	}

	/**
	 * Returns the filename for this entry.
	 * 
	 * @return	The filename for this entry.
	 */
	public String getFilename() 
	{
		return filename;
	}

	/**
	 * Returns the friendly menu name for this entry.
	 * 
	 * @return	The friendly menu name for this entry.
	 */
	public String getName() 
	{
		return name;
	}

	/**
	 * Returns the access level that this entry denotes.
	 * 
	 * @return	The access level that this entry denotes.
	 */
	public AccessLevel getAccessLevel() 
	{
		return accessLevel;
	}
	
	/**
	 * Returns a value that indicates if this entry is a seperator.
	 * 
	 * @return	True if this entry is a seperator.
	 */
	public boolean isSeperator()
	{
		return separator;
	}
}
