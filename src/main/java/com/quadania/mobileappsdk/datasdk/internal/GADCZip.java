package com.quadania.mobileappsdk.datasdk.internal;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs one data file into a zip beside it.
 */
public class GADCZip implements GADCNoProguard {

    /**
     * Writes "name.zip" next to the file, holding one entry with the file's name. Returns the zip,
     * or null when it could not be written (a partial zip is removed).
     */
    public static File zip(File file) {
        // An existing zip of that name is overwritten. For example, data.txt becomes data.txt.zip
        // in the same directory.
        File target = new File(file.getParentFile(), file.getName() + ".zip");
        ZipOutputStream zos = null;
        FileInputStream is = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(target));
            is = new FileInputStream(file);
            zos.putNextEntry(new ZipEntry(file.getName()));
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            zos.closeEntry();
            // Closed here, not in finally, so a failing close is caught and the zip is deleted
            // instead of returned.
            zos.close();
            return target;
        } catch (IOException e) {
            GADCLog.e(e, "zip error\u3010" + file.getAbsolutePath() + "\u3011");
            close(zos);
            // Only the zip is removed. The source file stays.
            target.delete();
            return null;
        } finally {
            close(is);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
