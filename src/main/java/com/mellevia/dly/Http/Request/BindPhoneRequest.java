/*
 * Request payload that pairs a phone number with a verification code, plus device details.
 * phoneType is copied from Constant.PhoneType and channelId starts as "dly" when the object is
 * built. A caller then needs to fill only the phone, code and IMEI, though both defaults can still
 * be overwritten through their setters.
 */
package com.mellevia.dly.Http.Request;

import com.mellevia.dly.Http.Constant;

public class BindPhoneRequest extends BaseRequest {

    String clientPhone;
    String verificationCode;
    /**
     * Copied when the object is created, so a later change to Constant.PhoneType does not affect
     * an existing request.
     */
    Long phoneType = Constant.PhoneType;
    String phoneImei;
    String channelId = "dly";

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public Long getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(Long phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneImei() {
        return phoneImei;
    }

    public void setPhoneImei(String phoneImei) {
        this.phoneImei = phoneImei;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
