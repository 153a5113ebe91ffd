/*
 * Alipay order response: payInfo is the order string PayUtil.pay_zfb hands to the Alipay SDK.
 */
package com.mellevia.dly.Http.Response;

/**
 * 支付宝下单结果：调起支付宝的订单信息串，以及用于查询支付结果的商户交易号
 */
public class PayZFBResponse extends BaseResponse {

	String payInfo;

	/**
	 * Trade number used to query the payment result.
	 */
	String tradeNo;

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
}
