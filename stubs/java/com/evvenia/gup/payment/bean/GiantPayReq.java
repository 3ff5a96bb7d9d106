package com.evvenia.gup.payment.bean;

/**
 * Stand-in for the payment platform's cashier SDK (a billing service, not part of this project):
 * one payment request, built from the "extra" of the pay server's order reply.
 */
public class GiantPayReq {

	private String appid;
	private String pid;
	private String timestamp;
	private String returnUrl;
	private String notify;
	private String uid;
	private String fee;
	private String order3rd;
	private String viewtype;
	private String version;
	private String sign;
	private String subject;
	private String paypeople;

	public GiantPayReq(String appid, String pid, String timestamp, String returnUrl, String notify, String uid,
			String fee, String order3rd, String viewtype, String version, String sign) {
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.returnUrl = returnUrl;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.version = version;
		this.sign = sign;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setPaypeople(String paypeople) {
		this.paypeople = paypeople;
	}

	public String getOrder3rd() {
		return order3rd;
	}

	@Override
	public String toString() {
		return "GiantPayReq{appid=" + appid + ", pid=" + pid + ", timestamp=" + timestamp + ", returnUrl=" + returnUrl
				+ ", notify=" + notify + ", uid=" + uid + ", fee=" + fee + ", order3rd=" + order3rd + ", viewtype="
				+ viewtype + ", v=" + version + ", sign=" + sign + ", subject=" + subject + ", paypeople="
				+ paypeople + "}";
	}
}
