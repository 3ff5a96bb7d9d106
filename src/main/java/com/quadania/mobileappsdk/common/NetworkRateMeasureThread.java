/*
 * Measures network quality on a background thread and posts the results to a collection URL. run
 * pings every host in turn and parses loss and round-trip times from the ping output. It then
 * starts an asynchronous timed download for each URL, or asks the handler to upload at once when
 * there are none. The last successful download callback triggers the upload. The upload sends game
 * id, device id, connection class and a JSON object of both result tables. The ping and download
 * result arrays and the download counter are shared between run, the download callbacks and the
 * handler.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络速率采集线程
 * 
 * <p>采集策略，执行ping命令获取网络状况信息，执行下载获取网络速率信息
 *
 */
@Deprecated
public class NetworkRateMeasureThread extends Thread {
	
	private static final String DATA_COLLECT_URL = "https://stat.example/sdk/net-detect"; // 数据收集地址
	/**
	 * Message code that mHandler treats as "upload the collected results now".
	 */
	private static final int NETWORK_UPLOAD_DATA = 100;
	private static final String TAG = "Network";
	private static final String GAME_RUN_COUNT_WITH_RATIO = "network_speed_collect_count"; // 采集运行次数
	private static final int NETWORK_CLASS_UNKNOWN = 5; // 未知
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_CLASS_2_G = 2;
	private static final int NETWORK_CLASS_3_G = 3;
	private static final int NETWORK_CLASS_4_G = 4;
	private Context mContext; // android运行上下文
	private String[] pingUrlList; // ping url list
	private String[] downloadUrlList; // download url list
	/**
	 * One row per ping host in list order, for example {host, "0", "42.310", "47.924", "63.174"}
	 * (host, loss percent without the sign, min, avg, max), or an empty row when ping exits with
	 * an error.
	 */
	private String[][] pingResult;
	/**
	 * One row per successful download: {url, elapsed milliseconds as text}.
	 */
	private String[][] downloadResult;
	/**
	 * Counts successful downloads; the upload fires only when it equals downloadUrlList.length,
	 * after which it is reset to 0.
	 */
	private int downloadCount = 0;
	/**
	 * 初始化
	 * 
	 * @param _context android运行上下文
	 * @param _pingUrlList ping url list
	 * @param _downloadUrlList download url list
	 */
	public NetworkRateMeasureThread(Context _context, String[] _pingUrlList, String[] _downloadUrlList) {
		super("InternetMeasureThread");
		// Keeps the application context so the thread holds no reference to a calling activity.
		mContext = _context.getApplicationContext();
		pingUrlList = _pingUrlList;
		downloadUrlList = _downloadUrlList;
		if(pingUrlList != null){
			// A null list leaves its result table null, and the handler then leaves the matching
			// key out of the uploaded JSON.
			pingResult = new String[pingUrlList.length][5];
		}else{
			pingResult = null;
		}
		
		if(downloadUrlList != null){
			downloadResult = new String[downloadUrlList.length][2];
		}else{
			downloadResult = null;
		}
	}

	/**
	 * 线程执行方法
	 */
	@Override
	public void run(){
		
		// Pings run one after another, and each blocks this thread until the ping process exits,
		// so downloads start only after every ping is done.
		if(pingUrlList != null){
			for(int i = 0; i < pingUrlList.length; i++)
		       	pingResult[i] = executePing(pingUrlList[i]);
		}
		// With no downloads to wait for, the upload is requested right after the pings instead of
		// from a download callback.
		if(downloadUrlList == null || downloadUrlList.length == 0){
			Log.d(TAG, "run1: " + (downloadUrlList==null) );
			// Drops any upload message still queued so only one upload request is pending.
			mHandler.removeMessages(NETWORK_UPLOAD_DATA);
	    	Message msg = new Message();
			msg.what = NETWORK_UPLOAD_DATA;
	    	mHandler.sendMessage(msg);
		}else{
			Log.d(TAG, "run2: " + (downloadUrlList==null) );
			// Each download is asynchronous; this loop only starts them, and the upload comes
			// later from the callback that completes the last one.
			for (int i = 0; i < downloadUrlList.length; i++) {
				executeDownload(downloadUrlList[i]);
			}
		}
    }
    
