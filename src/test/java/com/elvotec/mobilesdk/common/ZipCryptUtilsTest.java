/*
 * Round-trips a short XML string through ZipCryptUtils. It gzips the string, AES-encrypts the
 * result with the key and IV that ZipCryptUtils returns, then decrypts with a plain JCE
 * AES/CBC/PKCS5 cipher built from the same bytes and gunzips it, expecting the original text back.
 */
package com.elvotec.mobilesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class ZipCryptUtilsTest {

    @Test
    public void gzippedAndEncryptedTextComesBackWithTheSameKey() throws Exception {
        String xml = "<lispxml><keyboard text=\"hello HUD\"/></lispxml>";
        byte[] gz = ZipCryptUtils.gzipString(xml);
        byte[] sealed = ZipCryptUtils.encryptAes(gz, ZipCryptUtils.getKeyBytes(), ZipCryptUtils.getIvBytes());
        // CBC output comes in 16-byte AES blocks, and PKCS5 padding always adds 1 to 16 bytes, so
        // a 32-byte input becomes 48 and never keeps its length.
        assertEquals(0, sealed.length % 16);
        assertNotEquals(gz.length, sealed.length);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ZipCryptUtils.getKeyBytes(), "AES"),
                new IvParameterSpec(ZipCryptUtils.getIvBytes()));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(sealed)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertEquals(xml, out.toString("UTF-8"));
    }
}
