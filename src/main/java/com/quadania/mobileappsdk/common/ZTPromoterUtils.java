/*
 * Finds a promoter id once and keeps it in the static field promoterid, which getPromoterId
 * returns. init first tries a comment block stored at the end of the installed APK; if that fails,
 * getPromoteridOtherMode tries in turn a META-INF zip entry name, the user info key
 * "config.promoterid", shared preferences and a file on external storage. When the APK comment,
 * the META-INF entry or the user info key yields an id, it is copied into preferences and into the
 * storage file so later runs can recover it. All of this needs IZTLibBase.getInstance() to supply
 * a context.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZTPromoterUtils {

	/**
	 * Created only by getInstance; init returns whatever this currently holds and never creates
	 * it.
	 */
	private static ZTPromoterUtils mInstance = null;
	private static String promoterid = "";
	private final static String PROMOTEID_SHAREDPREF = "promoterid";
	private final static String PROMOTEID_FILE_NAME = "promoterid.txt";
	/**
	 * Not final: init rewrites it to include the package name, so code that runs before that
	 * assignment uses "/giant/config/".
	 */
	private static String PROMOTEID_STOREAGE_PATH = "/giant/config/";
	
	/**
	 * 渠道号优先从APK注释中读取 (proid_****)，读取失败时依次尝试其他方式
	 * */
	public static ZTPromoterUtils init( ) {
		try{
			String promoterContent = ZTPromoterUtils.readApk(new File(ZTPromoterUtils.getPackagePath(IZTLibBase.getInstance().getContext())));
			// If an exception is thrown before this assignment, the fallback in the catch block
			// runs with the default storage path.
			PROMOTEID_STOREAGE_PATH = "/giant/" + IZTLibBase.getInstance().getContext().getPackageName() + "/config/";
			if(!TextUtils.isEmpty(promoterContent) && promoterContent.contains("proid")){
				// A comment "proid_1234" splits into ["proid", "1234"], giving id "1234"; content
				// that contains "proid" but no underscore throws ArrayIndexOutOfBoundsException,
				// which is caught below and leads to the fallback.
				String temp[] = promoterContent.split("_");
				promoterid =  temp[1];
				if(!TextUtils.isEmpty(promoterid)){
					ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), PROMOTEID_SHAREDPREF, promoterid);
					ZTGiantTools.writeTOSDCard(PROMOTEID_STOREAGE_PATH, PROMOTEID_FILE_NAME, promoterid);
				}else{
					getPromoteridOtherMode();
				}
			}else{
				getPromoteridOtherMode();	
			}
		}catch(Exception e){
			System.out.println("--------------异常==============");
			getPromoteridOtherMode();	
		}
		return mInstance;
	}

	/**
	 * 依次从META-INF、用户配置、SharedPreferences、SD卡中获取渠道号
	 * */
	public static void getPromoteridOtherMode() {
		// getPromoteridFromMetaINF scans the APK only while promoterid is empty, and it returns ""
		// when nothing is found, so the next source gets tried.
		promoterid = getPromoteridFromMetaINF();
		if(TextUtils.isEmpty(promoterid)){
			promoterid = IZTLibBase.getUserInfo().get("config.promoterid");
			if(TextUtils.isEmpty(promoterid)){
				promoterid = ZTSharedPrefs.getString(IZTLibBase.getInstance().getContext(), PROMOTEID_SHAREDPREF);
				if(TextUtils.isEmpty(promoterid)){
					// The value read from storage is copied into preferences but not written back
					// to the file it came from.
					promoterid = ZTGiantTools.readFromSDCard(PROMOTEID_STOREAGE_PATH + PROMOTEID_FILE_NAME);
					ZTSharedPrefs.putPair( IZTLibBase.getInstance().getContext(), PROMOTEID_SHAREDPREF, promoterid);
				}
			}else{
				ZTSharedPrefs.putPair(IZTLibBase.getInstance().getContext(), PROMOTEID_SHAREDPREF, promoterid);
				ZTGiantTools.writeTOSDCard(PROMOTEID_STOREAGE_PATH, PROMOTEID_FILE_NAME, promoterid);
			}
		}else{
			ZTSharedPrefs.putPair( IZTLibBase.getInstance().getContext(), PROMOTEID_SHAREDPREF, promoterid);
			ZTGiantTools.writeTOSDCard(PROMOTEID_STOREAGE_PATH, PROMOTEID_FILE_NAME, promoterid);
		}
		// Turns a null from the storage read into "", so after this method getPromoterId does not
		// return null.
		if(promoterid==null||promoterid.length()==0){
			promoterid = "";
		}
	}

    public static String getPackagePath(final Context context) {
        // A null context returns null, and new File(null) in init then throws
        // NullPointerException, which init's catch turns into the fallback.
        return context != null ? context.getPackageCodePath() : null;
    }

    // 读取APK末尾的注释：最后两个字节为小端序长度，其前为内容
    public  static  String readApk(File file) {
        // For a 1000-byte file whose last two bytes are 0x0A 0x00, the length is 10, so the
        // content is read from offsets 988 to 997 and decoded as UTF-8; a length of 0 yields "",
        // and IO errors yield null.
        try (RandomAccessFile accessFile = new RandomAccessFile(file, "r")) {
            long index = accessFile.length();
            byte[] byteContentLen = new byte[2];
            long contentLenBegin = index - byteContentLen.length;
            accessFile.seek(contentLenBegin);
            accessFile.readFully(byteContentLen);
            int contentLen = stream2Short(byteContentLen, 0);
            // A length with its high bit set comes back as a negative short, and allocating the
            // array then throws NegativeArraySizeException, which is not caught here and reaches
            // init's catch.
            byte[] byteContent = new byte[contentLen];
            long contentBegin = contentLenBegin - byteContent.length;
            accessFile.seek(contentBegin);
            accessFile.readFully(byteContent);
            return new String(byteContent, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static short stream2Short(byte[] byteContent, int index) {
        // The low byte comes first: {0x0A, 0x00} gives 10 and {0x00, 0x01} gives 256.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(byteContent[index]);
        byteBuffer.put(byteContent[index + 1]);
        return byteBuffer.getShort(0);
    }
	
	public static ZTPromoterUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ZTPromoterUtils();
		}
		return mInstance;
	}
	
	public static String getPromoterId() {
		return promoterid;
	}
	
	
	private final static String PROMOTEID_start_flag= "META-INF/proid_";
	/**
	 * Takes the first zip entry whose name contains "META-INF/proid_" and strips that prefix, so
	 * "META-INF/proid_1234" gives "1234"; if promoterid is already non-empty, the APK is not
	 * opened at all.
	 */
	public static String getPromoteridFromMetaINF() {
		if(TextUtils.isEmpty(promoterid)){
			ApplicationInfo appinfo = IZTLibBase.getInstance().getContext().getApplicationInfo();
			String sourceDir = appinfo.sourceDir;
			//从app的压缩包中查找META-INF/proid_开头的文件
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					String strentry = entry.getName();
					if (strentry.contains(PROMOTEID_start_flag)) {
						promoterid = strentry.replace(PROMOTEID_start_flag, "");
						System.out.println("promoterid = " + promoterid);
						break;
					}
				}
			} catch (IOException e) {
				// An error while opening or scanning the APK clears the id, so callers see "" and
				// move on to the next source.
				promoterid = "";
			} finally {
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						promoterid = "";
					}
				}
			}
		}
		if(promoterid==null||promoterid.length()==0){
			promoterid = "";
		}
		return promoterid;
	}
}
