/*
 * Alipay recharge order request: the amount and the id of the chosen recharge package.
 */
package com.mellevia.dly.Http.Request;

/**
 * 支付宝充值下单：充值金额和充值套餐id
 */
public class PayZFBRequest extends BaseRequest {

	Double money;

	Long setId;

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public Long getSetId() {
		return setId;
	}

	public void setSetId(Long setId) {
		this.setId = setId;
	}
}
