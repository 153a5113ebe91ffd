/*
 * Shows charging sites for a chosen city both as markers on a Baidu map and as a list, with a grid
 * for picking among MainActivity's open cities. onCreateView binds the views and preselects the
 * city whose name contains MainActivity's located city string. Once the map has loaded,
 * findChargeNetwork fetches that city's sites; if no city matched, the map just centers on the
 * current location. Each fetch refills curNetworkList, the shared state behind the markers, the
 * list adapter and both click handlers, so a list position maps straight to an index in it. The
 * host activity must be MainActivity.
 */
package com.mellevia.dly.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mellevia.dly.Adapter.ChargeSiteListAdapter;
import com.mellevia.dly.Adapter.OpenCityAdapter;
import com.mellevia.dly.ChargeSiteDetailActivity;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.CityArea;
import com.mellevia.dly.Http.Bean.NetWorkVo;
import com.mellevia.dly.Http.Response.ListEpNetworkResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.MainActivity;
import com.mellevia.dly.R;
import com.mellevia.dly.Utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电站点
 */

public class ChargeSiteFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach. It supplies the open-city list, the located city strings, the coordinates
     * and allHttpRequests.
     */
    MainActivity mainActivity;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    ListView listView;
    RelativeLayout bmapView_bg_rel;
    ImageView showMode;
    /**
     * True while the map panel is visible; flipped by the showMode button.
     */
    boolean isShowMap = true;

    GridView gridViewCitys;
    public OpenCityAdapter openCityAdapter;
    TextView curLocTitle;
    TextView curLocBaidu;
    LinearLayout selectCity_lin;
    View selectCity_bg;
    TextView top_tishi_tv;

    /**
     * City chosen in the grid or matched from the located city. While it is null, refresh and done
     * fetch nothing.
     */
    CityArea selectCityArea;


    /**
     * Sites from the latest fetch. The list is cleared and refilled in place and never reassigned,
     * so the adapter and handlers built over it always see the same object.
     */
    List<NetWorkVo> curNetworkList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_sub2,container,false);

        mMapView = (MapView) view.findViewById(R.id.main_sub2_bmapView);
        listView = (ListView) view.findViewById(R.id.main_sub2_listview);
        showMode = (ImageView) view.findViewById(R.id.main_sub2_showMode);
        showMode.setOnClickListener(this);
        bmapView_bg_rel = (RelativeLayout) view.findViewById(R.id.main_sub2_bmapView_bg_rel);
        selectCity_lin = (LinearLayout) view.findViewById(R.id.main_sub2_selectCity_lin);
        selectCity_bg =  view.findViewById(R.id.main_sub2_selectCity_black);
        curLocTitle = (TextView) view.findViewById(R.id.main_sub2_curCity);
        curLocTitle.setOnClickListener(this);
        top_tishi_tv = (TextView) view.findViewById(R.id.top_tishi_tv);
        // city
        gridViewCitys = (GridView) view.findViewById(R.id.main_sub2_citys);
        view.findViewById(R.id.main_sub2_selectCityDone).setOnClickListener(this);

        view.findViewById(R.id.main_sub2_btnMan).setOnClickListener(this);
        view.findViewById(R.id.main_sub2_btnRefresh).setOnClickListener(this);
        // The adapter and the grid listener share MainActivity's city list, so select flags set in
        // the listener show after notifyDataSetChanged.
        openCityAdapter =  new OpenCityAdapter(mainActivity,mainActivity.getOpenCitysList());
        gridViewCitys.setAdapter(openCityAdapter);
        gridViewCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores positions beyond the current city list.
                if(mainActivity.getOpenCitysList() != null  && position<mainActivity.getOpenCitysList().size()){
                    selectCityArea = mainActivity.getOpenCitysList().get(position);
                    // Marks every city whose area code equals the clicked one and clears all
                    // others. Nothing is fetched until the done button is pressed.
                    for(CityArea temp: mainActivity.getOpenCitysList())
                    {
                        if(temp.getAreaCode().equals(selectCityArea.getAreaCode())){
                            temp.setSelect(true);
                        }else {
                            temp.setSelect(false);
                        }
                    }
                    curLocTitle.setText(selectCityArea.getAreaName());
                    openCityAdapter.notifyDataSetChanged();
                }
            }
        });

        curLocBaidu = (TextView) view.findViewById(R.id.main_sub2_curloc_baidu);
        // 百度定位 curCity
        if(!TextUtils.isEmpty(mainActivity.getCurCityStr())){
            curLocTitle.setText(mainActivity.getCurCityStr());

            // Picks the first open city whose name contains the located city string; the break
            // skips any later matches.
            for(CityArea temp: mainActivity.getOpenCitysList())
            {
                if(temp.getAreaName().contains(mainActivity.getCurCityStr())){
                    temp.setSelect(true);
                    selectCityArea = temp;
                    break;
                }
            }
            // No open city matched the located one, so the tip text is shown. It is hidden again
            // only when a fetch returns sites.
            if(selectCityArea == null){
                top_tishi_tv.setVisibility(View.VISIBLE);
            }
        }
        // 百度定位 详细地址
        if(!TextUtils.isEmpty(mainActivity.getCurCityWholeStr())){
           curLocBaidu.setText(mainActivity.getCurCityWholeStr());
        }

        initMap();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView must receive the fragment's lifecycle calls; onResume and onPause below
        // forward them as well.
        mMapView.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void initMap(){
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //地图点击监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        //点击标注物的回调
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers made by addMarkerToMap carry the "obj" bundle; a click on any other
                // marker opens nothing.
                if(marker.getExtraInfo() != null){
                    NetWorkVo netWorkVo = (NetWorkVo)marker.getExtraInfo().getSerializable("obj");
                    Intent intent = new Intent(mainActivity,ChargeSiteDetailActivity.class);
                    intent.putExtra("network",netWorkVo);
                    startActivity(intent);
                }
                return false;
            }
        });
        // The first fetch waits until the map has loaded. It then fetches the selected city's
        // sites, or centers on MainActivity's location if no city is selected.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if(selectCityArea != null){  // curCity
                    findChargeNetwork(selectCityArea);
                }else {  // 定位中心
                    showCurLoc(mainActivity.getCurLat(),mainActivity.getCurLon());
                }
            }
        });
    }

    private void showCurLoc(double lat,double lng){
        // A zero or negative latitude or longitude counts as no location and leaves the map
        // unchanged.
        if(lat > 0  && lng> 0){
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(lat).longitude(lng).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng  mCenter =  new LatLng(lat,lng);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mCenter);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    private LatLngBounds addMarkerToMap(List<NetWorkVo> networkList)
    {
        // The bounds grow to enclose every site added, so the caller can fit all markers on
        // screen.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(NetWorkVo item: networkList){
            LatLng latLng = new LatLng(item.getNetwork().getLat(),item.getNetwork().getLng());
            builder.include(latLng);
            //设置要添加显示的点bit图对象
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.charge_site_icon);
            Bundle bundle = new Bundle();
            // Stored under "obj", the key the marker click listener reads back.
            bundle.putSerializable("obj",item);
            //设置标注
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap)
                    .title(item.getNetwork().getNetworkName())
                    .extraInfo(bundle);
            mBaiduMap.addOverlay(option);

        }
        return (builder.build());
    }

    private void initListView(List<NetWorkVo> networkList){
        if(networkList != null){
            // A new adapter is built on every fetch, over the same curNetworkList instance.
            ChargeSiteListAdapter adapter = new ChargeSiteListAdapter(mainActivity,networkList);
            adapter.setListenerDaoHang(new OnOverListener<Integer>() {  // 点击导航回调
                @Override
                public void onOver(Integer position) {
                    // The position indexes curNetworkList, which is valid because the adapter was
                    // given that same list.
                    NetWorkVo curNetwork = curNetworkList.get(position);
                    // The navigation dialog opens only when both the user's and the site's
                    // coordinates are positive; otherwise the tap does nothing.
                    if(mainActivity.getCurLat() > 0 && mainActivity.getCurLon()>0
                            &&  curNetwork.getNetwork().getLat()>0 && curNetwork.getNetwork().getLng()>0)
                    {
                        UIUtil.showSelectMapTypeDialog(mainActivity
                                ,new LatLng(mainActivity.getCurLat(),mainActivity.getCurLon())
                                ,new LatLng(curNetwork.getNetwork().getLat(),curNetwork.getNetwork().getLng())
                                ,curNetwork.getNetwork().getNetworkName());
                    }
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NetWorkVo curNetwork = curNetworkList.get(position);
                    Intent intent = new Intent(mainActivity,ChargeSiteDetailActivity.class);
                    intent.putExtra("network",curNetwork);
                    startActivity(intent);
                }
            });
        }
    }



    private void findChargeNetwork(CityArea cityArea){
        if(cityArea != null){
            String provinceCode = cityArea.getParentCode();
            String cityCode = null;
            // A level 1 area is queried by its own code as province, with no city code. Any other
            // level sends its parent code as province and its own code as city; for example, a
            // city with parent P and code C sends (P, C).
            if(cityArea.getAreaLevel() == 1l){
                provinceCode = cityArea.getAreaCode();
            }else {
                cityCode = cityArea.getAreaCode();
            }
            mainActivity.allHttpRequests.findListNetwork(provinceCode, cityCode, new OnOverListener<ListEpNetworkResponse>() {
                @Override
                public void onOver(ListEpNetworkResponse response) {
                    // Empties the shared list and removes all map overlays before refilling, so
                    // each fetch replaces the previous markers and rows rather than adding to
                    // them. A null or empty result leaves both empty.
                    curNetworkList.removeAll(curNetworkList);
                    mBaiduMap.clear();
                    if(response.getRows()!=null  && response.getRows().size()>0){
                        top_tishi_tv.setVisibility(View.GONE);

                        for(NetWorkVo netWorkVo:response.getRows()){
                            // Distance is measured from BaseService's stored position, not
                            // MainActivity's, and is truncated to whole meters.
                            LatLng mLatLng1 = new LatLng(BaseService.getCurLat(), BaseService.getCurLng());
                            LatLng mLatLng2 = new LatLng(netWorkVo.getNetwork().getLat(), netWorkVo.getNetwork().getLng());
                            double result = DistanceUtil.getDistance(mLatLng1, mLatLng2);
                            netWorkVo.getNetwork().setDistance((long) result);
                            // Over 1000 m shows kilometers with two decimals, e.g. 2500.7 m
                            // becomes 2500 and then "2.50km". Up to 1000 m shows meters, e.g.
                            // 850.9 m gives "850m" and exactly 1000 m gives "1000m".
                            if((long) result > 1000){
                                netWorkVo.getNetwork().setDistanceStr(String.format("%.2f", ((float) ((long) result) / 1000)) + "km");
                            }else {
                                netWorkVo.getNetwork().setDistanceStr((long) result+ "m");
                            }
                            curNetworkList.add(netWorkVo);
                        }
                    }
                    //添加到地图
                    LatLngBounds bounds = addMarkerToMap(curNetworkList);
                    // Fits the map to the rectangle enclosing all fetched sites.
                    if(bounds != null){
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds);
                        mBaiduMap.setMapStatus(update);
                        // With more than one site, zooms out one more level, so the view extends
                        // past the outermost markers.
                        if(curNetworkList.size() > 1){
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                        }
                    }
                    // 初始化列表
                    initListView(curNetworkList);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_sub2_showMode:
                // Toggles the map panel. The button shows map_icon while the map is hidden and
                // list_icon while it is visible.
                if(isShowMap){
                    isShowMap = false;
                    showMode.setImageResource(R.mipmap.map_icon);
                    bmapView_bg_rel.setVisibility(View.GONE);
                }else
                {
                    isShowMap = true;
                    showMode.setImageResource(R.mipmap.list_icon);
                    bmapView_bg_rel.setVisibility(View.VISIBLE);
                }
                break;
            // With no city chosen, refresh does nothing, since findChargeNetwork ignores null.
            case R.id.main_sub2_btnRefresh: //刷新
                findChargeNetwork(selectCityArea);
                break;
            case R.id.main_sub2_btnMan:  //定位
                showCurLoc(mainActivity.getCurLat(),mainActivity.getCurLon());
                break;
            case R.id.main_sub2_curCity:  //选择城市
                // The city panel and its dimmed background are always shown or hidden together.
                if(selectCity_lin.getVisibility() == View.GONE){
                    selectCity_lin.setVisibility(View.VISIBLE);
                    selectCity_bg.setVisibility(View.VISIBLE);
                }else {
                    selectCity_lin.setVisibility(View.GONE);
                    selectCity_bg.setVisibility(View.GONE);
                }
                break;
            // Closes the picker and fetches sites for the city last picked in the grid.
            case R.id.main_sub2_selectCityDone: //事件选择城市请求数据
                selectCity_lin.setVisibility(View.GONE);
                selectCity_bg.setVisibility(View.GONE);
                // 获取请求充电站点
                findChargeNetwork(selectCityArea);
                break;
        }
    }

    /**
     * 检查附近10km是否有网点
     */
    private boolean checkNearbySites(){
        // Returns true at the first site within 10,000 m of MainActivity's location. Returns false
        // when there is no positive fix or no such site.
        double lat = mainActivity.getCurLat();
        double lng = mainActivity.getCurLon();
        if(mainActivity.getCurLat()>0 && mainActivity.getCurLon()>0){
            for(NetWorkVo temp:curNetworkList){
                LatLng mLatLng1 = new LatLng(lat,lng);
                LatLng mLatLng2 = new LatLng(temp.getNetwork().getLat(),temp.getNetwork().getLng());
                double result = DistanceUtil.getDistance(mLatLng1,mLatLng2);
                if(result < 10000){
                    return true;
                }
            }
        }
        return false;
    }




}
