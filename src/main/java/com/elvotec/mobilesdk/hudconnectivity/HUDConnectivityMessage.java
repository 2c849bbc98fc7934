/*
 * Holds one phone-to-HUD message and converts it to and from bytes with DataOutputStream and
 * DataInputStream. Both ends must therefore read the fields in the same order the serializer
 * writes them.
 */
package com.elvotec.mobilesdk.hudconnectivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message between the phone and the HUD: who sent it, the intent action it is delivered under
 * (intentFilter), a request key and its data. Serialized as sender, intentFilter (modified UTF-8,
 * empty for null), requestKey, data length (-1 for null) and data.
 */
public class HUDConnectivityMessage {

    public static final String EXTRA_KEY = "message";
    /**
     * Same key as EXTRA_KEY; broadcasts carry the serialized message under it.
     */
    public static final String INTENT_EXTRA_MESSAGE = EXTRA_KEY;

    public String sender;
    public String intentFilter;
    public int requestKey;
    public byte[] data;

    public HUDConnectivityMessage() {
    }

    /**
     * Null strings do not round-trip: a null sender or intentFilter is written as "" and read back
     * as "". A length of -1 leaves data null, trailing bytes are ignored, and truncated input
     * becomes an IllegalArgumentException.
     */
    public HUDConnectivityMessage(byte[] bytes) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            sender = in.readUTF();
            intentFilter = in.readUTF();
            requestKey = in.readInt();
            int length = in.readInt();
            if (length >= 0) {
                data = new byte[length];
                in.readFully(data);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a serialized HUDConnectivityMessage", e);
        }
    }

    /**
     * Example: sender "A", intentFilter "B", requestKey 7 and 3 data bytes give 2+1 + 2+1 + 4 + 4
     * + 3 = 17 bytes. writeUTF caps each string at 65535 encoded bytes; a longer string surfaces
     * as an IllegalStateException.
     */
    public final byte[] serialize() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(sender == null ? "" : sender);
            out.writeUTF(intentFilter == null ? "" : intentFilter);
            out.writeInt(requestKey);
            out.writeInt(data == null ? -1 : data.length);
            if (data != null) {
                out.write(data);
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public final byte[] toByteArray() {
        return serialize();
    }

    @Override
    public String toString() {
        // Prints the data length, 0 for null, rather than the data itself.
        return "HUDConnectivityMessage[sender=" + sender + ", intentFilter=" + intentFilter
                + ", requestKey=" + requestKey + ", data=" + (data == null ? 0 : data.length) + " bytes]";
    }
}
