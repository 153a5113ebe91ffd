/*
 * Customer record as returned by the server: id, phone, login token, balance, bonus balance and
 * account status, plus a helper that turns the status code into display text.
 */
package com.mellevia.dly.Http.Bean;

/**
 * 客户信息
 */
public class ClientInfo {
    //    客户id
    private Long id;
    //    手机号
    private String clientPhone;
    //    登录凭证
    private String token;
    //    账户余额
    private Double balance;
    //    赠送余额
    private Double balanceGive;
    //    状态(1-正常 2-冻结)
    private Long status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getBalanceGive() {
        return balanceGive;
    }

    public void setBalanceGive(Double balanceGive) {
        this.balanceGive = balanceGive;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    /**
     * 状态文字
     */
    public String getStatusStr() {
        // The null check must come first, since comparing a null Long with 1L unboxes it and
        // throws. Status 1 gives 正常, 2 gives 冻结, and null or any other code falls through to an
        // empty string.
        if (status != null) {
            if (status == 1L) {
                return "正常";
            } else if (status == 2L) {
                return "冻结";
            }
        }
        return "";
    }
}
