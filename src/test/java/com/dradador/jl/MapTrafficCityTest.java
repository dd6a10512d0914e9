/*
 * Exercises the map, road traffic and city screens against the test server. Each test sets the
 * position LocationClient reports and the places PoiSearch returns, reaches a screen from the home
 * grid or by building it directly, and taps the map where a point is projected on screen. The map
 * tests wait for the map to centre on a point before tapping it, and destroy their screen at the
 * end. After each test, the position and the chosen city are cleared.
 */
package com.dradador.jl;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.utils.MonitorFavDialog;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.home.CitySetting;
import com.dradador.jl.module.home.ui.CityListActivity;
import com.dradador.jl.module.map.ui.CalRouteActivity;
import com.dradador.jl.module.map.ui.MapSearchUi;
import com.dradador.jl.module.map.ui.MonitorFacAddUi;
import com.dradador.jl.module.map.ui.MonitorFavManagerUi;
import com.dradador.jl.module.map.ui.TrafficBroadCastUi;
import com.dradador.jl.module.map.ui.TrafficTextFragment;
import com.dradador.jl.module.sys.ui.MainUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Police offices on the map and a route there, road traffic and camera favourites, switching city. */
@RunWith(RobolectricTestRunner.class)
public class MapTrafficCityTest extends ServerTestSupport {

	/** No position, and no city for the matter lists of the tests that follow (the app's preferences outlive a test). */
	@After
	public void leaveNoPosition() {
		LocationClient.setDeviceLocation(null);
		SharePrefManager.setCity(null);
	}

	/**
	 * The city is passed exactly as it should appear: the city test gives the full
	 * province-and-city name and waits for that same text on screen.
	 */
	private static void locateAt(double latitude, double longitude, String city) {
		BDLocation fix = new BDLocation();
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setCity(city);
		LocationClient.setDeviceLocation(fix);
	}

