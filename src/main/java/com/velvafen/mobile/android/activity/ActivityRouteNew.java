/*
 * Plans walking, bus and driving routes from a chosen start to a fixed destination on an AMap map,
 * and lists the alternatives. onCreate reads two coordinate/address pairs from the intent;
 * startOrTarget decides which pair becomes the destination marker and endPoint, and the other pair
 * is offered as a start choice beside the device location and a map tap. Every way of choosing a
 * start sets startPoint and calls searchRoute, which checks the inputs and sends an async query
 * for the mode in routeType; the matching callback turns the paths into ItemRoute rows. Tapping a
 * row hands the raw result to ActivityRouteMap through its static fields and opens it.
 */
package com.velvafen.mobile.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.AdapterRouteList;
import com.velvafen.mobile.android.pojo.ItemRoute;
import com.velvafen.mobile.android.utils.AMapUtil;
import com.velvafen.mobile.library.a.BaseLayoutActivity;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

/**
 * 起点到终点的步行、公交、驾车路线规划
 */
@SuppressLint("NewApi")
public class ActivityRouteNew extends BaseLayoutActivity implements
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		com.amap.api.maps2d.AMap.InfoWindowAdapter,
		com.amap.api.maps2d.AMap.OnInfoWindowClickListener,
		com.amap.api.maps2d.AMap.OnMapClickListener,
		com.amap.api.maps2d.AMap.OnMarkerClickListener,
		com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener, com.amap.api.services.route.RouteSearch.OnRouteSearchListener {

	com.amap.api.maps2d.AMap aMap;
	MapView mapView;
    /**
     * Intent flag that sets the roles. With 1, start_lat/start_lng/start_address become the
     * destination and the target pair is offered as a start choice. With 2 it is the reverse. Any
     * other value places no destination, so endPoint stays null and every search stops at the
     * re-select prompt.
     */
    int startOrTarget;
    String start_address="",target_address="";
    double start_lat = 0,start_lng = 0, target_lat = 0, target_lng = 0;
    /**
     * Position of the last item picked in the start dialog. It starts at 0, so until a choice is
     * made the label sent to the route map is the first entry.
     */
    int index;

    /**
     * Latest start marker, replaced by each map tap, location fix or dialog choice.
     * onInfoWindowClick reads this field, whichever marker was tapped.
     */
    com.amap.api.maps2d.model.Marker startMk;

	public ArrayAdapter<String> aAdapter;
	// 路线列表
	OverScrollListView listview;
	// 存放所有返回结果
	private List<ItemRoute> itemRouteList;
	// 适配器
	private AdapterRouteList adapterRouteList;

	// 路线搜索
	private RouteSearch routeSearch;

	/**
	 * Spinner shown while a route query runs, separate from progressDialog, which covers locating.
	 * It is created once and reused.
	 */
	private ProgressDialog progDialog = null;// 搜索时进度条

	// 公交查询模式
	private int busMode = 0;
	// 公交路线结果
	private BusRouteResult busRouteResult;

	// 驾车模式
	private int drivingMode = 0;
	// 驾车路线结果
	private DriveRouteResult driveRouteResult;

	// 步行模式
	private int walkMode = 0;
	// 步行结果
	private WalkRouteResult walkRouteResult;

	// 公车按钮
	private TextView busButton;
	// 自驾按钮
	private TextView drivingButton;

	// 步行按钮
	private TextView walkButton;

	// 底部指示条：步行、公交、驾车
	private View roadsearch_line1, roadsearch_line2, roadsearch_line3;

	private ImageButton routeSearchImagebtn;
	private ImageButton startImageButton;
	private ImageButton endImageButton;
	
	TextView startTextView;
	private TextView endTextView;
	// 搜索起点
	private String strStart;
	// 搜索终点
	private String strEnd;

	private int routeType = 1; // 1表示步行模式，2表示公交模式，3表示驾车模式
	/**
	 * Mode of the rows now in itemRouteList, set only when a callback succeeds with paths. It can
	 * differ from routeType while a query is pending or after one returns nothing, and onItemClick
	 * goes by this value.
	 */
	private int listRouteType = 1;

	/**
	 * Route origin. It stays null until a fix, a dialog choice or a map pick sets it, and
	 * searchRoute sends no query while it or endPoint is null.
	 */
	LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	boolean isClickStart=false,isClickTarget=false;
	private com.amap.api.services.poisearch.PoiSearch.Query startSearchQuery;
	private com.amap.api.services.poisearch.PoiSearch.Query endSearchQuery;
	private com.amap.api.maps2d.model.Marker targetMk;

	// 定位服务
	private com.amap.api.location.AMapLocationClient aMapLocManager = null;
	/**
	 * Last successful fix. cancellLocate treats null here as never located, and nothing resets it.
	 */
	AMapLocation aMapLocation;
	/**
	 * Main-thread handler that carries the 30-second locating timeout; onDestroy drops its pending
	 * callbacks.
	 */
	private Handler handler = new Handler();


	private ProgressDialog progressDialog;

    /**
     * Items of the start dialog: my location, pick on the map, and the non-destination address set
     * in onCreate. Entry 2 stays null when startOrTarget is neither 1 nor 2.
     */
    String [] dialogList = new String[3];
    /**
     * City of the last fix, passed to the bus query; it stays empty until a fix succeeds.
     */
    String city = "";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before showMarker, which needs aMap and endTextView, and before
		// startLocation, which writes startTextView.
		super.onCreate(savedInstanceState);
		setTitle("路线规划");
		mapView = (MapView) findViewById(R.id.routemap);
		mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing coordinate extras default to 0.
        start_lat = intent.getDoubleExtra("start_lat", 0);
        start_lng = intent.getDoubleExtra("start_lng", 0);
        start_address = intent.getStringExtra("start_address");
        target_lat = intent.getDoubleExtra("target_lat", 0);
        target_lng = intent.getDoubleExtra("target_lng", 0);
        target_address = intent.getStringExtra("target_address");
        startOrTarget = intent.getIntExtra("startOrTarget", 0);
		init();
        showMarker();

        dialogList[0] = "我的位置";
        dialogList[1] = "地图上选起点";
        // Entry 2 offers the pair that showMarker did not use as the destination.
        if(startOrTarget == 1){
            dialogList[2] = target_address ;
        }else if(startOrTarget == 2){
            dialogList[2] = start_address ;
        }

        // This dialog covers only the first locating. The first location callback or the timeout
        // dismisses it.
        progressDialog = Dialogs.progressDialog(this, "请稍后", "正在定位中...");
		progressDialog.show();

        startLocation();

		listview = (OverScrollListView) findViewById(R.id.list);
		adapterRouteList = new AdapterRouteList(this);
		itemRouteList = new ArrayList<ItemRoute>();
		// The adapter holds this same list, and the route callbacks refill it in place before
		// notifying.
		adapterRouteList.setArrayList(itemRouteList);
		listview.setAdapter(adapterRouteList);
		listview.setOnItemClickListener(this);


	}

    /**
     * Places the destination marker and derives endPoint from its position. With startOrTarget 1
     * the start pair from the intent is the destination; with 2 it is the target pair. The end
     * label keeps its layout text when the address is null or empty.
     */
    public void showMarker(){
        // 在地图上标出终点marker
        if(startOrTarget == 1){

            LatLng start=new LatLng(start_lat,
                    start_lng);

                targetMk = aMap
                    .addMarker(new MarkerOptions()
                            .anchor(0.1f, 1f)
                            .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory
                                    .fromResource(R.drawable.location))
                            .position(start).title(start_address));

            targetMk.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(start));
            endPoint= AMapUtil.convertToLatLonPoint(targetMk.getPosition());
            if(start_address!=null&&!start_address.equals("")){
                endTextView.setText(start_address);
            }
        }else  if(startOrTarget == 2){
            LatLng target=new LatLng(target_lat,
                    target_lng);
            targetMk = aMap
                    .addMarker(new MarkerOptions()
                            .anchor(0.1f, 1f)
                            .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory
                                    .fromResource(R.drawable.location))
                            .position(target).title(target_address));
            targetMk.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
            endPoint= AMapUtil.convertToLatLonPoint(targetMk.getPosition());
            if(target_address!=null&&!target_address.equals("")){
                endTextView.setText(target_address);
            }
        }

        // The zoom applies in every case, even when no marker was placed.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
    }


	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard keeps map listeners and UI settings from being applied a second time if init
		// runs again.
		if (aMap == null) {
			aMap = mapView.getMap();
			registerListener();
			UiSettings settings = aMap.getUiSettings();
			settings.setScaleControlsEnabled(false);
			settings.setZoomControlsEnabled(false);

		}
		// A RouteSearch that can't be built ends the activity with an unchecked exception, so
		// routeSearch is never null when a query is sent.
		try {
			routeSearch = new RouteSearch(this);
		} catch (AMapException e) {
			throw new IllegalStateException(e);
		}
		routeSearch.setRouteSearchListener(this);

		startTextView = (TextView) findViewById(R.id.route_start);
		startTextView.setOnClickListener(this);

		endTextView = (TextView) findViewById(R.id.route_target);
		busButton = (TextView) findViewById(R.id.bus_route);
		busButton.setOnClickListener(this);
		drivingButton = (TextView) findViewById(R.id.drive_route);
		drivingButton.setOnClickListener(this);
		walkButton = (TextView) findViewById(R.id.walk_route);
		walkButton.setOnClickListener(this);

      startImageButton=(ImageButton) findViewById(R.id.route_start_imagebtn);

		startImageButton.setOnClickListener(this);

		// 线路中心长条
		roadsearch_line1 = findViewById(R.id.roadsearch_line1);
		roadsearch_line2 = findViewById(R.id.roadsearch_line2);
		roadsearch_line3 = findViewById(R.id.roadsearch_line3);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs each lifecycle event forwarded to manage its own state.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending timeout so it can't touch views after destroy, then releases locating
		// and the map.
		handler.removeCallbacksAndMessages(null);
		stopLocation();
		mapView.onDestroy();
	}



	/**
	 * 公交路线查询
	 */
	private void busRoute() {
		// routeType selects the query branch in searchRouteResult; busMode is passed unchanged as
		// the bus query mode.
		routeType = 2;
		busMode = 0;
		// The pressed icon, blue text and middle indicator line mark bus as active; the other two
		// buttons and lines are reset.
		drivingButton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.bus_drivingmode_normal),
				null, null);
		drivingButton.setTextColor(getResources().getColor(R.color.font_gray));
		busButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bus_busmode_press), null, null);
		busButton.setTextColor(getResources().getColor(R.color.blue));
		walkButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bus_walkmode_normal), null, null);
		walkButton.setTextColor(getResources().getColor(R.color.font_gray));
		roadsearch_line1.setBackgroundColor(getResources().getColor(
				R.color.window_bg));
		roadsearch_line2.setBackgroundColor(getResources().getColor(R.color.blue));
		roadsearch_line3.setBackgroundColor(getResources().getColor(
				R.color.window_bg));
		// The search runs at once with the current start and end.
		searchRoute();
	}

	/**
	 * 驾车路线查询
	 */
	private void drivingRoute() {
		routeType = 3;
		// drivingMode 1 is sent as the drive query mode.
		drivingMode = 1;
		drivingButton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(
						R.drawable.bus_drivingmode_press), null, null);
		drivingButton.setTextColor(getResources().getColor(R.color.blue));
		busButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bus_busmode_normal), null, null);
		busButton.setTextColor(getResources().getColor(R.color.font_gray));
		walkButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bus_walkmode_normal), null, null);
		walkButton.setTextColor(getResources().getColor(R.color.font_gray));
		roadsearch_line1.setBackgroundColor(getResources().getColor(
				R.color.window_bg));
		roadsearch_line2.setBackgroundColor(getResources().getColor(
				R.color.window_bg));
		roadsearch_line3.setBackgroundColor(getResources().getColor(R.color.blue));
		searchRoute();
	}

	/**
	 * 步行路线查询
	 */
	private void walkRoute() {
		routeType = 1;
		// walkMode becomes 1 here. Because routeType starts at 1 with walkMode 0, the first search
		// after a fix sends walk mode 0 until the walk button is tapped.
		walkMode = 1;
		drivingButton.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.bus_drivingmode_normal),
				null, null);
		drivingButton.setTextColor(getResources().getColor(R.color.font_gray));
		busButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bus_busmode_normal), null, null);
		busButton.setTextColor(getResources().getColor(R.color.font_gray));
		walkButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.bus_walkmode_press), null, null);
		walkButton.setTextColor(getResources().getColor(R.color.blue));
		roadsearch_line1.setBackgroundColor(getResources().getColor(R.color.blue));
		roadsearch_line2.setBackgroundColor(getResources().getColor(
				R.color.window_bg));
		roadsearch_line3.setBackgroundColor(getResources().getColor(
				R.color.window_bg));
		searchRoute();
	}

	/**
	 * 根据起点终点进行路线搜索
	 */
	public void searchRoute() {
        // Clearing the map removes every marker, including the destination and any start marker
        // just placed; startPoint and endPoint keep their values.
        aMap.clear();
		strStart = startTextView.getText().toString().trim();
		strEnd = endTextView.getText().toString().trim();
		
		// The start label is checked first. While locating it holds the waiting text, so this
		// check passes and the point check below decides.
		if (strStart == null||strStart.length()==0) {
			Toasts.shortToast(getActivity(), "请选择起点");
			return;
		}
		// Only the label texts are compared. For example, start text A and end text A ends with
		// the walk-there message, whatever the coordinates.
		if(strStart.equals(strEnd))
		{
			Toasts.shortToast(getActivity(), "起点与终点距离很近，您可以步行前往");
			return ;
		}

		// Points are checked last, so a missing destination (startOrTarget not 1 or 2) ends here.
		if (startPoint == null||endPoint==null) {
			Toasts.shortToast(getActivity(), "请重新选择位置!");
			return;
		}
		searchRouteResult(startPoint, endPoint);
	}

	
	@Override
	public void onInfoWindowClick(
			com.amap.api.maps2d.model.Marker marker) {
		// Only a pending map-picked start reacts. The start is read from startMk, not from the
		// marker whose window was tapped.
		if (startMk == null) {
			return;
		}
        isClickStart=false;
        isClickTarget=false;
            // Confirming the pick swaps the map back out for the route list, labels the start, and
            // removes the temporary marker before searching.
            mapView.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            startTextView.setText("地图上的起点");
            startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
            startMk.hideInfoWindow();
            startMk.remove();
            searchRoute();

	}

	@Override
	public boolean onMarkerClick(
			com.amap.api.maps2d.model.Marker marker) {
		// Toggles the info window, so a second tap hides it.
		if (marker.isInfoWindowShown()) 
		{
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// Returning false leaves the tap to the map's default marker handling as well.
		return false;
	}

    /**
     * 点击地图回调，在点击处添加起点marker
     */
    @Override
    public void onMapClick(LatLng location) {
        // Each tap adds a new marker and keeps only the latest in startMk; earlier markers stay
        // until the map is cleared. Tapping the info window confirms the marker as the start.
        startMk = aMap
                .addMarker(new MarkerOptions()
                        .anchor(0.8f, 1f)
                        .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory
                                .fromResource(R.drawable.location))
                        .position(location).title("点击选择为起点"));
        startMk.showInfoWindow();

    }


	/**
	 * 不使用自定义信息窗口内容
	 */
	@Override
	public View getInfoContents(
			com.amap.api.maps2d.model.Marker marker) {
		// Returning null from both adapter methods lets the map draw its default info window with
		// the marker title.
		return null;
	}

	/**
	 * 不使用自定义信息窗口
	 */
	@Override
	public View getInfoWindow(
			com.amap.api.maps2d.model.Marker marker) {
		return null;
	}

	/**
	 * 注册事件
	 */
	final void registerListener() {
		// Binds this activity as the map's click, marker, info-window and adapter handler. It is
		// called from init and again when map picking starts.
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// The dialog is built once and reconfigured on every show. It is cancelable, so the user
		// can close it while the query is still running.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		// The null check covers a route callback that arrives before any search dialog was made.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) 
	{
		// The parameters shadow the fields, so the points the caller passes are used as given.
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// routeType selects exactly one async query. Any value other than 1, 2 or 3 sends nothing
		// and leaves the spinner showing.
		if (routeType == 2) {// 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
					city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 3) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
					null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == 1) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * POI results are not used; both POI callbacks do nothing.
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
	}

	/** Riding routes are not offered here. */
	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}

	/**
	 * 公交路径规划结果回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// The spinner closes on every outcome. A non-success code leaves the list and the result
		// fields as they were and shows no message.
		dissmissProgressDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// The list is emptied only on success, so an empty result shows the toast over an
			// empty list.
			itemRouteList.clear();
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// The raw result is kept for onItemClick, and listRouteType records that the list
				// now holds bus rows.
				busRouteResult = result;
				listRouteType = 2;
				List<BusPath> paths = busRouteResult.getPaths();
				if(paths==null||paths.size()==0){
					return;
				}
				for (BusPath path : paths) {
					ItemRoute itemRoute = new ItemRoute();
					// The distance is in metres. Values above 1000 show as kilometres, e.g. 2500
					// becomes 2.5公里. Values of 1000 or less keep metres with the float's decimal,
					// e.g. 800 becomes 800.0米.
					float totalDistance = path.getDistance();
					if (totalDistance > 1000) {
						itemRoute
								.setRouteDistance((totalDistance / 1000.0f)
										+ "公里");
					} else {
						itemRoute.setRouteDistance(totalDistance
								 + "米");
					}

                    // Walk sections add their turn instructions. Each bus line adds one line
                    // naming its departure and arrival stations, with a stop count of
                    // getPassStationNum()+1.
                    List<BusStep> steps=path.getSteps();
                    List<String> instructions= new ArrayList<String>();
                    String busName ="";
                    for(BusStep step:steps){
                        if(step.getWalk() != null){
                            List<WalkStep> walkSteps =step.getWalk().getSteps();
                            for(WalkStep walkStep:walkSteps){
                                instructions.add(walkStep.getInstruction());
                            }
                        }

                        if(step.getBusLine() != null){

                            busName += "-->"+step.getBusLine().getBusLineName();
                            instructions.add(step.getBusLine().getBusLineName()+"(起点:"+step.getBusLine().getDepartureBusStation().getBusStationName()+"-->终点:"+step.getBusLine().getArrivalBusStation().getBusStationName()+")经过"+(step.getBusLine().getPassStationNum()+1)+"站");

                        }

                    }
                    // Drops the leading separator: lines A and B give -->A-->B, trimmed to A-->B.
                    // A path with no bus line keeps an empty name.
                    if(busName.contains("-->")){
                        busName = busName.substring(3);
                    }
                    itemRoute.setRoutePath(busName);
                    itemRoute.setRouteInstruction(instructions);
					itemRouteList.add(itemRoute);
				}
			}else {
				Toasts.shortToast(getActivity(),"没有公交路线");
			}
			adapterRouteList.setArrayList(itemRouteList);
			adapterRouteList.notifyDataSetChanged();
		} 
	}

	/**
	 * 驾车路线搜索回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// Same success handling as the bus callback; a failure code leaves the list untouched.
			itemRouteList.clear();
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				listRouteType = 3;

				List<DrivePath> paths = driveRouteResult.getPaths();
				for (DrivePath path : paths) {
					ItemRoute itemRoute = new ItemRoute();

					float totalDistance = path.getDistance();
					if (totalDistance > 1000) {
						itemRoute
								.setRouteDistance((totalDistance / 1000.0f)
										 + "公里");
					} else {
						itemRoute.setRouteDistance(totalDistance
								+ "米");
					}

					// Road names are collected once each in first-seen order, while every step
					// instruction is kept.
					List<DriveStep> steps = path.getSteps();
                    List<String> step_list = new ArrayList<String>();
                    List<String> instructions= new ArrayList<String>();
					// With null steps the row gets only its distance, with no path text or
					// instructions.
					if (steps != null) {
					for (DriveStep step : steps) {
						if(!step_list.contains(step.getRoad())){

                            step_list.add(step.getRoad());
                        }
                        instructions.add(step.getInstruction());

					}
                    // Joins the roads after 途径 with commas. For roads X, Y, Z the loop stops
                    // before the last and gives 途径X,Y, and the append below makes 途径X,Y,Z. With no
                    // roads only 途径 remains.
                    int step_size = step_list.size();
                    String path_string = "途径";
                    int i=0;
                    for(String step_string:step_list) {
                        if(step_size-1 == i){
                            break;
                        }
                        i++;
                        path_string = path_string + step_string +",";
                    }
                    if(step_size > 0){
                        path_string = path_string +step_list.get(step_size-1);
                    }

                    itemRoute.setRoutePath(path_string);
                    itemRoute.setRouteInstruction(instructions);
					}
					itemRouteList.add(itemRoute);
				}
			} else {
				Toasts.shortToast(getActivity(),"没有驾车路线");
			}

            adapterRouteList.setArrayList(itemRouteList);
            adapterRouteList.notifyDataSetChanged();
		}
	}

	/**
	 * 步行路线搜索回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			itemRouteList.clear();
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				listRouteType = 1;

				List<WalkPath> paths = walkRouteResult.getPaths();

				for (WalkPath path : paths) {
					ItemRoute itemRoute = new ItemRoute();
					float totalDistance = path.getDistance();
					if (totalDistance > 1000) {
						itemRoute
								.setRouteDistance((totalDistance / 1000.0f)
										+ "公里");
					} else {
						itemRoute.setRouteDistance(totalDistance
                                + "米");
					}
					// Rows are built like the driving ones: the instructions in step order and the
					// distinct road names joined after 途径.
					List<WalkStep> steps = path.getSteps();
                    List<String> step_list = new ArrayList<String>();
					List<String> instructions= new ArrayList<String>();

						for (WalkStep step:steps){
                            instructions.add(step.getInstruction());
							if(!step_list.contains(step.getRoad())){
								step_list.add(step.getRoad());
							}
					}
                    int step_size = step_list.size();
                    String path_string = "途径";
                    int i=0;
                    for(String step_string:step_list) {
                        if(step_size-1 == i){
                            break;
                        }
                        i++;
                        path_string = path_string + step_string +",";
                    }
                    if(step_size > 0){
                        path_string = path_string +step_list.get(step_size-1);
                    }


                    itemRoute.setRoutePath(path_string);

                    itemRoute.setRouteInstruction(instructions);
					itemRouteList.add(itemRoute);
				}
			} else {
				Toasts.shortToast(getActivity(), "没有步行路线");
			}
			adapterRouteList.setArrayList(itemRouteList);
			adapterRouteList.notifyDataSetChanged();
		}
	}
	
	/**
	 * 点击事件回调方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		// The start text and the start button both open the same start-choice dialog.
		case R.id.route_start_imagebtn:
			Dialog dialog = onCreateDialog();
			dialog.show();
			break;
		case R.id.route_start:
			Dialog dialog1 = onCreateDialog();
			dialog1.show();
			break;
		case R.id.bus_route:
			busRoute();
			break;
		case R.id.drive_route:
			drivingRoute();
			break;
		case R.id.walk_route:
			walkRoute();
			break;
		default:
			break;
		}
	}

	/**
	 * 停止定位
	 */
	final void stopLocation() {
		// The client is unregistered before it is destroyed. The field is set to null in every
		// case, so a second call finds nothing to stop.
		if (aMapLocManager != null)
		{
			aMapLocManager.unRegisterLocationListener(listener);
			aMapLocManager.onDestroy();
		}
		aMapLocManager = null;
	}


    protected Dialog onCreateDialog() {
        // The map is cleared as soon as the dialog is built, before any choice. The destination
        // and any start marker therefore disappear even if the dialog is dismissed.
        aMap.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("选择起点");


        builder.setItems(dialogList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which 代表你选择的数据的第几项,从0开始
                DevUtil.d("jj", dialogList[which]);
                // Remembered so onItemClick can send this entry's label as the start address.
                index = which;
                switch (which) {
                    case 0:
                        // Item 0 locates again; its fix sets the start and runs the search.
                        startLocation();
                        break;
                    case 1:
                        // Item 1 shows the map in place of the list and waits for a map tap and
                        // then an info-window tap.
                        mapView.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        Toasts.shortToast(getActivity(), "在地图上点击您的起点");
                        isClickStart = true;
                        isClickTarget = false;
                        registerListener();
                        break;
                    case 2:
                        // Item 2 uses the intent pair that is not the destination, mirroring
                        // showMarker: startOrTarget 2 starts from the start pair, 1 from the
                        // target pair.
                        if(startOrTarget == 2 ) {
                            LatLng target=new LatLng(start_lat,
                                    start_lng);

                            startMk = aMap
                                    .addMarker(new MarkerOptions()
                                            .anchor(0.1f, 1f)
                                            .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory
                                                    .fromResource(R.drawable.location))
                                            .position(target).title(start_address));
                            startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
                            if (start_address != null && !start_address.equals("")) {
                                startTextView.setText(start_address);
                            }

                        }else if(startOrTarget == 1){
                            LatLng target=new LatLng(target_lat,
                                    target_lng);
                            startMk = aMap
                                    .addMarker(new MarkerOptions()
                                            .anchor(0.1f, 1f)
                                            .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory
                                                    .fromResource(R.drawable.location))
                                            .position(target).title(target_address));
                            startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
                            if (target_address != null && !target_address.equals("")) {
                                startTextView.setText(target_address);
                            }
                        }
                        // Runs for any startOrTarget. With a value other than 1 or 2 no marker is
                        // placed, and the point checks decide.
                        searchRoute();

                        break;
                    default:break;

                }
            }
        });
        return builder.create();
    }


    void startLocation() {
        // This label is also the search start text, so searchRoute sees the waiting text until a
        // fix or a failure replaces it.
        startTextView.setText("正在定位,请稍等..");
        // The listener stops locating after the first fix, so only one update is used. A client
        // that can't be made leaves the timeout below to report the failure.
        try {
            aMapLocManager = new com.amap.api.location.AMapLocationClient(getApplicationContext());
            aMapLocManager.setLocationListener(listener);
            aMapLocManager.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removing earlier callbacks keeps a single timeout, which restarts on every locating
        // request.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

				@Override
				public void run() {

                    // After 30000 ms the locating dialog closes and locating stops, whether or not
                    // a fix arrived.
                    dissmisDialog();
					cancellLocate();

				}
			},
				30000L);
	}

    /**
     * Shared end of locating for the timeout and for a failed callback; it stops the client in
     * both cases.
     */
    final void cancellLocate() {
        if (aMapLocation == null) {
            Toasts.shortToast(getActivity(), "定位失败");
            startTextView.setText("定位失败");
        }
        stopLocation();
    }

    @Override
	protected int contentView() {
		// Layout the base activity inflates; the views found in onCreate and init come from it.
		return R.layout.activity_map_route;
	}

	 /**
     * 实现自定义的定位监听器
     */
    private com.amap.api.location.AMapLocationListener listener = new com.amap.api.location.AMapLocationListener()
    {
		public void onLocationChanged(Location paramLocation) {}

		@Override
        public void onLocationChanged(AMapLocation location) {
			// Closes the first-locating dialog on any callback, success or not.
			dissmisDialog();


            // A null or failed location is handled like a timeout: the failure message appears if
            // there has never been a fix, and locating stops.
            if (location != null && location.getErrorCode() == 0) {
                aMapLocation = location;

				// A successful fix becomes the start marker and startPoint. The label 我的位置 lets
				// searchRoute pass its text check.
				LatLng start = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                startMk = aMap
                        .addMarker(new MarkerOptions()
                                .anchor(0.1f, 1f)
                                .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory
                                        .fromResource(R.drawable.location))
                                .position(start).title(start_address));
                startPoint = AMapUtil
                        .convertToLatLonPoint(startMk.getPosition());
                startTextView.setText("我的位置");



				// The city is stored before the search, so a bus query can use it.
				city = location.getCity();
				searchRoute();
				// Locating stops after the first fix. The 30-second timeout still runs later, and
				// then it only stops a client that is already stopped.
				stopLocation();
                DevUtil.d("jj", "city:" + location.getCity());
			}
			else
			{
				cancellLocate();
			}

        	
        }

		public void onProviderDisabled(String provider) {}

		public void onProviderEnabled(String provider) {}

		public void onStatusChanged(String provider, int status, Bundle extras) {}

    };

    final void dissmisDialog() {
        // The isShowing check lets both the location callback and the timeout call this in either
        // order.
        if (progressDialog != null
                && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

    /**
     * ListView Item点击回调方法
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Only the result for the list's current mode is handed over through ActivityRouteMap's
        // static fields; the other fields keep whatever they held.
        if (listRouteType == 1) {
            ActivityRouteMap.walkRouteResult = walkRouteResult;
        }else if(listRouteType == 2){
            ActivityRouteMap.busRouteResult = busRouteResult;
            }else if(listRouteType == 3){
                ActivityRouteMap.driveRouteResult = driveRouteResult;
            }
		// position indexes itemRouteList directly, matching the adapter that shares the list.
		ItemRoute itemRoute=itemRouteList.get(position);
        Intent intent=new Intent(ActivityRouteNew.this,ActivityRouteMap.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("itemRoute", itemRoute);
        // The destination address follows the roles set in showMarker: with startOrTarget 1,
        // start_address is sent as target_address.
        if(startOrTarget == 1){
            bundle.putString("target_address", start_address);
        }else  if(startOrTarget == 2){
            bundle.putString("target_address", target_address);
        }
        // The start label is the last dialog choice. Because index starts at 0, a start from the
        // first locating sends 我的位置; a map pick sends 地图上选起点.
        bundle.putString("start_address", dialogList[index]);
        bundle.putInt("routeType", listRouteType);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        startActivity(intent);
	}
	
}
