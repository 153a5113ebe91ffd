/*
 * Request payload with a private gun code field and an explicit no-argument constructor that sets
 * nothing.
 */
package com.mellevia.dly.Http.Request;

public class StartOrderRequest extends BaseRequest {
    private String gunCode;

    public StartOrderRequest() {
    }

    public String getGunCode() {
        return gunCode;
    }

    public void setGunCode(String gunCode) {
        this.gunCode = gunCode;
    }
}
