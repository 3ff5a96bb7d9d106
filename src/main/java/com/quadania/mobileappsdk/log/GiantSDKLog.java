/*
 * Lazily builds one shared XLog tagged GiantSDKLog without borders; building it also sets
 * XLogUtil's global settings.
 */
package com.quadania.mobileappsdk.log;

public class GiantSDKLog {
	private static XLog instance = null;
	
	public static XLog getInstance() {
		if(instance == null) {
			instance = new XLog.Builder()
	                .setGlobalTag("GiantSDKLog")
	                .setBorderSwitch(false)
	                .build();
		}
		return instance;
	}
}
