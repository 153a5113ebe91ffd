/*
 * Holds one charging session's order summary: meter readings before and after, money and service
 * totals, and a breakdown over four tariff tiers with unit price, energy, money, service money and
 * seconds for each tier. Besides plain accessors it defines numeric codes for its two state
 * fields: status marks whether the session has ended, and businessState uses values grouped into
 * ranges, 1 to 10 while charging and 11 to 20 once closed, with 21 for deletion.
 * getStopChargeReason turns the stopChargingReason code into display text and falls back to an
 * empty string. Because it is Serializable without a declared serialVersionUID, its stream
 * identity is computed from the class shape and changes when members are added or removed.
 */
package com.mellevia.dly.Http.Bean;

import java.io.Serializable;

/**
 * Each tier group uses the suffixes 1 to 4 for sharp, peak, flat and valley, the same order as
 * power1 to power4 in ChargeHis; chargeMoney and serviceMoney are stored totals that the class
 * never recomputes from the tiers.
 */
public class ChargeInfo implements Serializable {
    //    id
    private Long id;
    //    月份
    private Long dataMonth;
    //    设备id号
    private Long pileId;
    //    设备编号
    private String pileCode;
    //    数据接收时间
    private String receiveTime;
    //    接口号
    private Long pileInterface;
    //    流水编号
    private String serialNumber;
    //    充电类型
    private Long chargeType;
    //    客户户号
    private Long clientId;
    //   卡号
    private String cardNo;


    //    充电前总电能
    private Double beforePower;

    //    充电后总电能
    private Double powerAfter;
    //    总充电金额
    private Double chargeMoney;
    //    总服务金额
    private Double serviceMoney;
    //    尖单价
    private Double elePrices1;
    //    尖服务费单价
    private Double servicePrices1;
    //    尖充电量
    private Double ele1;
    //    尖充电金额
    private Double chargeMoney1;
    //    尖服务金额
    private Double serviceMoney1;
    //    尖充电时长
    private Long chargeSecond1;
    //    峰单价
    private Double elePrices2;
    //    峰服务费单价
    private Double servicePrices2;
    //    峰充电量
    private Double ele2;
    //    峰充电金额
    private Double chargeMoney2;
    //    峰服务金额
    private Double serviceMoney2;
    //    峰充电时长
    private Long chargeSecond2;
    //    平单价
    private Double elePrices3;
    //    平服务费单价
    private Double servicePrices3;
    //    平充电量
    private Double ele3;
    //    平充电金额
    private Double chargeMoney3;
    //    平服务金额
    private Double serviceMoney3;
    //    平充电时长
    private Long chargeSecond3;
    //    谷单价
    private Double elePrices4;
    //    谷服务费单价
    private Double servicePrices4;
    //    谷充电量
    private Double ele4;
    //    谷充电金额
    private Double chargeMoney4;
    //    谷服务金额
    private Double serviceMoney4;
    //    谷充电时长
    private Long chargeSecond4;
    //    充电开始时间
    private String beginTime;
    //    总充电时长
    private Long chargeSecond;
    //    停止原因
    private Long stopChargingReason;
    //  SOC
    private Long soc;
    //业务状态  1.充电开始2，充电中，3充电结束
    private Long businessState;
    //充电开始结束 0未结束，1已结束
    private Long status;

//    充电结束时间
    private String endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A plain Long; nothing here checks its form or derives it from beginTime.
     */
    public Long getDataMonth() {
        return dataMonth;
    }

    public void setDataMonth(Long dataMonth) {
        this.dataMonth = dataMonth;
    }

    public Long getPileId() {
        return pileId;
    }

    public void setPileId(Long pileId) {
        this.pileId = pileId;
    }

