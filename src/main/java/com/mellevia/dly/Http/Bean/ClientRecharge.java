/*
 * Records one top-up of a client account: the paid and gift amounts, the two balances before the
 * top-up, the payment way and its reference numbers, the time and the operator. getPayWayStr turns
 * the payWay code into a display label; every other member is a plain getter or setter. All values
 * are boxed types or Strings, so unset fields stay null, and no setter checks or converts its
 * input.
 */
package com.mellevia.dly.Http.Bean;

//客户充值表
public class ClientRecharge {
    //    id
    private Long id;
    //    月份，支持分表用对应yyyyMM的格式
    private Long dataMonth;
    //    客户户号
    private Long clientId;
    //    付款方式（1现金2支付宝3微信）
    private Long payWay;
    //    外联支付流水号
    private String outNo;
    //    充值账号（付款账号）
    private String accountNum;
    //    系统支付流水号
    private String payNo;
    //    支付时间
    private String payTime;
    //    交易类型
    private Long payType;
    //   操作人（管理员名字）
    private String operationMan;

    //    实际充值金额 RECHARGE_AMOUNT
    private Double payAmount;

    //    赠送充值金额 GIVE_RECHARGE_AMOUNT
    private Double gaveAmount;


    //    充值前账户余额 BEFORE_RECHARGE_AMOUNT
    private Double balance;


    //    充值前赠送账户余额 BEFORE_GIVE_AMOUNT
    private Double balanceGive;

    //（控制台充值用，其余情况置为空）（赠送充值设置id）
    private Long setId;
    //（控制台充值用，其余情况置为空）（操作人id）
    private Long operationManId;

    /**
     * Maps payWay 1, 2 and 3 to the cash, Alipay and WeChat labels; a null payWay or any other
     * code, such as 4, returns the other label, so the result is never null. The null check must
     * come first, because comparing a null Long with a long literal unboxes it and throws
     * NullPointerException.
     */
    public String getPayWayStr() {
        if (payWay != null) {
            if (payWay == 1L) {
                return "现金";
            } else if (payWay == 2l) {
                return "支付宝";
            } else if (payWay == 3l) {
                return "微信";
            }
        }
        return "其他";
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDataMonth() {
        return dataMonth;
    }

    public void setDataMonth(Long dataMonth) {
        this.dataMonth = dataMonth;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getPayWay() {
        return payWay;
    }

    public void setPayWay(Long payWay) {
        this.payWay = payWay;
    }

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    /**
     * Kept as a String with no format enforced here.
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Unlike payWay, no labels are defined for payType in this class.
     */
    public Long getPayType() {
        return payType;
    }

    public void setPayType(Long payType) {
        this.payType = payType;
    }

    public String getOperationMan() {
        return operationMan;
    }

    public void setOperationMan(String operationMan) {
        this.operationMan = operationMan;
    }

    public Double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }

    public Double getGaveAmount() {
        return gaveAmount;
    }

    public void setGaveAmount(Double gaveAmount) {
        this.gaveAmount = gaveAmount;
    }

    /**
     * balance and balanceGive are the values before this top-up; no balance after is stored or
     * computed here.
     */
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

    /**
     * getSetId and setSetId read and write the field setId, not id; the doubled name comes from
     * the field being called setId.
     */
    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public Long getOperationManId() {
        return operationManId;
    }

    public void setOperationManId(Long operationManId) {
        this.operationManId = operationManId;
    }
}
