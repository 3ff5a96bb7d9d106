/*
 * Holds one process-wide record of device model, id, IPv4 address and MAC. ZTDeviceUtil.doDevice
 * fills it through the package-private setters, and ZTDeviceUtil.getClientInfo reads it back into
 * its JSON.
 */
package com.quadania.mobileappsdk.common;

/**
 * 设备信息（型号、设备号、IP、MAC），由ZTDeviceUtil.doDevice填写
 */
public class ZTDeviceInfo {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares
	 * these same fields.
	 */
	private static final ZTDeviceInfo instance = new ZTDeviceInfo();

	/**
	 * Every field reads "" until doDevice has run.
	 */
	private String deviceModel = "";
	private String deviceId = "";
	private String appIp = "";
	private String appMac = "";

	private ZTDeviceInfo() {
	}

	public static ZTDeviceInfo getInstance() {
		return instance;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppIp() {
		return appIp;
	}

	void setAppIp(String appIp) {
		this.appIp = appIp;
	}

	public String getAppMac() {
		return appMac;
	}

	void setAppMac(String appMac) {
		this.appMac = appMac;
	}
}
