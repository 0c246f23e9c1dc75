/*
 * Builds a full-screen popup of navigation settings: route strategy tabs, broadcast mode, map
 * day/night style, map direction, auto scale, call and music options, and whole-route road
 * condition. The constructor inflates one layout into footView. Each init method then looks up its
 * views there and attaches click listeners. A click writes the choice into the shared config
 * object and then notifies the optional OnSettingChangeListener. refreshState runs the other way,
 * pushing config values back into the views, and setConfig swaps the config and refreshes. Every
 * init method must run before refreshState, because the sync steps dereference the view fields
 * those methods assign.
 */
package app.evrovia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.R;
import com.amap.api.navi.core.d_2;
import com.amap.api.navi.custom.h_2;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.view.nightmode.NightMode;
import com.amap.api.navi.view.nightmode.NightModeCheckBox;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeRadioButton;
import com.amap.api.navi.view.nightmode.NightModeRadioImageView;
import com.amap.api.navi.view.nightmode.NightModeTextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements NightMode so an outside caller can switch day/night rendering. It extends PopupWindow
 * so that show and dismiss come from the platform.
 */
public final class PhotoSourceDialogBinding extends PopupWindow implements NightMode {
	public Context context;
	/**
	 * Set once in the constructor and never changed afterwards. It decides whether the broadcast,
	 * music and day/night sections are visible, whether applyTheme loads a palette, whether the
	 * strategy tabs are forced light, and whether processNightMode does anything.
	 */
	public boolean isFullMode;

	/**
	 * Root of the inflated layout. Every findViewById in this class goes through it, and the
	 * constructor installs it as the popup content.
	 */
	public NightModeLinearLayout footView;

	/**
	 * Local mirror of the four strategy tabs' selection. syncStrategyTabState fills it from
	 * config. The two handle methods flip it and write it back, to u..x for motorcycles and to y,
	 * z, A, B otherwise.
	 */
	public boolean tab1Selected;

	public boolean tab2Selected;

	public boolean tab3Selected;

	public boolean tab4Selected;
	// 策略tab的bg

	public Drawable tabBgDrawable;

	/**
	 * Filled by one of the three apply*Theme methods. In full mode applyTheme returns first, so
	 * these drawables stay null and the colors stay 0.
	 */
	public Drawable tabPressedDrawable;

	public NightModeLinearLayout tab1Layout;

	public NightModeLinearLayout tab2Layout;

	public NightModeLinearLayout tab3Layout;

	public NightModeLinearLayout tab4Layout;

	public Drawable avoidJamDrawable;

	public Drawable avoidJamPressedDrawable;

	public Drawable avoidFeeDrawable;

	public Drawable avoidFeePressedDrawable;

	public Drawable avoidHighwayDrawable;

	public Drawable avoidHighwayPressedDrawable;

	public Drawable highwayPreferredDrawable;

	public Drawable highwayPreferredPressedDrawable;

	public NightModeImageView tab1Image;

	public NightModeImageView tab2Image;

	public NightModeImageView tab3Image;

	public NightModeImageView tab4Image;

	public NightModeTextView tab1Text;

	public NightModeTextView tab2Text;

	public NightModeTextView tab3Text;

	public NightModeTextView tab4Text;

	/**
	 * Both loaded in the constructor. updateMotorcycleImage shows this one when tab1Selected is
	 * true and motorIconDay when it is false.
	 */
	public Drawable motorIconSelected;

	public Drawable motorIconDay;

	// 自动比例尺
	public NightModeCheckBox scaleAutoCheck;

	// 内置地图模式
	public NightModeTextView dayStyleText;

	public NightModeTextView nightStyleText;

	public NightModeTextView autoStyleText;

	// 普通模式播报选项
	public NightModeRadioButton broadcastLeftButton;

	public NightModeRadioButton broadcastCenterButton;

	public NightModeRadioButton broadcastRightButton;

	/**
	 * The two music radios behave as a pair. Each click selects one and deselects the other by
	 * hand.
	 */
	public NightModeRadioButton musicMode1Radio;

	public NightModeRadioButton musicMode2Radio;

	public RadioGroup broadcastGroup;

	// 来电提示CB
	public NightModeCheckBox callChangeCheck;

	// 地图方向
	public NightModeRadioButton dir3dUpButton;

	public NightModeRadioButton dir2dNorthButton;

	// 策略布局
	public NightModeLinearLayout strategyLayout;

	public NightModeLinearLayout broadcastLayout;

	public NightModeLinearLayout musicModeLayout;

	// 全程路况
	public NightModeRadioImageView tmcImageView;

	public NightModeRadioImageView eagleImageView;

	/**
	 * Shown only when updateRoadConditionView's driver, full-mode and f conditions all hold;
	 * otherwise it is GONE.
	 */
	public ViewGroup roadConditionGroup;

	public NightModeLinearLayout dayNightModeLayout;

	// color
	public int primaryColor;

	/**
	 * Black on white by default; the white and black themes use the ARGB values parsed in their
	 * methods.
	 */
	public int secondaryColor;

	// resource
	public Resources resources;

