/*
 * Charging station record: name, code, address, coordinates, parking spaces and fees, contact,
 * status and pile property from the server, plus a distance and its text that the client fills in.
 * It is Serializable and every field is a String, Long or Double, so a whole station can be passed
 * in an Intent or Bundle.
 */
package com.mellevia.dly.Http.Bean;

import java.io.Serializable;

/**
 * 组网(充电站)
 */
public class NetWork implements Serializable {
    //    主键id
    private Long id;
    //    站名
    private String networkName;
    //    站编号
    private String networkCode;
    //    地址
    private String networkContent;
    //    纬度
    private Double lat;
    //    经度
    private Double lng;
    //    车位数
    private Long stopCount;
    //    停车是否收费(1-收费 其它-免费)
    private Long charge;
    //    停车收费说明
    private String chargeContent;
    //    联系人
    private String linkMan;
    //    联系电话
    private String linkPhone;
    //    状态(1-营业中 其它-停用)
    private Long status;
    //    桩属性(1-公用 2-专用)
    private Long pileProperties;
    //    与当前位置的距离(米)，客户端计算
    private Long distance;
    //    距离文字，客户端计算
    private String distanceStr;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkCode() {
        return networkCode;
    }

    public void setNetworkCode(String networkCode) {
        this.networkCode = networkCode;
    }

    public String getNetworkContent() {
        return networkContent;
    }

    public void setNetworkContent(String networkContent) {
        this.networkContent = networkContent;
    }

    /**
     * Coordinates are boxed and may be null when the server omits them.
     */
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Long getStopCount() {
        return stopCount;
    }

    public void setStopCount(Long stopCount) {
        this.stopCount = stopCount;
    }

    /**
     * Only 1 means parking is charged; any other value counts as free.
     */
    public Long getCharge() {
        return charge;
    }

    public void setCharge(Long charge) {
        this.charge = charge;
    }

    public String getChargeContent() {
        return chargeContent;
    }

    public void setChargeContent(String chargeContent) {
        this.chargeContent = chargeContent;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    /**
     * Only 1 means the station is open; any other value means it is out of service.
     */
    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    /**
     * 1 means public piles, 2 means dedicated ones.
     */
    public Long getPileProperties() {
        return pileProperties;
    }

    public void setPileProperties(Long pileProperties) {
        this.pileProperties = pileProperties;
    }

    /**
     * Distance in metres from the current position; it is computed on the client, so it stays null
     * until set.
     */
    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    /**
     * Display text for the distance, also set by the client alongside the number.
     */
    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }
}
