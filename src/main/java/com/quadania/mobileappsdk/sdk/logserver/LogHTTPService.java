package com.quadania.mobileappsdk.sdk.logserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 日志服务。ZTBaseApplication stops it when "config.log" is set; nothing in this build starts it,
 * so it serves nothing and binds to nothing.
 */
public class LogHTTPService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// A null binder lets no client bind.
		return null;
	}
}
