/*
 * Registration request payload combining phone number, password, verification code and IMEI with
 * preset device fields. deptId and phoneType come from Constant at construction and are exposed
 * only through getters. channelId starts as "dly" but has a setter. Its fields are those of
 * CheckLoginRequest, with verificationCode added and loginType left out.
 */
package com.mellevia.dly.Http.Request;

import com.mellevia.dly.Http.Constant;

public class RegisterClientRequest extends BaseRequest {

    /**
     * No setter exists, so this keeps the Constant.DeptId value read at construction.
     */
    Long deptId = Constant.DeptId;
    String clientPhone;
    String loginPass;
    String verificationCode;
    Long phoneType = Constant.PhoneType;
    String phoneImei;
    String channelId = "dly";

    public Long getDeptId() {
        return deptId;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getLoginPass() {
        return loginPass;
    }

    public void setLoginPass(String loginPass) {
        this.loginPass = loginPass;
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
