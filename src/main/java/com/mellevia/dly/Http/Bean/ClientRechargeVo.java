/*
 * Holds one ClientRecharge with a ClientInfo and a Dept, read and written through plain getters
 * and setters. Nothing links the three, and each stays null until it is set.
 */
package com.mellevia.dly.Http.Bean;

public class ClientRechargeVo {
    ClientRecharge clientRecharge;
    ClientInfo clientInfo;
    Dept dept;

    public ClientRecharge getClientRecharge() {
        return clientRecharge;
    }

    public void setClientRecharge(ClientRecharge clientRecharge) {
        this.clientRecharge = clientRecharge;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public Dept getDept() {
        return dept;
    }

    public void setDept(Dept dept) {
        this.dept = dept;
    }
}
