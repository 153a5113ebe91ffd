/*
 * Password reset request: the phone number, the SMS verification code sent to it and the new
 * password.
 */
package com.mellevia.dly.Http.Request;

/**
 * 忘记密码：手机号、短信验证码和新密码
 */
public class ResetPasswordRequest extends BaseRequest {

    String clientPhone;
    /**
     * Code the user received by SMS for this phone number.
     */
    String verificationCode;
    String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
