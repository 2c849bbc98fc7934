/*
 * Byte helpers for gzip compression of a string and AES-CBC encryption, plus accessors that build
 * a new 16-byte key array and IV array on each call.
 */
package com.elvotec.mobilesdk.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ZipCryptUtils {

	public static byte[] getKeyBytes() {
		return new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	}
	
	public static byte[] getIvBytes() {
		return new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	}

	/**
	 * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws; PKCS5 padding makes
	 * the output the next multiple of 16 above the input length, e.g. 20 bytes become 32 and 16
	 * bytes also become 32.
	 */
	public static byte[] encryptAes(byte[] encryptData, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encryptedData;

		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, paramSpec);
		encryptedData = cipher.doFinal(encryptData);

		return encryptedData;

	}

	public static byte[] gzipString(String in) throws IOException {
		byte[] rtnValue;
		
		// The string length is only a starting capacity; the buffer grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length());
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// getBytes uses the platform default charset, so non-ASCII text can encode differently
		// between devices.
		gzip.write(in.getBytes());
		// Closing before toByteArray writes the gzip trailer; reading the buffer first would give
		// a truncated stream.
		gzip.close();
		rtnValue = out.toByteArray();
		out.close();

		return rtnValue;

	}
}
