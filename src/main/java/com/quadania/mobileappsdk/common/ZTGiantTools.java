/*
 * Reads and writes whole text files under the external storage root, and both operations check
 * first that the storage is mounted. Paths are built by plain string concatenation onto the
 * storage directory, so the relative path must start and end with a separator: "/giant/config/"
 * plus "promoterid.txt" gives "<storage>/giant/config/promoterid.txt". Errors are logged under
 * "giant" and reported through the return value rather than thrown.
 */
package com.quadania.mobileappsdk.common;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZTGiantTools {
	

	/*
	 * 判断SDCard是否可用
	 */
	public static boolean isSDCardAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns 0 on success and -1 when storage is not mounted or the write fails; any existing
	 * content is replaced, and the text is encoded with the platform default charset.
	 */
	public static int writeTOSDCard(String path, String filename, String content) {
		if (isSDCardAvailable()) {

			File storage = Environment.getExternalStorageDirectory();
			File fpath = new File(storage.getPath() + path);
			File file = new File(storage.getPath() + path + filename);

			if (!fpath.exists()) {
				fpath.mkdirs();
			}

			// A failed createNewFile is only logged; the stream opened below still reports its own
			// failure through the -1 return.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					Log.e("giant", "writeTOSDCard createNewFile fail");
				}
			}

			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(content.getBytes());
			} catch (IOException e) {
				Log.e("giant", "writeTOSDCard:" + e.toString());
				return -1;
			}
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * filename is appended straight to the storage path, so it must begin with "/"; returns null
	 * when storage is unmounted or the file is missing or unreadable, and decodes with the default
	 * charset.
	 */
	public static String readFromSDCard(String filename) {

		if (isSDCardAvailable()) {

			File storage = Environment.getExternalStorageDirectory();
			File fname = new File(storage.getPath() + filename);

			try (FileInputStream fis = new FileInputStream(fname)) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The file is copied in 1024-byte chunks until read returns -1, so files of any
				// length are read whole.
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = fis.read(buf)) != -1) {
					baos.write(buf, 0, len);
				}
				baos.close();
				return baos.toString();
			} catch (FileNotFoundException e) {
				Log.e("giant", "readFromSDCard:" + e.toString());
			} catch (IOException e) {
				Log.e("giant", "readFromSDCard:" + e.toString());
			}
		}

		return null;
	}
}
