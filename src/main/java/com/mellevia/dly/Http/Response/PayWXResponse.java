/*
 * WeChat order response holding the fields PayUtil.pay_wx copies one-to-one into a PayReq, plus
 * the merchant trade number kept for the later status query.
 */
package com.mellevia.dly.Http.Response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信统一下单结果：调起微信支付(PayReq)所需参数，以及用于查询支付结果的商户交易号
 */
public class PayWXResponse extends BaseResponse {

	String appid;

	String partnerid;

	String prepayid;

	// package 是关键字，json 字段名仍为 package
	@SerializedName("package")
	String packageValue;

	String noncestr;

	/**
	 * Kept as text because PayReq.timeStamp takes a String.
	 */
	String timestamp;

	/**
	 * Passed to PayReq unchanged together with the other payment fields.
	 */
	String sign;

	// 商户交易号
	String outTradeNo;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Not sent to WeChat; it identifies the order when asking whether payment succeeded.
	 */
	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
