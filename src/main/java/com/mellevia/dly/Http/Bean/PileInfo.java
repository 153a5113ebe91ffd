/*
 * Describes one pile's configuration and bookkeeping: its code and name; the ids of its type,
 * model, supplier, dept, network and cost template; rated electrical values; four price slots and
 * four service-fee slots; gun count; hardware and software versions; online and business status;
 * the latest fault, protection and warning times; and audit fields. Every method is a getter or
 * setter that stores or returns its field unchanged, with no checks or defaults. The id and five
 * audit fields are protected while the rest are private. Subclasses can therefore reach those six
 * directly but must use accessors for all the others.
 */
package com.mellevia.dly.Http.Bean;

public class PileInfo {

    /**
     * Protected rather than private, so subclasses and same-package classes can read or overwrite
     * it without calling setId.
     */
    protected Long id;
    private String pileCode;
    /**
     * Type, model and supplier are stored only as ids. GunInfoVo carries matching name strings
     * next to its PileInfo, and nothing here resolves one to the other.
     */
    private Long pileTypeId; //桩类型
    private Long pileModelId; //桩型号
    private Long pileSupplierId; //设备供应商
    private String belongUnit; //所属单位
    /**
     * Dates and times are Strings with no parsing, so any format, or an empty string, is accepted
     * as given.
     */
    private String manufactureDate; //设备生产日期
    private String installationDate;//设备安装日期
    /**
     * deptId and networkId are plain Long ids; this class keeps no link to a Dept or NetWork
     * object.
     */
    private Long deptId;
    private Long networkId;
    /**
     * Rated current, voltage and power are three independent fields. ratedPower is not derived
     * from the other two and may disagree with them.
     */
    private Double ratedCurrent; //额定电流
    private Double ratedVoltage; //额定电压
    private Double ratedPower; //额定功率(总)
    private String simNo; //SIM卡号
    /**
     * Only the cost template's id is held here. The price and fee slots below are stored beside it
     * and are not loaded from it by this class.
     */
    private Long costTemplateId; //费用模板id
    /**
     * prices1 to prices4 and serviceFee1 to serviceFee4 line up by suffix, but no method pairs,
     * sums or validates them, so any combining is done by callers.
     */
    private Double prices1;//分类价格
    private Double prices2;
    private Double prices3;
    private Double prices4;
    private Double serviceFee1;//分类服务费
    private Double serviceFee2;
    private Double serviceFee3;
    private Double serviceFee4;
    /**
     * gunCount is a stored Long that is not checked against anything and may be null.
     */
    private Long gunCount; //枪个数
    private String hardwareVersion; //硬件版本号
    private String softwareVersion; //软件版本号
    private String pileName; //桩名称
    /**
     * pilePass and aesKey are plain Strings that their getters return as stored, with no
     * conversion in this class.
     */
    private String pilePass;
    /**
     * Online and business status are raw Long codes. Unlike GunInfoVo's gun status, this class
     * gives them no labels.
     */
    private Long onlineStatus;//是否在线
    private Long busiStatus;//状态
    /**
     * Each of the three latest-event times is set on its own, and none is updated when another
     * changes.
     */
    private String faultTime; //最近一次故障时间
    private String protectionTime; //最近一次保护时间
    private String warnTime; //最近一次告警时间
    private String aesKey; //AES密钥

    /**
     * The audit fields are protected like id, so subclasses can set them directly; the class fills
     * none of them itself.
     */
    protected String createTime;
    protected String createMan;
    protected String updateTime;
    protected String updateMan;
    /**
     * status is separate from onlineStatus and busiStatus, and nothing here relates the three.
     */
    protected Long status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPileCode() {
        return pileCode;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public Long getPileTypeId() {
        return pileTypeId;
    }

    public void setPileTypeId(Long pileTypeId) {
        this.pileTypeId = pileTypeId;
    }

    public Long getPileModelId() {
        return pileModelId;
    }

    public void setPileModelId(Long pileModelId) {
        this.pileModelId = pileModelId;
    }

    public Long getPileSupplierId() {
        return pileSupplierId;
    }

    public void setPileSupplierId(Long pileSupplierId) {
        this.pileSupplierId = pileSupplierId;
    }

    public String getBelongUnit() {
        return belongUnit;
    }

    public void setBelongUnit(String belongUnit) {
        this.belongUnit = belongUnit;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public String getInstallationDate() {
        return installationDate;
    }

    public void setInstallationDate(String installationDate) {
        this.installationDate = installationDate;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public void setNetworkId(Long networkId) {
        this.networkId = networkId;
    }

    public Double getRatedCurrent() {
        return ratedCurrent;
    }

    public void setRatedCurrent(Double ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    public Double getRatedVoltage() {
        return ratedVoltage;
    }

    public void setRatedVoltage(Double ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }

    public Double getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(Double ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public Long getCostTemplateId() {
        return costTemplateId;
    }

    public void setCostTemplateId(Long costTemplateId) {
        this.costTemplateId = costTemplateId;
    }

    public Double getPrices1() {
        return prices1;
    }

    public void setPrices1(Double prices1) {
        this.prices1 = prices1;
    }

    public Double getPrices2() {
        return prices2;
    }

    public void setPrices2(Double prices2) {
        this.prices2 = prices2;
    }

    public Double getPrices3() {
        return prices3;
    }

    public void setPrices3(Double prices3) {
        this.prices3 = prices3;
    }

    public Double getPrices4() {
        return prices4;
    }

    public void setPrices4(Double prices4) {
        this.prices4 = prices4;
    }

    public Double getServiceFee1() {
        return serviceFee1;
    }

    public void setServiceFee1(Double serviceFee1) {
        this.serviceFee1 = serviceFee1;
    }

    public Double getServiceFee2() {
        return serviceFee2;
    }

    public void setServiceFee2(Double serviceFee2) {
        this.serviceFee2 = serviceFee2;
    }

    public Double getServiceFee3() {
        return serviceFee3;
    }

    public void setServiceFee3(Double serviceFee3) {
        this.serviceFee3 = serviceFee3;
    }

    public Double getServiceFee4() {
        return serviceFee4;
    }

    public void setServiceFee4(Double serviceFee4) {
        this.serviceFee4 = serviceFee4;
    }

    public Long getGunCount() {
        return gunCount;
    }

    public void setGunCount(Long gunCount) {
        this.gunCount = gunCount;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getPileName() {
        return pileName;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public String getPilePass() {
        return pilePass;
    }

    public void setPilePass(String pilePass) {
        this.pilePass = pilePass;
    }

    public Long getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Long onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Long getBusiStatus() {
        return busiStatus;
    }

    public void setBusiStatus(Long busiStatus) {
        this.busiStatus = busiStatus;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    public String getProtectionTime() {
        return protectionTime;
    }

    public void setProtectionTime(String protectionTime) {
        this.protectionTime = protectionTime;
    }

    public String getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(String warnTime) {
        this.warnTime = warnTime;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateMan() {
        return createMan;
    }

    public void setCreateMan(String createMan) {
        this.createMan = createMan;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateMan() {
        return updateMan;
    }

    public void setUpdateMan(String updateMan) {
        this.updateMan = updateMan;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
