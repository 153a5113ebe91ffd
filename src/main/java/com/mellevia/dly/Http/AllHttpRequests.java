/*
 * Wraps the app's server calls in one instance per Activity: most methods fill a request object
 * and hand it, with the endpoint, the response class and the caller's OnOverListener, to the
 * inherited sendHttpMess, which reports the parsed result to the listener. sendErrorLog is static
 * and posts a log with xUtils directly, without waiting for any result. The update path is
 * chained: getAppVersion shows a dialog, downloadApk fetches the package, checkIsAndroidO checks
 * install permission, and installApk verifies the package and launches the system installer. Every
 * step uses the Activity held by BaseService as selfActivity for dialogs, IMEI lookup, package
 * info and starting activities.
 */
package com.mellevia.dly.Http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.mellevia.dly.Http.Download.DownloadCallback;
import com.mellevia.dly.Http.Download.OnDownloadListener;
import com.mellevia.dly.Http.Request.AppNewVersionRequest;
import com.mellevia.dly.Http.Request.BindPhoneRequest;
import com.mellevia.dly.Http.Request.ChargeOverConsumeRequest;
import com.mellevia.dly.Http.Request.ChargeOverRequest;
import com.mellevia.dly.Http.Request.ChargeStartRequest;
import com.mellevia.dly.Http.Request.CheckLoginRequest;
import com.mellevia.dly.Http.Request.FindChargeInfoByCodeRequest;
import com.mellevia.dly.Http.Request.FindEpGunInfoByCodeRequest;
import com.mellevia.dly.Http.Request.FindEpGunInfoRequest;
import com.mellevia.dly.Http.Request.IsPaySuccessRequest;
import com.mellevia.dly.Http.Request.ListEpClientConsumptionRequest;
import com.mellevia.dly.Http.Request.ListEpClientRechargeRequest;
import com.mellevia.dly.Http.Request.ListEpGunInfoByNetworkIdRequest;
import com.mellevia.dly.Http.Request.ListEpNetworkRequest;
import com.mellevia.dly.Http.Request.PayWXRequest;
import com.mellevia.dly.Http.Request.PayZFBRequest;
import com.mellevia.dly.Http.Request.RegisterClientRequest;
import com.mellevia.dly.Http.Request.ResetPasswordRequest;
import com.mellevia.dly.Http.Request.SmsCodeRequest;
import com.mellevia.dly.Http.Request.StartOrderRequest;
import com.mellevia.dly.Http.Response.AppNewVersionResponse;
import com.mellevia.dly.Http.Response.BaseResponse;
import com.mellevia.dly.Http.Response.BindPhoneResponse;
import com.mellevia.dly.Http.Response.CheckLoginResponse;
import com.mellevia.dly.Http.Response.FindChargeInfoByCodeResponse;
import com.mellevia.dly.Http.Response.FindEpClientInfoResponse;
import com.mellevia.dly.Http.Response.FindEpGunInfoByCodeResponse;
import com.mellevia.dly.Http.Response.FindEpGunInfoResponse;
import com.mellevia.dly.Http.Response.ListEpClientConsumptionResponse;
import com.mellevia.dly.Http.Response.ListEpClientRechargeResponse;
import com.mellevia.dly.Http.Response.ListEpGunInfoByNetworkIdResponse;
import com.mellevia.dly.Http.Response.ListEpNetworkResponse;
import com.mellevia.dly.Http.Response.ListEpRechargeSettingsResponse;
import com.mellevia.dly.Http.Response.PayWXResponse;
import com.mellevia.dly.Http.Response.PayZFBResponse;
import com.mellevia.dly.Http.Response.RegisterClientResponse;
import com.mellevia.dly.Http.Response.ResetPasswordResponse;
import com.mellevia.dly.Http.Response.SmsCodeResponse;
import com.mellevia.dly.Http.Response.listEpNetworkAreaResponse;
import com.mellevia.dly.Http.sendError.ClientErrorLog;
import com.mellevia.dly.Http.sendError.SendErrorLogRequest;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.Utils.UIUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * HttpRequests
 * create an instance of this class when in use
 */

public class AllHttpRequests extends BaseService
{
    /**
     * The Activity is handed to BaseService, and the methods below reach it as selfActivity, so it
     * must stay alive while requests, dialogs and downloads are running.
     */
    public AllHttpRequests(Activity selfActivity)
    {
        super(selfActivity);
    }

