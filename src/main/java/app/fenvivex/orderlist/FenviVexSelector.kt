/*
 * Manages a van picker: it loads the van list, shows it as an overlay on the activity's decor
 * view, and switches the current van through the API. showCarSelect builds the overlay on a new
 * instance through addSelectView, which fills a RecyclerView from the list. A row tap closes the
 * overlay and reports TYPE_SELECT through SelectCallback, so switchCar runs on the calling
 * presenter. The companion flag isSwitching is shared by all instances; while it is set, every
 * attempt to open the picker reloads the list instead.
 */
package app.fenvivex.orderlist

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.freight.report.VanApi
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import app.util3.DisplayUtils
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.Van
import com.pelbeza.commons.view.DDToast
import app.base.mvp.BasePresenter
class FenviVexSelector : BasePresenter<FenvivexOrderListView>() {


    companion object {
        /**
         * Set to true when a list load fails and to false when one succeeds; while it is true,
         * showCarSelect and addSelectView reload the list and do not open the overlay.
         */
        private var isSwitching = false

        /**
         * Action codes for SelectCallback.onCarAction. TYPE_REFRESH is sent with data 0L, and
         * TYPE_SELECT is sent with the tapped van's vehicleId.
         */
        const val TYPE_REFRESH = 1000
        const val TYPE_SELECT = 2000

        fun setSwitching(isSwitching: Boolean) {
            this.isSwitching = isSwitching
        }
    }




    /**
     * Passes the result to the view as received, even when it is null. Both failure paths set
     * isSwitching, so the next attempt to open the picker retries this load.
     */
    fun loadVehicles() {
        val api = ApiContainer.getInstance().create(VanApi::class.java)
        api.listVans().subscribe(this.getView(), object : ProgressSubscriber<List<Van>>(this.getView()){
            override fun onDadaSuccess(result: List<Van>?) {
                this@FenviVexSelector.getView().showVanList(result)
                setSwitching(false)
            }

            override fun onDadaError(throwable: Throwable?) {
                super.onDadaError(throwable)
                setSwitching(true)
                this@FenviVexSelector.getView().showMessage("TYPE_API_ERROR")
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                setSwitching(true)
                this@FenviVexSelector.getView().showMessage("TYPE_API_ERROR")
            }
        })
    }

    /**
     * Does nothing if either argument is null.
     */
    fun showCarSelect(activity: Activity?,vanList:List<Van>?) {
        if(activity == null || vanList == null) return
        if(isSwitching){ //切换车辆中，拉车辆列表刷新
            loadVehicles()
            return
        }
        // The new instance only builds the overlay. The callback is declared inside this
        // presenter, so loadVehicles and switchCar run here, against this presenter's view.
        val promptDialog = FenviVexSelector()
        promptDialog.addSelectView(activity, vanList,object: FenviVexSelector.SelectCallback{
            override fun onCarAction(type: Int, data: Long) {
                if(type == TYPE_REFRESH){ //刷新车辆列表
                    loadVehicles()
                }else if(type == TYPE_SELECT){
                    switchCar(data)
                }
            }
        })
    }

    /**
     * A null id does nothing. On success the same id goes to showCountdown and a toast confirms
     * the switch; only the success callback is overridden here.
     */
    fun switchCar(vehicleId: Long?) {
        if(vehicleId != null) {
            ApiContainer.getInstance().create(VanApi::class.java).selectVan(vehicleId)
                .subscribe(this.getView(), object : ProgressSubscriber<String>(
                    this.getView()
                ) {
                    override fun onDadaSuccess(result: String?) {
                        this@FenviVexSelector.getView().showCountdown(vehicleId)
                        DDToast.showToast("车辆切换成功")
                    }
                })
        }
    }


    /**
     * Tag used to find an overlay that is already shown, so a second call returns and does not add
     * another copy.
     */
    private val viewTag = "VAN_CAR_SELECT_VIEW"


    /**
     * The isSwitching check comes before the empty-list check, so a pending retry still sends
     * TYPE_REFRESH even when the list is empty; otherwise an empty list shows nothing.
     */
    fun addSelectView(activity: Activity?, vanList:List<Van>,callback:SelectCallback) {
        if(activity == null) return
        val rootView = activity.window.decorView as ViewGroup
        if(isSwitching){ //切换车辆中，拉车辆列表刷新
            callback.onCarAction(TYPE_REFRESH,0L)
            return
        }
        if(vanList.isEmpty()) return

        val promptView = rootView.findViewWithTag<View?>(viewTag)
        if (promptView != null) {
            return
        }

        val infoProfitView = LayoutInflater.from(activity)
            .inflate(R.layout.view_car_select, rootView, false)
        val lp = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            ViewGroup.MarginLayoutParams.MATCH_PARENT
        )

