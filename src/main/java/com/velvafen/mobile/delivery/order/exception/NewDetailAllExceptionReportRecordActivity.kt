/*
 * Shows every exception report record of an order as a spaced vertical list. The screen is opened
 * through an ARouter route that carries the records list. onLayoutReady injects that list, and
 * onCreate then calls initView, which builds the adapter and the spacing decoration from it.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.exception.adapter.NewDetailAllExceptionAdapter
import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportRecordV2

import java.util.ArrayList

import app.util3.DisplayUtils

import kotlinx.android.synthetic.main.activity_exception_report_result_list.*

@Route(path = "/exception_report_detail_new/activity")
class NewDetailAllExceptionReportRecordActivity : ImdadaActivity()  {

    // ARouter fills this from the navigation extra named records when inject runs; while it is
    // still null, initView builds no list.
    @Autowired(name = "records")
    @JvmField
    var records : ArrayList<ExceptionReportRecordV2>? = null

    private var adapter: NewDetailAllExceptionAdapter? = null

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Injection fills records, and initView relies on that having already run.
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId() = R.layout.activity_exception_report_result_list

    fun initView() {
        rc_exception_list?.layoutManager = LinearLayoutManager(this)
        rc_exception_list?.adapter = adapter
        // The spacing goes to ItemSpacingDecoration, which puts it in full at the outer edges and
        // in halves between items.
        val spacingValue = DisplayUtils.dp2px(this@NewDetailAllExceptionReportRecordActivity, 12f)
        records?.also {
            adapter = it.run {
                NewDetailAllExceptionAdapter(this)
            }
            rc_exception_list?.run {
                // Inside run, layoutManager and adapter resolve to the RecyclerView's own
                // properties, not to the activity's adapter field.
                layoutManager = LinearLayoutManager(rc_exception_list.context)
                adapter = NewDetailAllExceptionAdapter(it)
                // Each call adds another decoration, so running initView twice would stack the
                // gaps.
                addItemDecoration(
                    ItemSpacingDecoration(
                        it,
                        this@NewDetailAllExceptionReportRecordActivity,
                        spacingValue
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.all_exception_record)
        initView()
    }

}
