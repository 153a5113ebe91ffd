/*
 * Holds one client order: who charged, at which pile and connector, when, its status code, and how
 * the amount was paid across the recharge balance, the gift balance and a coupon. All values are
 * boxed types or Strings, so unset fields stay null, and the setters store their input without
 * checks. The class only carries data; it neither computes totalAmount from the deductions nor
 * moves status between its codes.
 */
package com.mellevia.dly.Http.Bean;

//订单表
public class ClientOrder {
    //    id
    private Long id;
    //    月份支持分表用对应yyyyMM的格式
    private Long dataMonth;
    //    客户户号
    private Long clientId;
    //    客户组网编号/充电桩接入编号
    private Long orderNetwork;
    //    订单开始时间
    private String beginTime;
    //    订单结束时间
    private String endTime;
    //    (状态 0-预约订单生成1-充电中2-充电结束3-未支付4-已完成5-关闭订单)
    private Long status;
    //    充电桩id
    private Long pileId;
    //    充电接口
    private Long pileInterface;
    //    使用时长
    private String useTime;
    //    实付金额
    private Double totalAmount;

    //    付款方式
    private Long payWay;
    //    支付流水号
    private Long payId;
    //    抵扣充值账户余额
    private Double deductBalance;

    //    账户总余额
    private Double accountBalance;
    //    抵扣赠账余额
    private Double deductGiveBalance;
    //    账号赠账总余额
    private Double giveBalance;
    //    抵扣优惠券编号
    private Long couponsId;
    //      抵扣优惠券金额
    private Double couponsAmount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Nothing here derives the month from beginTime or checks that the number has the yyyyMM form.
     */
    public Long getDataMonth() {
        return dataMonth;
    }

    public void setDataMonth(Long dataMonth) {
        this.dataMonth = dataMonth;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getOrderNetwork() {
        return orderNetwork;
    }

    public void setOrderNetwork(Long orderNetwork) {
        this.orderNetwork = orderNetwork;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Any Long is accepted, including values outside the documented codes 0 to 5, and no
     * transition between codes is enforced.
     */
    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getPileId() {
        return pileId;
    }

    public void setPileId(Long pileId) {
        this.pileId = pileId;
    }

    public Long getPileInterface() {
        return pileInterface;
    }

    public void setPileInterface(Long pileInterface) {
        this.pileInterface = pileInterface;
    }

    /**
     * A String, unlike the Long second counts in ChargeInfo, so its format is set by whoever fills
     * it.
     */
    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Not linked to deductBalance, deductGiveBalance or couponsAmount; any relation between these
     * amounts is kept by the code that sets them.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getPayWay() {
        return payWay;
    }

    public void setPayWay(Long payWay) {
        this.payWay = payWay;
    }

    public Long getPayId() {
        return payId;
    }

    public void setPayId(Long payId) {
        this.payId = payId;
    }

    public Double getDeductBalance() {
        return deductBalance;
    }

    public void setDeductBalance(Double deductBalance) {
        this.deductBalance = deductBalance;
    }

    /**
     * accountBalance and giveBalance are account totals, while deductBalance and deductGiveBalance
     * are the parts taken from them for this order; each is set on its own and none is derived
     * from another.
     */
    public Double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(Double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public Double getDeductGiveBalance() {
        return deductGiveBalance;
    }

    public void setDeductGiveBalance(Double deductGiveBalance) {
        this.deductGiveBalance = deductGiveBalance;
    }

    public Double getGiveBalance() {
        return giveBalance;
    }

    public void setGiveBalance(Double giveBalance) {
        this.giveBalance = giveBalance;
    }

    /**
     * couponsId and couponsAmount are set independently, so nothing here keeps them consistent,
     * such as an amount with no coupon id.
     */
    public Long getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(Long couponsId) {
        this.couponsId = couponsId;
    }

    public Double getCouponsAmount() {
        return couponsAmount;
    }

    public void setCouponsAmount(Double couponsAmount) {
        this.couponsAmount = couponsAmount;
    }
}
