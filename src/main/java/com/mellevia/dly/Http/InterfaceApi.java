package com.mellevia.dly.Http;

/**
 * 网络请求接口Url
 */
public class InterfaceApi {

    /** 根地址 */
    public final static String url_host = "https://s.chargeapi.example:8082/pileMobile";

    // =============登录接口==================||
    /** 检查token号是否失效 **/
    public final static String url_checkLogin = url_host + "/phone/login/checkLogin.json";

    /** 登录 包含在参数传递手机类型 短信内容 **/
    public final static String url_bindPhone = url_host + "/phone/login/bindPhone.json";

    /** 发送短信验证码 服务器直接发送短信 不弹框 **/
    public final static String url_smsCodePhone = url_host + "/phone/login/smsCodePhone.json";

    /** 注册 包含在参数传递手机类型 短信内容 **/
    @Deprecated
    public final static String url_registerClient = url_host + "/phone/login/registerClient.json";

    /** 发送短信验证码 服务器直接发送短信 不弹框 **/
    @Deprecated
    public final static String url_smsCodeRegister = url_host + "/phone/login/smsCodeRegister.json";


    /** 重置密码 新密码是由服务器生成的 */
    public final static String url_resetPassword = url_host + "/phone/login/resetPassword.json";

    /**
     * app更新
     */
    public final static String url_appNewVersion = url_host + "/phone/login/appNewVersion.json";


    // =============添加桩地址相关接口==================||
    /** 查询枪状态 点击弹出二维码按钮 返回枪状态 **/
    public final static String url_findEpGunInfo = url_host + "/phone/ep/findEpGunInfo.json";

    /** 企业模式 录入桩地址回复 首页扫描二维码后的跟新 **/
    public final static String url_findEpGunInfoByCode = url_host + "/phone/ep/findEpGunInfoByCode.json";


    /** 获取有效的地网信息 站列表信息 **/
    public final static String url_listEpNetwork = url_host + "/phone/ep/listEpNetwork.json";


    /**
     * 侦测线下扫码
     */
    public final static String url_findChargeInfoByCode = url_host + "/phone/charge/findChargeInfoByCode.json";


    // =============充值相关接口==================||
    /** 获取用户信息 充值界面 个人中心 信息**/
    public final static String url_findEpClientInfo = url_host + "/phone/client/findEpClientInfo.json";

    /** 获得网点信息 根据经纬度范围 **/
    public final static String url_listEpNetworkArea = url_host + "/phone/ep/listEpNetworkArea.json";

    /**
     * 充值金额
     **/
    public final static String url_listEpRechargeSettings = url_host + "/phone/client/listEpRechargeSettings.json";

    /**
     * 购买接口
     **/
    public final static String url_payZFBV21 = url_host + "/phone/pay/payZFBV21.json";

    /**
     * 微信预支付调用
     **/
    public final static String url_payWXUnifiedorder = url_host + "/phone/pay/payWXUnifiedorder.json";

    /**
     * 支付 查询 购买是否成功 付款后轮询
     **/
    public final static String url_isPaySuccess = url_host + "/phone/pay/isPaySuccess.json";

    // =============首頁 充電相關接口==================||

    /**
     * 获取枪的当前状态
     */
    public final static String url_listEpGunInfoByNetworkId = url_host + "/phone/ep/listEpGunInfoByNetworkId.json";

    /**
     * 扫描下一步 根据枪号查询 是否是空闲
     */
    public final static String url_findChargeInfo = url_host + "/phone/charge/findChargeInfo.json";

    /**
     * 下一步 选择用户充电前设置
     */
    public final static String url_chargeStart = url_host + "/phone/charge/chargeStart.json";

    /**
     * 充电中中断充电
     */
    public final static String url_chargeOver = url_host + "/phone/charge/chargeOver.json";

    /**
     * 中断充电找回 跳转登录界面
     */
    public final static String url_chargeOverConsume = url_host + "/phone/charge/chargeOverConsume.json";

    /**
     * 充电中中断充电
     */
    public final static String url_orderOver = url_host + "/phone/charge/orderOver.json";

    /**
     * 充电中中断方案走到此
     */
    public final static String url_orderStart = url_host + "/phone/charge/orderStart.json";

    /**
     * 充值记录
     */
    public final static String url_listEpClientRecharge = url_host + "/phone/client/listEpClientRecharge.json";

    // =============充電記錄接口==================||
    /** 消費記錄 **/
    public final static String url_listEpClientConsumption = url_host + "/phone/client/listEpClientConsumption.json";

    // =============客户端错误日志 接口==================||
    /** 保存客户端错误日志 **/
    public final static String url_saveMsClientErrorLog = url_host + "/phone/client/saveMsClientErrorLog.json";
}
