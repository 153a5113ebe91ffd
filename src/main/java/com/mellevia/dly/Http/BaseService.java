/*
 * Keeps app-wide session state in static fields: the login token, the client, order, gun and
 * order-settings objects, and the last GPS position. It also sends POST requests through xUtils
 * and turns the JSON replies into response beans with one shared Gson. Each instance is tied to an
 * Activity, which it uses for progress dialogs, toasts and clearing stored data. sendHttpMess
 * passes default paging to sendHttpMessPage. That method adds the token and the request serialized
 * as JSON, then sends each reply down one path by its status: 0 goes to the listener, -2 logs the
 * user out, and anything else shows an error.
 */
package com.mellevia.dly.Http;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellevia.dly.Http.Bean.ClientInfo;
import com.mellevia.dly.Http.Bean.ClientOrder;
import com.mellevia.dly.Http.Bean.GunInfo;
import com.mellevia.dly.Http.Bean.OrderSettings;
import com.mellevia.dly.Http.Request.BaseRequest;
import com.mellevia.dly.Http.Response.BaseResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.Utils.BaseDataUtil;
import com.mellevia.dly.Utils.StringUtil;
import com.mellevia.dly.Utils.UIUtil;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 统一网络接口文件
 */
public class BaseService {

    /**
     * Shared by JsonToStr and StrToJson, and built by newGson the first time either one needs it.
     */
    private static Gson gson;
    /**
     * Set to null by clearToken when the login is dropped.
     */
    private static ClientInfo clientInfo;// 用户信息
    private static ClientOrder clientOrder;// 用户订单信息 有未完成流程才不为空
    private static GunInfo gunInfo;// 枪信息

    /**
     * // 保存订单信息 只用作企业模式正常流程中 充电中 充电完成界面 暂停结束充电的中转参数对象 有未完成流程才不为空
     */
    private static OrderSettings orderSettings;
    /**
     * Stays 0.0 until setCurLat is called, and curLng behaves the same way.
     */
    private static double curLat;// 当前纬度
    /**
     * Used for progress dialogs, toasts and BaseDataUtil.clearData, so it must be a live Activity
     * while requests are running.
     */
    protected Activity selfActivity;
    // 当前登录信息 token
    private static String token = "";
    /**
     * When this is null or empty, the progress dialog falls back to a default waiting text.
     */
    private String dialogMessage; // 提示信息

    /**
     * A null or empty token is ignored, so this can never log the user out; in this class only
     * clearToken resets the token to "".
     */
    public static void setTokenMess(String tokenStr) {
        if (!TextUtils.isEmpty(tokenStr)) {
            token = tokenStr;
        }
    }

    /**
     * Runs by itself when the server answers with status -2, and also drops the cached client info
     * and the data stored through BaseDataUtil.
     */
    public void clearToken() {
        token = "";
        setClientInfo(null);
        BaseDataUtil.clearData(selfActivity);
    }

    /**
     * True from a non-empty setTokenMess until clearToken runs.
     */
    public static boolean isToken() {
        if (!TextUtils.isEmpty(token)) {
            return true;
        }
        return false;
    }

    public static ClientInfo getClientInfo() {
        return clientInfo;
    }

    public static void setClientInfo(ClientInfo clientInfoTem) {
        clientInfo = clientInfoTem;
    }

    public static ClientOrder getClientOrder() {
        return clientOrder;
    }

    public static void setClientOrder(ClientOrder clientOrderTem) {
        clientOrder = clientOrderTem;
    }

    public static GunInfo getGunInfo() {
        return gunInfo;
    }

    public static void setGunInfo(GunInfo gunInfoTem) {
        gunInfo = gunInfoTem;
    }

    public static OrderSettings getOrderSettings() {
        return orderSettings;
    }

    public static void setOrderSettings(OrderSettings orderSettingsTem) {
        orderSettings = orderSettingsTem;
    }

