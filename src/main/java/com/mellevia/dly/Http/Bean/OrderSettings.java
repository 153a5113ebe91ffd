/*
 * Reservation rules from the server: how long a reservation lasts, what it costs and how many are
 * allowed.
 */
package com.mellevia.dly.Http.Bean;

/**
 * 预约设置
 */
public class OrderSettings {
    //    预约时长(分钟)
    private Long orderLength;
    //    预约收费标准(元)
    private Double chargeStandard;
    //    预约次数(天/次)
    private Long orderCount;

    /**
     * Minutes; boxed, so null when unset.
     */
    public Long getOrderLength() {
        return orderLength;
    }

    public void setOrderLength(Long orderLength) {
        this.orderLength = orderLength;
    }

    public Double getChargeStandard() {
        return chargeStandard;
    }

    public void setChargeStandard(Double chargeStandard) {
        this.chargeStandard = chargeStandard;
    }

    /**
     * Count allowed per day.
     */
    public Long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }
}