    /**
     * Static so it can be called without an instance; the request is sent and all four callbacks
     * are empty, so the caller never learns whether the log arrived.
     */
    public static void sendErrorLog(String errorLog)
    {
        SendErrorLogRequest req = new SendErrorLogRequest();
        ClientErrorLog clientErrorLog = new ClientErrorLog();
        clientErrorLog.setType("dly");

        // The identifier is the logged-in client's phone when client info and its phone are both
        // present, otherwise an empty string, so a log can still be sent before login.
        if (BaseService.getClientInfo() != null && BaseService.getClientInfo().getClientPhone() != null)
            clientErrorLog.setIden(BaseService.getClientInfo().getClientPhone());
        else
            clientErrorLog.setIden("");

        try
        {
            // The text is URL-encoded as UTF-8 before it is placed in the JSON; if encoding
            // throws, the trace is printed and the content is left unset, but the log is still
            // posted.
            clientErrorLog.setContent(URLEncoder.encode(errorLog, "UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        req.setClientErrorLog(clientErrorLog);
        String queryStr = "https://s.chargeapi.example:8082/pileMobile/phone/client/saveMsClientErrorLog.json";
        RequestParams params = new RequestParams(queryStr);
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("token", "");
        // The whole request object is serialised by JsonToStr into the single queryJsonStr form
        // field, next to a token field.
        params.addBodyParameter("queryJsonStr", JsonToStr(req));

        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
            }
        });

    }

