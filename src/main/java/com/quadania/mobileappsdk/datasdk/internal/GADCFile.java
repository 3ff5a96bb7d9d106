/*
 * Buffers text records as lines in files under an app-private directory and turns them into zip
 * archives for upload. The name of the file currently being appended to is kept in
 * GADCPreferences. When that file reaches the size limit, its name is cleared and the file is
 * zipped, so the next write starts a new file. traverseToZipAndUpload later zips any plain files
 * left over on a background thread and hands every archive to GADCUploader. Every method is static
 * synchronized, so they all share the lock on the class and run one at a time.
 */
package com.quadania.mobileappsdk.datasdk.internal;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GADCFile implements GADCNoProguard {

    public static final String FILE_PREFIX = "file_forbackground_";
    /**
     * One mebibyte, 1,048,576 bytes. write checks it only after appending, so a file can exceed it
     * by up to one record.
     */
    public static final int MAX_PER_FILE_SIZE = 1024 * 1024;//文件最大尺寸

    /**
     * Every file name in this class is resolved against the gadc-data directory under the app's
     * files directory, which is created on first use.
     */
    private static synchronized File baseFile(Context ctx) {
        File baseDir = ctx.getFilesDir();
        File saveRootPath = new File(baseDir, "gadc-data");
        if (!saveRootPath.exists())
            saveRootPath.mkdirs();
        return saveRootPath;
    }

    private static synchronized void writingFileName(Context ctx) {
        // The name is the prefix followed by the millisecond clock. This matches the prefix
        // filters used when traversing and gives each new file a distinct name.
        GADCPreferences.saveCurWriteName(ctx, FILE_PREFIX + System.currentTimeMillis());
    }

    public static synchronized void write(Context ctx, String content) throws IOException {
        // An empty stored name means either first use or that the previous file was closed off for
        // zipping.
        if (TextUtils.isEmpty(GADCPreferences.getCurWriteName(ctx))) {
            writingFileName(ctx);
        }

        // The name is read back from preferences because writingFileName stores it rather than
        // returning it.
        File logCache = new File(baseFile(ctx), GADCPreferences.getCurWriteName(ctx));
        if (!logCache.exists())
            logCache.createNewFile();

        FileWriter writer = new FileWriter(logCache, true);
        try {
            writer.write(content + "\n");
            writer.close();
            GADCLog.i("success write content into file");
        } catch (IOException e) {
            GADCLog.e(e, "write into file error\u3010" + logCache.getAbsolutePath() + "\u3011");
            // The error is rethrown after logging, so the size check below is skipped for a failed
            // write.
            throw e;
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
            }
        }

        //检查文件大小
        long fileLength = logCache.length();
        if (fileLength >= MAX_PER_FILE_SIZE) {
            // The name is cleared before zipping, so the next write opens a new file even if
            // compression fails. An oversized file that was left behind is zipped later by the
            // traversal.
            GADCPreferences.removeCurWriteName(ctx);
            GADCLog.i("\u3010" + logCache.getAbsolutePath() + "\u3011" +
                    "size is " + fileLength + "， going to compress into zip...");
            File targetZip = GADCZip.zip(logCache);
            // The plain file is deleted only when GADCZip returns an archive, so a failed
            // compression keeps the data.
            if (targetZip != null) {
                logCache.delete();
                GADCLog.i("\u3010" + logCache.getAbsolutePath() + "\u3011compressed success");
            }
        }
    }

    public static synchronized void traverseToZipAndUpload(final Context ctx) {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                doTraverseToZipAndUpload(ctx);
            }
        });
        // shutdown still lets the queued task finish, and then the worker thread ends, so each
        // call uses a one-off thread.
        pool.shutdown();
    }

    private static synchronized void doTraverseToZipAndUpload(final Context ctx) {
        final File baseDir = baseFile(ctx);
        File[] files = baseDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only plain record files are selected; archives from earlier runs are excluded so
                // they are not zipped again.
                return (pathname.getName().startsWith(FILE_PREFIX) && !pathname.getName().endsWith(".zip"));
            }
        });
        for (File file : files) {
            File targetZip = GADCZip.zip(file);
            if (targetZip != null) {
                // The zipped file may be the current write target. Clearing the stored name stops
                // the next write from recreating a file under the deleted file's name.
                GADCPreferences.removeCurWriteName(ctx);
                file.delete();
                GADCLog.i("\u3010" + file.getAbsolutePath() + "\u3011compressed success");
            }
        }

        // go upload
        files = baseDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // This second listing runs after zipping, so it covers both new archives and
                // archives left from earlier calls.
                return (pathname.getName().startsWith(FILE_PREFIX) && pathname.getName().endsWith(".zip"));
            }
        });
        for (File zipFile : files) {
            GADCUploader.uploadFile(ctx, zipFile);
        }
    }

    public static synchronized String read(Context ctx, String name) throws IOException {
        File logCache = new File(baseFile(ctx), name);
        if (logCache.exists()) {
            FileInputStream is = new FileInputStream(logCache);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int len;
            byte buf[] = new byte[1024];

            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            bos.close();
            is.close();

            // The bytes are decoded with the platform default charset. A missing file gives an
            // empty string instead of an error.
            return bos.toString();
        }

        return "";
    }

    public static synchronized void delete(File file) {
        file.delete();
    }

    public static synchronized boolean isExist(Context ctx, String name) {
        File logCache = new File(baseFile(ctx), name);
        return logCache.exists();
    }

    public static synchronized int countLines(Context ctx, String fileName) {
        LineNumberReader reader = null;
        int lineNum = 0;
        try {
            File targetFile = new File(baseFile(ctx), fileName);
            reader = new LineNumberReader(new FileReader(targetFile));
            String line;
            while ((line = reader.readLine()) != null) {
                // The number of the last line read equals the line count. A missing or unreadable
                // file leaves the count at 0.
                lineNum = reader.getLineNumber();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lineNum;
    }
}