	/** Starts the app and taps the home grid's item of that title: the screen it opens. */
	private Intent openFromHomeGrid(String title) throws Exception {
		// The wait also requires the monitor update time to be set, so the app's start has stored
		// its monitors before the grid is used.
		MainUI main = startApp().get();
		GridView grid = (GridView) main.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && SharePrefManager.getMonitorUpdateTime() > 0);
		// Every item with a matching title is tapped; if none matches, getNextStartedActivity
		// returns null.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (title.equals(((GridItem) grid.getAdapter().getItem(i)).getTitle()))
				tapRow(grid, i);
		return shadowOf(main).getNextStartedActivity();
	}

	/** A finger tap on the map where the point is drawn. */
	private static void tap(MapView map, LatLng point) {
		// Uses the map's current projection, so the point must already be inside the shown area
		// for the tap to land on it.
		Point at = map.getMap().getProjection().toScreenLocation(point);
		long now = SystemClock.uptimeMillis();
		// Down and up at the same spot and time make a tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
		// Idling runs the click handling that the touch posted before the caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The two centres match when both coordinates lie within 1e-6 degrees of each other; for
	 * example, 43.8868 against 43.88680 passes.
	 */
	private static boolean centredOn(MapView map, LatLng point) {
		LatLng c = map.getMap().getMapStatus().target;
		return Math.abs(c.latitude - point.latitude) < 1e-6 && Math.abs(c.longitude - point.longitude) < 1e-6;
	}

	@Test
	public void findsPoliceOfficeOnMapAndRoutesThere() throws Exception {
		locateAt(43.8868, 125.3245, "长春市");
		Intent next = openFromHomeGrid("地图服务");
		assertEquals(MapSearchUi.class.getName(), next.getComponent().getClassName());

		ActivityController<MapSearchUi> screen = Robolectric.buildActivity(MapSearchUi.class, next).setup();
		MapSearchUi search = screen.get();
		MapView map = (MapView) search.findViewById(R.id.MapView);
		// The map first centres on the located position set above.
		waitFor(() -> centredOn(map, new LatLng(43.8868, 125.3245)));

		// 警务室 near the position: one office within the screen's reach (the one in 吉林市 is not)
		tap(search.findViewById(R.id.relative_police_dept_switch));
		// Idling lets the switch take effect before the station category is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		tap(search.findViewById(R.id.relative_police_station));
		LatLng office = new LatLng(43.8875, 125.3262);
		// The one office in reach becomes the map's centre, which is also where the tap below
		// lands.
		waitFor(() -> centredOn(map, office));
		tap(map, office);
		// The office's phone number shows in the map's info view once it has loaded.
		waitFor(() -> texts(map).contains("0431-88880001"));
		assertTrue(texts(map).contains("人民广场警务室"));

		tap(map.findViewById(R.id.btn_navi_to));
		Intent route = shadowOf(search).getNextStartedActivity();
		assertEquals(CalRouteActivity.class.getName(), route.getComponent().getClassName());
		CalRouteActivity calRoute = Robolectric.buildActivity(CalRouteActivity.class, route).setup().get();
		// Between the position and the office, the latitude differs by 0.0007° (about 78 m) and
		// the longitude by 0.0017° (about 136 m at this latitude), about 0.157 km in a straight
		// line, which shows as 0.2.
		assertEquals("距目的地直线距离约 0.2 公里", ((TextView) calRoute.findViewById(R.id.txt_distance)).getText().toString());

		// other kinds of place come from the map's own POI search
		PoiInfo station = new PoiInfo();
		station.name = "人民大街加油站";
		station.address = "长春市朝阳区人民大街9号";
		station.location = new LatLng(43.8850, 125.3270);
		// PoiSearch answers with just this station, so the category tap below puts one marker at
		// its location.
		PoiSearch.setPois(Collections.singletonList(station));
		tap(search.findViewById(R.id.rb_fueling_station));
		shadowOf(Looper.getMainLooper()).idle();
		tap(map, station.location);
		assertTrue(texts(map).contains("长春市朝阳区人民大街9号"));
		// Destroying the screen keeps this map's searches from answering for the next test's map.
		screen.pause().stop().destroy();
	}

	@Test
	public void findsAPlaceAtTheTopOfTheShownMap() throws Exception {
		ActivityController<MapSearchUi> screen = Robolectric.buildActivity(MapSearchUi.class, openFromHomeGrid("地图服务")).setup();
		MapSearchUi search = screen.get();
		MapView map = (MapView) search.findViewById(R.id.MapView);
		// Idling first lets the map lay out, so the projection below works on its real size.
		shadowOf(Looper.getMainLooper()).idle();
		// the map lies below the category bar; this station is just under the map's top edge
		PoiInfo station = new PoiInfo();
		station.name = "东长安街加油站";
		station.address = "北京市东城区东长安街8号";
		// A point 10 px below the map's top edge, centred across its width; the tap must still
		// find it even though the category bar sits just above.
		station.location = map.getMap().getProjection().fromScreenLocation(new Point(map.getWidth() / 2, 10));
		PoiSearch.setPois(Collections.singletonList(station));
		tap(search.findViewById(R.id.rb_fueling_station));
		shadowOf(Looper.getMainLooper()).idle();
		tap(map, station.location);
		assertTrue(texts(map).contains("北京市东城区东长安街8号"));
		screen.pause().stop().destroy();
	}

	@Test
	public void placeSearchPagesOnToItsSecondPage() throws Exception {
		ActivityController<MapSearchUi> screen = Robolectric.buildActivity(MapSearchUi.class, openFromHomeGrid("地图服务")).setup();
		MapSearchUi search = screen.get();
		MapView map = (MapView) search.findViewById(R.id.MapView);
		shadowOf(Looper.getMainLooper()).idle();
		// ten stations on a ring round the shown map's centre fill the first page; the eleventh, in their middle, is on the second
		LatLng centre = map.getMap().getProjection().fromScreenLocation(new Point(map.getWidth() / 2, map.getHeight() / 2));
		List<PoiInfo> stations = new ArrayList<PoiInfo>();
		for (int i = 0; i <= 10; i++) {
			PoiInfo station = new PoiInfo();
			station.name = "第" + i + "加油站";
			station.address = "北京市东城区" + i + "号";
			// Angles of i·π/5 put stations 0–9 every 36° round a full circle at 0.002°; station 10
			// has a reach of 0 and sits exactly on the centre. For example, i=5 gives an angle of
			// π, so that station is 0.002° west of the centre.
			double angle = i * Math.PI / 5, reach = i < 10 ? 0.002 : 0;
			station.location = new LatLng(centre.latitude + reach * Math.sin(angle), centre.longitude + reach * Math.cos(angle));
			stations.add(station);
		}
		PoiSearch.setPois(stations);
		tap(search.findViewById(R.id.rb_fueling_station));
		// The first page holds the ten ring stations; the next page shows the eleventh, which is
		// the only one whose marker is at the centre.
		tap(search.findViewById(R.id.next_page));
		tap(map, stations.get(10).location);
		assertTrue(texts(map).contains("北京市东城区10号"));
		screen.pause().stop().destroy();
	}

	@Test
	public void routeToAPoliceOfficeBeforeAnyPositionTellsTheLocatingFailed() throws Exception {
		// no position yet: the map stays at its starting centre, where this office is
		JSONObject nearby = new JSONObject();
		nearby.put("mc", "天安门警务室");
		nearby.put("dzxz", "北京市东城区东长安街1号");
		nearby.put("latitude", 39.9155);
		nearby.put("longitude", 116.4040);
		nearby.put("lxdh", "010-66660001");
		nearby.put("category", "警务室");
		// The server's poi table gets an office right at the map's starting centre, so the office
		// search finds it without any position.
		server.table("pois").add(nearby);
		ActivityController<MapSearchUi> screen = Robolectric.buildActivity(MapSearchUi.class, openFromHomeGrid("地图服务")).setup();
		MapSearchUi search = screen.get();
		MapView map = (MapView) search.findViewById(R.id.MapView);

		tap(search.findViewById(R.id.relative_police_dept_switch));
		shadowOf(Looper.getMainLooper()).idle();
		tap(search.findViewById(R.id.relative_police_station));
		LatLng office = new LatLng(39.9155, 116.4040);
		waitFor(() -> centredOn(map, office));
		tap(map, office);
		waitFor(() -> texts(map).contains("010-66660001"));

		tap(map.findViewById(R.id.btn_navi_to));
		// With no position, navigation only shows the locating-failed toast and starts no route
		// screen.
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		// leaving the map lets the next map screen's searches use its own map
		screen.pause().stop().destroy();
	}

	@Test
	public void showsRoadTrafficAndKeepsCameraFavourites() throws Exception {
		locateAt(43.8868, 125.3245, "长春市");
		// the app's start stores the monitors; nothing in the app opens the road broadcast, so the host starts it
		startApp();
		// The monitors stored at start are what the traffic map shows.
		waitFor(() -> SharePrefManager.getMonitorUpdateTime() > 0);
		ActivityController<TrafficBroadCastUi> trafficScreen = Robolectric.buildActivity(TrafficBroadCastUi.class).setup();
		TrafficBroadCastUi traffic = trafficScreen.get();
		MapView map = (MapView) traffic.findViewById(R.id.road_b_mapview);
		LatLng camera = new LatLng(43.8868, 125.3245);
		// The camera sits at the located position, so the traffic map centres on it.
		waitFor(() -> centredOn(map, camera));
		tap(map, camera);
		// The wait ends when the info view's iv_traffic exists and carries a tag.
		waitFor(() -> map.findViewById(R.id.iv_traffic) != null && map.findViewById(R.id.iv_traffic).getTag() != null);
		assertTrue(texts(map).contains("人民大街与解放大路"));

		// The heart starts the add-favourite screen for this camera's devId.
		tap(map.findViewById(R.id.iv_heart));
		Intent add = shadowOf(traffic).getNextStartedActivity();
		assertEquals("CC-0001", add.getStringExtra("devId"));
		Robolectric.buildActivity(MonitorFacAddUi.class, add).setup();
		// no line yet: the new-line dialog opens, and the camera goes on the line made from it
		waitFor(() -> MonitorFavDialog.alertDialog != null);
		((EditText) MonitorFavDialog.alertDialog.findViewById(R.id.et_search)).setText("上班路线");
		// Confirming names the new line; the server then stores the line and the camera on it.
		tap(MonitorFavDialog.alertDialog.findViewById(R.id.bu_confirm));
		waitFor(() -> "添加监控点成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject line = server.table("fav_lines").getJSONObject(0);
		assertEquals("上班路线", line.getString("lineName"));
		// The line belongs to the stored user, whose id is sent as a string.
		assertEquals(String.valueOf(SharePrefManager.getUserId()), line.getString("userId"));
		assertEquals("CC-0001", server.table("fav_monitors").getJSONObject(0).getString("devId"));

		// cb_fav opens the favourite manager, which lists the line and its cameras.
		tap(traffic.findViewById(R.id.cb_fav));
		Intent manage = shadowOf(traffic).getNextStartedActivity();
		assertEquals(MonitorFavManagerUi.class.getName(), manage.getComponent().getClassName());
		MonitorFavManagerUi manager = Robolectric.buildActivity(MonitorFavManagerUi.class, manage).setup().get();
		GridView cameras = (GridView) manager.findViewById(R.id.poi_gridview);
		waitFor(() -> texts(cameras).contains("人民大街与解放大路"));
		assertTrue(texts(manager.getWindow().getDecorView()).contains("上班路线"));

		View cell = shownRow(cameras, 0);
		// The long-click listener is called directly; afterwards the cell shows its delete icon,
		// which the next tap uses.
		cameras.getOnItemLongClickListener().onItemLongClick(cameras, cell, 0, 0);
		tap(cell.findViewById(R.id.iv_monitor_favi_del));
		waitFor(() -> "删除监控点成功".equals(ShadowToast.getTextOfLatestToast()));
		// After deletion the grid is empty, and the server no longer holds the camera.
		assertEquals(0, cameras.getAdapter().getCount());
		assertTrue(server.table("fav_monitors").isEmpty());

		// a rotation brings the map back
		assertNotNull(trafficScreen.recreate().get().findViewById(R.id.cb_fav));
	}

	@Test
	public void roadBroadcastListsTheFeedAndFiltersByKind() throws Exception {
		// Points the road feed's host at this test's server port.
		Config.ROAD_HOST = "127.0.0.1:" + server.getPort();
		TrafficTextFragment text = hosted(TrafficTextFragment.getInstance());
		ListView list = (ListView) text.getView().findViewById(R.id.listview);
		waitFor(() -> texts(list).contains("解放大路东段道路施工，夜间封闭半幅"));
		// The unfiltered feed lists three items.
		assertEquals(3, rows(list));

		// filter 1 keeps accidents (types 3 and 5)
		text.filter.put("filter", 1);
		// fetchData requests again with the filter just set, and the list shrinks to the single
		// accident item.
		text.fetchData();
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(list).contains("亚泰大街与南湖大路交汇处发生追尾事故，占用一条车道"));
	}

	@Test
	public void locatedAndChosenCityReachHomeAndMatterList() throws Exception {
		// The located city arrives as the full province-and-city name, and the home screen shows
		// that same text.
		locateAt(43.8868, 125.3245, "吉林省长春市");
		ActivityController<MainUI> controller = startApp();
		MainUI main = controller.get();
		View root = main.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("吉林省长春市"));
		// The located city is saved with guid "0000".
		assertEquals("0000", SharePrefManager.getCity().guid);

		// the matter list holds the city's matters only: 长春's, then 吉林市's once it is chosen
		ListView matters = (ListView) tab(main, R.id.matters, "News").findViewById(R.id.list);
		// Five matters belong to the located city; the other city's passport matter is not among
		// them.
		waitFor(() -> rows(matters) == 5 && texts(matters).contains("居民身份证首次申领"));
		assertFalse(texts(matters).contains("普通护照签发"));

		// (the home tab's own app_location has left the screen with the tab)
		tap(main.findViewById(R.id.app_location));
		// app_location starts CityListActivity for a result.
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.list);
		waitFor(() -> texts(list).contains("吉林省吉林市"));
		int row = texts(list).indexOf("吉林省吉林市");
		tapRow(list, row);
		assertTrue(cities.isFinishing());
		// The result is delivered with null data; the home text and the matter list then switch to
		// the chosen city, and the list reloads to one row.
		shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), null);

		assertTrue(texts(root).contains("吉林省吉林市"));
		waitFor(() -> rows(matters) == 1 && texts(matters).contains("普通护照签发"));

		// leaving the main screen keeps the cities' codes for the next start
		controller.pause().stop().destroy();
		// After the main screen is destroyed, CitySetting still answers the chosen city's code.
		assertEquals("0001", CitySetting.getOrgID("吉林省吉林市"));
	}
}
