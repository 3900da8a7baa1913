/*
 * Holds the data for one programming run: a master byte array, a VNavEngine layout and block and
 * packet counts, all set and read through plain accessors. Adds helpers that print bytes as hex on
 * standard error.
 */
package com.torriza.ehonda;

import com.torriza.vei.gordon.nav.VNavEngine;

public class ProgrammingFile
{

	protected static final byte REQUEST_TO_DOWNLOAD_CMD = 0x7B;

	protected static final byte REQUEST_TO_PROGRAM = (byte) 0x81;
	private byte[] master;
	private VNavEngine moduleLayout;

	private int totalBlocks = 0;

	private int totalPackets = 0;

	protected void createBlocks(VNavEngine layout)
	{
	}

	/**
	 * Integer.toHexString sign-extends negative bytes, so (byte) 0xF0 gives FFFFFFF0 and only the
	 * last two digits F0 are kept; 0x05 gives 5 and gets a leading zero, so the result is always
	 * two digits.
	 */
	protected String getHex(byte b)

	{
	
		StringBuffer hexString = new StringBuffer();
		
		String hex = Integer.toHexString(b).toUpperCase();

		if (hex.length() == 1)
			hexString.append("0");
		if (hex.length() > 2)
		{
			hex = hex.substring(hex.length() - 2, hex.length());

		}

		hexString.append(hex);

		return hexString.toString();

	}

	public byte[] getMaster()
	{
		return master;
	}

	public VNavEngine getModuleLayout()
	{
		return moduleLayout;
	}

	public int getTotalBlocks()
	{
		return totalBlocks;
	}

	public int getTotalPackets()
	{
		return totalPackets;
	}

	protected void print(byte[] bytes)
	{
		// Caps output at the first 100 bytes, printed with no separator; an empty array prints
		// only the newline.
		final int length = Math.min(bytes.length, 100);
		for (int i = 0; i < length; i++)

		{
			System.err.print(getHex(bytes[i]));

		}
		System.err.println();
		
	}

	public void setMaster(byte[] master)
	{
		this.master = master;

	}

	public void setModuleLayout(VNavEngine module)
	{
		this.moduleLayout = module;
	}

	public void setTotalBlocks(int totalBlocks)
	{
		this.totalBlocks = totalBlocks;
	}

	public void setTotalPackets(int totalPackets)
	{
		this.totalPackets = totalPackets;
	}
}
