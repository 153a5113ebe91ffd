/*
 * One recharge package from the server: id, amount to pay, bonus value, description and recharge
 * type.
 */
package com.mellevia.dly.Http.Bean;

/**
 * 充值套餐
 */
public class RechargeSettings {
    //    主键id
    private Long id;
    //    充值金额
    private Double payAmount;
    //    赠送金额
    private Double giveValue;
    //    套餐说明
    private String content;
    //    充值类型(1-首充)
    private Long rechargeType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Amount to pay; giveValue is the bonus that comes with it.
     */
    public Double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }

    public Double getGiveValue() {
        return giveValue;
    }

    public void setGiveValue(Double giveValue) {
        this.giveValue = giveValue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only 1 has a meaning here, marking a first-recharge package; boxed, so it may be null.
     */
    public Long getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(Long rechargeType) {
        this.rechargeType = rechargeType;
    }
}
