/*
 * Open city list response: the shared status fields plus province and city area rows.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.CityArea;

import java.util.List;

/**
 * 开通城市列表
 */
public class listEpNetworkAreaResponse extends BaseResponse {

	List<CityArea> rows;

	public List<CityArea> getRows() {
		return rows;
	}

	public void setRows(List<CityArea> rows) {
		this.rows = rows;
	}
}
