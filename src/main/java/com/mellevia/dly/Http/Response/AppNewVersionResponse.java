/*
 * Response payload extending BaseResponse with one AppVersionInfo field, clientVersions, which
 * stays null if never set.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.AppVersionInfo;

public class AppNewVersionResponse extends BaseResponse{
    AppVersionInfo clientVersions;

    public AppVersionInfo getClientVersions() {
        return clientVersions;
    }

    public void setClientVersions(AppVersionInfo clientVersions) {
        this.clientVersions = clientVersions;
    }
}
