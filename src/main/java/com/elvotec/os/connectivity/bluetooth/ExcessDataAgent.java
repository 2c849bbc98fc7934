/*
 * Carries leftover packet bytes between reads, and a length of -1 means none are held.
 */
package com.elvotec.os.connectivity.bluetooth;

public class ExcessDataAgent
{
	byte[] excessData = null;
	
	public final int getExcessDataLength()
	{
		return excessData != null ? excessData.length : -1;
	}
}
