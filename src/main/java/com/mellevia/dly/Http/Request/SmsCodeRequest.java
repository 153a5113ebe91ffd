/*
 * Request payload with just the client phone number, null until setClientPhone is called.
 */
package com.mellevia.dly.Http.Request;

public class SmsCodeRequest extends BaseRequest {

    String clientPhone;

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }
}
