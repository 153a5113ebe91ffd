/*
 * Station list query by province area code, optionally narrowed by a city code.
 */
package com.mellevia.dly.Http.Request;

/**
 * 查询充电站列表：省级区域编码，市级区域编码(可为空)
 */
public class ListEpNetworkRequest extends BaseRequest {

	String province;

	/**
	 * May be left empty to list the whole province.
	 */
	String city;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
