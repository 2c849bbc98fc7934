/*
 * Declares four static native methods implemented outside Java; write, read and free each take an
 * int first argument, the type allocate returns.
 */
package com.elvotec.lib.hardware;

public class HUDAshmemNative {

	public native static int allocate(int size);
	public native static int write(int data, byte[] inArray, int size);
	public native static byte[] read(int data, int size);
	public native static int free(int data);
	
}
