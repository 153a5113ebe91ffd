/*
 * Request payload holding only a gun code, null until setGunCode runs.
 */
package com.mellevia.dly.Http.Request;

public class FindEpGunInfoByCodeRequest extends BaseRequest {

	String gunCode;

	public String getGunCode() {
		return gunCode;
	}

	public void setGunCode(String gunCode) {
		this.gunCode = gunCode;
	}
}