    /**
     * Each call makes a new Gson. String types go through the registered factory, and Date fields
     * use the pattern yyyy-MM-dd HH:mm:ss.
     */
    public static Gson newGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")//指定日期格式
                .create();
    }

    /**
     * 进行Json到字符串的转换
     *
     * @param src
     * @return src转换为字符串
     */
    public static <T> String JsonToStr(T src) {
        // A null source gives null, not the JSON text "null".
        if (src == null)
            return null;

        if (gson == null) {
            gson = newGson();
        }
        return gson.toJson(src);
    }

    /**
     * 进行字符串到Json的转换
     *
     * @param json
     * @param cls  类Bean.class
     * @return json转换为bean对象
     */
    public static <T> T StrToJson(String json, Class<T> cls) {
        // A null or empty string gives null. Malformed JSON makes Gson throw, and in onSuccess
        // that exception is caught.
        if (TextUtils.isEmpty(json))
            return null;
        if (gson == null) {
            gson = newGson();
        }
        return gson.fromJson(json, cls);
    }

    public BaseService(Activity context) {
        this.selfActivity = context;
    }


    /**
     * 设置对话框提示信息
     *
     * @param dialogMessage
     */
    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    /**
     * These defaults are used by sendHttpMess, page 0 with a size of 100, but they are only sent
     * for the two list URLs.
     */
    private Long normalPageSize = 100l;// 分页大小100
    private Long curPageIndex = 0l;// 当前页 0


    /**
     * 网络连接方法
     *
     * @param <T>
     * @param <R>
     * @param postUrl
     * @param postRequest
     * @param classResponse
     * @param listener
     * @param isShowProgress 是否显示加载提示信息
     */
    public <T extends BaseResponse, R extends BaseRequest> void sendHttpMess(final String postUrl, final R postRequest,
                                                                             final Class<T> classResponse, final OnOverListener<T> listener, final boolean isShowProgress) {
        // isAllStatus is false here, so only a status of 0 reaches the listener.
        sendHttpMessPage(postUrl, postRequest, classResponse, listener, isShowProgress, curPageIndex, normalPageSize,
                false);
    }

    /****
     * page 只对列表接口 充值记录 消费记录 有用
     **/
    private String lastUrlName = "";// 上次调用的接口

    /**
     * 网络连接方法
     *
     * @param <T>
     * @param <R>
     * @param postUrl
     * @param postRequest
     * @param classResponse
     * @param listener
     * @param isShowProgress 是否显示加载提示信息
     * @param page           分页页码
     * @param pageSize       分页大小
     * @param isAllStatus    是否不论状态都返回结果
     */
    public <T extends BaseResponse, R extends BaseRequest> void sendHttpMessPage(String postUrl, R postRequest,
                                                                                 final Class<T> classResponse, final OnOverListener<T> listener, final boolean isShowProgress, Long page,
                                                                                 Long pageSize, final boolean isAllStatus) {

        RequestParams params = new RequestParams(postUrl);
        params.setMethod(HttpMethod.POST);
        // 加入 token 和请求参数
        params.addBodyParameter("token", token);
        // When the token is empty, "" is still sent. A null postRequest serializes to null.
        params.addBodyParameter("queryJsonStr", JsonToStr(postRequest));

        // 只在特定接口中加入
        if (postUrl.equals(InterfaceApi.url_listEpClientConsumption)
                || postUrl.equals(InterfaceApi.url_listEpClientRecharge)) {

            // A null page or pageSize is left out of the body instead of being sent as "null".
            if (page != null) {
                params.addBodyParameter("page", String.valueOf(page));
            }
            if (pageSize != null) {
                params.addBodyParameter("pagesize", String.valueOf(pageSize));
            }

        }


        // Only chargeStart and chargeOver get a 120000 ms read timeout, which is 120 seconds.
        // Every other URL keeps the library default.
        if (postUrl.equals(InterfaceApi.url_chargeStart) || postUrl.equals(InterfaceApi.url_chargeOver)) {// 特殊接口  增加 读时长
            // 单位是毫秒
            params.setReadTimeout(120000);// 设置读取超时 120秒
        }

        // The dialog opens before the request is sent and is closed in onFinished.
        if (isShowProgress) {
            if (!TextUtils.isEmpty(dialogMessage)) {
                UIUtil.showProgressDialog(selfActivity, dialogMessage);
            } else {
                UIUtil.showProgressDialog(selfActivity, "正在请求,请稍等...");
            }
        }

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cancelledException) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are shown only when isShowProgress is true. The listener is never told
                // about a network error.
                if (isShowProgress) {
                    // A timeout is spotted only by the text "timeout" in the exception message.
                    // Any other error gets the generic network toast.
                    if (ex.getLocalizedMessage() != null && ex.getLocalizedMessage().contains("timeout")) {// SocketTimeoutException
                        UIUtil.showToast(selfActivity, "请求超时");
                    } else {
                        UIUtil.showToast(selfActivity, "请求错误，请检查网络连接");
                    }
                }
            }

            @Override
            public void onFinished() {
                // This runs for every request, even ones that never opened a dialog.
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                // The listener is called inside this try, so an exception thrown by onOver also
                // ends in the data-error toast.
                try {
                    T t = StrToJson(result, classResponse);

                    // isAllStatus is checked first. With it set, even status -2 goes to the
                    // listener and the token is not cleared.
                    if (t != null && isAllStatus) {// 特殊接口 全返回
                        if (listener != null) {
                            listener.onOver(t);
                        }
                    } else if (t != null && t.getStatus() == 0) {
                        if (listener != null) {
                            listener.onOver(t);
                        }
                    } else if (t != null && t.getStatus() == -2) {// 特殊错误处理
                        UIUtil.showToast(selfActivity, Constant.LOGIN_ERROR_MESS);
                        clearToken();

                    } else {
                        // This default text is used when parsing gave null or the server sent no
                        // error text.
                        String errorMessage = "服务器处理异常，请重试";
                        if (t != null && !TextUtils.isEmpty(t.getError())) {
                            errorMessage = t.getError();
                        }
                        if (isShowProgress) {// 提示
                            UIUtil.showToast(selfActivity, errorMessage);
                        }
                    }
                } catch (Exception e) {
                    if (isShowProgress) {
                        UIUtil.showToast(selfActivity, "数据传输异常，请重试");
                    }

                }
            }

        });

    }


    /**
     * Adds balance and balanceGive, counting a null as 0. For example, 12.5 + 3 gives 15.5, which
     * is formatted by StringUtil.doubleTrans with 元 after it. With no client it returns "0元".
     */
    public static String getUserMoney() {

        double total = 0;
        if (getClientInfo() != null) {
            if (getClientInfo().getBalance() != null) {
                total = total + getClientInfo().getBalance();
            }
            if (getClientInfo().getBalanceGive() != null) {
                total = total + getClientInfo().getBalanceGive();
            }

            return StringUtil.doubleTrans(total) + "元";
        }
        return "0元";

    }

    /**
     * The same sum as getUserMoney, returned as a number, with 0 when there is no client.
     */
    public static double getUserMoneyDouble() {
        double total = 0;
        if (getClientInfo() != null) {
            if (getClientInfo().getBalance() != null) {
                total = total + getClientInfo().getBalance();
            }
            if (getClientInfo().getBalanceGive() != null) {
                total = total + getClientInfo().getBalanceGive();
            }
            return total;
        }
        return 0;
    }


    /**
     * 当前获取的GPS坐标
     */
    public static double getCurLat() {
        return curLat;
    }

    public static void setCurLat(double curLatInput) {
        curLat = curLatInput;
    }

    private static double curLng;// 当前经度

    /**
     * 当前经度
     */
    public static double getCurLng() {
        return curLng;
    }

    public static void setCurLng(double curLngInput) {
        curLng = curLngInput;
    }
}
