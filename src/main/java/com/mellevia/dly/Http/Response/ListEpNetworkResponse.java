/*
 * Station list response: the shared status fields plus station rows.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.NetWorkVo;

import java.util.List;

/**
 * 充电站列表
 */
public class ListEpNetworkResponse extends BaseResponse {

	List<NetWorkVo> rows;

	public List<NetWorkVo> getRows() {
		return rows;
	}

	public void setRows(List<NetWorkVo> rows) {
		this.rows = rows;
	}
}
