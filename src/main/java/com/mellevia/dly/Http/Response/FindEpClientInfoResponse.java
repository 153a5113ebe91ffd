/*
 * Response payload adding one FindEpClientInfo field named data to BaseResponse.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.FindEpClientInfo;

public class FindEpClientInfoResponse extends BaseResponse {

	FindEpClientInfo data;

	public FindEpClientInfo getData() {
		return data;
	}

	public void setData(FindEpClientInfo data) {
		this.data = data;
	}
}
