/*
 * Holds one charging-flow record reported by a pile as plain fields, each with a getter and setter
 * and no other logic. Every field is a boxed type or a String, so any value is null until set, and
 * each setter stores its argument without checks or conversion. The type code says what kind of
 * report the row carries, which decides which measurement fields, such as pile status, stop
 * reason, SOC, voltage and current, hold meaningful values. Times are kept as Strings, so their
 * format is whatever the caller wrote.
 */
package com.mellevia.dly.Http.Bean;

//充电流水类
public class ChargeHis {
    //    主键id
    private Long id;
    //    记录类型(状态或充电数据1-心跳 2-状态 3-中间数据 4-停止数据)
    private Long type;
    //    设备id
    private Long pileId;
    //设备编号
    private String pileCode;
    //    数据接收时间
    private String receiveTime;
    //接口号
    private Long pileInterface;
    //    流水编号
    private String serialNumber;
    //    客户户号
    private Long clientId;
    //    卡号/卡片内码/vin(区分心跳请求为离线卡)
    private String cardNo;
//    车辆VIN(长度17,不够:左补0)

    private String vehicleVin;
    //    总电能（单位为 0.01）
    private Double totalPower;
    //    尖
    private Double power1;
    //    峰
    private Double power2;
    //    平
    private Double power3;
    //    谷
    private Double power4;
    //    充电金额
    private Double chargeMoney;
    //    服务费金额
    private Double serviceMoney;
    //    充电时长
    private Long chargeSecond;
    //    枪状态（充电枪状态：1-未插枪 2-插枪未充电3-充电中4-已充满5-断电 255-无）
    private Long pileStatus;
    //   停止充电原因（0-未知 1-手动停止2-金额透支3-充满停止:继续充电4-达到预定充电金额停止5-异常停止6-其它原因停止）
    private Long stopChargingReason;
    //    SOC
    private Long soc;
    //    剩余充电时间（单位为秒）
    private Long chargeRemainingSecond;
    //    充电输出电压
    private Double outputVoltage;
    //    充电输出电流
    private Double outputCurrent;
    //    最低电池温度
    private Double batteryMinTemperature;
    //    最高电池温度
    private Double batteryMaxTemperature;
    //    记录时间
    private String pileTime;

    /**
     * Returns null until setId is called; the class never generates an id itself.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returned as a Long, so compare it with equals or unbox it after a null check; == between two
     * Long objects compares references outside the small cached range.
     */
    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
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

    /**
     * Returned exactly as set; no date parsing or time zone is applied here.
     */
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
     * Stored as the Double given; any scaling by the 0.01 unit is left to whoever reads or writes
     * it, not done in this accessor.
     */
    public Double getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(Double totalPower) {
        this.totalPower = totalPower;
    }

    /**
     * power1 to power4 hold the four tariff tiers in the order sharp, peak, flat, valley; nothing
     * here checks that they add up to totalPower.
     */
    public Double getPower1() {
        return power1;
    }

    public void setPower1(Double power1) {
        this.power1 = power1;
    }

    public Double getPower2() {
        return power2;
    }

    public void setPower2(Double power2) {
        this.power2 = power2;
    }

    public Double getPower3() {
        return power3;
    }

    public void setPower3(Double power3) {
        this.power3 = power3;
    }

    public Double getPower4() {
        return power4;
    }

    public void setPower4(Double power4) {
        this.power4 = power4;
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

    public Long getChargeSecond() {
        return chargeSecond;
    }

    public void setChargeSecond(Long chargeSecond) {
        this.chargeSecond = chargeSecond;
    }

    /**
     * The code 255 is a value of its own meaning none, distinct from a null field that was never
     * set.
     */
    public Long getPileStatus() {
        return pileStatus;
    }

    public void setPileStatus(Long pileStatus) {
        this.pileStatus = pileStatus;
    }

    /**
     * Only the raw number is carried here; ChargeInfo.getStopChargeReason turns the same codes 0
     * to 6 into display text.
     */
    public Long getStopChargingReason() {
        return stopChargingReason;
    }

    public void setStopChargingReason(Long stopChargingReason) {
        this.stopChargingReason = stopChargingReason;
    }

    /**
     * Held as a whole-number Long; no range is enforced by the setter.
     */
    public Long getSoc() {
        return soc;
    }

    public void setSoc(Long soc) {
        this.soc = soc;
    }

    public Long getChargeRemainingSecond() {
        return chargeRemainingSecond;
    }

    public void setChargeRemainingSecond(Long chargeRemainingSecond) {
        this.chargeRemainingSecond = chargeRemainingSecond;
    }

    public Double getOutputVoltage() {
        return outputVoltage;
    }

    public void setOutputVoltage(Double outputVoltage) {
        this.outputVoltage = outputVoltage;
    }

    public Double getOutputCurrent() {
        return outputCurrent;
    }

    public void setOutputCurrent(Double outputCurrent) {
        this.outputCurrent = outputCurrent;
    }

    public Double getBatteryMinTemperature() {
        return batteryMinTemperature;
    }

    public void setBatteryMinTemperature(Double batteryMinTemperature) {
        this.batteryMinTemperature = batteryMinTemperature;
    }

    public Double getBatteryMaxTemperature() {
        return batteryMaxTemperature;
    }

    public void setBatteryMaxTemperature(Double batteryMaxTemperature) {
        this.batteryMaxTemperature = batteryMaxTemperature;
    }

    /**
     * Set independently of receiveTime, so the two times can differ for the same record.
     */
    public String getPileTime() {
        return pileTime;
    }

    public void setPileTime(String pileTime) {
        this.pileTime = pileTime;
    }

    /**
     * Returned as set; the left padding with zeros to 17 characters is not done in this class, so
     * the value is padded only if the caller padded it before setVehicleVin.
     */
    public String getVehicleVin() {
        return vehicleVin;
    }

    public void setVehicleVin(String vehicleVin) {
        this.vehicleVin = vehicleVin;
    }
}
