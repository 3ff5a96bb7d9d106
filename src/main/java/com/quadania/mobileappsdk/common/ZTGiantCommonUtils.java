/*
 * Static helpers shared by the SDK: logging wrappers, toast and alert helpers that post their UI
 * work to the activity's UI thread, input validators for login, registration and password changes,
 * and an MD5 hex digest. Logcat output depends on the debug flags that IZTLibBase.getInstance()
 * reports, and any exception raised while logging is caught and reported under the "exception"
 * tag. Each validator runs its checks in a fixed order, stops at the first failure, shows a
 * message (a toast or a modal alert) and returns false, so callers should go on only when it
 * returns true.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.quadania.mobileappsdk.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZTGiantCommonUtils {

	public static String TAG = ZTGiantCommonUtils.class.getSimpleName();

	/**
	 * Every method appends the calling thread's id, and the two-argument variants wrap the method
	 * name in brackets; d, i and e differ only in logcat priority, and d logs at warn level.
	 */
	public static class ZTLog {
		public static void d(String method, String content) {
			try {
				if (IZTLibBase.getInstance() != null && IZTLibBase.getInstance().getDebugMode())
					Log.w("giant", "调用方法【" + method + "】-- " + content + " 线程id：" + Thread.currentThread().getId());
				
				// writeLog runs whether or not debug mode is on, while the logcat line above
				// depends on the flag.
				writeLog("调用方法【" + method + "】-- " + content + " 线程id：" + Thread.currentThread().getId());
			} catch (Exception e) {
				// On any exception, for example when the library instance cannot be reached, only
				// the raw content and thread id are logged, without the method name.
				Log.w("exception", content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}

		public static void d(String content) {
			
			try {
				if (IZTLibBase.getInstance() != null && IZTLibBase.getInstance().getDebugMode())
					Log.w("giant", content + " 线程id：" + Thread.currentThread().getId());
				
				writeLog("调用 -- " + content + " 线程id：" + Thread.currentThread().getId());
				
			} catch (Exception e) {
				Log.w("exception", content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}

		public static void i(String method, String content) {
			try {
				if (IZTLibBase.getInstance() != null && IZTLibBase.getInstance().getDebugMode())
					Log.i("giant", "调用方法【" + method + "】-- " + content + " 线程id：" + Thread.currentThread().getId());
				
				writeLog("调用方法【" + method + "】-- " + content + " 线程id：" + Thread.currentThread().getId());
				
			} catch (Exception e) {
				Log.w("exception", content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}

		public static void e(String method, String content) {
			try {
				if (IZTLibBase.getInstance() != null && IZTLibBase.getInstance().getDebugMode())
					Log.e("giant", "调用方法【" + method + "】-- " + content + " 线程id：" + Thread.currentThread().getId());
				
				writeLog("调用方法【" + method + "】-- " + content + " 线程id：" + Thread.currentThread().getId());
				
			} catch (Exception e) {
				Log.w("exception", content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}
		
		/**
		 * Gated by getDebugModeGame rather than getDebugMode and prefixed with BGAME_; unlike the
		 * other methods it does not call writeLog.
		 */
		public static void out(String method, String content) {
			try {
				if (IZTLibBase.getInstance() != null && IZTLibBase.getInstance().getDebugModeGame())
					Log.d("giant", "BGAME_调用方法【" + method + "】-- " + content + " 线程id：" + Thread.currentThread().getId());
			} catch (Exception e) {
				Log.w("exception", content + " 线程id：" + Thread.currentThread().getId());
				e.printStackTrace();
			}
		}
		
		private static void writeLog (String content) {
		}
	}

	/**
	 * A null activity is logged and ignored; otherwise the toast is posted through runOnUiThread,
	 * which runs it at once on the UI thread and queues it from any other thread, so background
	 * callers can use these methods.
	 */
	public static class ZTToast {
		public static void showShort(final Activity activity, final String message) {
			if (null == activity) {
				Log.w("exception", "activity is null 线程id：" + Thread.currentThread().getId());
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(activity, message, Toast.LENGTH_SHORT);
				}
			});
		}

		public static void showLong(final Activity activity, final String message) {
			if (null == activity) {
				Log.w("exception", "activity is null 线程id：" + Thread.currentThread().getId());
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(activity, message, Toast.LENGTH_LONG);
				}
			});
		}
	}

	/**
	 * Checks network, then username, then password; for example an empty username shows the
	 * username toast and the password is never looked at.
	 */
	public static boolean loginValidate(Activity activity, String username, String password) {
		// 网络未连接
		if (!ZTDeviceUtil.netIsAvailable(activity)) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "网络异常，请稍后重试(20007)");
			return false;
		}

		if (username == null || username.equals("") || username.length() <= 0) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "用户名不能为空");
			return false;
		}
		if (password == null || password.equals("") || password.length() <= 0) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "密码不能为空");
			return false;
		}
		return true;
	}
	
	/**
	 * Unlike loginValidate, this does not check the network and does check password format, but it
	 * never checks the username's format.
	 */
	public static boolean registValidate(Activity activity,String username, String password) {
		if (username == null || username.equals("") || username.length() < 0) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "输入帐号不能为空");
			return false;
		}
		if (password == null || password.equals("") || password.length() < 0) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "输入密码不能为空");
			return false;
		}
		// The password must be 6 to 20 ASCII letters or digits: "abc123" passes, while "abc12"
		// (too short) and "abc_123" (underscore) fail; the pattern is compiled again on every
		// call.
		Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
	       Matcher m = p.matcher(password);
	       if (!m.matches()) {
	    	   ZTGiantCommonUtils.ZTToast.showShort(activity, "密码格式错误，请输入数字或者字母");
	           return false;
	       }	    
		return true;
	}
	
	/**
	 * Only checks that the network is up and that both fields are non-empty; the phone number and
	 * captcha are not checked for format.
	 */
	public static boolean registerPhoneValidate(Activity activity,String phoneNum, String captcha) {
		// 网络未连接
		if (!ZTDeviceUtil.netIsAvailable(activity)) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "网络异常，请稍后重试(20007)");
			return false;
		}

		if (phoneNum == null || phoneNum.equals("") || phoneNum.length() < 0) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "手机号不能为空");
			return false;
		}
		if (captcha == null || captcha.equals("") || captcha.length() < 0) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, "验证码不能为空");
			return false;
		}
		return true;
	}
	
	/**
	 * Failures are shown as modal alerts titled "失败" instead of toasts, the network is not
	 * checked, and only newPwd is matched against the 6 to 20 letter-or-digit pattern.
	 */
	public static boolean changePasswordBySMSValidate(Activity activity,String account, String code,String newPwd) {
		if (account == null || account.equals("")) {
			ZTGiantCommonUtils.showDialogAlert(activity, "失败", "手机号不能为空");
			return false;
		}
		if (code == null || code.equals("")) {
			ZTGiantCommonUtils.showDialogAlert(activity, "失败", "验证码不能为空");
			return false;
		}
		if (newPwd == null || newPwd.equals("")) {
			ZTGiantCommonUtils.showDialogAlert(activity, "失败", "新密码不能为空");
			return false;
		}
		Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
		   Matcher m = p.matcher(newPwd);
		   if (!m.matches()) {
			   ZTGiantCommonUtils.showDialogAlert(activity, "失败", "密码格式错误，请输入数字或者字母");
		       return false;
		   }	    
	return true;
}
	/**
	 * oldPwd only has to be non-empty: it is neither matched against the pattern nor compared with
	 * newPwd.
	 */
	public static boolean changePasswordValidate(Activity activity,String account, String oldPwd,String newPwd) {
		if (account == null || account.equals("")) {
			ZTGiantCommonUtils.showDialogAlert(activity, "失败", "账号不能为空");
			return false;
		}
		if (oldPwd == null || oldPwd.equals("")) {
			ZTGiantCommonUtils.showDialogAlert(activity, "失败", "旧密码不能为空");
			return false;
		}
		if (newPwd == null || newPwd.equals("")) {
			ZTGiantCommonUtils.showDialogAlert(activity, "失败", "新密码不能为空");
			return false;
		}
		Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
		   Matcher m = p.matcher(newPwd);
		   if (!m.matches()) {
			   ZTGiantCommonUtils.showDialogAlert(activity, "失败", "密码格式错误，请输入数字或者字母");
		       return false;
		   }	    
	return true;
}
	/**
	 * Hashes the UTF-8 bytes of str and returns 32 lowercase hex characters; a null str throws
	 * NullPointerException from getBytes, because none of the catch clauses handles it.
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		byte[] byteArray = null;
		if (messageDigest != null) {
			byteArray = messageDigest.digest();
		}
		if (byteArray != null) {
			StringBuilder md5StrBuff = new StringBuilder();
			for (byte aByteArray : byteArray) {
				// Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" and
				// not "ffffffff"; toHexString drops leading zeros, so byte 0x0A gives "a" and is
				// padded to "0a" to keep every byte at two characters.
				if (Integer.toHexString(0xFF & aByteArray).length() == 1) {
					md5StrBuff.append("0").append(Integer.toHexString(0xFF & aByteArray));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & aByteArray));
				}
			}
			return md5StrBuff.toString();
		} else {
			// Reached only when no MessageDigest could be obtained, in which case the input comes
			// back unhashed.
			return str;
		}
	}

	/**
	 * 防止在非UI线程弹出dialog
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showDialogAlert(final Activity activity, final String title, final String message) {
		// Alerts are often raised from validators called on background threads, so a null activity
		// is only logged and the dialog itself is built inside runOnUiThread.
		if (null == activity) {
			Log.w("exception", "activity is null 线程id：" + Thread.currentThread().getId());
			return;
		}
	    activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(message);
				// The empty listener leaves the default behaviour, so pressing OK just dismisses
				// the dialog.
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// With cancelling disabled, back presses and outside taps do not close the alert;
				// OK is the only way out.
				builder.setCancelable(false);
				builder.create();
				builder.show();
			}
		});
	}
}
