package com.elvotec.mobilesdk.btconnectivity;

import android.util.Base64;

import com.elvotec.mobilesdk.common.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * A message queued for a channel: a tag (the intent filter it is delivered under; file blocks add a
 * block suffix) and its data. On the wire: the tag (modified UTF-8), the data length and the data.
 */
public class QueueMessage {

    public String tag;
    public byte[] data;

    public QueueMessage(String tag, byte[] data) {
        this.tag = tag;
        this.data = data;
    }

    /**
     * The bytes of the file whose path is given, or the given bytes when they name no file.
     */
    static byte[] pack(byte[] path) throws IOException {
        if (path == null) {
            return new byte[0];
        }
        File file = new File(new String(path));
        return file.isFile() ? FileUtils.readFileBytes(file) : path;
    }

    /**
     * A file sent in one message travels Base64-encoded; blocks travel as they are.
     */
    static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public final byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(tag == null ? "" : tag);
            out.writeInt(data == null ? 0 : data.length);
            if (data != null) {
                out.write(data);
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static QueueMessage fromBytes(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        String tag = in.readUTF();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return new QueueMessage(tag, data);
    }

    @Override
    public String toString() {
        return "QueueMessage[tag=" + tag + ", " + (data == null ? 0 : data.length) + " bytes]";
    }
}
