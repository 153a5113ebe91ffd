/*
 * Response payload adding one ChargeRecordVo field named data to BaseResponse.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.ChargeRecordVo;

public class FindChargeInfoByCodeResponse extends BaseResponse {

	ChargeRecordVo data;

	public ChargeRecordVo getData() {
		return data;
	}

	public void setData(ChargeRecordVo data) {
		this.data = data;
	}
}
