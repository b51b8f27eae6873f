package com.taltatra.search.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 text of a file, for uploads in a request URL.
 */
public class Base64Utils {

	/**
	 * @param path path of the file
	 * @return the file's bytes as Base64 on one line
	 */
	public static String encodeBase64File(String path) {
		return encodeBase64File(new File(path));
	}

	/**
	 * @param file the file to encode
	 * @return the file's bytes as Base64 on one line
	 * @throws IllegalStateException if the file cannot be read
	 */
	public static String encodeBase64File(File file) {
		// The whole file is read into memory; an empty file gives an empty string.
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int off = 0;
				int n;
				// read may return fewer bytes than asked, so this loops until the buffer is full
				// or the stream ends.
				while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
					off += n;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
