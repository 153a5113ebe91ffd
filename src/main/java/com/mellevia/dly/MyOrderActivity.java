/*
 * Shows the user's orders under three tabs. Tapping a tab moves the orange title and the visible
 * underline to that tab. Only the third tab shows the list. A single consumption-list request in
 * onCreate fills the list adapter. The callback reads which underline is visible to decide whether
 * to reveal the list.
 */
package com.mellevia.dly;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevia.dly.Adapter.MyOrderAdapter;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.Response.ListEpClientConsumptionResponse;
import com.mellevia.dly.Interface.OnOverListener;

public class MyOrderActivity extends AppCompatActivity {

    View line1, line2, line3;
    TextView title1, title2, title3;
    ListView listView;

    AllHttpRequests allHttpRequests;
    MyOrderAdapter myOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        allHttpRequests = new AllHttpRequests(MyOrderActivity.this);

        ImageView ivBack = (ImageView) findViewById(R.id.myorder_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        line1 = findViewById(R.id.myorder_line1);
        line2 = findViewById(R.id.myorder_line2);
        line3 = findViewById(R.id.myorder_line3);
        title1 = findViewById(R.id.myorder_daichuli_title);
        title2 = findViewById(R.id.myorder_yichang_title);
        title3 = findViewById(R.id.myorder_done_title);
        listView = findViewById(R.id.myorder_listview);

        LinearLayout daichuli = findViewById(R.id.myorder_daichuli);
        daichuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tab only changes the highlight and hides the list; it makes no request
                // of its own.
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                title1.setTextColor(getResources().getColor(R.color.app_orange));
                title2.setTextColor(getResources().getColor(R.color.title_noselect_gray));
                title3.setTextColor(getResources().getColor(R.color.title_noselect_gray));
                listView.setVisibility(View.GONE);
            }
        });

        LinearLayout yichang = findViewById(R.id.myorder_yichang);
        yichang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first tab: the highlight moves to the second tab and the list is
                // hidden.
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.INVISIBLE);
                title1.setTextColor(getResources().getColor(R.color.title_noselect_gray));
                title2.setTextColor(getResources().getColor(R.color.app_orange));
                title3.setTextColor(getResources().getColor(R.color.title_noselect_gray));
                listView.setVisibility(View.GONE);
            }
        });

        LinearLayout done = findViewById(R.id.myorder_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the list whether or not data has arrived; before a response with rows, the
                // list has no adapter and shows nothing.
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.VISIBLE);
                title1.setTextColor(getResources().getColor(R.color.title_noselect_gray));
                title2.setTextColor(getResources().getColor(R.color.title_noselect_gray));
                title3.setTextColor(getResources().getColor(R.color.app_orange));
                listView.setVisibility(View.VISIBLE);
            }
        });

        // Called once per creation; switching tabs never reloads the data.
        getAllOrder();
    }

    private void getAllOrder() {
        allHttpRequests.listEpClientConsumption(12L, new OnOverListener<ListEpClientConsumptionResponse>() {
            @Override
            public void onOver(ListEpClientConsumptionResponse response) {
                // Null or empty rows leave the list without an adapter. When rows do arrive, the
                // list is made visible only while the done tab is highlighted.
                if (response.getRows() != null && response.getRows().size() > 0) {
                    if (line3.getVisibility() == View.VISIBLE)
                        listView.setVisibility(View.VISIBLE);
                    // Each response with rows gets a new adapter built on the returned list.
                    myOrderAdapter = new MyOrderAdapter(MyOrderActivity.this, response.getRows());
                    listView.setAdapter(myOrderAdapter);
                }
            }
        });
    }
}
