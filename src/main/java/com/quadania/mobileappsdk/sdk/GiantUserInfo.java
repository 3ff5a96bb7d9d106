/*
 * Holds a user's login result as public fields: six strings plus an integer channel, each with a
 * plain getter and setter and no checks. Callers may also read or write the fields directly.
 */
package com.quadania.mobileappsdk.sdk;

/**
 * 用户登录信息
 */
@Deprecated
public class GiantUserInfo {

    public String accid;
    public String token;
    public String sign;
    public String entity;
    
    /**
     * Reached through getExtraData and setExtraData, whose names differ from this field's.
     */
    public String extra_data;
    
    public String gaplaySign;
    
    /**
     * Stays 0 until setChannel is called.
     */
    public int channel;
    

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public String getEntity() {
        return entity;
    }

	public String getExtraData() {
		return extra_data;
	}

	public void setExtraData(String extra_data) {
		this.extra_data = extra_data;
	}

	public String getGaplaySign() {
		return gaplaySign;
	}

	public void setGaplaySign(String gaplaySign) {
		this.gaplaySign = gaplaySign;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}
	
	@Override
	public String toString() {
		// Null fields print as null, and token and sign are printed in full.
		return "GiantUserInfo [channel=" + channel + ", accid=" + accid
				+ ", token=" + token + ", sign=" + sign + ", entity=" + entity
				+ ", extra_data=" + extra_data + ", gaplaySign=" + gaplaySign
				+ "]";
	}
}
