/*
 * Gun list response for one station: the shared status fields plus gun rows.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.GunInfoVo;

import java.util.List;

/**
 * 充电站的充电枪列表
 */
public class ListEpGunInfoByNetworkIdResponse extends BaseResponse {

	List<GunInfoVo> rows;

	public List<GunInfoVo> getRows() {
		return rows;
	}

	public void setRows(List<GunInfoVo> rows) {
		this.rows = rows;
	}
}
