/*
 * Collects device facts for the SDK. doDevice reads the model, a device id, an IPv4 address and a
 * MAC and stores them in the ZTDeviceInfo singleton. getClientInfo reads that singleton back, adds
 * the OS and channel SDK versions and returns a JSON string, so doDevice must run first for the
 * id, model and mac to hold real values. The other public methods stand alone, read live system
 * state on each call and give sizes in whole megabytes through formatSize.
 */
package com.quadania.mobileappsdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关工具：设备信息采集、内存和存储空间、网络状态
 */
public class ZTDeviceUtil {

	/**
	 * Android reports this MAC when the real one is hidden; it is also the answer when none is
	 * found.
	 */
	private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

	/**
	 * 采集设备信息，写入ZTDeviceInfo
	 */
	public static void doDevice(Activity activity) {
		ZTDeviceInfo info = ZTDeviceInfo.getInstance();
		info.setDeviceModel(Build.MODEL);
		info.setDeviceId(getDeviceId(activity));
		info.setAppIp(getIpAddress());
		// getMacAddr may already have run inside getDeviceId, when IMEI and ANDROID_ID were both
		// empty; each call scans the interfaces again.
		info.setAppMac(getMacAddr());
	}

	/**
	 * The IMEI when the phone permission allows it, else the ANDROID_ID, else the MAC.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	private static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing telephony service (a null manager) or a refused permission throws here and
			// is swallowed, which leaves id null for the fallbacks.
			id = tm.getDeviceId();
		} catch (Exception e) {
			// no READ_PHONE_STATE, or not allowed on this Android version
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(id)) {
			id = getMacAddr();
		}
		// Never null or empty: if both earlier sources are empty, getMacAddr still returns at
		// least the unknown-MAC constant.
		return id;
	}

	/**
	 * First IPv4 address of an interface that is up and not loopback, or "".
	 */
	private static String getIpAddress() {
		try {
			// Any exception during enumeration ends the whole scan, including one from a null
			// interface list, and the method then returns "".
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.isUp() || nif.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// IPv6 addresses are skipped; when there are several IPv4 candidates, the
					// enumeration order decides which one is returned.
					if (address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * MAC of wlan0 in upper-case "AA:BB:..." form; without wlan0 the first interface that has one.
	 * Falls back to 02:00:00:00:00:00.
	 */
	public static String getMacAddr() {
		String mac = UNKNOWN_MAC;
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] bytes = nif.getHardwareAddress();
				if (bytes == null || bytes.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : bytes) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// %02X on a byte gives two upper-case hex digits, negative bytes included, so
					// the bytes 0x0A and 0xBC become "0A:BC".
					sb.append(String.format("%02X", b));
				}
				if ("wlan0".equalsIgnoreCase(nif.getName())) {
					return sb.toString();
				}
				// Keeps the first non-wlan0 MAC found, and later interfaces do not replace it;
				// wlan0 still wins if it appears later.
				if (UNKNOWN_MAC.equals(mac)) {
					mac = sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * 设备总内存，如 "3712MB"
	 */
	public static String getTotalMemoryFormat(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		return formatSize(memoryInfo.totalMem);
	}

	/**
	 * 内部存储当前可用空间
	 */
	public static String getAvailableInternalStorgeSize() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		return formatSize(statFs.getAvailableBytes());
	}

	/**
	 * SD卡当前可用空间，未挂载时为""
	 */
	public static String getAvailableExternalStorgeSize() {
		// An absent, unmounted or read-only card fails this check, so StatFs is never tried on it.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return formatSize(statFs.getAvailableBytes());
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 客户端信息JSON：sdk_version, device_udid, os_version, device_type, mac
	 */
	public static String getClientInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("sdk_version", IZTLibBase.getInstance().getChannelSDKVersion());
			json.put("device_udid", ZTDeviceInfo.getInstance().getDeviceId());
			json.put("os_version", "android/" + getOsVersion());
			json.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
			// If any getter returns null, JSONObject drops that key instead of writing null.
			json.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean netIsAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// not connected.
		return info != null && info.isConnected();
	}

	private static String formatSize(long bytes) {
		// Integer division truncates: 3,892,838,400 bytes is 3712.5 MB and prints "3712MB";
		// anything under 1 MB prints "0MB".
		return (bytes / (1024 * 1024)) + "MB";
	}
}