	/**
	 * 采集数据上传Handler
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case NETWORK_UPLOAD_DATA: // 上报采集数据
					RequestParams params = new RequestParams();
					params.put("game_id", ZTSharedPrefs.getString(mContext, "game_id"));
					params.put("udid", getDeviceId());
					params.put("ntype", String.valueOf(getNetworktype()));
					params.put("otype", "1");
					JSONObject jsonObject = new JSONObject();
					try {
						// The key is written only for lists that were supplied: "p" holds the ping
						// rows and "d" the download rows.
						if(pingUrlList != null)
							jsonObject.put("p", new JSONArray(ConvertToJSON.array2json(pingResult)));
						if(downloadUrlList != null)
							jsonObject.put("d", new JSONArray(ConvertToJSON.array2json(downloadResult)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The whole result object travels as one string parameter, e.g.
					// {"p":[[...]],"d":[["url","350"]]}; if JSON building threw, it holds whatever
					// was added before the exception.
					params.put("data", jsonObject.toString());

					Log.d(TAG, "NETWORK_UPLOAD_DATA: " + jsonObject.toString());

					AsyncHttpClient client = new AsyncHttpClient();
					client.post(DATA_COLLECT_URL, params, new AsyncHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.v(TAG, "onSuccess: " + statusCode);
							if(statusCode == 200){
								Log.v(TAG, "Success of Upload.");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {

						}
					});
					break;

				default:
					break;
			}
		};
	};
	
	/**
	 * Ping执行
	 * @param pingUrl ping的url地址
	 * @return
	 */
	private String[] executePing(String pingUrl){
			String[] result = new String[5];
			Process process = null;
			try {
		        // Sends 10 echo requests, so the summary line reports loss and timing over those
		        // 10.
		        process = Runtime.getRuntime().exec("/system/bin/ping -c 10 " + pingUrl);
				Log.w(TAG, "ping callback: " + process.waitFor());
					StringBuilder strBuilder = new StringBuilder();
					// A non-zero exit status skips parsing and falls through to the empty-array
					// return.
					if(process.waitFor() == 0){
						BufferedReader bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
						for(String strBuf; (strBuf=bufReader.readLine()) != null;){
							strBuilder = strBuilder.append(strBuf);
						}
						bufReader.close();
						
						// 输出格式示例：
						// 10 packets transmitted, 10 received, 0% packet loss, time 9003ms
						// rtt min/avg/max/mdev = 42.310/47.924/63.174/5.339 ms
						Pattern pattern = Pattern.compile(".*?(\\d+%)\\spacket\\sloss.*?=\\s([^\\/]*)\\/([^\\/]*)\\/([^\\/]*)\\/(.*?)\\sms", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			            Matcher matcher = pattern.matcher(strBuilder);
			            while (matcher.find()) {
			            	// Groups 0 to 4 are copied. With the sample output, group 0 is the
			            	// whole match, 1 is "0%" and 2 to 4 are "42.310", "47.924" and
			            	// "63.174".
			            	for(int i = 0; i < matcher.groupCount(); i++) {
			            		result[i] = matcher.group(i);
			            	}
			            }
			            // Replaces the whole-match text in slot 0 with the host name, so each row
			            // starts with its host.
			            result[0] = pingUrl;
			            // Without a matching summary the row keeps only the host.
			            if (result[1] != null)
			            	result[1] = result[1].replace("%", "");
						return result;
					}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (process != null)
					process.destroy();
			}
			// Reached on a failed ping or an IO or interrupt exception; the row for that host is
			// then empty.
			return new String[]{};
	}
	
	/**
	 * Download实现
	 * @param downloadUrl
	 */
	private void executeDownload(final String downloadUrl){
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Limits which response content types this handler accepts as a successful download.
		String[] allowedTypes = new String[] { "image/jpeg", "image/png", "text/plain" }; // 设置允许的数据类型
		
		// Taken before the request is issued, so the measured time includes connection setup as
		// well as transfer.
		final long startTime = System.currentTimeMillis();
		client.get(downloadUrl, new BinaryHttpResponseHandler(allowedTypes) {

		    @Override
		    public void onSuccess(int statusCode, byte[] binaryData) { 

		    	super.onSuccess(statusCode, binaryData);
		    	long endTime = System.currentTimeMillis();
				if(200 == statusCode){
					// E.g. start 1000 ms and end 1350 ms give a downloadTime of 350, stored as
					// "350".
					long downloadTime = endTime - startTime;
					Log.v(TAG, "executeDownload, downloadTime: " + downloadTime);
					// Rows are filled in the order the downloads finish, each with its own URL.
					downloadResult[downloadCount] = new String[]{downloadUrl, String.valueOf(downloadTime)};
					downloadCount ++;
					
					if (downloadCount == downloadUrlList.length) {
						downloadCount = 0;
						Message msg = new Message();
						msg.what = NETWORK_UPLOAD_DATA;
						// Calls handleMessage directly instead of sending the message, so the
						// upload runs on the thread delivering this callback rather than through
						// the handler's queue.
						mHandler.handleMessage(msg);
					}
				}
		    } 

		    @Override
		    public void onFailure(Throwable error, String content) {
		        super.onFailure(error, content);
		        Log.v(TAG, "download failed.");
		    }

		});
	}
	
	/**
	 * 获取网络网络类型
	 * [0: 未联网, 1: WI-FI, 2: 2G, 3: 3G, 4: 4G, 5: 未知]
	 * @return
	 */
	private int getNetworktype(){

		// Codes returned: 0 not connected, 1 Wi-Fi, 2 to 4 mobile generations, 5 mobile of an
		// unlisted type.
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取连接管理器

		// 检查网络连接，如果无网络可用，就不需要进行连网操作等
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			return 0; // 未联网
		}

		// 判断当前网络是否是WIFI
		String netType = info.getTypeName();
		// The type name is compared case-insensitively; any name other than WIFI or MOBILE, even
		// when connected, yields 0.
		if ("WIFI".equalsIgnoreCase(netType)){
			return NETWORK_WIFI; // WIFI
		} else if ("MOBILE".equalsIgnoreCase(netType)) {

			// 如果是2/3/4G网络，这里我们还要判断是2，还是3，还是4G网络
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			return getMobileNetworkClass(telephonyManager.getNetworkType());
		}

		return 0;
	}
	
	/**
	 * 获取2/3/4G分类
	 * @param networkType
	 * @return
	 */
	private int getMobileNetworkClass(int networkType) {

		int mobileClass = NETWORK_CLASS_UNKNOWN;

		// E.g. LTE maps to 4, HSPAP to 3, EDGE to 2, and any network type not listed falls to the
		// default of 5.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS: // 2g
		case TelephonyManager.NETWORK_TYPE_EDGE: // 2g
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			mobileClass = NETWORK_CLASS_2_G;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS: // 3g
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA: // 3g
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			mobileClass = NETWORK_CLASS_3_G;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE: // 4g
			mobileClass = NETWORK_CLASS_4_G;
			break;
		default: // 未知
			mobileClass = NETWORK_CLASS_UNKNOWN;
		}

		return mobileClass;
	}
	
	/**
	 * 获取设备ID
	 * @return
	 */
	private String getDeviceId(){
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the identifier reported by TelephonyManager; this call needs the phone-state
        // permission on the device.
        return tm.getDeviceId();
	}
}
