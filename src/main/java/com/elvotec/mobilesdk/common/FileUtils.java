package com.elvotec.mobilesdk.common;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.DeflaterOutputStream;

public class FileUtils {
	public static String compressToBase64(byte[] binary) {
		ByteArrayOutputStream base64Output = new ByteArrayOutputStream();

		try {
			DeflaterOutputStream gzipStream = new DeflaterOutputStream(
					base64Output);
			gzipStream.write(binary);
			gzipStream.finish();
			base64Output.close();

			final byte[] compressed = base64Output.toByteArray();
			gzipStream.close();

			Log.debug("FileUtils","binary length: " + binary.length);
			Log.debug("FileUtils","gzipped length: " + compressed.length);

			final byte[] base64 = Base64.encode(compressed, Base64.NO_WRAP);
			Log.debug("FileUtils","base64 length: " + base64.length);
			Log.debug("FileUtils","base64 string: " + new String(base64));

			return new String(base64);
		} catch (IOException e) {
			Log.verbose("FileUtils" ,"error gzipping data stream",e);
		}

		return null;
	}
	
	public static byte[] readFileBytes(File file) throws IOException {
	    RandomAccessFile f = new RandomAccessFile(file, "r");
	    try {
	        long longlength = f.length();
	        int length = (int) longlength;
	        if (length != longlength)
	            throw new IOException("File size >= 2 GB");
	        byte[] data = new byte[length];
	        f.readFully(data);
	        Log.debug("FileUtils", "raw file: " + length);
	        return data;
	    } finally {
	        f.close();
	    }
	}

	/**
	 * 
	 * Copies a file in to the provided android destination directory. Files
	 * currently existing with the given name will be overwritten.
	 * 
	 * @param {@link Context} context, must not be <code>null</code>
	 * @param {@code byte[]} of file path, will be decoded to a <code>{@link String}</code> and used to open the file for reading.
	 * @param {@link String} android destination directory
	 * @param {@link String} name of the file
	 * @return <code>true</code> if the file was written, <code>false</code> otherwise
	 */
	public static boolean copyFileIntoDir(Context context, byte[] currentFilePath, String destinationDir, String destinationName) {
		byte[] fileBytes = new byte[0];

		try {

			File sourceFile = new File(new String(currentFilePath));
			fileBytes = FileUtils.readFileBytes(sourceFile);

		} catch (IOException e) {
			Log.debug("FileUtils", "Error reading file from storage");
			return false;
		}

		// delete if exists
		File deletePathDir = context.getDir(destinationDir, Context.MODE_PRIVATE); // Creating new directory
		File deleteFullPath = new File(deletePathDir.getAbsolutePath(), destinationName);

		Log.debug("FileUtils","path to delete file: " + deleteFullPath.getAbsolutePath());
		if (deleteFullPath.exists()) {
			deleteFullPath.delete();
		}

		// create dir
		File filePathDir = context.getDir(destinationDir, Context.MODE_PRIVATE); // Creating new directory
		File fullPath = new File(filePathDir.getAbsolutePath(), destinationName);
		
		BufferedOutputStream fileBuff = null;
		try {
			fileBuff = new BufferedOutputStream(new FileOutputStream(fullPath));
		} catch (FileNotFoundException e) {
			Log.warn("FileUtils","caught exception opening buffer: " + e);
			e.printStackTrace();
			return false;
		}
		
		try {
			fileBuff.write(fileBytes);
			fileBuff.flush();
			fileBuff.close();
		} catch (IOException e) {
			Log.warn("FileUtils","caught exception writing to file: "+ e);
			e.printStackTrace();
			try {
				fileBuff.close();
			} catch (IOException closeException) {
				Log.warn("FileUtils","caught exception closing file: "+ closeException);
			}
			return false;
		}
		Log.debug("FileUtils","success writting file to: "+fullPath);
		return true;
	}
}
