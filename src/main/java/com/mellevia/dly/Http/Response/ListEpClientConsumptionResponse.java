/*
 * Consumption record list response: the shared status fields plus the record rows.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.ClientConsumptionVo;

import java.util.List;

/**
 * 消费记录列表
 */
public class ListEpClientConsumptionResponse extends BaseResponse {

	List<ClientConsumptionVo> rows;

	public List<ClientConsumptionVo> getRows() {
		return rows;
	}

	public void setRows(List<ClientConsumptionVo> rows) {
		this.rows = rows;
	}
}
