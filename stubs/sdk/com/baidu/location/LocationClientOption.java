// Stand-in for the Baidu location SDK's LocationClientOption: the settings the app gives its LocationClient; only the scan interval is used, the app always asks for GPS and an address.
package com.baidu.location;

public class LocationClientOption {
    /** 连续定位间隔（毫秒） */
    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** 替身总是带地址 */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    /** 替身返回平台坐标，不做转换 */
    public void setCoorType(String coorType) {
    }

    /** 替身总是使用全部已开启的定位来源（含GPS） */
    public void setOpenGps(boolean openGps) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
    }
}
