/*
 * Full-screen splash that first secures runtime permissions through RuntimePermissionsManager,
 * then restores a saved login and moves on to MainActivity. onResume shows an explanation dialog
 * while any permission checks remain, and its button asks the manager to request them; the
 * manager's result either proceeds or brings the dialog back. goMainActivity loads the stored
 * token: with one, it sets it in BaseService, fetches client info into BaseService and signals the
 * handler when data arrives; without one, it clears the stored data. A delayed message after
 * `time` ms also signals the handler, and isNextOver lets only the first signal open MainActivity.
 */
package com.mellevia.dly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Response.FindEpClientInfoResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.Utils.BaseDataUtil;

public class LoadingActivity extends AppCompatActivity{

    Handler handler;
    /**
     * True once MainActivity has been opened or the screen destroyed; blocks later signals.
     */
    boolean isNextOver;
    /**
     * Fallback delay in ms: 2000 without a token, raised to 6000 when a token is present.
     */
    long time=2000;

    RuntimePermissionsManager manager;
    AllHttpRequests allHttpRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);

        allHttpRequests=new AllHttpRequests(this);
        manager=new RuntimePermissionsManager(this);
        manager.setOnOverListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                // A result of 0 proceeds; any other value shows the explanation again so the user
                // is asked once more.
                if (result.intValue()==0)
                    goMainActivity();
                else showDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after the system permission dialog closes, so remaining
        // checks keep the dialog coming back.
        if (manager.getCheckCount()>0)
            showDialog();
        else
            goMainActivity();
    }

    private void showDialog(){
        AlertDialog dialog= new AlertDialog.Builder(this).setMessage("为了给您提供更好的服务，我们需要以下权限：\n\n位置权限、拍照权限\n存储权限、电话权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        manager.requestPermissions();
                    }
                }).create();
        // Skips showing the dialog on a finishing activity, whose window can no longer host it.
        if (!this.isFinishing())
            dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends must not open MainActivity afterwards.
        isNextOver = true;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        manager.handle(requestCode, permissions, grantResults);
    }

    public void goMainActivity(){
        String token=BaseDataUtil.getToken(this);
        if (!TextUtils.isEmpty(token)) {
            // With a saved login the fallback waits longer, giving the client-info reply time to
            // arrive and open MainActivity first.
            time=6000l;
            BaseService.setTokenMess(token);
            allHttpRequests.findClientInfo(new OnOverListener<FindEpClientInfoResponse>() {
                @Override
                public void onOver(FindEpClientInfoResponse response) {
                    // A reply without data sends no signal; the fallback timer still opens
                    // MainActivity.
                    if (response.getData()!=null){
                        if (response.getData().getClientInfo()!=null){
                            BaseService.setClientInfo(response.getData().getClientInfo());
                        }
                        if (response.getData().getClientOrder()!=null)
                            BaseService.setClientOrder(response.getData().getClientOrder());

                        // The gun is stored only together with an order, matching the rule in
                        // ChargeSiteDetailActivity.
                        if (response.getData().getClientOrder()!=null){
                            if (response.getData().getGunInfo()!=null){
                                BaseService.setGunInfo(response.getData().getGunInfo());
                            }
                        }

                        if (response.getData().getOrderSettings()!=null){
                            BaseService.setOrderSettings(response.getData().getOrderSettings());
                        }

                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }else {
            BaseDataUtil.clearData(this);
        }

        // Each call replaces the handler; the shared isNextOver flag still keeps MainActivity from
        // opening twice across calls.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isNextOver) {
                    isNextOver = true;
                    Intent it = new Intent(LoadingActivity.this, MainActivity.class);
                    startActivity(it);
                    // finish so that back from MainActivity does not return to the splash.
                    finish();
                }
            }
        };

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, time);
    }

}
