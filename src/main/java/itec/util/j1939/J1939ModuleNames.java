/*
 * Maps a J1939 source address to a display name from the message bundle. Addresses with a
 * preferred function are looked up by number, other addresses by range, and values outside 0 to
 * 255 fall to the default key.
 */
package itec.util.j1939;

import com.torriza.vei.adapter.Resources;

import itec.util.Messages;

/**
 * Names of J1939 modules by source address, from the adapter message bundle: addresses with a
 * preferred function (0 to 61, 248 to 255) have their own key "J1939ModuleNames.&lt;address&gt;",
 * the others share the key of their range.
 */
public class J1939ModuleNames {
	private static final Messages msg = Messages.getMessages(Resources.class);

	// hide the constructor
	private J1939ModuleNames() {
	}

	public static String getSAEName(int address) {
		if ((address >= 0 && address <= 61) || (address >= 248 && address <= 255))
			return msg.msg("J1939ModuleNames." + address);
		if (address >= 128 && address <= 247)
			return msg.msg("J1939ModuleNames.industry_group");
		// Only 62 to 127 reach this test; negative values and values above 255 fall through to the
		// default.
		if (address > 61 && address < 128)
			return msg.msg("J1939ModuleNames.reserved");
		return msg.msg("J1939ModuleNames.default");
	}
}
