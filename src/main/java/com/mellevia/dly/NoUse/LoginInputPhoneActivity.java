/*
 * Screen where the user types a phone number before moving on to code entry. Tapping next reads
 * the field. If it is non-empty, the verification screen starts for a result with the number and a
 * type of 1; an empty field shows a toast instead. When that screen answers OK under this screen's
 * request code, this screen also reports OK to its own caller and closes. A success on the code
 * screen therefore passes straight back up the chain.
 */
package com.mellevia.dly.NoUse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mellevia.dly.R;
import com.mellevia.dly.Utils.UIUtil;

/**
 * @Description: 输入手机号页面
 */
public class LoginInputPhoneActivity extends AppCompatActivity{
    /**
     * Used both to start the code screen and to match its reply in onActivityResult. It is a
     * mutable static, so changing it anywhere affects both sides at once.
     */
    public static int Login_requestCode = 100;
    EditText loginName, password;//输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_input_phone);
        loginName = (EditText) findViewById(R.id.LoginActivity_loginName);
        password = (EditText) findViewById(R.id.LoginActivity_password);
        //返回
        ImageView back = (ImageView) findViewById(R.id.LoginActivity_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //下一步
        Button next_but = (Button) findViewById(R.id.LoginActivity_next_but);
        next_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 goes to the next screen as the "type" extra; LoginInputVcodeActivity as
                // shown never reads it.
                goSmscodeActivity(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code or a cancelled result leaves this screen open, so the user can
        // edit the number and try again.
        if (requestCode == Login_requestCode && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 检查手机号是否合法
     * @param userName
     * @return
     */
    private boolean checkUserName(String userName){
        // Only emptiness is tested, so any non-empty text passes whether or not it looks like a
        // phone number.
        if (!TextUtils.isEmpty(userName)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 跳转到验证页面
     * @param type
     */
    private void goSmscodeActivity(int type){
        // The field is read once here for the check and again for the extra; both reads give the
        // same text.
        String userName = loginName.getText().toString();
        if (checkUserName(userName)){
            Intent intent = new Intent(this, LoginInputVcodeActivity.class);
            intent.putExtra("phone",loginName.getText().toString());
            intent.putExtra("type",type);//请求的类型
            startActivityForResult(intent,Login_requestCode);
        }else{
            UIUtil.showToast(this,"手机号码格式错误");
        }
    }


}
