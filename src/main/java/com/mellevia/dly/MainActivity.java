/*
 * Hosts the app's three tabs (home, charging sites, my account) and the data they share. On start
 * it requests one location fix, the app version and the list of open cities. The located city is
 * matched by substring against that list to pick curCityArea, whichever of the two replies arrives
 * second. curCityArea then drives a network-list request whose row count becomes
 * curNearyChargeSiteNum. Scan results are resolved to a charging gun that is opened in
 * StartChargeActivity, the current charge order is reloaded on each resume, and EventBus success
 * events refresh the fragments, which read this state through the public getters.
 */
package com.mellevia.dly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjm.bottomtabbar.BottomTabBar;
import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Fragment.ChargeSiteFragment;
import com.mellevia.dly.Fragment.MainFragment;
import com.mellevia.dly.Fragment.MyFragment;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.ChargeInfo;
import com.mellevia.dly.Http.Bean.CityArea;
import com.mellevia.dly.Http.Bean.GunInfoVo;
import com.mellevia.dly.Http.Response.FindChargeInfoByCodeResponse;
import com.mellevia.dly.Http.Response.FindEpClientInfoResponse;
import com.mellevia.dly.Http.Response.FindEpGunInfoByCodeResponse;
import com.mellevia.dly.Http.Response.ListEpNetworkResponse;
import com.mellevia.dly.Http.Response.listEpNetworkAreaResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.NoUse.LoginInputPhoneActivity;
import com.mellevia.dly.Utils.BaseDataUtil;
import com.mellevia.dly.Utils.CheckPermissionsUtil;
import com.mellevia.dly.Utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {
    BottomTabBar mBottomBar;

    public AllHttpRequests allHttpRequests;

    /**
     * Row count of the last non-empty network list for curCityArea; it stays 0 until one arrives,
     * and an empty reply leaves the old value.
     */
    int curNearyChargeSiteNum = 0;
    double curLat;
    double curLon;
    String curCityStr;
    String curCityWholeStr;
    /**
     * Order loaded by getNowOrder; null when the server returns none, after a pay-success event,
     * or on logout.
     */
    ChargeInfo curChargeInfo = null;

    LocationClient mLocationClient = null;
    MyLocationListener myListener = new MyLocationListener();
    /**
     * On a fix it stores city, address and coordinates in the fields and in BaseService, then
     * marks the first open city whose name contains the located city. For example, a city
     * "Hangzhou" matches an area named "Hangzhou City", because contains is a substring test.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            curCityStr = location.getCity();
            curCityWholeStr=location.getAddrStr();
            curLat = location.getLatitude();
            curLon = location.getLongitude();
            BaseService.setCurLat(curLat);
            BaseService.setCurLng(curLon);

            // The fragment lookup returns null while the home tab is not attached, so every
            // fragment call here is guarded.
            if (getMainFragment() != null)
                getMainFragment().setCurCity(curCityStr);
            // An empty city string means no match is tried and no count is requested.
            if (!TextUtils.isEmpty(curCityStr)) {
                for (CityArea cityArea : openCitys) {
                    if (cityArea.getAreaName().contains(curCityStr)) {
                        cityArea.setSelect(true);
                        curCityArea = cityArea;
                        break;
                    }
                }
                // A no-op while the open-city list has not arrived; getOpenCitys repeats the match
                // and the request once it does.
                getNearyChargeSiteNum();
            }
            // Stopping after the first callback means each startLoc yields a single fix, despite
            // the 1000 ms scan span.
            mLocationClient.stop();
        }
    }


    /**
     * Filled by getOpenCitys and handed out by getOpenCitysList as the same object, so
     * ChargeSiteFragment's adapter sees the rows after notifyDataSetChanged.
     */
    List<CityArea> openCitys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        allHttpRequests=new AllHttpRequests(this);

        mBottomBar = findViewById(R.id.main_bottombar);
        // These tab names are the same strings that getMainFragment, getChargeSiteFragment and
        // getMyFragment pass to findFragmentByTag.
        mBottomBar.init(getSupportFragmentManager())
                .addTabItem("首页", R.mipmap.tabbar_main, MainFragment.class)
                .addTabItem("电站", R.mipmap.tabbar_site, ChargeSiteFragment.class)
                .addTabItem("我的", R.mipmap.tabbar_my, MyFragment.class);

        mBottomBar.setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
            @Override
            public void onTabChange(int position, String name, View tabView) {
                // Position 1 is the second tab, the charging-site tab; the location permission is
                // checked every time it is selected.
                if (position == 1) {
                    CheckPermissionsUtil.checkPermission_Location(MainActivity.this);
                }
            }
        });

        // initLoc must run first because it creates mLocationClient, which startLoc and stopLoc
        // use.
        initLoc();
        startLoc();

        // These requests run alongside the location request, so the city list and the fix may
        // arrive in either order.
        getVersion();
        getOpenCitys();

        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from delivering events to a destroyed activity.
        stopLoc();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is handed back unchanged to allHttpRequests.checkIsAndroidO.
        if (requestCode == 100) {
            allHttpRequests.checkIsAndroidO(100);//返回之后判断程序权限已开启
        } else {
            // The scanner's result is preferred; otherwise a "code" extra is read, but only when
            // resultCode is RESULT_OK and data is present.
            IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data); //接收结果
            String everyCode = "";
            if (intentResult != null && !TextUtils.isEmpty(intentResult.getContents())) {
                everyCode = intentResult.getContents();
            } else {
                if (resultCode == RESULT_OK && data != null) {
                    everyCode = data.getStringExtra("code");
                }
            }
            // With no code from either source nothing is requested.
            if (!TextUtils.isEmpty(everyCode)) {
                allHttpRequests.findEpGunInfoByCode(everyCode, new OnOverListener<FindEpGunInfoByCodeResponse>() {
                    @Override
                    public void onOver(FindEpGunInfoByCodeResponse response) {
                        // A reply without data shows nothing.
                        if (response.getData() != null) {
                            // A gun can be started when it is free, or when it is the gun already
                            // stored in BaseService by getUserInfo, so a user can go back to the
                            // gun of an open order; any other status shows a dialog with the
                            // status text.
                            if (response.getData().getGunStatus() == GunInfoVo.GunStatus_Free || (BaseService.getGunInfo() != null && BaseService.getGunInfo().getId().equals(response.getData().getGunInfo().getId()))) {
                                Intent intent = new Intent(MainActivity.this, StartChargeActivity.class);
                                intent.putExtra("gunID", response.getData().getGunInfo().getId());
                                startActivity(intent);
                            } else {
                                UIUtil.showDialog(MainActivity.this, "提示", "充电枪状态为：" + response.getData().getGunStatusStr() + "\n请选择其他充电枪。");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Static, so the flag is shared by every instance; the first back press sets it and mHandler
     * clears it 2000 ms later.
     */
    private static boolean isExit = false;
    /**
     * Any message clears the flag; exit only ever sends message 0.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning false without calling super stops the default back handling, so the
            // activity closes only through exit.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: a press at 0 s sets the flag and shows the toast; a second press at 1.5 s finishes
     * and ends the process; a press at 2.5 s finds the flag cleared and starts a new 2-second
     * window.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            UIUtil.showToast(getApplicationContext(), "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so the order card reflects
        // charging started or paid on other screens.
        getNowOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucEvent(SucEvent event){
        if(event.getEventID()==SucEvent.SucEvent_LoginSuc){
            if(getMainFragment()!=null){
                getMainFragment().updateUI();
            }
            if(getMyFragment()!=null){
                getMyFragment().updateUI();
            }
        }else if(event.getEventID()==SucEvent.SucEvent_startChargeSuc){

        }else if(event.getEventID()==SucEvent.SucEvent_ChargePaySuc){
            // The old order is dropped before the user info reload refreshes both fragments.
            curChargeInfo=null;
            getUserInfo();
        }else if(event.getEventID()==SucEvent.SucEvent_LoginOut){
            if(getMainFragment()!=null) {
                curChargeInfo = null;
                getMainFragment().updateUI();
            }
        }else if(event.getEventID()==SucEvent.SucEvent_ServerBackPaySuc){
            getUserInfo();
        }
    }

    public void goMap() {
        // Index 1 is the charging-site tab; goYuYue switches to the same tab.
        mBottomBar.setCurrentTab(1);
    }

    public void goMyOrder() {
        // Without a token the login screen is opened instead.
        if (BaseService.isToken()) {
            startActivity(new Intent(this, MyOrderActivity.class));
        } else {
            goLogin();
        }
    }

    public void goMyShouCang() {
        if (BaseService.isToken()) {

        } else {
            goLogin();
        }
    }

    public void goYuYue() {
        mBottomBar.setCurrentTab(1);
    }

    public void goMyMoney() {
        if (BaseService.isToken()) {
            startActivity(new Intent(this, MyMoneyActivity.class));
        } else {
            goLogin();
        }
    }

    public void goJiFenShangCheng() {

    }

    public void goLogin() {
        if (!BaseService.isToken()) {
            startActivity(new Intent(this, LoginInputPhoneActivity.class));
        }
    }

    private void initLoc() {
        // The application context is used, so the client does not hold this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);//返回地址信息
        // bd09ll is Baidu's coordinate system, so curLat, curLon and the values set in BaseService
        // are in that system.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);                //打开Gps
        option.setIgnoreKillProcess(false);
        // 5 * 60 * 1000 = 300000 ms, that is, five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        mLocationClient.setLocOption(option);
    }

    private void startLoc(){
        mLocationClient.start();
    }

    private void stopLoc(){
        mLocationClient.stop();
    }

    public int getCurNearyChargeSiteNum() {
        return curNearyChargeSiteNum;
    }

    public double getCurLat() {
        return curLat;
    }

    public double getCurLon() {
        return curLon;
    }

    public String getCurCityStr() {
        return curCityStr;
    }

    public String getCurCityWholeStr() {
        return curCityWholeStr;
    }

    public ChargeInfo getCurChargeInfo() {
        return curChargeInfo;
    }

    public List<CityArea> getOpenCitysList() {
        return openCitys;
    }

    public void getVersion() {
        Long clientId = BaseDataUtil.getUserID(this);
        allHttpRequests.getAppVersion(clientId);
    }

    public void getNowOrder(){
        allHttpRequests.findChargeInfo(new OnOverListener<FindChargeInfoByCodeResponse>() {
            @Override
            public void onOver(FindChargeInfoByCodeResponse response) {
                // Status 0 stores the order or clears it. Status -2 means the login expired: a
                // toast is shown and the token cleared. Any other status shows the server error,
                // if any, and hides the order card. A null response is ignored.
                if (response != null) {
                    if (response.getStatus() == 0) {
                        if (response.getData() != null) {
                            if(response.getData().getChargeInfo()!=null) {
                                curChargeInfo = response.getData().getChargeInfo();
                                // The card is shown only for the start, charging and over states;
                                // an order in another state is still stored but not shown.
                                if (getMainFragment() != null && (curChargeInfo.getBusinessState() == ChargeInfo.BUSINESS_STATE_CHARGE_START || curChargeInfo.getBusinessState() == ChargeInfo.BUSINESS_STATE_CHARGE_ING || curChargeInfo.getBusinessState()==ChargeInfo.BUSINESS_STATE_CHARGE_OVER)) {
                                    getMainFragment().showNowOrder(true);
                                }
                            }else{
                                curChargeInfo=null;
                            }
                        }else{
                            curChargeInfo=null;
                        }

                    } else if (response.getStatus() ==-2) {
                        UIUtil.showToast(MainActivity.this, "登录信息超时，请重新登录");
                        allHttpRequests.clearToken();
                    }else{
                        if(!TextUtils.isEmpty(response.getError())){
                            UIUtil.showToast(MainActivity.this, response.getError());
                        }
                        if(getMainFragment()!=null){
                            getMainFragment().showNowOrder(false);
                        }
                    }
                }
            }
        });
    }

    public void getOpenCitys() {
        allHttpRequests.findListEpNetworkArea(new OnOverListener<listEpNetworkAreaResponse>() {
            @Override
            public void onOver(listEpNetworkAreaResponse response) {
                // A null or empty list leaves openCitys, curCityArea and the count untouched.
                if (response.getRows() != null && response.getRows().size() > 0) {
                    // Rows are appended to the list that is shared with the fragments.
                    openCitys.addAll(response.getRows());
                    // curCityArea is set here only if the city was already known when the list
                    // arrived; otherwise the first location fix sets it and fetches the count.
                    if (!TextUtils.isEmpty(curCityStr)) {
                        for (CityArea cityArea : openCitys) {
                            if (cityArea.getAreaName().contains(curCityStr)) {
                                cityArea.setSelect(true);
                                curCityArea = cityArea;
                                break;
                            }
                        }
                    }

                    if(getChargeSiteFragment()!=null){
                        getChargeSiteFragment().openCityAdapter.notifyDataSetChanged();
                    }
                    // Sends the request only if the match above, or an earlier location fix, set
                    // curCityArea.
                    getNearyChargeSiteNum();
                }
            }
        });
    }


    /**
     * The first open city whose name contains the located city; it is set by the listener or by
     * getOpenCitys, whichever runs once both the city and the list are present.
     */
    CityArea curCityArea;
    public void getUserInfo(){
        allHttpRequests.findClientInfo(new OnOverListener<FindEpClientInfoResponse>() {
            @Override
            public void onOver(FindEpClientInfoResponse response) {
                // Each part is stored in BaseService only when present, so missing parts keep
                // their earlier values.
                if(response.getData()!=null){
                    if(response.getData().getClientInfo()!=null){
                        BaseService.setClientInfo(response.getData().getClientInfo());
                    }
                    if(response.getData().getClientOrder()!=null){
                        BaseService.setClientOrder(response.getData().getClientOrder());
                    }
                    // Gun info is stored only together with an order, and onActivityResult uses it
                    // to let the user reopen that gun.
                    if (response.getData().getClientOrder()!=null
                            && response.getData().getGunInfo()!=null) {
                        BaseService.setGunInfo(response.getData().getGunInfo());
                    }
                    if(response.getData().getOrderSettings()!=null){
                        BaseService.setOrderSettings(response.getData().getOrderSettings());
                    }
                    if(getMainFragment()!=null){
                        getMainFragment().updateUI();
                    }
                    if(getMyFragment()!=null){
                        getMyFragment().updateUI();
                    }
                }
            }
        });


    }


    private void getNearyChargeSiteNum() {

        // Calling this from both the location and the city-list paths is harmless, because it does
        // nothing until curCityArea exists.
        if (curCityArea != null) {

            findChargeNetwork(curCityArea);
        }

    }

    private void findChargeNetwork(CityArea cityArea) {
        if (cityArea != null) {
            String areaCode = cityArea.getParentCode();
            String cityCode = null;
            // Level 1 sends its own code as areaCode and a null cityCode; other levels send the
            // parent code and their own code. For example, a city with code C under parent P sends
            // (P, C), while a level-1 area P sends (P, null).
            if (cityArea.getAreaLevel() == 1) {
                areaCode = cityArea.getAreaCode();
            } else {
                cityCode = cityArea.getAreaCode();
            }
            allHttpRequests.findListNetwork(areaCode, cityCode, new OnOverListener<ListEpNetworkResponse>() {
                @Override
                public void onOver(ListEpNetworkResponse response) {
                    if (response.getRows() != null && response.getRows().size() > 0) {
                        curNearyChargeSiteNum = response.getRows().size();
                        if (getMainFragment() != null) {
                            getMainFragment().updateUI();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null when no fragment with this tag is in the fragment manager, for example before
     * the tab has been created.
     */
    private MainFragment getMainFragment() {
        return (MainFragment) getSupportFragmentManager().findFragmentByTag("首页");
    }

    private ChargeSiteFragment getChargeSiteFragment(){
        return (ChargeSiteFragment) getSupportFragmentManager().findFragmentByTag("电站");
    }

    private MyFragment getMyFragment() {
        return (MyFragment)getSupportFragmentManager().findFragmentByTag("我的");
    }
}
