/*
 * Shows one charging site received in the launching Intent under "network", fills a header and a
 * collapsible details block from it, and lists the site's charging guns fetched from the server.
 * onCreate binds the views and listeners, fills the static fields through updateUI_sub1, then
 * calls findUserInfo. When a token exists, findUserInfo first refreshes the client's order, gun
 * and order settings in BaseService, and only in that callback asks for the site's guns, so the
 * row-tap rule later compares against the freshly stored gun. The gun rows land in curSiteInfos,
 * and updateUI_sub2 wires them to the list, where tapping a usable gun opens StartChargeActivity
 * with its id.
 */
package com.mellevia.dly;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.mellevia.dly.Adapter.ParkSpaceAdapter;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.GunInfoVo;
import com.mellevia.dly.Http.Bean.NetWork;
import com.mellevia.dly.Http.Bean.NetWorkVo;
import com.mellevia.dly.Http.Response.FindEpClientInfoResponse;
import com.mellevia.dly.Http.Response.ListEpGunInfoByNetworkIdResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.Utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电站详情界面
 */
public class ChargeSiteDetailActivity extends AppCompatActivity {

    ListView listView_sub2;
    /**
     * Gun rows appended from the gun-list reply; the adapter shows this list and the item click
     * indexes it by list position.
     */
    List<GunInfoVo> curSiteInfos=new ArrayList<GunInfoVo>();

    TextView siteDetail_name_tv;
    TextView siteDetail_address_tv;
    LinearLayout siteBaseMsg_lin;

    TextView code_sub1;
    TextView pcarnum_sub1;
    TextView stopcarfee_sub1;
    TextView stopcarContent_sub1;
    TextView man_sub1;
    TextView telephone_sub1;
    TextView yystate_sub1;
    TextView siteDetail_distance;

    AllHttpRequests allHttpRequests;
    private static final String LOGTAG = "ChargeSiteDetailActivity";

