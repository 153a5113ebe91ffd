/*
 * Request payload carrying only a gun code, which is null until setGunCode is called.
 */
package com.mellevia.dly.Http.Request;

public class ChargeStartRequest extends BaseRequest {

	String gunCode;

	public String getGunCode() {
		return gunCode;
	}

	public void setGunCode(String gunCode) {
		this.gunCode = gunCode;
	}

}
