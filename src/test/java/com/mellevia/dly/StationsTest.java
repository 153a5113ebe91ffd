/*
 * Tests the stations tab and the station detail screen on a 360×640dp screen. The detail screen
 * has room for all three gun rows only once its info block is collapsed. Map state such as the
 * marker titles and the center is read from BaiduMap fields by reflection. Gun reservations made
 * on the server with other tokens change the free counts and how the gun rows behave. chooseCity
 * and stationsTab drive the city picker and tab. installMapApp registers a package-manager handler
 * for a navigation scheme, so whether a map app counts as installed is decided per test. Distances
 * in the rows are measured from the position the app is launched at.
 */
package com.mellevia.dly;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 电站页与电站详情；常见手机屏幕，详情里放得下三把枪 */
@Config(qualifiers = "w360dp-h640dp")
public class StationsTest extends AppTestBase {

    /** 选城市，地图标注与列表（距离），地图/列表切换，刷新，定位，导航，点电站进详情 */
    @Test
    public void stationsOfChosenCity() {
        // A second account's token, used later to reserve a gun so that a refresh shows one fewer
        // free gun.
        String other = loginSaved("13900000001");
        MainActivity main = launch();
        View tab = stationsTab(main);
        BaiduMap map = ((MapView) tab.findViewById(R.id.main_sub2_bmapView)).getMap();
        // The center is null until the map is first positioned, so the wait covers the initial
        // location fix.
        waitFor(() -> center(map) != null);
        // Until a city is chosen the map centers on my position, whose latitude is 39.93; the
        // navigation origin below uses the same point.
        assertEquals(39.93, center(map).latitude, 1e-9); // 还没选城市：地图以我的位置为中心

        ListView list = chooseCity(tab, 1); // 深圳市
        assertEquals("深圳市", text(tab, R.id.main_sub2_curCity));
        // Confirming a city hides the city picker.
        assertEquals(View.GONE, tab.findViewById(R.id.main_sub2_selectCity_lin).getVisibility());
        List<String> titles = new ArrayList<>();
        // The markers are read by reflection; their titles come out in the same order as the list
        // rows.
        for (Object m : (List<?>) ReflectionHelpers.getField(map, "markers")) {
            titles.add(ReflectionHelpers.getField(m, "title"));
        }
        assertEquals("[福田中心充电站, 南山科技园充电站]", titles.toString());
        assertEquals(22.5, center(map).latitude, 0.1);
        // 1947.50km is the distance from 39.93,116.48 to the station at 22.5366,114.0579, shown in
        // kilometres with two decimals because it exceeds 1000 m.
        assertEquals("[福田中心充电站, 深圳市福田区福华三路100号, 交流桩1 空闲0 直流桩2 空闲2, 营业中, 点击去这里 1947.50km]",
                visibleTexts(list.getChildAt(0)).toString());

        // 地图/列表切换
        tab.findViewById(R.id.main_sub2_showMode).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.main_sub2_bmapView_bg_rel).getVisibility());
        tab.findViewById(R.id.main_sub2_showMode).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.main_sub2_bmapView_bg_rel).getVisibility());

        // 别人预约了一把枪，刷新后空闲数减少
        gun(other, "orderStart", "SZ000100101");
        tab.findViewById(R.id.main_sub2_btnRefresh).performClick();
        // The refresh reloads the list asynchronously, so the test waits for the new text instead
        // of asserting at once.
        waitFor(() -> visibleTexts(list.getChildAt(0)).contains("交流桩1 空闲0 直流桩2 空闲1"));

        // 定位：回到我的位置
        tab.findViewById(R.id.main_sub2_btnMan).performClick();
        // The locate button re-centers the map on my position, longitude 116.48.
        assertEquals(116.48, center(map).longitude, 1e-9);

        // 导航：没装高德地图时提示；装了百度地图时打开它
        list.getChildAt(0).findViewById(R.id.chargeNetwork_distance).performClick();
        // The menu order is Baidu (0), Amap (1), Tencent (2); Amap has no registered handler, so
        // the app shows a toast and starts nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
        installMapApp("baidumap");
        list.getChildAt(0).findViewById(R.id.chargeNetwork_distance).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent nav = shadowOf(app).getNextStartedActivity();
        // For Baidu the station's coordinates go out as they are, with my position as origin and
        // the station name as destination label.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("baidumap://map/direction?origin=latlng:39.93,116.48"
                + "|name:我的位置&destination=latlng:22.5366,114.0579|name:福田中心充电站"));

        // 点第二个电站进详情
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("南山科技园充电站", text(open(ChargeSiteDetailActivity.class), R.id.siteDetail_name_tv));
    }

    /** 详情字段、展开收起、拨号、导航、枪列表；空闲枪进开始充电，使用中的枪不进 */
    @Test
    public void stationDetail() {
        MainActivity main = launch();
        // Index 0 of the two-city grid is 北京市.
        ListView list = chooseCity(stationsTab(main), 0); // 北京市
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChargeSiteDetailActivity detail = open(ChargeSiteDetailActivity.class);
        assertEquals("朝阳公园充电站", text(detail, R.id.siteDetail_name_tv));
        assertEquals("北京市朝阳区朝阳公园南路1号", text(detail, R.id.siteDetail_address_tv));
        // 1.02km is the distance from the launch position to this station, in kilometres because
        // it is at least 1000 m.
        assertEquals("点击去这里 1.02km", text(detail, R.id.siteDetail_distance));
        View info = detail.findViewById(R.id.siteBaseMsg_lin);
        assertTrue(visibleTexts(info).containsAll(Arrays.asList("BJ0001", "20", "收费",
                "充电期间前2小时免费，超出每小时5元", "王师傅", "010-65000001", "营业中")));

        // The call icon dials the station contact with ACTION_DIAL and a tel: URI, and does not
        // place the call itself.
        detail.findViewById(R.id.siteDetail_call_iv).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65000001", dial.getDataString());

        installMapApp("qqmap");
        detail.findViewById(R.id.siteDetail_distance).performClick();
        // Item 2 is the Tencent option, which resolves only because qqmap was registered just
        // above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // 腾讯要 GCJ-02：百度坐标 39.9388,116.4836 按 BD-09→GCJ-02 公式手算为 39.93302,116.47704
        String[] to = shadowOf(app).getNextStartedActivity().getDataString()
                .replaceAll(".*tocoord=([^&]+)&to=朝阳公园充电站$", "$1").split(",");
        assertEquals(39.93302, Double.parseDouble(to[0]), 1e-5);
        assertEquals(116.47704, Double.parseDouble(to[1]), 1e-5);

        // 收起电站信息，枪列表才有地方
        detail.findViewById(R.id.siteDetail_detail_ll).performClick();
        assertEquals(View.GONE, info.getVisibility());
        ListView guns = detail.findViewById(R.id.csd_parking_space_listview);
        // Gun rows are bound asynchronously, so the test waits until all three are laid out; the
        // screen qualifier is what lets three fit.
        waitFor(() -> guns.getChildCount() == 3);
        assertEquals("[电桩编号：, BJ0001001, 充电枪编号：, BJ000100101, 交流, 空闲中]", visibleTexts(guns.getChildAt(0)).toString());
        assertEquals("[电桩编号：, BJ0001002, 充电枪编号：, BJ000100202, 直流, 使用中]", visibleTexts(guns.getChildAt(2)).toString());
        // The arrow marks a row that can be entered: shown for the free gun, hidden for the gun in
        // use.
        assertEquals(View.VISIBLE, guns.getChildAt(0).findViewById(R.id.gun_jiantou_iv).getVisibility());
        assertEquals(View.GONE, guns.getChildAt(2).findViewById(R.id.gun_jiantou_iv).getVisibility());
        guns.performItemClick(guns.getChildAt(2), 2, 2); // 使用中：不进
        assertNull(shadowOf(app).getNextStartedActivity());
        guns.performItemClick(guns.getChildAt(0), 0, 0);
        // The free gun opens StartChargeActivity with its id as a long extra; 1 is expected, and
        // getLongExtra would give the default 0 if the extra were absent.
        assertEquals(1L, open(StartChargeActivity.class).getIntent().getLongExtra("gunID", 0));
        detail.findViewById(R.id.siteDetail_detail_ll).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    /** 详情里按枪的状态分流：自己预约的枪可进（有箭头），别人预约的不进 */
    @Test
    public void detailRoutesOnReservation() {
        // The other account reserves the second gun and then 13800138000 reserves the first, so
        // the two rows show one reservation of each kind.
        String other = loginSaved("13900000001");
        gun(other, "orderStart", "BJ000100201");
        String me = loginSaved("13800138000");
        gun(me, "orderStart", "BJ000100101");
        MainActivity main = launch();
        ListView list = chooseCity(stationsTab(main), 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChargeSiteDetailActivity detail = open(ChargeSiteDetailActivity.class);
        detail.findViewById(R.id.siteDetail_detail_ll).performClick();
        ListView guns = detail.findViewById(R.id.csd_parking_space_listview);
        waitFor(() -> guns.getChildCount() == 3);
        // A reservation by the user now signed in reads 预约中 and keeps its arrow; the other
        // account's reservation hides the arrow and ignores clicks.
        assertTrue(visibleTexts(guns.getChildAt(0)).contains("预约中"));
        assertEquals(View.VISIBLE, guns.getChildAt(0).findViewById(R.id.gun_jiantou_iv).getVisibility());
        assertEquals(View.GONE, guns.getChildAt(1).findViewById(R.id.gun_jiantou_iv).getVisibility());
        guns.performItemClick(guns.getChildAt(1), 1, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        guns.performItemClick(guns.getChildAt(0), 0, 0);
        assertEquals(1L, shadowOf(app).getNextStartedActivity().getLongExtra("gunID", 0));
        // 滚动时行被复用：别人预约的枪绑到显示过自己那把枪的行上，箭头也要收起
        View reused = guns.getAdapter().getView(1, guns.getChildAt(0), guns);
        assertEquals(View.GONE, reused.findViewById(R.id.gun_jiantou_iv).getVisibility());
    }

    /** 列表距离：从平台位置算起，截成整米；不到 1000 米显示米，否则两位小数的公里 */
    @Test
    public void distanceText() {
        // The launch point is 0.0038° of latitude south of the first station, about 422.5 m;
        // truncation gives 422 where rounding would give 423.
        ListView list = chooseCity(stationsTab(launchAt(39.9350, 116.4836, "北京市", "北京市朝阳区朝阳公园南路")), 0);
        assertTrue(visibleTexts(list.getChildAt(0)).contains("点击去这里 422m"));
        // The second station is over 1000 m away, so it shows kilometres with two decimals.
        assertTrue(visibleTexts(list.getChildAt(1)).contains("点击去这里 19.89km"));
    }

    /** 点“电站”标签，返回电站页的视图 */
    private static View stationsTab(MainActivity main) {
        tab(main, "电站").performClick();
        // The fragment is found by the tag "电站", the same text as the tab label.
        return main.getSupportFragmentManager().findFragmentByTag("电站").getView();
    }

    /** 打开城市选择，点第 pos 个城市，确定，等列表出来 */
    private static ListView chooseCity(View tab, int pos) {
        tab.findViewById(R.id.main_sub2_curCity).performClick();
        GridView grid = tab.findViewById(R.id.main_sub2_citys);
        // The grid is filled asynchronously with two cities, so the wait must finish before a
        // child can be clicked.
        waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        tab.findViewById(R.id.main_sub2_selectCityDone).performClick();
        ListView list = tab.findViewById(R.id.main_sub2_listview);
        // Both stations of the chosen city must be laid out as rows before the caller clicks or
        // reads them.
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    /** 让某个地图应用能处理它的导航链接 */
    private void installMapApp(String scheme) {
        // The component name is built from the scheme, so each scheme gets its own fake activity.
        ComponentName c = new ComponentName("map." + scheme, "map." + scheme + ".Nav");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        try {
            // addIntentFilterForActivity throws a checked exception, which is wrapped so the
            // helper can be called without a throws clause.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static LatLng center(BaiduMap map) {
        // The map's center field is read by reflection; it stays null until the map is first
        // centered.
        return ReflectionHelpers.getField(map, "center");
    }
}
