/*
 * Request payload with a charge id, a coupon id and a money amount. All three are boxed types, so
 * any left unset stays null rather than zero.
 */
package com.mellevia.dly.Http.Request;

public class ChargeOverConsumeRequest extends BaseRequest {

	Long couponsId;

	Long chargeId;

	Double money;

	public Long getChargeId() {
		return chargeId;
	}

	public void setChargeId(Long chargeId) {
		this.chargeId = chargeId;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public Long getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(Long couponsId) {
		this.couponsId = couponsId;
	}
}
