/*
 * Groups one ChargeInfo, one GunInfo and one ChargeHis in a single holder with accessors, so a
 * charging-flow row and its order record travel together; any of the three may be null until set.
 */
package com.mellevia.dly.Http.Bean;

//充电流水和充电订单之间关联实体
public class ChargeRecordVo {
    ChargeInfo chargeInfo;
    GunInfo gunInfo;
    ChargeHis chargeHis;

    public ChargeInfo getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    public GunInfo getGunInfo() {
        return gunInfo;
    }

    public void setGunInfo(GunInfo gunInfo) {
        this.gunInfo = gunInfo;
    }

    public ChargeHis getChargeHis() {
        return chargeHis;
    }

    public void setChargeHis(ChargeHis chargeHis) {
        this.chargeHis = chargeHis;
    }
}