	// listener 设置状态改变时的回调对象
	public OnSettingChangeListener listener;

	// 路线规划选择器的配置
	public h_2 config = new h_2();

	/**
	 * Each callback fires after the click handler has updated the view and, except for the call
	 * checkbox, the config. Every call site checks for null first, so a missing listener only
	 * skips the notification.
	 */
	public interface OnSettingChangeListener {
		/**
		 * 回调 地图模式变化
		 * 
		 * @param mapStyle
		 */

		void onMapStyleChanged(MapStyle mapStyle);

		/**
		 * 回调 地图视角变化
		 * 
		 * @param direction
		 */

		void onDirectionChanged(int direction);

		/**
		 * 回调 自动比例尺状态改变
		 * 
		 * @param isChecked 自动比例尺：true 关闭自动比例尺：false
		 */

		void onScaleAutoChanged(boolean isChecked);

		/**
		 * 回调 播报模式变化
		 * 
		 * @param mode 播报类型
		 */

		void onBroadcastModeChanged(int mode);

		/**
		 * 回调 来电提醒状态改变
		 *
		 */

		void onCallChangeChanged(boolean isChecked);

		/**
		 回调 音乐播放模式改变
		 *
		 */
		void onMusicModeChanged(int mode);

		/**
		 * 回调 全程路况状态改变
		 *
		 */
		void onRoadConditionChanged(boolean isChecked);

	}


	// 方向按钮