    /**
     * Site from the Intent; the distance label and the click handlers read its network without
     * null checks, so the launcher must supply a NetWorkVo with a non-null network.
     */
    NetWorkVo curChargeSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_site_detail);

        allHttpRequests=new AllHttpRequests(this);

        curChargeSite=(NetWorkVo)getIntent().getSerializableExtra("network");

        siteDetail_name_tv=(TextView)findViewById(R.id.siteDetail_name_tv);
        siteDetail_address_tv=(TextView)findViewById(R.id.siteDetail_address_tv);
        siteBaseMsg_lin=(LinearLayout)findViewById(R.id.siteBaseMsg_lin);

        code_sub1=(TextView)findViewById(R.id.siteDetail_code_tv);
        pcarnum_sub1=(TextView)findViewById(R.id.siteDetail_PCarNum_tv);
        stopcarfee_sub1=(TextView)findViewById(R.id.siteDetail_stopCarFee_tv);
        stopcarContent_sub1=(TextView)findViewById(R.id.siteDetail_stopCarContent_tv);
        man_sub1=(TextView)findViewById(R.id.siteDetail_man_tv);
        telephone_sub1=(TextView)findViewById(R.id.siteDetail_telephone_tv);
        yystate_sub1=(TextView)findViewById(R.id.siteDetail_YYstate_tv);
        listView_sub2=(ListView)findViewById(R.id.csd_parking_space_listview);
        siteDetail_distance=(TextView)findViewById(R.id.siteDetail_distance);
        // The distance label doubles as the navigation button set up below.
        siteDetail_distance.setText("点击去这里 "+curChargeSite.getNetwork().getDistanceStr());

        ((ImageView)findViewById(R.id.chargeSiteDetail_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((ImageView)findViewById(R.id.siteDetail_call_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.callTelephone(curChargeSite.getNetwork().getLinkPhone() ,ChargeSiteDetailActivity.this);
            }
        });

        siteDetail_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers a choice of map apps to route from the current position kept in
                // BaseService to the site's coordinates, titled with the site name.
                UIUtil.showSelectMapTypeDialog(ChargeSiteDetailActivity.this,new LatLng(BaseService.getCurLat(),BaseService.getCurLng())
                        ,new LatLng(curChargeSite.getNetwork().getLat(),curChargeSite.getNetwork().getLng())
                        ,curChargeSite.getNetwork().getNetworkName());
            }
        });

        ((LinearLayout)findViewById(R.id.siteDetail_detail_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra details block; any state other than GONE, INVISIBLE included,
                // is treated as shown and hidden on tap.
                if (siteBaseMsg_lin.getVisibility()== View.GONE)
                    siteBaseMsg_lin.setVisibility(View.VISIBLE);
                else siteBaseMsg_lin.setVisibility(View.GONE);
            }
        });

        // Static fields are filled at once from the Intent data, while the gun list waits on one
        // or two network round trips.
        updateUI_sub1();
        findUserInfo();
    }

    private void findChargeSiteInfo(Long networkId){
        allHttpRequests.findGunInfoByNetworkID(networkId, new OnOverListener<ListEpGunInfoByNetworkIdResponse>() {
            @Override
            public void onOver(ListEpGunInfoByNetworkIdResponse response) {
                // A reply without rows leaves the list without an adapter, so nothing is shown.
                if (response.getRows()!=null){
                    curSiteInfos.addAll(response.getRows());
                    updateUI_sub2();
                }
            }
        });
    }

    private void findUserInfo(){
        // Without a token the client refresh is skipped and the gun list is requested directly.
        if (BaseService.isToken()){
            allHttpRequests.findClientInfo(new OnOverListener<FindEpClientInfoResponse>() {
                @Override
                public void onOver(FindEpClientInfoResponse response) {
                    if (response.getData()!=null){
                        if (response.getData().getClientOrder()!=null)
                            BaseService.setClientOrder(response.getData().getClientOrder());

                        // A gun is stored only alongside an order, so BaseService's gun is the one
                        // tied to the client's current order.
                        if (response.getData().getClientOrder()!=null){
                            if (response.getData().getGunInfo()!=null){
                                BaseService.setGunInfo(response.getData().getGunInfo());
                            }
                        }

                        if (response.getData().getOrderSettings()!=null){
                            BaseService.setOrderSettings(response.getData().getOrderSettings());
                        }
                    }

                    // Runs whether or not data came back, so the gun list still loads after a
                    // failed client lookup.
                    findChargeSiteInfo(curChargeSite.getNetwork().getId());
                }
            });
        }else{
            findChargeSiteInfo(curChargeSite.getNetwork().getId());
        }
    }

    public void updateUI_sub1(){
        if (curChargeSite!=null&&curChargeSite.getNetwork()!=null){
            NetWork network=curChargeSite.getNetwork();
            siteDetail_name_tv.setText(network.getNetworkName());
            code_sub1.setText(network.getNetworkCode());
            siteDetail_address_tv.setText(network.getNetworkContent());
            // Concatenating with "" makes the count text, so setText takes a CharSequence instead
            // of the int overload that reads a resource id.
            pcarnum_sub1.setText(""+network.getStopCount());
            // A charge flag of 1 shows the paid-parking label; every other value shows free.
            stopcarfee_sub1.setText(network.getCharge()==1l?"收费":"免费");
            stopcarContent_sub1.setText(network.getChargeContent());
            man_sub1.setText(network.getLinkMan());
            telephone_sub1.setText(network.getLinkPhone());
            // Status 1 shows open for business; every other value shows disabled.
            yystate_sub1.setText(network.getStatus()==1?"营业中":"停用");
        }
    }

    /**
     * Builds a new adapter over curSiteInfos on each call, replacing any earlier one.
     */
    public void updateUI_sub2() {
        ParkSpaceAdapter adapter = new ParkSpaceAdapter(this, curSiteInfos);
        // A row's button opens the yuyue_dialog layout; its start button only dismisses the
        // dialog.
        adapter.setBtnListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                final AlertDialog dialog=new AlertDialog.Builder(ChargeSiteDetailActivity.this).create();
                View view=View.inflate(ChargeSiteDetailActivity.this,R.layout.yuyue_dialog,null);
                ((Button)view.findViewById(R.id.yuyue_dialog_start)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                // Zero spacing lets the custom layout fill the dialog without padding.
                dialog.setView(view,0,0,0,0);
                dialog.show();
            }
        });
        listView_sub2.setAdapter(adapter);
        listView_sub2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into curSiteInfos, which holds because the list has no
                // header rows.
                GunInfoVo vo=curSiteInfos.get(position);
                if (vo.getGunInfo()!=null){
                    // Comparing through the boxed Long means a null gun status yields false
                    // instead of an unboxing error; for example, status null with no stored gun
                    // skips the tap silently.
                    if (Long.valueOf(GunInfoVo.GunStatus_Free).equals(vo.getGunStatus())
                            ||(BaseService.getGunInfo()!=null&&BaseService.getGunInfo().getId().equals(vo.getGunInfo().getId()))){
                        // The QR code must be present, but only the gun id is passed to
                        // StartChargeActivity.
                        if (!TextUtils.isEmpty(vo.getGunInfo().getGunQrCode())){
                            Intent intent=new Intent(ChargeSiteDetailActivity.this,StartChargeActivity.class);
                            intent.putExtra("gunID",vo.getGunInfo().getId());
                            startActivity(intent);
                        }else{
                            UIUtil.showToast(ChargeSiteDetailActivity.this,"充电枪编号为空");
                        }
                    }
                }else{
                    UIUtil.showToast(ChargeSiteDetailActivity.this,"充电枪对象为空");
                }
            }
        });
    }

}
