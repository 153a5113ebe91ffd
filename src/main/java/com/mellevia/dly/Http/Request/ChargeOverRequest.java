/*
 * Request payload naming a charge by gun code, charge id and a dataMonth value. Each field is a
 * reference type and stays null until its setter runs.
 */
package com.mellevia.dly.Http.Request;

public class ChargeOverRequest extends BaseRequest {

	String gunCode;

	Long dataMonth;
	Long chargeId;

	public String getGunCode() {
		return gunCode;
	}

	public void setGunCode(String gunCode) {
		this.gunCode = gunCode;
	}

	public Long getChargeId() {
		return chargeId;
	}

	public void setChargeId(Long chargeId) {
		this.chargeId = chargeId;
	}

	public Long getDataMonth() {
		return dataMonth;
	}

	public void setDataMonth(Long dataMonth) {
		this.dataMonth = dataMonth;
	}
}
