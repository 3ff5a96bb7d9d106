/*
 * A plain mutable bean with no validation and no copying: each getter returns exactly what its
 * setter last stored, object fields read null until set, and amount reads 0. The fields do not
 * depend on each other, so nothing here checks that the fields a request needs have been filled
 * in.
 */
package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * 支付信息：接入方填写商品和金额，其余字段由SDK补全，下单后存入订单号和订单附加数据
 */
public class ZTPayInfo {
	/**
	 * Stays null until the order reply is stored with setOrderId.
	 */
	private String orderId;
	/**
	 * Kept by reference, so later changes to the JSONObject that was passed in show through
	 * getJsonExtra.
	 */
	private JSONObject jsonExtra;
	private String adapter;
	private String channelId;
	private String gameId;
	private String zoneId;
	private String serverName;
	private String charName;
	private String openid;
	private String account;
	private String token;
	/**
	 * In fen (1/100 yuan); the order request sends it divided by 100.
	 */
	private int amount;
	private String productId;
	private String productName;
	/**
	 * A String that is separate from jsonExtra; setting one never changes the other.
	 */
	private String extra;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * The "extra" object of the order reply, which the channel SDK pays with.
	 */
	public JSONObject getJsonExtra() {
		return jsonExtra;
	}

	public void setJsonExtra(JSONObject jsonExtra) {
		this.jsonExtra = jsonExtra;
	}

	public String getAdapter() {
		return adapter;
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getCharName() {
		return charName;
	}

	public void setCharName(String charName) {
		this.charName = charName;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * No range check is made: 600 fen stands for 6 yuan, and 0 or a negative number is stored as
	 * given.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
