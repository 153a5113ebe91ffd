/*
 * Login request payload holding a phone number, password, login type and device IMEI. deptId and
 * phoneType are copied from Constant when the object is built. They have getters but no setters,
 * so they cannot be changed afterwards. channelId defaults to "dly" and can be replaced through
 * its setter.
 */
package com.mellevia.dly.Http.Request;

import com.mellevia.dly.Http.Constant;

public class CheckLoginRequest extends BaseRequest {

    Long deptId = Constant.DeptId;
    Long loginType;
    String clientPhone;
    String loginPass;
    Long phoneType = Constant.PhoneType;
    /**
     * Named values 1 and 2 for loginType. setLoginType accepts any Long and does not check it
     * against these.
     */
    public final static long LoginType_userNamePwd = 1;
    public final static long LoginType_phoneSmsCode = 2;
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

    public Long getLoginType() {
        return loginType;
    }

    public void setLoginType(Long loginType) {
        this.loginType = loginType;
    }
}
