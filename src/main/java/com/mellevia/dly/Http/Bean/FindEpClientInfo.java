/*
 * Bundles six records (client info, charge info, charge history, client order, gun info and order
 * settings) into one object reached only through getters and setters. No member computes or checks
 * anything, so each field is null until its setter runs, and each getter returns exactly what was
 * stored.
 */
package com.mellevia.dly.Http.Bean;

public class FindEpClientInfo {
    /**
     * All six fields are private, unlike ClientRechargeVo's package-private ones, so every read
     * and write goes through the accessors.
     */
    private ClientInfo clientInfo;
    private ChargeInfo chargeInfo;
    private ChargeHis chargeHis;
    private ClientOrder clientOrder;
    private GunInfo gunInfo;
    private OrderSettings orderSettings;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public ChargeInfo getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    public ChargeHis getChargeHis() {
        return chargeHis;
    }

    public void setChargeHis(ChargeHis chargeHis) {
        this.chargeHis = chargeHis;
    }

    public ClientOrder getClientOrder() {
        return clientOrder;
    }

    public void setClientOrder(ClientOrder clientOrder) {
        this.clientOrder = clientOrder;
    }

    public GunInfo getGunInfo() {
        return gunInfo;
    }

    public void setGunInfo(GunInfo gunInfo) {
        this.gunInfo = gunInfo;
    }

    public OrderSettings getOrderSettings() {
        return orderSettings;
    }

    public void setOrderSettings(OrderSettings orderSettings) {
        this.orderSettings = orderSettings;
    }
}
