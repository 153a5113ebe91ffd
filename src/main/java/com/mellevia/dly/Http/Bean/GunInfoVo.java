/*
 * Gathers a gun record with its pile info, a pile readings record, a client, a charge history,
 * several display names and a numeric status. Two getters derive text instead of echoing a field.
 * getGunStatusStr turns the status into a Chinese label by matching the GunStatus_ constants, and
 * getPileTypeName cuts a pile type name down to its current kind. Every other member stores and
 * returns its value unchanged.
 */
package com.mellevia.dly.Http.Bean;

import android.text.TextUtils;

public class GunInfoVo {
    private GunInfo gunInfo;
    private PileInfo pileInfo;
    private Pile pile;
    private ClientInfo clientInfo;
    /**
     * Boxed, so it can be null; getGunStatus returns it raw, while getGunStatusStr maps it to a
     * label.
     */
    private Long gunStatus;
    private String pileTypeName;//桩类型
    private String pileModelName;//桩型号
    private String pileSupplierName;//供应商名称
    private String pileDeptName;//小区名称
    private String networkName;//网桩
    private String costTemplateName;//费用模板

    /**
     * Unlike pileTypeName, this name is set and read with no processing.
     */
    private String clientDeptName;

    /**
     * The seven codes 0 to 6 are the only values getGunStatusStr matches; a status outside this
     * range falls through every branch.
     */
    public static final long GunStatus_Free = 0;//空闲中 0
    public static final long GunStatus_Ordered = 1; //预约中 1
    public static final long GunStatus_useing = 2; //使用中 2
    public static final long GunStatus_offline = 3;// 离线中 3
    public static final long GunStatus_guzhang = 4;//故障中 4
    public static final long GunStatus_chargeOver = 5;// 充电结束 5
    public static final long GunStatus_noKonw = 6;// 未知 6
    private ChargeHis chargeHis;

    public Long getGunStatus() {
        return gunStatus;
    }

    /**
     * Walks the constants in order and keeps the empty string when none match, so it never returns
     * null. For example, status 2 yields 使用中 and status 9 yields an empty label.
     */
    public String getGunStatusStr() {
        String gunStatusStr="";
        // Comparing a primitive constant with the Long unboxes gunStatus, so a null status is
        // caught first and keeps the empty label.
        if(gunStatus==null){
            gunStatusStr="";
        }else if(GunStatus_Free==gunStatus){
            gunStatusStr="空闲中";
        }else if(GunStatus_Ordered==gunStatus){
            gunStatusStr="预约中";
        }else if(GunStatus_useing==gunStatus){
            gunStatusStr="使用中";
        }else if(GunStatus_offline==gunStatus){
            gunStatusStr="离线中";
        }else if(GunStatus_guzhang==gunStatus){
            gunStatusStr="故障中";
        }else if(GunStatus_chargeOver==gunStatus){
            gunStatusStr="充电结束";
        }else if(GunStatus_noKonw==gunStatus){
            gunStatusStr="未知";
        }
        return gunStatusStr;
    }

    public void setGunStatus(Long gunStatus) {
        this.gunStatus = gunStatus;
    }

    public GunInfo getGunInfo() {
        return gunInfo;
    }

    public void setGunInfo(GunInfo gunInfo) {
        this.gunInfo = gunInfo;
    }

    public PileInfo getPileInfo() {
        return pileInfo;
    }

    public void setPileInfo(PileInfo pileInfo) {
        this.pileInfo = pileInfo;
    }

    /**
     * Returns 直流 for any name containing 直流, otherwise 交流 for any name containing 交流. Because 直流
     * is checked first, a name holding both becomes 直流, and "直流快充" becomes "直流". Null, empty or
     * unmatched names are returned as stored, so callers can still receive null.
     */
    public String getPileTypeName() {
        if(!TextUtils.isEmpty(pileTypeName)){
            if(pileTypeName.contains("直流")){
                return "直流";
            }else if(pileTypeName.contains("交流")){
                return "交流";
            }
        }
        return pileTypeName;
    }

    public void setPileTypeName(String pileTypeName) {
        this.pileTypeName = pileTypeName;
    }

    public String getPileModelName() {
        return pileModelName;
    }

    public void setPileModelName(String pileModelName) {
        this.pileModelName = pileModelName;
    }

    public String getPileSupplierName() {
        return pileSupplierName;
    }

    public void setPileSupplierName(String pileSupplierName) {
        this.pileSupplierName = pileSupplierName;
    }

    public String getPileDeptName() {
        return pileDeptName;
    }

    public void setPileDeptName(String pileDeptName) {
        this.pileDeptName = pileDeptName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getCostTemplateName() {
        return costTemplateName;
    }

    public void setCostTemplateName(String costTemplateName) {
        this.costTemplateName = costTemplateName;
    }

    public Pile getPile() {
        return pile;
    }

    public void setPile(Pile pile) {
        this.pile = pile;
    }

    public ChargeHis getChargeHis() {
        return chargeHis;
    }

    public void setChargeHis(ChargeHis chargeHis) {
        this.chargeHis = chargeHis;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getClientDeptName() {
        return clientDeptName;
    }

    public void setClientDeptName(String clientDeptName) {
        this.clientDeptName = clientDeptName;
    }
}
