/*
 * Request payload with one boxed month field, null until setMonth runs.
 */
package com.mellevia.dly.Http.Request;

public class ListEpClientRechargeRequest extends BaseRequest {

	Long month;

	public Long getMonth() {
		return month;
	}

	public void setMonth(Long month) {
		this.month = month;
	}
}
