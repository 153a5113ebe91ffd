/*
 * Recharge package list response: the shared status fields plus RechargeSettings rows.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.RechargeSettings;

import java.util.List;

/**
 * 充值套餐列表
 */
public class ListEpRechargeSettingsResponse extends BaseResponse {

	List<RechargeSettings> rows;

	public List<RechargeSettings> getRows() {
		return rows;
	}

	public void setRows(List<RechargeSettings> rows) {
		this.rows = rows;
	}
}
