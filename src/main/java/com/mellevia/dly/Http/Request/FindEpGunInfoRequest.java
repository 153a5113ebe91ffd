/*
 * Request payload holding only a boxed id, null until setId is called.
 */
package com.mellevia.dly.Http.Request;

public class FindEpGunInfoRequest extends BaseRequest {

	Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
