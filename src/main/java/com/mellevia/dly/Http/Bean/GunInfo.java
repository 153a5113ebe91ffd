/*
 * Charging gun record from the server: its id and the gun number carried by its QR code.
 */
package com.mellevia.dly.Http.Bean;

/**
 * 充电枪
 */
public class GunInfo {
    //    枪id
    private Long id;
    //    枪编号(二维码)
    private String gunQrCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGunQrCode() {
        return gunQrCode;
    }

    public void setGunQrCode(String gunQrCode) {
        this.gunQrCode = gunQrCode;
    }
}
