package com.mellevia.dly.Http.Request;

public class AppNewVersionRequest extends BaseRequest {
    /**
     * deptId starts at 2 and has no setter. clientId stays null until set.
     */
    Long deptId = 2L;
    Long clientId;

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }
}
