// Stand-in for the Baidu location SDK's LocationClientOption: the settings the app gives its LocationClient.
package com.baidu.location;

public class LocationClientOption {
    /** 连续定位间隔（毫秒） */
    int scanSpan;
    /** 是否需要地址信息 */
    boolean isNeedAddress;
    /** 是否使用GPS */
    boolean openGps;
    /** 坐标类型；替身返回平台坐标，不做转换 */
    String coorType;
    boolean ignoreKillProcess = true;
    int wifiCacheTimeOut;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
        this.wifiCacheTimeOut = wifiCacheTimeOut;
    }
}
