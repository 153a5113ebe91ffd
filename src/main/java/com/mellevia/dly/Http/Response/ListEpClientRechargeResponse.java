/*
 * Recharge record list response: the shared status fields plus the record rows.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.ClientRechargeVo;

import java.util.List;

/**
 * 充值记录列表
 */
public class ListEpClientRechargeResponse extends BaseResponse {

	List<ClientRechargeVo> rows;

	public List<ClientRechargeVo> getRows() {
		return rows;
	}

	public void setRows(List<ClientRechargeVo> rows) {
		this.rows = rows;
	}
}
