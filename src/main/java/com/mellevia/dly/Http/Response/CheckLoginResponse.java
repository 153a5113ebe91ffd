/*
 * Login response: BaseResponse plus one ClientInfo field, the same shape as the bind-phone
 * response.
 */
package com.mellevia.dly.Http.Response;

import com.mellevia.dly.Http.Bean.ClientInfo;

public class CheckLoginResponse extends BaseResponse{
    ClientInfo clientInfo;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }
}