    /**
     * A null clientId leaves the request's client id unset, so the version check can run before
     * the user logs in.
     */
    public void getAppVersion(final Long clientId)
    {
        AppNewVersionRequest req = new AppNewVersionRequest();

        if (clientId != null)
            req.setClientId(clientId);

        OnOverListener<AppNewVersionResponse> listener = new OnOverListener<AppNewVersionResponse>()
        {
            @Override
            public void onOver(AppNewVersionResponse res)
            {

                // The dialog appears only when the response, its version block and a non-empty
                // versionNo are all present; a missing part means no prompt.
                if (res != null && res.getClientVersions() != null
                        && !TextUtils.isEmpty(res.getClientVersions().getVersionNo()))
                {

                    // The fixed value 21 is compared with the server's number. A versionNo of "22"
                    // shows the prompt, and "21" or "20" shows nothing.
                    Integer curVersion = 21;
                    Integer newVersion = Integer.parseInt(res.getClientVersions().getVersionNo());

                    if (curVersion < newVersion)
                    {

                        String btnName = "退出";

                        // updateType 1 or null keeps the exit label, and any other value switches
                        // to the ignore label. For example, updateType 2 shows ignore, and tapping
                        // it only closes the dialog.
                        if (res.getClientVersions().getUpdateType() != null
                                && res.getClientVersions().getUpdateType() != 1)
                        {
                            btnName = "忽略";
                        }

                        // Copies into final locals because the anonymous click listeners below can
                        // only capture final variables.
                        final String finalBtnName = btnName;
                        final String downloadUrl = res.getClientVersions().getDownload();

                        AlertDialog.Builder builder = new AlertDialog.Builder(selfActivity);

                        builder.setMessage("发现新版本，立刻更新吗?");
                        builder.setTitle("更新");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Confirming starts the download. The install is not triggered
                                // here but from the download callback's onSuccess.
                                downloadApk(downloadUrl);
                            }
                        });

                        builder.setNegativeButton(finalBtnName, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();

                                // The button's label decides its effect: the exit label also
                                // finishes the Activity, which blocks use of the app until it is
                                // updated.
                                if (!finalBtnName.equals("忽略"))
                                    selfActivity.finish();
                            }
                        });
                        builder.create().show();

                    }

                }

            }
        };

        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/login/appNewVersion.json", req,
                AppNewVersionResponse.class, listener, false);
    }

    /**
     * 短信登录注册,已弃用
     *
     * @param clientPhone
     * @param callback
     */
    @Deprecated
    public void smsCodeRegister(String clientPhone, OnOverListener<SmsCodeResponse> callback)
    {
        // Same request type as smsCodeLogin; only the endpoint differs.
        SmsCodeRequest req = new SmsCodeRequest();
        req.setClientPhone(clientPhone);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/login/smsCodeRegister.json", req,
                SmsCodeResponse.class, callback, true);
    }

    /**
     * 绑定手机已弃用
     *
     * @param clientPhone
     * @param verificationCode
     * @param callback
     */
    @Deprecated
    public void bindPhone(String clientPhone, String verificationCode, OnOverListener<BindPhoneResponse> callback)
    {
        BindPhoneRequest req = new BindPhoneRequest();
        req.setClientPhone(clientPhone);
        // The device IMEI is read through UIUtil from the held Activity and sent along with the
        // phone and code.
        req.setPhoneImei(UIUtil.getImei(selfActivity));
        req.setVerificationCode(verificationCode);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/login/bindPhone.json", req,
                BindPhoneResponse.class, callback, true);
    }

    /**
     * 忘记密码修改密码，已弃用
     *
     * @param clientPhone
     * @param verificationCode
     * @param password
     * @param callback
     */
    @Deprecated
    public void changePwd(String clientPhone, String verificationCode, String password,
            OnOverListener<ResetPasswordResponse> callback)
    {
        ResetPasswordRequest req = new ResetPasswordRequest();
        req.setClientPhone(clientPhone);
        req.setVerificationCode(verificationCode);
        req.setPassword(password);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/login/resetPassword.json", req,
                ResetPasswordResponse.class, callback, true);
    }

    /**
     * 注册，已弃用
     *
     * @param clientPhone
     * @param loginPass
     * @param verificationCode
     * @param callback
     */
    @Deprecated
    public void registerClient(String clientPhone, String loginPass, String verificationCode,
            OnOverListener<RegisterClientResponse> callback)
    {
        RegisterClientRequest req = new RegisterClientRequest();
        req.setClientPhone(clientPhone);
        req.setLoginPass(loginPass);
        req.setVerificationCode(verificationCode);
        req.setPhoneImei(UIUtil.getImei(selfActivity));
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/login/registerClient.json", req,
                RegisterClientResponse.class, callback, true);
    }

    /**
     * 短信验证码登录
     *
     * @param clientPhone
     * @param callback
     */
    public void smsCodeLogin(String clientPhone, OnOverListener<SmsCodeResponse> callback)
    {
        // Sends only the phone number; the server response to it is passed unchanged to the
        // caller's listener.
        SmsCodeRequest req = new SmsCodeRequest();
        req.setClientPhone(clientPhone);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/login/smsCodePhone.json", req,
                SmsCodeResponse.class, callback, true);
    }

    /**
     * 登录
     *
     * @param clientPhone
     * @param loginPass
     * @param loginType
     * @param callback
     */
    public void checkLogin(String clientPhone, String loginPass, Long loginType,
            OnOverListener<CheckLoginResponse> callback)
    {
        CheckLoginRequest req = new CheckLoginRequest();
        req.setClientPhone(clientPhone);
        req.setLoginPass(loginPass);
        // Sends the device IMEI together with the credentials, and loginType is passed through
        // unchanged from the caller.
        req.setPhoneImei(UIUtil.getImei(selfActivity));
        req.setLoginType(loginType);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/login/checkLogin.json", req,
                CheckLoginResponse.class, callback, true);
    }

    /**
     * 查询用户信息
     *
     * @param callback
     */
    public void findClientInfo(OnOverListener<FindEpClientInfoResponse> callback)
    {
        // Passes no request object, so nothing in the call selects which client is returned.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/client/findEpClientInfo.json", null,
                FindEpClientInfoResponse.class, callback, false);
    }

    /**
     * 列出充值套餐，钱包界面相关接口
     *
     * @param callback
     */
    public void listEpRechargeSettings(OnOverListener<ListEpRechargeSettingsResponse> callback)
    {
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/client/listEpRechargeSettings.json", null,
                ListEpRechargeSettingsResponse.class, callback, false);
    }

    /**
     * 服务网点，查询省/市级区域
     *
     * @param callback
     */
    public void findListEpNetworkArea(OnOverListener<listEpNetworkAreaResponse> callback)
    {
        // Like the two calls above, this sends no parameters and just forwards the parsed response
        // to the callback.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/ep/listEpNetworkArea.json", null,
                listEpNetworkAreaResponse.class, callback, false);
    }

    /**
     * 服务网点，查询充电站列表
     *
     * @param province
     * @param city
     * @param callback
     */
    public void findListNetwork(String province, String city,
            OnOverListener<ListEpNetworkResponse> callback)
    {
        ListEpNetworkRequest req = new ListEpNetworkRequest();
        req.setCity(city);
        req.setProvince(province);
        // Province and city are sent as given; any filtering is done by the server.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/ep/listEpNetwork.json", req,
                ListEpNetworkResponse.class, callback, false);
    }

    /**
     * 服务网点，查询电桩列表，通过 充电站查找（网点ID）
     *
     * @param id
     * @param callback
     */
    public void findGunInfoByNetworkID(Long id, OnOverListener<ListEpGunInfoByNetworkIdResponse> callback)
    {
        ListEpGunInfoByNetworkIdRequest req = new ListEpGunInfoByNetworkIdRequest();
        // The network id usually comes from an item returned by findListNetwork.
        req.setId(id);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/ep/listEpGunInfoByNetworkId.json", req,
                ListEpGunInfoByNetworkIdResponse.class, callback, false);
    }

    /**
     * 查询充电枪信息 通过枪编号（二维码）
     */
    public void findEpGunInfoByCode(String gunCode, OnOverListener<FindEpGunInfoByCodeResponse> callback)
    {
        FindEpGunInfoByCodeRequest req = new FindEpGunInfoByCodeRequest();
        req.setGunCode(gunCode);
        // The gun code is passed as given, for example a value read from a scanned code.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/ep/findEpGunInfoByCode.json", req,
                FindEpGunInfoByCodeResponse.class, callback, true);
    }

    /**
     * 查询充电枪信息 通过枪ID
     *
     * @param id
     * @param callback
     */
    public void findEpGunInfoByGunID(Long id, OnOverListener<FindEpGunInfoResponse> callback)
    {
        FindEpGunInfoRequest req = new FindEpGunInfoRequest();
        req.setId(id);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/ep/findEpGunInfo.json", req,
                FindEpGunInfoResponse.class, callback, false);
    }

    /**
     * 开始订单
     */
    public void startOrder(String gunCode, OnOverListener<BaseResponse> callback)
    {
        StartOrderRequest req = new StartOrderRequest();
        req.setGunCode(gunCode);
        // startOrder and overOrder build the same request with the same gun code, and only the
        // endpoint path tells the two apart.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/charge/orderStart.json", req,
                BaseResponse.class, callback, true);
    }

    /**
     * 结束订单
     */
    public void overOrder(String gunCode, OnOverListener<BaseResponse> callback)
    {
        StartOrderRequest req = new StartOrderRequest();
        req.setGunCode(gunCode);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/charge/orderOver.json", req,
                BaseResponse.class, callback, true);
    }

    /**
     * 启动充电
     */
    public void chargeStart(String gunCode, OnOverListener<BaseResponse> callback)
    {
        //加载框文字提示
        setDialogMessage("启动充电桩中，大约需要1-2分钟左右。请稍候…");
        // The dialog text is set before sendHttpMess is called, so the text is in place when the
        // request starts.
        ChargeStartRequest req = new ChargeStartRequest();
        req.setGunCode(gunCode);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/charge/chargeStart.json", req,
                BaseResponse.class, callback, true);
    }

    /**
     * The charge is identified either by gun code or by the chargeId/dataMonth pair, never both,
     * and chargeOverConsume settles the bill afterwards.
     */
    public void chargeOver(String gunCode, Long chargeId, Long dataMonth, OnOverListener<BaseResponse> callback)
    {
        //加载框文字提示
        setDialogMessage("正在停止充电，请稍候");
        ChargeOverRequest req = new ChargeOverRequest();

        // A non-empty gun code wins, and the id fields are cleared so the server sees only one way
        // to identify the charge.
        if (!TextUtils.isEmpty(gunCode))
        {
            req.setGunCode(gunCode);
            req.setChargeId(null);
            req.setDataMonth(null);
        }
        else
        {
            // Without a gun code, the ids are used only when both are non-zero. For example,
            // chargeId 5 with dataMonth 0 sets no field at all, and the request still goes out
            // empty.
            if (chargeId != 0 && dataMonth != 0)
            {
                req.setGunCode(null);
                req.setChargeId(chargeId);
                req.setDataMonth(dataMonth);
            }
        }

        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/charge/chargeOver.json", req,
                BaseResponse.class, callback, true);
    }

    /**
     * 结束充电消费
     *
     * @param chargeId
     * @param couponsId
     * @param callback
     */
    public void chargeOverConsume(Long chargeId, Long couponsId, OnOverListener<BaseResponse> callback)
    {
        ChargeOverConsumeRequest req = new ChargeOverConsumeRequest();
        // couponsId is passed as given, so a null leaves the request without a coupon.
        req.setChargeId(chargeId);
        req.setCouponsId(couponsId);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/charge/chargeOverConsume.json", req,
                BaseResponse.class, callback, true);
    }

    /**
     * 根据token直接查询充电中的订单
     *
     * @param callback
     */
    public void findChargeInfo(OnOverListener<FindChargeInfoByCodeResponse> callback)
    {
        // When BaseService reports no token, nothing is sent and the callback is never invoked, so
        // callers must not wait on it before login.
        if (BaseService.isToken())
            sendHttpMessPage("https://s.chargeapi.example:8082/pileMobile/phone/charge/findChargeInfo.json", null,
                    FindChargeInfoByCodeResponse.class, callback, false,
                    0L, 0L,
                    true);
    }

    /**
     * 查询充电中订单,枪编号查询
     *
     * @param gunCode
     * @param callback
     */
    public void findChargeInfoByCode(String gunCode, OnOverListener<FindChargeInfoByCodeResponse> callback)
    {
        FindChargeInfoByCodeRequest req = new FindChargeInfoByCodeRequest();
        req.setGunCode(gunCode);
        // Looks up the ongoing charge for the given gun code, unlike findChargeInfo, which relies
        // on the session alone.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/charge/findChargeInfoByCode.json", req,
                FindChargeInfoByCodeResponse.class, callback, false);
    }

    /**
     * 支付宝支付
     */
    public void payZFBV21(Double money, Long gunId, Long setId, OnOverListener<PayZFBResponse> callback)
    {
        // Only money and setId go into the request; gunId is accepted but not passed on.
        PayZFBRequest req = new PayZFBRequest();
        req.setMoney(money);
        req.setSetId(setId);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/pay/payZFBV21.json", req,
                PayZFBResponse.class, callback, true);
    }

    /**
     * 微信支付
     */
    public void payWXUnifiedorder(Double money, Long gunId, Long setId, OnOverListener<PayWXResponse> callback)
    {
        // Built the same way as payZFBV21, with money and setId, against the unified-order
        // endpoint.
        PayWXRequest req = new PayWXRequest();
        req.setMoney(money);
        req.setSetId(setId);
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/pay/payWXUnifiedorder.json", req,
                PayWXResponse.class, callback, true);
    }

    /**
     * 是否支付成功 微信支付，支付宝支付通过调用后台接口判断订单情况
     */
    public void isPaySuc(String outTradeNo, OnOverListener<BaseResponse> callback)
    {
        IsPaySuccessRequest req = new IsPaySuccessRequest();
        req.setOutTradeNo(outTradeNo);
        // getClientInfo() must already return the logged-in client here, because its id is read
        // without a null check.
        req.setClientId(getClientInfo().getId());
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/pay/isPaySuccess.json", req,
                BaseResponse.class, callback, true);
    }

    /**
     * 查询充值记录
     */
    public void rechargeRecordList(Long month, OnOverListener<ListEpClientRechargeResponse> callback)
    {
        ListEpClientRechargeRequest req = new ListEpClientRechargeRequest();
        req.setMonth(month);
        // month is passed as given, and the server decides which records fall in it.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/client/listEpClientRecharge.json", req,
                ListEpClientRechargeResponse.class, callback, true);
    }

    /**
     * 查询电子账单
     *
     * @param month
     * @param callback
     */
    public void listEpClientConsumption(Long month, OnOverListener<ListEpClientConsumptionResponse> callback)
    {
        ListEpClientConsumptionRequest req = new ListEpClientConsumptionRequest();
        req.setMonth(month);
        // Same month parameter as rechargeRecordList, but the list comes from the consumption
        // endpoint.
        sendHttpMess("https://s.chargeapi.example:8082/pileMobile/phone/client/listEpClientConsumption.json", req,
                ListEpClientConsumptionResponse.class, callback, true);
    }

    /**
     * 下载更新apk
     * @param url
     */
    private void downloadApk(String url) {

        // 获取下载路径
        RequestParams params = new RequestParams(url);
        // 设置断点续传
        params.setAutoResume(true);
        // With auto-resume, xUtils continues a partial file on retry, and auto-rename lets it pick
        // a file name when a server-suggested one is available.
        params.setAutoRename(true);
        // 保存的路径
        params.setSaveFilePath(Constant.DOWNLOAD_APK_NAME);

        // DownloadCallback forwards xUtils progress and results to the listener set below.
        DownloadCallback downloadCallback = new DownloadCallback();

        downloadCallback.setOnDownloadListener(new OnDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 计算下载进度文件
                Long progress = current / 1024;
                // Sizes are turned into KB so the int-based progress bar holds large files. For
                // example, a total of 5,242,880 bytes gives a max of 5120, and 1,048,576 bytes
                // loaded gives a progress of 1024.
                Long max = total / 1024;

                // 设置下载进度条
                if (UIUtil.progressDialog == null || !UIUtil.progressDialog.isShowing()) {
                    // The dialog is created on the first progress tick, or again if it was
                    // dismissed, so later ticks only update it.
                    UIUtil.showHorizontal(selfActivity, "正在下载", max.intValue());
                }

                // 设置进度条最大值
                UIUtil.setHorizontalMax(max.intValue());
                // 设置进度条进度
                UIUtil.setHorizontalProgress(progress.intValue());

            }

            @Override
            public void onSuccess(File result) {
                // 下载完成
                UIUtil.dismissProgressDialog();

                // Request code 100 is used only if the unknown-sources settings page has to be
                // opened. It is distinct from REQ_CODE_INSTALL, so the Activity's result handler
                // can tell the two apart.
                int requestCode = 100;
                // The downloaded File is not used; installation always reads
                // Constant.DOWNLOAD_APK_NAME, the same path the download was saved to.
                checkIsAndroidO(requestCode);
            }

            @Override
            public void onError(String errMsg) {
                UIUtil.dismissProgressDialog();
                // On failure the progress dialog is closed and a toast is shown, and nothing is
                // retried automatically.
                UIUtil.showToast(selfActivity, "下载更新失败！");
            }
        });
        // 开始下载
        x.http().get(params, downloadCallback);

    }

    /**
     * 准备安装新版本应用
     * @param filePath
     */
    public void installApk(String filePath){
        // The package is handed to the installer only if it has this app's package name and
        // signatures; otherwise the user sees the same toast as a failed download.
        if (!isSignedLikeSelf(filePath)) {
            UIUtil.showToast(selfActivity, "下载更新失败！");
            return;
        }
        // A Handler created here posts to the calling thread's Looper, so the install intent is
        // launched on a later pass of that thread's message loop.
        new Handler().post(new Runnable() {
            public void run() {
                // 跳转到新版本安装界面
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                File file = new File(filePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                    Uri apkUri =  FileProvider.getUriForFile(selfActivity, Constant.FILEPROVIDER_AUTHORITIES, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                // The installer is started for a result under REQ_CODE_INSTALL, so the Activity's
                // result handler can react once installation ends or is cancelled.
                selfActivity.startActivityForResult(intent, REQ_CODE_INSTALL);
                //接收安装result
            }
        });
    }


    /**
     * 校验安装包与当前应用包名及签名一致
     * @param filePath
     */
    private boolean isSignedLikeSelf(String filePath) {
        try {
            PackageManager pm = selfActivity.getPackageManager();
            // Parses the archive on disk for its package name and signatures; a file that is not a
            // readable package gives null and is rejected.
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !selfActivity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(selfActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order, so
            // a package is accepted only when every signature matches the installed app's.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            // Any failure while reading package info, such as this app's own info not being found,
            // is treated as a mismatch.
            return false;
        }
    }

    /**
     * Request code for the install intent, kept apart from the 100 used for the permission
     * settings page.
     */
    public static final int REQ_CODE_INSTALL = 1;
    /**
     * Android 8.0 及以上需先获取安装未知来源应用的权限，再安装
     * @param requestCode
     */
    public void checkIsAndroidO(int requestCode){
        // From Android 8.0 on, installing needs the per-app "install unknown apps" permission,
        // which is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = selfActivity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                // 弹窗，并去设置页面授权
                Uri packageURI = Uri.parse("package:"+ selfActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // Without that permission, the settings page for this package is opened for a
                // result, and installation does not continue here. Installing then has to be
                // started again once the user returns.
                selfActivity.startActivityForResult(intent, requestCode);
            }else{
                //有权限，开始安装应用程序
                installApk(Constant.DOWNLOAD_APK_NAME);
            }
        }else{
            // Before Android 8.0, no per-app permission is needed, so installation proceeds right
            // away.
            installApk(Constant.DOWNLOAD_APK_NAME);
        }
    }

}
