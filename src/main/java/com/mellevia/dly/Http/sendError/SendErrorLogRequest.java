/*
 * Holds one client error log on top of the base request's fields, set and read through a plain
 * setter and getter.
 */
package com.mellevia.dly.Http.sendError;

import com.mellevia.dly.Http.Request.BaseRequest;

public class SendErrorLogRequest extends BaseRequest {
    ClientErrorLog clientErrorLog;

    public ClientErrorLog getClientErrorLog() {
        return clientErrorLog;
    }

    public void setClientErrorLog(ClientErrorLog clientErrorLog) {
        this.clientErrorLog = clientErrorLog;
    }
}
