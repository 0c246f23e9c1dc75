/*
 * Builds a fixed help page in onCreate: it sets the title, creates three items that each pair a
 * drawable with a subtitle and a content string from resources, and binds them to a RecyclerView
 * through HotMapExplainAdapter. The activity keeps no state and loads nothing beyond these
 * resources.
 */
package com.velvafen.mobile.timely.heatmap

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.HotMapExplainInfoItem
import app.timely.hotmap.HotMapExplainAdapter

/**
 * 热力图玩法说明页面
 */
@Route(path = "/heatMap/explain/activity")
class HeatMapExplainActivity : ImdadaActivity() {

    override fun getLayoutId(): Int = R.layout.activity_heat_map_explain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.heat_map_explain_title))
        // The list order is the display order: item 1 is shown first, then 2, then 3.
        val explainList = listOf(HotMapExplainInfoItem(R.drawable.hot_map_explain1, getString(R.string.heat_map_explain_subtitle1), getString(R.string.heat_map_explain_content1)),
                HotMapExplainInfoItem(R.drawable.hot_map_explain2, getString(R.string.heat_map_explain_subtitle2), getString(R.string.heat_map_explain_content2)),
                HotMapExplainInfoItem(R.drawable.hot_map_explain3, getString(R.string.heat_map_explain_subtitle3), getString(R.string.heat_map_explain_content3)))
        // A LinearLayoutManager makes the list scroll vertically, one item under another, and it
        // is set before the adapter is attached.
        findViewById<RecyclerView>(R.id.rv_explain_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_explain_list).adapter = HotMapExplainAdapter(explainList)

    }
}
