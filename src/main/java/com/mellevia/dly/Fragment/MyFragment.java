/*
 * Profile-tab screen that inflates the account layout, sends each row to a navigation method on
 * the hosting MainActivity, and fills in the user's phone, status and balance from BaseService.
 * updateUI picks the logged-in or logged-out display by whether client info is present. Settings
 * and logout instead check for a token. Logout asks for confirmation, clears the token through the
 * activity's request object, refreshes this screen and then posts a SucEvent on EventBus so other
 * subscribers can react.
 */
package com.mellevia.dly.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.MainActivity;
import com.mellevia.dly.MessageCenterActivity;
import com.mellevia.dly.R;
import com.mellevia.dly.SetUpActivity;

import org.greenrobot.eventbus.EventBus;

public class MyFragment extends Fragment {


    ImageView my_headImage;
    TextView my_userName;
    TextView my_user_status;
    TextView my_version_tv;

    TextView my_cell0_money_tv;

    MainActivity mainActivity;

    Button exit_but;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws; the click handlers and dialogs all
        // use it.
        this.mainActivity = (MainActivity) context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_sub4, container, false);
        my_headImage = (ImageView) view.findViewById(R.id.my_headImage);
        my_userName = (TextView) view.findViewById(R.id.my_userName);
        my_user_status = (TextView) view.findViewById(R.id.my_user_status);

        my_version_tv = (TextView) view.findViewById(R.id.my_version_tv);
        // The version label is a fixed string here, not read from the package.
        my_version_tv.setText("1.0.38.21");

        my_cell0_money_tv = (TextView) view.findViewById(R.id.my_cell0_money_tv);

        // 登录
        view.findViewById(R.id.my_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goLogin();
            }
        });
        // 我的钱包
        view.findViewById(R.id.my_cell0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goMyMoney();
            }
        });
        // 我的订单
        view.findViewById(R.id.my_cell1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goMyOrder();
            }
        });
        // 我的通知
        view.findViewById(R.id.my_cell2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.startActivity(new Intent(mainActivity, MessageCenterActivity.class));
            }
        });
        // 我的收藏
        view.findViewById(R.id.my_cell3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goMyShouCang();
            }
        });
        // 系统设置
        view.findViewById(R.id.my_cell4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings need a login. The activity's current city string is passed under
                // "address".
                if (BaseService.isToken()) {
                    Intent it = new Intent(mainActivity, SetUpActivity.class);
                    it.putExtra("address", mainActivity.getCurCityStr());
                    mainActivity.startActivity(it);
                } else {
                    mainActivity.goLogin();
                }
            }
        });

        this.exit_but = (Button) view.findViewById(R.id.main_sub4_exitLogin);
        this.exit_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no token, a click on the exit button does nothing.
                if (BaseService.isToken()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setMessage("注销登录吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The token is cleared before the refresh and before the event is
                            // posted, so the refresh and any subscriber handling the logout event
                            // run after it is gone.
                            mainActivity.allHttpRequests.clearToken();
                            // 执行退出登录后的操作
                            updateUI();
                            EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_LoginOut));
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog; login state is unchanged.
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        updateUI();

        return view;
    }

    /**
     * This reads the view fields, so it must run after onCreateView. It is called at the end of
     * onCreateView and after logout. Without client info, the login prompt is shown, the exit
     * button is hidden, and the balance and status text are cleared.
     */
    public void updateUI() {
        // 用户是否已经登录
        if (BaseService.getClientInfo() != null) {
            this.my_userName.setText(BaseService.getClientInfo().getClientPhone());

            this.my_cell0_money_tv.setText(BaseService.getUserMoney());

            this.exit_but.setVisibility(View.VISIBLE);

            this.my_user_status.setText(BaseService.getClientInfo().getStatusStr());
        } else {
            this.my_userName.setText("立即登录/注册");
            this.exit_but.setVisibility(View.GONE);
            this.my_cell0_money_tv.setText("");
            this.my_user_status.setText("");
        }
    }
}
