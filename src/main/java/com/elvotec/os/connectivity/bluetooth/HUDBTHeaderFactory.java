/*
 * Reads and builds fixed 32-byte headers: byte 1 holds the id, 3 the type, 4 the command, 5 the
 * subtype, 6 the option and 16 to 21 a fixed marker. Bytes 22 and 27 are flags for body and extra
 * data, whose lengths sit little-endian at 23 and 28. Getters do no bounds checks, so shorter
 * arrays throw.
 */
package com.elvotec.os.connectivity.bluetooth;

public class HUDBTHeaderFactory {
	public static boolean isRequest(byte[] header) {
		// Reads the same byte as getType, so a request is any header of type 1.
		return header[3] == 1;
	}

	/* Some getter functions to get the values of the various header fields */
	public static byte getId(byte[] header) {
		return header[1];
	}

	public static byte getType(byte[] header) {
		return header[3];
	}

	public static byte getCommand(byte[] header) {
		return header[4];
	}

	public static byte getSubType(byte[] header) {
		return header[5];
	}

	public static byte getOption(byte[] header) {
		return header[6];
	}

	public static boolean hasBodyLength(byte[] header) {
		return header[22] == 1;
	}

	// From a little-endian byte array, read four bytes and form an int
	private static int readInt32(byte[] data, int index) {
		// Masking with 0xff stops sign extension, so bytes 0x10 0x27 0x00 0x00 give 0x2710, which
		// is 10000.
		return ((data[index] & 0xff) + ((data[index + 1] & 0xff) << 8)
				+ ((data[index + 2] & 0xff) << 16) + ((data[index + 3] & 0xff) << 24));
	}

	// From an int, put four bytes into a little-endian byte array
	private static void writeInt32(byte[] data, int index, int value) {
		// 10000 is written as 0x10 0x27 0x00 0x00, so readInt32 at the same index returns it.
		data[index] = (byte) (value & 0xff);
		data[index + 1] = (byte) ((value >> 8) & 0xff);
		data[index + 2] = (byte) ((value >> 16) & 0xff);
		data[index + 3] = (byte) ((value >> 24) & 0xff);
	}

	public static int getBodyLength(byte[] header) {
		return readInt32(header, 23);
	}

	public static boolean hasExtraData(byte[] header) {
		return header[27] == 1;
	}

	public static int getExtraDataLength(byte[] header) {
		return readInt32(header, 28);
	}

	public static void setId(byte[] header, byte id) {
		header[1] = id;
	}

	/* Some helper functions to build headers for the various header types */
	private static byte[] createBaseHeader(boolean hasBody, byte type) {
		// Unset bytes stay zero, including the id at byte 1 until a caller sets it.
		byte[] header = new byte[32];
		header[0] = 1; // <SOH> delimiter
		header[2] = 1; // sys
		header[22] = hasBody ? (byte) 1 : (byte) 0; // has body?
		header[27] = 0; // has Extra Data?
		// type
		header[3] = type;
		// Bytes 16 to 21 hold the magic id.
		header[16] = (byte) 0x8F;
		header[17] = (byte) 0x0C;
		header[18] = (byte) 0x41;
		header[19] = (byte) 0x5A;
		header[20] = (byte) 0x6B;
		header[21] = (byte) 0x9B;
		return header;
	}

	public static boolean isValidHeader(byte[] header) {
		// The length check comes first so the marker reads cannot go out of bounds, and only the
		// marker is compared, no other field.
		if (header.length < 32)
			return false;
		if (header[16] != (byte) 0x8F)
			return false;
		if (header[17] != (byte) 0x0C)
			return false;
		if (header[18] != (byte) 0x41)
			return false;
		if (header[19] != (byte) 0x5A)
			return false;
		if (header[20] != (byte) 0x6B)
			return false;
		if (header[21] != (byte) 0x9B)
			return false;
		return true;
	}

	private static byte[] createHeader(byte type) {
		byte[] header = createBaseHeader(false, type);
		header[4] = 3;
		return header;
	}

	public static byte[] createSecondaryHeader() {
		byte[] header = createBaseHeader(false, (byte) 3);
		header[2] = 2; // sys
		return header;
	}

	public static byte[] createStatusHeader(boolean isOk, byte id) {
		byte[] header = createHeader((byte) 1);
		header[5] = 2;
		// Option is 1 for success and 2 for failure, the same scheme createResultHeader uses.
		header[6] = isOk ? (byte) 1 : (byte) 2;
		header[1] = id;
		return header;
	}

	public static byte[] createResultHeader(boolean isOk) {
		byte[] header = createHeader((byte) 3);
		header[5] = 2;
		header[6] = isOk ? (byte) 1 : (byte) 2;
		return header;
	}

	public static byte[] createBodyHeader(int size, int extraDataLength) {
		byte[] header = createBaseHeader(true, (byte) 1);
		header[4] = 2;
		writeInt32(header, 23, size);
		// A zero or negative extra length leaves the flag and bytes 28 to 31 at zero, while the
		// body size is written whatever its value.
		if (extraDataLength > 0) {
			header[27] = 1;
			writeInt32(header, 28, extraDataLength);
		} else {
			header[27] = 0;
		}
		return header;
	}
}
