/*
 * Bundles a client consumption record with the related client, department, pile, gun, coupon and
 * network objects, one field each with a getter and setter. The fields are package-private, so
 * classes in the same package can also read and write them directly, bypassing the accessors.
 * Nothing ties the objects together or checks that they refer to the same client or pile, and any
 * of them can be null.
 */
package com.mellevia.dly.Http.Bean;

public class ClientConsumptionVo {
    //    客户消费表
    ClientConsumption clientConsumption;
    //    客户信息表
    ClientInfo clientInfo;
    //    部门表
    Dept dept;
    //    设备信息表
    PileInfo pileInfo;
    //    枪表
    GunInfo gunInfo;
    //    优惠券表
    ClientCoupons clientCoupons;
    //    组网表
    NetWork network;

    public ClientConsumption getClientConsumption() {
        return clientConsumption;
    }

    public void setClientConsumption(ClientConsumption clientConsumption) {
        this.clientConsumption = clientConsumption;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public Dept getDept() {
        return dept;
    }

    public void setDept(Dept dept) {
        this.dept = dept;
    }

    public PileInfo getPileInfo() {
        return pileInfo;
    }

    public void setPileInfo(PileInfo pileInfo) {
        this.pileInfo = pileInfo;
    }

    public GunInfo getGunInfo() {
        return gunInfo;
    }

    public void setGunInfo(GunInfo gunInfo) {
        this.gunInfo = gunInfo;
    }

    public ClientCoupons getClientCoupons() {
        return clientCoupons;
    }

    public void setClientCoupons(ClientCoupons clientCoupons) {
        this.clientCoupons = clientCoupons;
    }

    /**
     * The accessor names use network while the type is NetWork, so bean-style mappers see a
     * property named network.
     */
    public NetWork getNetwork() {
        return network;
    }

    public void setNetwork(NetWork network) {
        this.network = network;
    }
}
