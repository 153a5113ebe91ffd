/*
 * One consumption record: the month it belongs to, the platform serial number, the device code,
 * start, end and pay times, and the service fee, electricity fee and total amounts. Every value is
 * boxed or text and only stored here, so any of them may be null when the JSON lacks it.
 */
package com.mellevia.dly.Http.Bean;

/**
 * 客户消费记录
 */
public class ClientConsumption {
    //    数据月份(如 202401)
    private Long dataMonth;
    //    平台交易流水号
    private String serialNumber;
    //    设备编号
    private String pileCode;
    //    开始时间
    private String beginTime;
    //    结束时间
    private String endTime;
    //    支付时间
    private String payTime;
    //    服务费金额
    private Double serviceAmount;
    //    电费金额
    private Double rechargeAmount;
    //    总金额
    private Double totalAmount;

    /**
     * Month as a single number such as 202401, year digits followed by a two-digit month.
     */
    public Long getDataMonth() {
        return dataMonth;
    }

    public void setDataMonth(Long dataMonth) {
        this.dataMonth = dataMonth;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getPileCode() {
        return pileCode;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    /**
     * Times stay as text; a duration between start and end has to be parsed from these strings.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Amounts are boxed Double values; StringUtil.doubleTrans, for one, shows null as "0" and 12.5
     * as "12.5".
     */
    public Double getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(Double serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public Double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(Double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
