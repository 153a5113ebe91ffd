/*
 * Opened province or city area from the server; parentCode ties a city to the code of its
 * province, and areaLevel says which of the two an entry is. The select flag is not from the
 * server but kept by the client.
 */
package com.mellevia.dly.Http.Bean;

/**
 * 开通城市(省/市级区域)
 */
public class CityArea {
    //    区域编码
    private String areaCode;
    //    上级区域编码
    private String parentCode;
    //    区域名称
    private String areaName;
    //    区域级别(1-省级 2-市级)
    private Long areaLevel;
    //    是否选中，客户端使用
    private boolean select;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Boxed: 1 for province level, 2 for city level, and it may be null.
     */
    public Long getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(Long areaLevel) {
        this.areaLevel = areaLevel;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
