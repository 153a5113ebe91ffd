/*
 * Static UI helpers: toasts and dialogs, one shared progress dialog for request waits and download
 * progress, a device identifier, dialing, image sizing, click throttling and a picker that opens
 * driving routes in one of three map apps. The progress helpers share the static progressDialog,
 * so showing a new one always closes the last, and the setters do nothing once it is dismissed.
 */
package com.mellevia.dly.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.mellevia.dly.Http.Constant;

/**
 * 界面工具类
 */
public class UIUtil {

    /**
     * 当前的进度框（请求等待和下载进度共用）
     */
    public static ProgressDialog progressDialog;

    /**
     * 短提示
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 普通提示框
     */
    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 显示等待进度框
     */
    public static void showProgressDialog(Activity activity, String message) {
        // Closing the old dialog first keeps at most one on screen and drops the reference to it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 关闭进度框
     */
    public static void dismissProgressDialog() {
        // isShowing guards against dismissing a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so later setter calls become no-ops.
        progressDialog = null;
    }

    /**
     * 显示水平下载进度框
     */
    public static void showHorizontal(Activity activity, String title, int max) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(title);
        // Not cancelable, so only dismissProgressDialog closes the download dialog.
        progressDialog.setCancelable(false);
        progressDialog.setMax(max);
        progressDialog.show();
    }

    /**
     * 设置下载进度最大值
     */
    public static void setHorizontalMax(int max) {
        if (progressDialog != null) {
            progressDialog.setMax(max);
        }
    }

    /**
     * 设置下载进度
     */
    public static void setHorizontalProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * 设备标识：取 IMEI，取不到时用 ANDROID_ID
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException; the catch leaves imei null and falls
            // through.
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            // 没有 READ_PHONE_STATE 权限，或 Android 10 起普通应用不能读取 IMEI
        }
        // Both null and empty IMEI fall back to ANDROID_ID, so the result depends on which source
        // answered.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * 客服热线
     */
    public static String getServiceTelephone() {
        return Constant.APP_ServiceTelephone;
    }

    /**
     * 拨打客服热线
     */
    public static void callServiceTelephone(Activity activity) {
        callTelephone(getServiceTelephone(), activity);
    }

    /**
     * 打开拨号界面
     */
    public static void callTelephone(String phone, Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 首页广告图高度按屏幕宽度 2:1 设置
     */
    public static void setImageViewHeight(Activity activity, ImageView imageView) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Half the screen width, e.g. a 1080 px wide screen gives a 540 px tall image; the width
        // stays as laid out.
        params.height = width / 2;
        imageView.setLayoutParams(params);
    }

    /**
     * 按钮点击后禁用1秒，防止重复点击
     */
    public static void btnWaitControl(final View view) {
        view.setEnabled(false);
        // Re-enabled after 1000 ms through the view's own message queue, so it runs on the UI
        // thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * 选择地图应用导航
     * @param start 我的位置
     * @param end 目的地
     * @param endName 目的地名称
     */
    public static void showSelectMapTypeDialog(final Activity activity, final LatLng start, final LatLng end, final String endName) {
        // The order of names matters: the clicked index picks the URI branch below and the app
        // name in the not-installed toast.
        final String[] maps = {"百度地图", "高德地图", "腾讯地图"};
        new AlertDialog.Builder(activity)
                .setTitle("选择地图导航")
                .setItems(maps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uri;
                        if (which == 0) {
                            // The first app takes the BD-09 coordinates as they are.
                            uri = "baidumap://map/direction?origin=latlng:" + start.latitude + "," + start.longitude
                                    + "|name:我的位置&destination=latlng:" + end.latitude + "," + end.longitude
                                    + "|name:" + endName + "&mode=driving";
                        } else if (which == 1) {
                            // The other two apps get both points converted to GCJ-02 first.
                            LatLng from = bd09ToGcj02(start), to = bd09ToGcj02(end);
                            uri = "amapuri://route/plan/?slat=" + from.latitude + "&slon=" + from.longitude
                                    + "&dlat=" + to.latitude + "&dlon=" + to.longitude
                                    + "&dname=" + endName + "&dev=0&t=0";
                        } else {
                            LatLng from = bd09ToGcj02(start), to = bd09ToGcj02(end);
                            uri = "qqmap://map/routeplan?type=drive&fromcoord=" + from.latitude + "," + from.longitude
                                    + "&tocoord=" + to.latitude + "," + to.longitude + "&to=" + endName;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        // resolveActivity is null when no installed app handles the scheme, so
                        // startActivity is skipped and a toast names the missing app instead.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            showToast(activity, "未安装" + maps[which]);
                        }
                    }
                })
                .show();
    }

    /** 百度坐标（BD-09）转高德、腾讯用的国测局坐标（GCJ-02） */
    private static LatLng bd09ToGcj02(LatLng bd) {
        // Converts by removing a fixed offset from both axes, then recomputing radius z and angle
        // theta with small sine and cosine corrections; the new latitude is z times sin(theta) and
        // the new longitude z times cos(theta).
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