        //获取statusBar高度：
        var statusBarHeight: Int = DisplayUtils.getStatusBarHeight(activity)
        // Falls back to 30dp when the reported status bar height is 0, so the overlay never starts
        // at the very top edge.
        if (statusBarHeight == 0) {
            statusBarHeight = DisplayUtils.dpToPx(activity, 30f)
        }
        // The margin is the status bar height plus 0dp; for example, a 24px bar gives a 24px top
        // margin.
        lp.topMargin = statusBarHeight + DisplayUtils.dpToPx(activity,
            0.0f
        )

        // The top strip is given the height of R.dimen.new_home_toolbar_height, and tapping it
        // closes the overlay just as the bottom area does.
        val vBackgroundTop = infoProfitView.findViewById<View>(R.id.vBackgroundTop)
        vBackgroundTop?.apply {
            val layoutParams = layoutParams
            layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.new_home_toolbar_height)
            setLayoutParams(layoutParams)
        }
        infoProfitView.layoutParams = lp
        rootView.addView(infoProfitView)
        // 箭头旋转180度
        rootView.findViewById<View>(R.id.ivDownArrow).animate().apply {
            duration = 200
            rotation(180f)
            start()
        }

        // 点击下面对空白区域
        infoProfitView.findViewById<View>(R.id.vBackgroundBottom).setOnClickListener{
            hideView(rootView,infoProfitView)
        }

        vBackgroundTop.setOnClickListener{
            hideView(rootView,infoProfitView)
        }

        infoProfitView.tag = viewTag

        setupRecyclerView(rootView,infoProfitView,vanList,callback)

    }

    /**
     * After the overlay is removed, the tag lookup in addSelectView no longer finds it, so the
     * picker can be opened again.
     */
    private fun hideView(rootView: ViewGroup,infoProfitView: View){
        rootView.findViewById<View>(R.id.ivDownArrow).animate().apply {
            duration = 200
            rotation(0f)
            start()
        }
        rootView.removeView(infoProfitView)
    }

    /**
     * Each call puts a new LinearLayoutManager and a new adapter on rvSwitchCar.
     */
    fun setupRecyclerView(rootView: ViewGroup,infoProfitView:View,vanList: List<Van>,callback:SelectCallback) {
        infoProfitView.findViewById<RecyclerView>(R.id.rvSwitchCar).layoutManager = LinearLayoutManager(infoProfitView.context)
        infoProfitView.findViewById<RecyclerView>(R.id.rvSwitchCar).adapter = CarListAdapter(this,vanList,rootView,infoProfitView,callback)
    }


    /**
     * Holds the selector, the root view, the overlay and the callback so that each row's listener
     * can close the overlay and report the choice.
     */
    class CarListAdapter constructor(
        val selector: FenviVexSelector,
        val vans: List<Van>,
        val group: ViewGroup,
        val view:View,
        val callback:SelectCallback
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            val inflater = LayoutInflater.from(parent.context)
            val layoutId =  R.layout.item_switch_car
            return CarViewHolder(
                parent,
                inflater.inflate(
                    layoutId,
                    parent,
                    false
                )

            )
        }

        override fun getItemCount(): Int =
            vans.size


        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val van = vans[position]

            holder.itemView.findViewById<TextView>(R.id.tvCarName).text = van.vehicleDesc

            // A selected value of 1 marks the current van: highlighted background, visible check
            // mark and colored name. Any other value gets the plain style. Both branches set all
            // three properties, so a recycled row never keeps the previous row's style.
            if(van.selected == 1){
                holder.itemView.setBackgroundResource(R.drawable.shape_ebf7ff_corner_8dp_with_strock_008cff)
                holder.itemView.findViewById<ImageView>(R.id.ivChecked).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvCarName).setTextColor(Color.parseColor("#ff0073ff"))
            }else{
                holder.itemView.setBackgroundResource(R.drawable.shape_white_corner_8dp_with_strock_dddddd)
                holder.itemView.findViewById<ImageView>(R.id.ivChecked).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvCarName).setTextColor(Color.parseColor("#333333"))
            }

            // A new listener is created on each bind and captures this position's van.
            holder.itemView.setOnClickListener(CarItemClickListener(this,van))
        }

    }

    class CarViewHolder(val group: ViewGroup, view: View) :
        RecyclerView.ViewHolder(view)

    private class CarItemClickListener constructor(
        private val adapter: CarListAdapter,
        private val van: Van
    ) : View.OnClickListener {
        /**
         * The overlay is closed first, then TYPE_SELECT is reported with the van's id;
         * showCarSelect's callback turns that into switchCar.
         */
        override fun onClick(v: View?) {
            adapter.selector.hideView(adapter.group,adapter.view)
            adapter.callback.onCarAction(TYPE_SELECT,van.vehicleId)
        }

    }

    /**
     * One entry point serves both refresh requests and selections, told apart by type.
     */
    interface SelectCallback{
        fun onCarAction(type:Int,data:Long)
    }


}
