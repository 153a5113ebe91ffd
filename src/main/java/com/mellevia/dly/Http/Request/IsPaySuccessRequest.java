/*
 * Payment status query: the merchant trade number of a payment and the customer id it belongs to.
 */
package com.mellevia.dly.Http.Request;

/**
 * 查询支付是否成功：商户交易号和客户id
 */
public class IsPaySuccessRequest extends BaseRequest {

	String outTradeNo;

	Long clientId;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}
}