    public String getPileCode() {
        return pileCode;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Long getPileInterface() {
        return pileInterface;
    }

    public void setPileInterface(Long pileInterface) {
        this.pileInterface = pileInterface;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getChargeType() {
        return chargeType;
    }

    public void setChargeType(Long chargeType) {
        this.chargeType = chargeType;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Both meter readings are stored but no difference is computed here; a caller subtracting
     * powerAfter minus beforePower must check both for null first, because unboxing a null Double
     * throws NullPointerException.
     */
    public Double getBeforePower() {
        return beforePower;
    }

    public void setBeforePower(Double beforePower) {
        this.beforePower = beforePower;
    }

    public Double getPowerAfter() {
        return powerAfter;
    }

    public void setPowerAfter(Double powerAfter) {
        this.powerAfter = powerAfter;
    }

    public Double getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(Double chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public Double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(Double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    /**
     * chargeMoney1 is its own field rather than derived from elePrices1 times ele1, so the stored
     * money and the product can disagree if they are set separately.
     */
    public Double getElePrices1() {
        return elePrices1;
    }

    public void setElePrices1(Double elePrices1) {
        this.elePrices1 = elePrices1;
    }

    public Double getServicePrices1() {
        return servicePrices1;
    }

    public void setServicePrices1(Double servicePrices1) {
        this.servicePrices1 = servicePrices1;
    }

    public Double getEle1() {
        return ele1;
    }

    public void setEle1(Double ele1) {
        this.ele1 = ele1;
    }

    public Double getChargeMoney1() {
        return chargeMoney1;
    }

    public void setChargeMoney1(Double chargeMoney1) {
        this.chargeMoney1 = chargeMoney1;
    }

    public Double getServiceMoney1() {
        return serviceMoney1;
    }

    public void setServiceMoney1(Double serviceMoney1) {
        this.serviceMoney1 = serviceMoney1;
    }

    public Long getChargeSecond1() {
        return chargeSecond1;
    }

    public void setChargeSecond1(Long chargeSecond1) {
        this.chargeSecond1 = chargeSecond1;
    }

    public Double getElePrices2() {
        return elePrices2;
    }

    public void setElePrices2(Double elePrices2) {
        this.elePrices2 = elePrices2;
    }

    public Double getServicePrices2() {
        return servicePrices2;
    }

    public void setServicePrices2(Double servicePrices2) {
        this.servicePrices2 = servicePrices2;
    }

    public Double getEle2() {
        return ele2;
    }

    public void setEle2(Double ele2) {
        this.ele2 = ele2;
    }

    public Double getChargeMoney2() {
        return chargeMoney2;
    }

    public void setChargeMoney2(Double chargeMoney2) {
        this.chargeMoney2 = chargeMoney2;
    }

    public Double getServiceMoney2() {
        return serviceMoney2;
    }

    public void setServiceMoney2(Double serviceMoney2) {
        this.serviceMoney2 = serviceMoney2;
    }

    public Long getChargeSecond2() {
        return chargeSecond2;
    }

    public void setChargeSecond2(Long chargeSecond2) {
        this.chargeSecond2 = chargeSecond2;
    }

    public Double getElePrices3() {
        return elePrices3;
    }

    public void setElePrices3(Double elePrices3) {
        this.elePrices3 = elePrices3;
    }

    public Double getServicePrices3() {
        return servicePrices3;
    }

    public void setServicePrices3(Double servicePrices3) {
        this.servicePrices3 = servicePrices3;
    }

    public Double getEle3() {
        return ele3;
    }

    public void setEle3(Double ele3) {
        this.ele3 = ele3;
    }

    public Double getChargeMoney3() {
        return chargeMoney3;
    }

    public void setChargeMoney3(Double chargeMoney3) {
        this.chargeMoney3 = chargeMoney3;
    }

    public Double getServiceMoney3() {
        return serviceMoney3;
    }

    public void setServiceMoney3(Double serviceMoney3) {
        this.serviceMoney3 = serviceMoney3;
    }

    public Long getChargeSecond3() {
        return chargeSecond3;
    }

    public void setChargeSecond3(Long chargeSecond3) {
        this.chargeSecond3 = chargeSecond3;
    }

    public Double getElePrices4() {
        return elePrices4;
    }

    public void setElePrices4(Double elePrices4) {
        this.elePrices4 = elePrices4;
    }

    public Double getServicePrices4() {
        return servicePrices4;
    }

    public void setServicePrices4(Double servicePrices4) {
        this.servicePrices4 = servicePrices4;
    }

    public Double getEle4() {
        return ele4;
    }

    public void setEle4(Double ele4) {
        this.ele4 = ele4;
    }

    public Double getChargeMoney4() {
        return chargeMoney4;
    }

    public void setChargeMoney4(Double chargeMoney4) {
        this.chargeMoney4 = chargeMoney4;
    }

    public Double getServiceMoney4() {
        return serviceMoney4;
    }

    public void setServiceMoney4(Double serviceMoney4) {
        this.serviceMoney4 = serviceMoney4;
    }

    public Long getChargeSecond4() {
        return chargeSecond4;
    }

    public void setChargeSecond4(Long chargeSecond4) {
        this.chargeSecond4 = chargeSecond4;
    }

    /**
     * beginTime and endTime are Strings; the class neither parses them nor checks that the end
     * follows the begin.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Total seconds for the session; this class does not keep it in step with chargeSecond1 to
     * chargeSecond4.
     */
    public Long getChargeSecond() {
        return chargeSecond;
    }

    public void setChargeSecond(Long chargeSecond) {
        this.chargeSecond = chargeSecond;
    }

    public Long getStopChargingReason() {
        return stopChargingReason;
    }

    public void setStopChargingReason(Long stopChargingReason) {
        this.stopChargingReason = stopChargingReason;
    }

    public Long getSoc() {
        return soc;
    }

    public void setSoc(Long soc) {
        this.soc = soc;
    }

    /**
     * Compare against STATUS_NO or STATUS_YES; a null status matches neither.
     */
    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    /**
     * Compare with a BUSINESS_STATE constant or test against the RANGE bounds: for example 2 falls
     * in 1 to 10 and counts as charging, while 12 falls in 11 to 20 and counts as closed.
     */
    public Long getBusinessState() {
        return businessState;
    }

    public void setBusinessState(Long businessState) {
        this.businessState = businessState;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Values for status: 0 while the session is still open, 1 once it has ended.
     */
    public static final long STATUS_NO = 0L;
    public static final long STATUS_YES = 1L;
    /**
     * The three charging states 1, 2 and 3 all sit inside the charging range that starts at
     * RANGE_BUSINESS_STATE_CHARGE_BEGIN.
     */
    public static final long BUSINESS_STATE_CHARGE_START = 1L;
    public static final long BUSINESS_STATE_CHARGE_ING = 2L;
    public static final long BUSINESS_STATE_CHARGE_OVER = 3L;
    /**
     * Both closing states, 11 and 12, lie inside the 11 to 20 close range.
     */
    public static final long BUSINESS_STATE_FINAL_CLOSE = 11L;
    public static final long BUSINESS_STATE_TEMP_CLOSE = 12L;
    /**
     * 21 lies outside both ranges, so a range test treats a deleted record as neither charging nor
     * closed.
     */
    public static final long BUSINESS_STATE_DELETE = 21L;
    //    充电中业务状态范围
    public static final long RANGE_BUSINESS_STATE_CHARGE_BEGIN = 1L;

    /**
     * The bounds are bare numbers and no method here tests a state against them, so whether the
     * end value counts as inside depends on the caller; values 4 to 10 are unused here.
     */
    public static final long RANGE_BUSINESS_STATE_CHARGE_END = 10L;
    //    充电后业务状态范围
    public static final long RANGE_BUSINESS_STATE_CLOSE_BEGIN = 11L;

    /**
     * Values 13 to 20 are unused here, so further closing states can be added inside this range.
     */
    public static final long RANGE_BUSINESS_STATE_CLOSE_END = 20L;


    /**
     * Maps stopChargingReason to display text by testing 0 through 6 in turn; a null field or any
     * other code, such as 7, falls through to an empty string rather than null or an exception.
     */
    public String getStopChargeReason() {
        if (stopChargingReason != null) {
            // The null check above must stay first: comparing a Long with a long literal unboxes
            // it, which is a numeric comparison but would throw NullPointerException on null.
            if (stopChargingReason == 0L) {
                return "未知";
            } else if (stopChargingReason == 1L) {
                return "手动停止";
            } else if (stopChargingReason == 2L) {
                return "金额透支";
            } else if (stopChargingReason == 3L) {
                return "充满停止";
            } else if (stopChargingReason == 4L) {
                return "达到预定充电金额停止";
            } else if (stopChargingReason == 5L) {
                return "异常停止";
            } else if (stopChargingReason == 6L) {
                return "其他原因停止";
            }
        }
        return "";
    }

}
