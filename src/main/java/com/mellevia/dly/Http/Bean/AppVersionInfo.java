/*
 * Client version record from the server: version number as text, update type and the APK download
 * address.
 */
package com.mellevia.dly.Http.Bean;

/**
 * 客户端版本信息
 */
public class AppVersionInfo {
    //    版本号(整数，如 22)
    private String versionNo;
    //    更新类型(1-强制更新 其它-可忽略)
    private Long updateType;
    //    apk下载地址
    private String download;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * Boxed, so it may be null; only the value 1 means a forced update.
     */
    public Long getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Long updateType) {
        this.updateType = updateType;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
