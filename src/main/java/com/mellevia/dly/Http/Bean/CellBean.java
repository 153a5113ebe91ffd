/*
 * One selectable recharge option: package id, amount, bonus, description and a selected flag, with
 * text helpers for amount and bonus. Ordering uses the recharge amount, so sorting a list puts the
 * smallest amount first.
 */
package com.mellevia.dly.Http.Bean;

import com.mellevia.dly.Utils.StringUtil;

/**
 * 充值金额选择格子，按充值金额从小到大排序
 */
public class CellBean implements Comparable<CellBean> {
    //    充值套餐id
    private Long id;
    //    充值金额
    private Double money;
    //    赠送金额
    private Double giveMoney;
    //    套餐说明
    private String content;
    //    是否选中
    private boolean select;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(Double giveMoney) {
        this.giveMoney = giveMoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 充值金额文字，如 50元
     */
    public String getMoneyTitle() {
        // Formatting goes through StringUtil.doubleTrans, so 50.0 gives "50元", 12.5 gives "12.5元"
        // and null gives "0元".
        return StringUtil.doubleTrans(money) + "元";
    }

    /**
     * 赠送金额文字，如 10元
     */
    public String getGiveMoneyTitle() {
        return StringUtil.doubleTrans(giveMoney) + "元";
    }

    @Override
    public int compareTo(CellBean o) {
        // Both cells need a non-null money value; the numbers decide the order, e.g. 30 sorts
        // before 50.
        return money.compareTo(o.getMoney());
    }
}
