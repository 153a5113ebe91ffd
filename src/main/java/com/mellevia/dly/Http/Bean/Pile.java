/*
 * Holds one set of pile readings: identifiers, a receive time, interface and booking states,
 * output and per-phase voltages and currents, relay and system states, temperature, power and
 * meter values, SOC and a fault code. Every member is a plain getter or setter, so nothing is
 * checked, converted or combined, and each value stays null until set. Codes are boxed Long and
 * measurements are boxed Double, which lets a missing reading be told apart from zero.
 */
package com.mellevia.dly.Http.Bean;

public class Pile {
    /**
     * id and pileId are separate fields; nothing here ties one to the other or to PileInfo's id.
     */
    private Long id;
    private Long pileId;
    private String pileCode;
    /**
     * Times are kept as String with no parsing or format check, so ordering or comparing them is
     * left to callers.
     */
    private String receiveTime;
    /**
     * Interface, booking, parking and connection states are raw Long codes. Unlike GunInfoVo's
     * status, they get no label mapping here.
     */
    private Long pileInterface;
    private Long bookingStatus;
    private Long parkingState;
    private Long interfaceConnectionStatus;
    private Long interfaceWorkState;

    /**
     * A null Double here throws NullPointerException if a caller assigns it to a double or uses it
     * in arithmetic without a check.
     */
    private Double outputVoltage;//输出电压

    /**
     * Phases A, B and C are stored one field each; no total or average across the three is
     * computed.
     */
    private Double phaseVoltageA;//ACA相电压
    private Double phaseVoltageB;//ACB相电压
    private Double phaseVoltageC;//ACC相电压
    private Double outputCurrent;//输出电流
    private Double phaseCurrentA;//ACA相电流
    private Double phaseCurrentB;//ACB相电流
    private Double phaseCurrentC;//ACC相电流
    /**
     * The relay and system work states are Long codes with no values defined in this class.
     */
    private Long outputRelay;//直流输出继电器状态
    private Long systemWorkCondition;//系统工作状态
    private Double realTemperature;//测温点+真实温度
    /**
     * Active and reactive power are kept apart from the two meter readings below, and the class
     * does not reconcile the pairs.
     */
    private Double activePower;//有功总功率
    private Double reactivePower;//无功功率
    private Double activePowerMeter;//有功电表功率
    private Double reactivePowerMeter;//无功电表功率
    /**
     * No range is enforced on SOC; any Long, including a negative value or null, is stored as
     * given.
     */
    private Long soc;//SOC
    /**
     * A null fault code and a fault code of 0 are distinct stored values, and the class gives
     * neither a meaning.
     */
    private Long faultCode;//故障代码
    /**
     * pileTime is a second String time beside receiveTime, and the two are never compared here.
     */
    private String pileTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(Long bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public Long getParkingState() {
        return parkingState;
    }

    public void setParkingState(Long parkingState) {
        this.parkingState = parkingState;
    }

    public Long getInterfaceConnectionStatus() {
        return interfaceConnectionStatus;
    }

    public void setInterfaceConnectionStatus(Long interfaceConnectionStatus) {
        this.interfaceConnectionStatus = interfaceConnectionStatus;
    }

    public Long getInterfaceWorkState() {
        return interfaceWorkState;
    }

    public void setInterfaceWorkState(Long interfaceWorkState) {
        this.interfaceWorkState = interfaceWorkState;
    }

    public Double getOutputVoltage() {
        return outputVoltage;
    }

    public void setOutputVoltage(Double outputVoltage) {
        this.outputVoltage = outputVoltage;
    }

    public Double getPhaseVoltageA() {
        return phaseVoltageA;
    }

    public void setPhaseVoltageA(Double phaseVoltageA) {
        this.phaseVoltageA = phaseVoltageA;
    }

    public Double getPhaseVoltageB() {
        return phaseVoltageB;
    }

    public void setPhaseVoltageB(Double phaseVoltageB) {
        this.phaseVoltageB = phaseVoltageB;
    }

    public Double getPhaseVoltageC() {
        return phaseVoltageC;
    }

    public void setPhaseVoltageC(Double phaseVoltageC) {
        this.phaseVoltageC = phaseVoltageC;
    }

    public Double getOutputCurrent() {
        return outputCurrent;
    }

    public void setOutputCurrent(Double outputCurrent) {
        this.outputCurrent = outputCurrent;
    }

    public Double getPhaseCurrentA() {
        return phaseCurrentA;
    }

    public void setPhaseCurrentA(Double phaseCurrentA) {
        this.phaseCurrentA = phaseCurrentA;
    }

    public Double getPhaseCurrentB() {
        return phaseCurrentB;
    }

    public void setPhaseCurrentB(Double phaseCurrentB) {
        this.phaseCurrentB = phaseCurrentB;
    }

    public Double getPhaseCurrentC() {
        return phaseCurrentC;
    }

    public void setPhaseCurrentC(Double phaseCurrentC) {
        this.phaseCurrentC = phaseCurrentC;
    }

    public Long getOutputRelay() {
        return outputRelay;
    }

    public void setOutputRelay(Long outputRelay) {
        this.outputRelay = outputRelay;
    }

    public Long getSystemWorkCondition() {
        return systemWorkCondition;
    }

    public void setSystemWorkCondition(Long systemWorkCondition) {
        this.systemWorkCondition = systemWorkCondition;
    }

    public Double getRealTemperature() {
        return realTemperature;
    }

    public void setRealTemperature(Double realTemperature) {
        this.realTemperature = realTemperature;
    }

    public Double getActivePower() {
        return activePower;
    }

    public void setActivePower(Double activePower) {
        this.activePower = activePower;
    }

    public Double getReactivePower() {
        return reactivePower;
    }

    public void setReactivePower(Double reactivePower) {
        this.reactivePower = reactivePower;
    }

    public Double getActivePowerMeter() {
        return activePowerMeter;
    }

    public void setActivePowerMeter(Double activePowerMeter) {
        this.activePowerMeter = activePowerMeter;
    }

    public Double getReactivePowerMeter() {
        return reactivePowerMeter;
    }

    public void setReactivePowerMeter(Double reactivePowerMeter) {
        this.reactivePowerMeter = reactivePowerMeter;
    }

    public Long getSoc() {
        return soc;
    }

    public void setSoc(Long soc) {
        this.soc = soc;
    }

    public Long getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(Long faultCode) {
        this.faultCode = faultCode;
    }

    /**
     * Returns the stored reference as it is, so a null pileTime reaches the caller unchanged.
     */
    public String getPileTime() {
        return pileTime;
    }

    public void setPileTime(String pileTime) {
        this.pileTime = pileTime;
    }
}
