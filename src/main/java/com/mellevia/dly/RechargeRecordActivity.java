/*
 * Lists the user's recharge records. One request runs from onCreate, and its rows are bound to the
 * list view through PayRecordItemAdapter. There is no refresh or paging; the list reflects that
 * single reply.
 */
package com.mellevia.dly;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellevia.dly.Adapter.PayRecordItemAdapter;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.Response.ListEpClientRechargeResponse;
import com.mellevia.dly.Interface.OnOverListener;

public class RechargeRecordActivity extends AppCompatActivity {

    AllHttpRequests allHttpRequests;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        allHttpRequests = new AllHttpRequests(this);
        ImageView back = (ImageView) findViewById(R.id.rechargeRecord_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.rechargeRecord_listview);
        getRechargeRecord();
    }

    private void getRechargeRecord() {
        // The first argument is passed as the fixed value 12L on every call.
        allHttpRequests.rechargeRecordList(12L, new OnOverListener<ListEpClientRechargeResponse>(){
            public void onOver(ListEpClientRechargeResponse listEpClientRechargeResponse){
                // An empty result sets no adapter, so the list shows nothing and no empty-state
                // view is added here.
                if(listEpClientRechargeResponse.getRows().size() > 0) {
                    PayRecordItemAdapter adapter = new PayRecordItemAdapter(RechargeRecordActivity.this, listEpClientRechargeResponse.getRows());
                    listView.setAdapter(adapter);
                }
            }
        });
    }
}
