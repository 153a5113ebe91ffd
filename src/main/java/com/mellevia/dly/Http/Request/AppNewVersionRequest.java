/*
 * Request payload holding a client id and a deptId copied from Constant.DeptId at construction,
 * which has no accessor.
 */
package com.mellevia.dly.Http.Request;

import com.mellevia.dly.Http.Constant;

public class AppNewVersionRequest extends BaseRequest {
    Long deptId = Constant.DeptId;
    Long clientId;

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
