/*
 * Shows the signed-in client's settings page: the client phone number, taken from BaseService's
 * stored client info, fills two fields, and an optional "address" intent extra fills the address
 * field. Fields whose source is null or empty keep their layout text.
 */
package com.mellevia.dly;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.dly.Http.BaseService;

public class SetUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ImageView back = (ImageView) findViewById(R.id.setup_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nickName = (TextView) findViewById(R.id.nickName_tv);
        TextView nuochephone = (TextView) findViewById(R.id.nuochephone_tv);
        TextView address = (TextView) findViewById(R.id.curaddress_tv);
        // getClientInfo is read again for each field, so both show the same phone number.
        if(BaseService.getClientInfo() != null) {
            nickName.setText(BaseService.getClientInfo().getClientPhone());
            nuochephone.setText(BaseService.getClientInfo().getClientPhone());
        }
        String addressStr = getIntent().getStringExtra("address");
        if(!TextUtils.isEmpty(addressStr)) {
            address.setText(addressStr);
        }
    }
}