	public final void initMapDirectionViews() {
		// The two buttons are not driven by a group here. The click listener sets the selected
		// state of both itself, so exactly one shows as chosen.
		dir3dUpButton = (NightModeRadioButton) this.footView.findViewById(R.id.navigation_3d_up_radio_btn);
		dir2dNorthButton = (NightModeRadioButton) this.footView.findViewById(R.id.navigation_2d_north_radio_btn);
		// 地图方向视图的点击监听

		OnClickListener itemClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0: 3D车头向上, 1: 2D正北向上
				int mapDirection = 0;
				// Any click that is not on the 3D button ends with direction 1. A click on the 2D
				// button selects it and sends 1; a click on the 3D button sends 0.
				if (v.getId() == R.id.navigation_3d_up_radio_btn) {
					getDir3dUpButton().setSelected(true);
					getDir2dNorthButton().setSelected(false);
				} else {
					if (v.getId() == R.id.navigation_2d_north_radio_btn) {
						getDir3dUpButton().setSelected(false);
						getDir2dNorthButton().setSelected(true);
					}
					mapDirection = 1;
				}
				// Config is written before the listener runs, so a listener that reads getConfig
				// sees the new value.
				PhotoSourceDialogBinding.this.getConfig().k = mapDirection;
				if (PhotoSourceDialogBinding.this.getListener() != null) {
					PhotoSourceDialogBinding.this.getListener().onDirectionChanged(mapDirection);
				}
			}
		};
		// One listener serves both buttons and tells them apart by view id.
		dir3dUpButton.setOnClickListener(itemClickListener);
		dir2dNorthButton.setOnClickListener(itemClickListener);
	}

	public final void initMusicModeViews() {
		callChangeCheck = (NightModeCheckBox) this.footView.findViewById(R.id.call_change);
		musicMode1Radio = (NightModeRadioButton) this.footView.findViewById(R.id.navi_music_mode_1);
		musicMode2Radio = (NightModeRadioButton) this.footView.findViewById(R.id.navi_music_mode_2);

		OnClickListener callItemlistener = new OnClickListener() {

			public void onClick(View v) {
				// Exceptions from the view calls or from the listener are printed and swallowed,
				// so they do not propagate into click dispatch.
				try {
					if (v.getId() == R.id.call_change) {

						// The checkbox has already toggled when onClick runs, so this reads the
						// new state.
						boolean isChecked = getCallChangeCheck().isChecked();
						if (PhotoSourceDialogBinding.this.getListener() != null) {
							PhotoSourceDialogBinding.this.getListener().onCallChangeChanged(isChecked);
						}

					} else {
						// Any view other than mode 2 counts as mode one and yields musicMode 0.
						// Mode 2 yields 1, the same value syncMusicModeState compares t against.
						boolean isUseModeOne = v.getId() != R.id.navi_music_mode_2;
						int musicMode = 0;
						boolean mode1 = false;
						if (isUseModeOne) {
							mode1 = true;
							musicMode = 0;
						} else {
							mode1 = false;
							musicMode = 1;
						}

						// Both radios are set explicitly, so the pair stays mutually exclusive
						// even without a RadioGroup.
						getMusicMode2Radio().setSelected(!mode1);
						getMusicMode1Radio().setSelected(mode1);

						if (PhotoSourceDialogBinding.this.getListener() != null) {
							PhotoSourceDialogBinding.this.getListener().onMusicModeChanged(musicMode);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};



		callChangeCheck.setOnClickListener(callItemlistener);
		musicMode2Radio.setOnClickListener(callItemlistener);
		musicMode1Radio.setOnClickListener(callItemlistener);
	}

	/**
	 * @return the scaleAutoCheck
	 */

	private NightModeCheckBox getScaleAutoCheck() {
		return scaleAutoCheck;
	}

	/**
	 * Static, so one value is shared by every instance. It starts at 10. resetCounter sets it back
	 * to 10 on every touch of the popup and on every setBroadcastMode call.
	 */
	public static int counter = 10;

	/**
	 * @return the dayStyleText
	 */

	private NightModeTextView getDayStyleText() {
		return dayStyleText;
	}

	/**
	 * @return the nightStyleText
	 */

	private NightModeTextView getNightStyleText() {
		return nightStyleText;
	}

	/**
	 * @return the autoStyleText
	 */

	private NightModeTextView getAutoStyleText() {
		return autoStyleText;
	}

	/**
	 * @return the dir3dUpButton
	 */

	private NightModeRadioButton getDir3dUpButton() {
		return dir3dUpButton;
	}

	/**
	 * @return the dir2dNorthButton
	 */

	private NightModeRadioButton getDir2dNorthButton() {
		return dir2dNorthButton;
	}

	/**
	 * @return the callChangeCheck
	 */
	private NightModeCheckBox getCallChangeCheck() {
		return callChangeCheck;
	}
	/**
	 * @return the musicMode2Radio
	 */

	private NightModeRadioButton getMusicMode2Radio() {
		return musicMode2Radio;
	}

	/**
	 * @return the musicMode1Radio
	 */

	private NightModeRadioButton getMusicMode1Radio() {
		return musicMode1Radio;
	}

	/**
	 * @return the listener
	 */

	private OnSettingChangeListener getListener() {
		return listener;
	}

	/**
	 * @return the counter
	 */

	public static int getCounter() {
		return counter;
	}

	/**
	 * 计数器减一
	 */

	public static void decreaseCounter() {
		// Subtracts one per call with no lower bound checked here.
		counter--;
	}

	/**
	 * Radio buttons inside broadcastGroup; the selection is applied through broadcastGroup.check
	 * in setBroadcastMode.
	 */
	public final void initBroadcastModeViews() {
		broadcastGroup = (RadioGroup) this.footView.findViewById(R.id.navi_sdk_rg_broadcast_model);
		broadcastLeftButton = (NightModeRadioButton) this.footView.findViewById(R.id.navi_sdk_rly_btn_left);
		broadcastCenterButton = (NightModeRadioButton) this.footView.findViewById(R.id.navi_sdk_rly_btn_center);
		broadcastRightButton = (NightModeRadioButton) this.footView.findViewById(R.id.navi_sdk_rly_btn_right);

		OnClickListener broadcastItemlistener = new OnClickListener() {

			public void onClick(View v) {
				// Mapping: left gives 2, center gives 1, right gives 3. An unknown id keeps -1,
				// and setBroadcastMode then checks the center button for it.
				int mode = -1;
				if (v.getId() == R.id.navi_sdk_rly_btn_left) {
					mode = 2;
				} else if (v.getId() == R.id.navi_sdk_rly_btn_center) {
					mode = 1;
				} else if (v.getId() == R.id.navi_sdk_rly_btn_right) {
					mode = 3;
				}

				// Delegates so that clicks and restoreBroadcastMode share the same check, config
				// and listener path.
				PhotoSourceDialogBinding.this.setBroadcastMode(mode);

			}
		};



		broadcastLeftButton.setOnClickListener(broadcastItemlistener);
		broadcastCenterButton.setOnClickListener(broadcastItemlistener);
		broadcastRightButton.setOnClickListener(broadcastItemlistener);
	}

	public final void initMapStyleViews() {


		// Built before the views are looked up. That order is fine because the getters are only
		// read when a click happens.
		OnClickListener nightItemlistener = new OnClickListener() {

			public void onClick(View v) {
				// Starts at AUTO, so an unrecognised id still writes AUTO to config and the
				// listener but leaves the text selection unchanged.
				MapStyle style = MapStyle.AUTO;
				if (v.getId() == R.id.navi_sdk_nightmode_select_auto) {
					style = MapStyle.AUTO;
					getAutoStyleText().setSelected(true);
					getDayStyleText().setSelected(false);
					getNightStyleText().setSelected(false);
				} else if (v.getId() == R.id.navi_sdk_nightmode_select_day) {
					style = MapStyle.DAY;
					getAutoStyleText().setSelected(false);
					getDayStyleText().setSelected(true);
					getNightStyleText().setSelected(false);
				} else if (v.getId() == R.id.navi_sdk_nightmode_select_night) {
					style = MapStyle.NIGHT;
					getAutoStyleText().setSelected(false);
					getDayStyleText().setSelected(false);
					getNightStyleText().setSelected(true);
				}
				// The style is stored in config before the callback, matching the other listeners.
				PhotoSourceDialogBinding.this.getConfig().m = style;
				//回调地图模式变化
				if (PhotoSourceDialogBinding.this.getListener() != null) {
					PhotoSourceDialogBinding.this.getListener().onMapStyleChanged(style);
				}

			}
		};
		// Each text view gets the same listener and is told apart by its id.
		autoStyleText = (NightModeTextView) this.footView.findViewById(R.id.navi_sdk_nightmode_select_auto);
		autoStyleText.setOnClickListener(nightItemlistener);

		dayStyleText = (NightModeTextView) this.footView.findViewById(R.id.navi_sdk_nightmode_select_day);
		dayStyleText.setOnClickListener(nightItemlistener);

		nightStyleText = (NightModeTextView) this.footView.findViewById(R.id.navi_sdk_nightmode_select_night);
		nightStyleText.setOnClickListener(nightItemlistener);


	}

	/**
	 * Finds the layout, image and text for each of the four tabs. The layouts receive the clicks;
	 * the images and texts are only restyled.
	 */
	public final void initStrategyTabs() {

		tab1Layout = (NightModeLinearLayout) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab1);
		tab2Layout = (NightModeLinearLayout) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab2);
		tab3Layout = (NightModeLinearLayout) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab3);
		tab4Layout = (NightModeLinearLayout) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab4);

		tab1Image = (NightModeImageView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab1_image);
		tab2Image = (NightModeImageView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab2_image);
		tab3Image = (NightModeImageView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab3_image);
		tab4Image = (NightModeImageView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab4_image);

		tab1Text = (NightModeTextView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab1_text);
		tab2Text = (NightModeTextView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab2_text);
		tab3Text = (NightModeTextView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab3_text);
		tab4Text = (NightModeTextView) this.footView.findViewById(R.id.navi_sdk_strategy_select_tab4_text);

		// 策略的点击监听

		OnClickListener tabItemlistener = new OnClickListener() {

			public void onClick(View v) {
				try {
					// The config's D picks the rule set. Motorcycle tabs are single-choice with
					// tab1 as the fallback. Other types toggle independently, with tab4 excluding
					// tabs 2 and 3.
					if (PhotoSourceDialogBinding.this.getConfig().D == AmapNaviType.MOTORCYCLE) {
						PhotoSourceDialogBinding.this.handleMotorcycleStrategy(v.getId());
					} else {
						PhotoSourceDialogBinding.this.handleStrategyTab(v.getId());
					}
				} catch (Throwable e) {

					e.printStackTrace();
				}
			}
		};

		tab1Layout.setOnClickListener(tabItemlistener);
		tab2Layout.setOnClickListener(tabItemlistener);
		tab3Layout.setOnClickListener(tabItemlistener);
		tab4Layout.setOnClickListener(tabItemlistener);

		// 非全屏样式，保持浅色
		if (!isFullMode) {
			// Outside full mode the tabs are rendered in day style here. processNightMode returns
			// early in that mode, so they stay light.
			tab1Layout.processNightMode(false);
			tab1Image.processNightMode(false);
			tab1Text.processNightMode(false);

			tab2Layout.processNightMode(false);
			tab2Image.processNightMode(false);
			tab2Text.processNightMode(false);

			tab3Layout.processNightMode(false);
			tab3Image.processNightMode(false);
			tab3Text.processNightMode(false);

			tab4Layout.processNightMode(false);
			tab4Image.processNightMode(false);
			tab4Text.processNightMode(false);
		}
	}

	public final void initRoadConditionViews() {
		OnClickListener itemClickListener = new OnClickListener() {

			public void onClick(View v) {
				// Starts false, so an unrecognised id is treated as the TMC choice.
				boolean isEagle = false;
				if (v.getId() == R.id.navi_whole_road_condition_tmc) {
					isEagle = false;
				} else if (v.getId() == R.id.navi_whole_road_condition_eagle) {
					isEagle = true;
				}
				// The view is updated before config n is written. If the driver, full-mode or f
				// check fails, this call hides the group rather than selecting anything.
				PhotoSourceDialogBinding.this.updateRoadConditionView(isEagle);
				// 更新配置
				PhotoSourceDialogBinding.this.getConfig().n = isEagle;
				//回调给外部
				if (PhotoSourceDialogBinding.this.getListener() != null) {
					PhotoSourceDialogBinding.this.getListener().onRoadConditionChanged(isEagle);
				}

			}
		};

		// All three fields must be set before setScaleRatio or updateRoadConditionView runs, since
		// both dereference them.
		roadConditionGroup = (ViewGroup) this.footView.findViewById(R.id.navi_whole_road_condition);
		tmcImageView = (NightModeRadioImageView) this.footView.findViewById(R.id.navi_whole_road_condition_tmc);
		tmcImageView.setOnClickListener(itemClickListener);

		eagleImageView = (NightModeRadioImageView) this.footView.findViewById(R.id.navi_whole_road_condition_eagle);
		eagleImageView.setOnClickListener(itemClickListener);
		// Gives both images a 16:9 ratio. It must come after both lookups, because the null guard
		// turns an earlier call into a no-op.
		setScaleRatio(false);
	}

	/**
	 * Order matters: resources before the drawables, footView before every lookup, all init
	 * methods before refreshState. The listener is never set here, so the refreshState below
	 * notifies nobody.
	 */
	public PhotoSourceDialogBinding(Context context, boolean isNaviModeFull) {
		this.context = context;
		// Must be set before the motorcycle icons below and before the theme methods load their
		// drawables.
		resources = LayoutUtils.getResources(context);
		isFullMode = isNaviModeFull;

		// Inflated with no parent. Its sizing therefore comes from the popup once it becomes the
		// content view.
		footView = (NightModeLinearLayout) LayoutUtils.inflate(context, R.layout.amap_navi_lbs_route_foot_layout_strategy, null);
		strategyLayout = (NightModeLinearLayout) footView.findViewById(R.id.navi_sdk_layout_strategy);
		broadcastLayout = (NightModeLinearLayout) footView.findViewById(R.id.navi_sdk_rly_broadcast);
		musicModeLayout = (NightModeLinearLayout) footView.findViewById(R.id.navigation_mode_view);
		dayNightModeLayout = (NightModeLinearLayout) footView.findViewById(R.id.navigation_dayNight_mode);
		motorIconSelected = resources.getDrawable(R.drawable.amap_default_navi_setting_motor_default_light_selected);
		motorIconDay = resources.getDrawable(R.drawable.amap_default_navi_setting_motor_default_light_day);

		// 通过isFullMode隐藏和显示控件
		broadcastLayout.setVisibility(isFullMode ? View.VISIBLE : View.GONE);
		// In non-full mode the broadcast, music and day/night sections are removed from layout
		// entirely, not just hidden.
		musicModeLayout.setVisibility(isFullMode ? View.VISIBLE : View.GONE);
		dayNightModeLayout.setVisibility(isFullMode ? View.VISIBLE : View.GONE);

		// The complete button only dismisses the popup. Settings have already been written to
		// config on each click.
		Button completeButton = (Button) footView.findViewById(R.id.navi_sdk_strategy_select_complete);
		OnClickListener completeListener = new OnClickListener() {

			public void onClick(View v) {

				try {
					PhotoSourceDialogBinding.this.dismiss();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};
		completeButton.setOnClickListener(completeListener);

		// Each init method needs only footView; refreshState depends on all of them having run.
		initBroadcastModeViews();

		initStrategyTabs();

		initMapStyleViews();

		initMapDirectionViews();

		initScaleAutoCheck();

		initMusicModeViews();

		setContentView(footView);

		initRoadConditionViews();
		// Every touch resets the shared counter. Returning false lets the touch continue through
		// normal handling.
		setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resetCounter();
				return false;
			}
		});

		// Loads the theme palette before refreshState. In full mode it does nothing.
		applyTheme();

		// 然后刷新当前状态

		refreshState();

		// Matching the parent on both axes lets the popup cover the screen. The background
		// drawable together with outside-touchable lets PopupWindow dismiss on touches outside its
		// content.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// ARGB black with alpha 0xB0, so whatever lies behind the content shows through dimmed.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/**
	 * 重置计数器
	 */

	public static void resetCounter() {
		// Restores the shared counter to its starting value of 10.
		counter = 10;
	}

	/**
	 * Fallback palette used for any theme other than Black or White.
	 */
	public final void applyDefaultTheme() {
		primaryColor = Color.BLACK;
		secondaryColor = Color.WHITE;
		tabBgDrawable = resources.getDrawable(R.drawable.amap_navi_route_select_tab_bg);
		tabPressedDrawable = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed);
		avoidJamDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_jam);
		avoidJamPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_press);
		avoidFeeDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_fee);
		avoidFeePressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_press);
		avoidHighwayDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_highway);
		avoidHighwayPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_press);
		highwayPreferredDrawable = resources.getDrawable(R.drawable.amap_navi_preference_highway_preferred);
		highwayPreferredPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_press);
	}

	public final void applyWhiteTheme() {
		// Color.parseColor reads #AARRGGBB, so the same dark gray is used at two alpha levels,
		// 0x7F and 0xCC.
		primaryColor = Color.parseColor("#7F202022");
		secondaryColor = Color.parseColor("#CC202022");
		tabBgDrawable = resources.getDrawable(R.drawable.amap_navi_route_select_tab_bg_white);
		tabPressedDrawable = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);

		avoidJamDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_white);
		avoidJamPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_press_white);
		avoidFeeDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_white);
		avoidFeePressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_press_white);
		avoidHighwayDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_white);
		avoidHighwayPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_press_white);
		highwayPreferredDrawable = resources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_white);
		highwayPreferredPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_press_white);
	}

	public final void applyBlackTheme() {
		tabBgDrawable = resources.getDrawable(R.drawable.amap_navi_route_select_tab_bg_black);
		tabPressedDrawable = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed_black);

		primaryColor = Color.parseColor("#B4343437");
		secondaryColor = Color.parseColor("#FF343437");

		avoidJamDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_black);
		avoidJamPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_jam_press_black);
		avoidFeeDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_black);
		avoidFeePressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_fee_press_black);
		avoidHighwayDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_black);
		avoidHighwayPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_avoid_highway_press_black);
		highwayPreferredDrawable = resources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_black);
		highwayPreferredPressedDrawable = resources.getDrawable(R.drawable.amap_navi_preference_highway_preferred_press_black);
	}

	/**
	 * 根据业务配置主题
	 */

	public final void applyTheme() {
		// Full mode loads no palette. Its look comes from processNightMode instead.
		if (isFullMode) {
			return;
		}
		// Any theme other than Black or White, including an unset one, gets the default palette.
		if (LayoutUtils.currentTheme == R.style.AMapNavTheme_Black) {
			applyBlackTheme();
		} else if (LayoutUtils.currentTheme == R.style.AMapNavTheme_White) {
			applyWhiteTheme();
		} else {
			applyDefaultTheme();
		}
	}

	/**
	 * Pushes the whole config into the views. It is called from the constructor and from
	 * setConfig, and depends on every init method having assigned its fields.
	 */
	public final void refreshState() {
		// 检查显示音乐设置

		showMusicModeView();

		// Runs before the sync steps; it only changes layout, not selection.
		updateStrategyLayoutMargin();
		// 设置全程路况状态
		updateRoadConditionView(getConfig().n);
		// 设置播报模式
		restoreBroadcastMode();
		// Runs before updateMotorcycleImage, which reads tab1Selected as refreshed here.
		syncStrategyTabState();
		syncMapStyleState();
		syncMapDirectionState();
		syncScaleAutoState();
		syncMusicModeState();
		// 刷新摩托车优选策略标志
		updateMotorcycleImage(this.context);
	}

	public final void updateStrategyLayoutMargin() {
		// 不显示策略时
		if (!getConfig().b) {
			// When b is false, the strategy block is hidden and the broadcast block loses its top
			// margin. When b is true, both are left as they are.
			if (strategyLayout != null) {
				strategyLayout.setVisibility(View.GONE);
			}
			if (broadcastLayout != null) {
				// The cast assumes the parent is a LinearLayout. setLayoutParams is needed after
				// editing the margin so the change triggers a new layout pass.
				android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) broadcastLayout.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.topMargin = 0;
					broadcastLayout.setLayoutParams(layoutParams);
				}
			}
		}
	}

	public final void restoreBroadcastMode() {
		// Going through setBroadcastMode also resets the counter and notifies any listener, so a
		// refresh reports the current mode.
		int mode = this.getConfig().j;

		setBroadcastMode(mode);
	}

	public final void showMusicModeView() {
		// Only ever sets VISIBLE, and only when config e is true and the popup is in full mode.
		if (getConfig().e && isFullMode) {
			footView.findViewById(R.id.navi_music_mode_view).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置广播模式
	 *
	 * @param mode
	 */

	public final void setBroadcastMode(int mode) {
		// Both branches below set isConfigChanged, so config r is always written and a set
		// listener is always called.
		boolean isConfigChanged = false;
		boolean broadcastEnable = false;
		// A Throwable from the group, the listener or the final call is printed here, and the
		// method returns normally.
		try {
			resetCounter();

			// Mode 3 checks the right button and sets r to true without writing j.
			if (mode == 3) {
				isConfigChanged = true;
				broadcastEnable = true;
				broadcastGroup.check(R.id.navi_sdk_rly_btn_right);
			} else {

				// Mode 2 checks the left button; every other value, for example 1 or -1, checks
				// the center button. The value is stored in j and r becomes false.
				broadcastGroup
						.check(mode == 2 ? R.id.navi_sdk_rly_btn_left : R.id.navi_sdk_rly_btn_center);

				isConfigChanged = true;
				getConfig().j = mode;
			}
			if (isConfigChanged) {
				getConfig().r = broadcastEnable;
			}
			if (isConfigChanged && listener != null) {
				listener.onBroadcastModeChanged(mode);
			}
			d_2.b("composite", "broadcast:" + mode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 摩托车模式下更新首个策略tab的图标和文字
	 *
	 * @param context
	 */

	public final void updateMotorcycleImage(Context context) {
		// Does nothing unless the navigation type is motorcycle. It swaps tab1's day and night
		// images, picks a static icon from tab1Selected and renames its label.
		if (getConfig().D == AmapNaviType.MOTORCYCLE) {

			tab1Image.setDayModeImage(LayoutUtils.getResources(context).getDrawable(R.drawable.ns_preference_default_moto_selector_day));
			tab1Image.setNightModeImage(LayoutUtils.getResources(context).getDrawable(R.drawable.ns_preference_default_moto_selector_night));

			// tab1Selected must already be synced from config u, which refreshState guarantees by
			// running syncStrategyTabState first.
			tab1Image.setImageDrawable(tab1Selected ? motorIconSelected : motorIconDay);
			tab1Image.processNightMode(false);
			tab1Text.setText("高德推荐");
		}
	}

	/**
	 * Only this method sets the listener. Callbacks fire only for events after this call, never
	 * during the constructor.
	 */
	public final void setListener(OnSettingChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * @param config the config to set
	 */

	public final void setConfig(h_2 config) {
		// Replaces the shared config and refreshes right away. The refresh calls setBroadcastMode,
		// which notifies a listener if one is already set.
		this.config = config;
		refreshState();
	}

	/**
	 * 递归查找所有视图中NightMode视图
	 *
	 * @param source 存放结果集
	 * @param parent 父视图
	 */
	public final void collectNightModeViews(List<NightMode> source, ViewGroup parent) {
		// Depth-first and pre-order: a NightMode view is added before its children. A view that is
		// both NightMode and ViewGroup is added and also searched.
		for (int index = 0; index < parent.getChildCount(); index++) {
			View child = parent.getChildAt(index);

			if (child instanceof NightMode) {
				source.add((NightMode) child);
			}

			if (child instanceof ViewGroup) {
				collectNightModeViews(source, (ViewGroup) child);
			}
		}
	}
	/**
	 * hasPic true gives both images a 16:7 ratio, and false gives 16:9. Before both views exist
	 * the call has no effect.
	 */
	public final void setScaleRatio(boolean hasPic) {

		if (tmcImageView != null && eagleImageView != null) {
			if (hasPic) {
				tmcImageView.setScale(16.0f, 7.0f);
				eagleImageView.setScale(16.0f, 7.0f);
			} else {
				tmcImageView.setScale(16.0f, 9.0f);
				eagleImageView.setScale(16.0f, 9.0f);
			}
		}
	}
	/**
	 * 更新全程路况显示
	 *
	 * @param isEagle
	 */
	public final void updateRoadConditionView(boolean isEagle) {
		// 驾车导航、全屏且配置开启时才显示全程路况view
		if (getConfig().D == AmapNaviType.DRIVER && isFullMode && getConfig().f) {
			// Requires driver navigation, full mode and config f together; failing any one of them
			// hides the whole group.
			roadConditionGroup.setVisibility(View.VISIBLE);
			//设置view选中状态
			if (isEagle) {
				eagleImageView.setSelect(true);
				tmcImageView.setSelect(false);
			} else {
				eagleImageView.setSelect(false);
				tmcImageView.setSelect(true);
			}
		} else {
			roadConditionGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理路线规划tab操作
	 *
	 * @param id
	 */
	public final boolean handleStrategyTab(int id) {
		// Each tab toggles on its own and is written to y, z, A or B for tabs 1 to 4.
		if (id == R.id.navi_sdk_strategy_select_tab1) {
			tab1Selected = !tab1Selected;
			getConfig().y = tab1Selected;
			tab1Layout.setSelected(tab1Selected);
		} else if (id == R.id.navi_sdk_strategy_select_tab2) {
			tab2Selected = !tab2Selected;
			getConfig().z = tab2Selected;
			// 处理与高速优先的互斥
			if (tab2Selected && tab4Selected) {
				// performClick goes back through the tab listener into handleStrategyTab for tab4,
				// turning it and B off. Tab4 is then false, so its own exclusion checks skip and
				// no loop occurs.
				tab4Layout.performClick();
			}
			tab2Layout.setSelected(tab2Selected);
		} else if (id == R.id.navi_sdk_strategy_select_tab3) {
			tab3Selected = !tab3Selected;
			getConfig().A = tab3Selected;
			// 处理与高速优先的互斥
			if (tab3Selected && tab4Selected) {
				tab4Layout.performClick();
			}
			tab3Layout.setSelected(tab3Selected);
		} else if (id == R.id.navi_sdk_strategy_select_tab4) {
			tab4Selected = !tab4Selected;
			getConfig().B = tab4Selected;
			// 处理与高速优先的互斥
			if (tab4Selected && tab3Selected) {
				tab3Layout.performClick();
			}
			if (tab4Selected && tab2Selected) {
				tab2Layout.performClick();
			}
			tab4Layout.setSelected(tab4Selected);
		}
		// Always returns false, and the tab listener ignores the result.
		return false;
	}

	@Override
	public final void processNightMode(boolean isInNightMode) {
		// Returns early outside full mode and for an explicit Black or White theme. Only full mode
		// with the default theme passes day/night down to the views.
		if (!isFullMode || LayoutUtils.currentTheme == R.style.AMapNavTheme_Black || LayoutUtils.currentTheme == R.style.AMapNavTheme_White) {
			// 如果不是全屏，使用亮色界面

			return;
		}

		// The list includes footView itself followed by every NightMode view beneath it.
		List<NightMode> targetViews = getNightModeViews();

		for (NightMode nightMode : targetViews) {
			if (nightMode != null) {
				nightMode.processNightMode(isInNightMode);
			}
		}
	}

	/**
	 * Acts as single choice with tab1 as the fallback. Example: with tab3 on, another tab3 click
	 * turns it off and re-selects tab1. A click on tab2 selects tab2 and clears tabs 1, 3 and 4.
	 */
	public final boolean handleMotorcycleStrategy(int id) {
		if (id == R.id.navi_sdk_strategy_select_tab1) {
			// Clicking an already selected tab1 returns at once, leaving config and views
			// untouched.
			if (tab1Selected) {
				return true;
			} else {
				tab1Selected = true;
				tab2Selected = false;
				tab3Selected = false;
				tab4Selected = false;
			}
		} else if (id == R.id.navi_sdk_strategy_select_tab2) {
			tab2Selected = !tab2Selected;
			if (!tab2Selected) {
				tab1Selected = true;
			} else {
				tab1Selected = false;
			}
			tab3Selected = false;
			tab4Selected = false;
		} else if (id == R.id.navi_sdk_strategy_select_tab3) {
			tab3Selected = !tab3Selected;
			if (!tab3Selected) {
				tab1Selected = true;
			} else {
				tab1Selected = false;
			}
			tab2Selected = false;
			tab4Selected = false;
		} else if (id == R.id.navi_sdk_strategy_select_tab4) {
			tab4Selected = !tab4Selected;
			if (!tab4Selected) {
				tab1Selected = true;
			} else {
				tab1Selected = false;
			}
			tab2Selected = false;
			tab3Selected = false;
		}
		// All four flags are written every time, so u through x always hold exactly one true value
		// after a non-early return.
		getConfig().u = tab1Selected;
		getConfig().v = tab2Selected;
		getConfig().w = tab3Selected;
		getConfig().x = tab4Selected;

		tab1Layout.setSelected(tab1Selected);
		tab2Layout.setSelected(tab2Selected);
		tab3Layout.setSelected(tab3Selected);
		tab4Layout.setSelected(tab4Selected);

		// Always true; the tab listener ignores the result.
		return true;
	}

	/**
	 * @return the config
	 */

	public final h_2 getConfig() {
		return config;
	}

	/**
	 * 获取所有支持日夜模式的视图列表
	 *
	 * @return List
	 */

	public final List<NightMode> getNightModeViews() {
		// A new list is built on each call, so later changes to the view tree are picked up.
		List<NightMode> targetViews = new LinkedList<NightMode>();
		//获取自身布局视图之内的所有NightMode视图
		targetViews.add(footView);
		collectNightModeViews(targetViews, footView);

		return targetViews;
	}

	/**
	 * The listener reads the checkbox after it has toggled, stores that state in config l, then
	 * reports the same value.
	 */
	public final void initScaleAutoCheck() {

		OnClickListener itemClickListener = new OnClickListener() {

			public void onClick(View v) {
				// 记录用户选择的自动比例尺配置信息
				getConfig().l = getScaleAutoCheck().isChecked();
				// 回调比例尺状态

				if (PhotoSourceDialogBinding.this.getListener() != null) {
					PhotoSourceDialogBinding.this.getListener().onScaleAutoChanged(getScaleAutoCheck().isChecked());
				}

			}
		};
		// Looked up after the listener is built; the listener only reads the field at click time.
		scaleAutoCheck = (NightModeCheckBox) this.footView.findViewById(R.id.chk_scale_auto_change);
		scaleAutoCheck.setOnClickListener(itemClickListener);
	}

	public final void syncMapStyleState() {
		// Compares by getValue, so exactly one of the three texts is selected for each of AUTO,
		// DAY and NIGHT.
		int style = this.getConfig().m.getValue();
		autoStyleText.setSelected(style == MapStyle.AUTO.getValue());
		dayStyleText.setSelected(style == MapStyle.DAY.getValue());
		nightStyleText.setSelected(style == MapStyle.NIGHT.getValue());

	}
	public final void syncStrategyTabState() {
		// Motorcycle uses u..x and other types use y..B. The two sets are kept apart, so switching
		// type restores each one's own choices.
		if (getConfig().D == AmapNaviType.MOTORCYCLE) {
			tab1Selected = getConfig().u;
			tab1Layout.setSelected(tab1Selected);

			tab2Selected = getConfig().v;
			tab2Layout.setSelected(tab2Selected);

			tab3Selected = getConfig().w;
			tab3Layout.setSelected(tab3Selected);

			tab4Selected = getConfig().x;
			tab4Layout.setSelected(tab4Selected);

		} else {
			tab1Selected = getConfig().y;
			tab1Layout.setSelected(tab1Selected);

			tab2Selected = getConfig().z;
			tab2Layout.setSelected(tab2Selected);

			tab3Selected = getConfig().A;
			tab3Layout.setSelected(tab3Selected);

			tab4Selected = getConfig().B;
			tab4Layout.setSelected(tab4Selected);
		}
	}

	public final void syncMapDirectionState() {
		int localMode = getConfig().k;
		// Only 0 and 1 change the buttons; any other value leaves their selection as it was.
		if (localMode == 0) {
			getDir3dUpButton().setSelected(true);
			getDir2dNorthButton().setSelected(false);
		} else if (localMode == 1) {
			getDir3dUpButton().setSelected(false);
			getDir2dNorthButton().setSelected(true);
		}
	}

	public final void syncScaleAutoState() {
		// Applied with setChecked, which does not go through the click listener, so no callback
		// fires.
		boolean isChecked = getConfig().l;
		getScaleAutoCheck().setChecked(isChecked);
	}

	public final void syncMusicModeState() {
		// Config s sets the call checkbox. A t equal to 1 selects music mode 2, and any other
		// value, 0 included, selects mode 1.
		boolean isCallClose = getConfig().s;
		boolean isMusicMode2 = getConfig().t == 1;

		getCallChangeCheck().setChecked(isCallClose);
		getMusicMode2Radio().setSelected(isMusicMode2);
		getMusicMode1Radio().setSelected(!isMusicMode2);
	}
}
