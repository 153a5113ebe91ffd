/*
 * Response payload adding a single GunInfoVo data field to BaseResponse.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.GunInfoVo;

public class FindEpGunInfoByCodeResponse extends BaseResponse {

	GunInfoVo data;

	public GunInfoVo getData() {
		return data;
	}

	public void setData(GunInfoVo data) {
		this.data = data;
	}
}
