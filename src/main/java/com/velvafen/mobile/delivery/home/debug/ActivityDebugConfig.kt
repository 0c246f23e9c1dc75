/*
 * Provides a debug screen for looking up remote config values by key. On creation it gathers
 * candidate keys by reflection over three classes, reading public static String fields and
 * invoking public no-argument getters under a trace, and shows them sorted in a list whose rows
 * display each key's current value. Typing in the keyword field filters those keys into a
 * suggestion popup. Choosing a suggestion, a row or the right-hand title action writes a value
 * into the summary. A reverse geocode of the phone's position, through one of three providers
 * picked by config flags, fills in the city shown above that value.
 */
package com.velvafen.mobile.delivery.home.debug

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.pojo.PhoneInfo
import app.util3.AppContextHolder
import app.util3.RemoteConfig
import app.util3.ThreadTrace
import app.core.click.ClickGuard
import app.map.address.MapAddressHelper
import app.delivery.feature.core.map.geocode.GeocodeHelper
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys as c
import java.lang.reflect.Method
import java.lang.reflect.Modifier

class ActivityDebugConfig : ImdadaActivity() {
    /**
     * allKeywords and suggestions are the lists the two adapters read from, so they are changed in
     * place and never reassigned.
     */
    private val allKeywords = mutableListOf<String>()
    private val suggestions = mutableListOf<String>()
    private lateinit var etKeyword: EditText
    private lateinit var tvSummary: TextView
    private lateinit var rvList: RecyclerView
    private lateinit var adapter: KeywordAdapter
    private lateinit var searchAdapter: ArrayAdapter<String>
    private lateinit var suggestionPopup: ListPopupWindow
    /**
     * Stays empty until a geocode callback sets it; setSummaryText reads it on every call, so each
     * callback calls setSummaryText to redraw the city.
     */
    private var currentCity: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "AppConfig配置查询"
        setRightText("搜索")
        setRightClick(View.OnClickListener {
            // Taps that ClickGuard reports as fast clicks are dropped, so one burst of taps runs a
            // single lookup.
            if (ClickGuard.isFastClick(it)) {
                return@OnClickListener
            }
            performSearch()
        })

        etKeyword = findViewById(R.id.et_keyword)
        tvSummary = findViewById(R.id.tv_summary)
        rvList = findViewById(R.id.rv_list)

        // Keys are collected before the adapter is created, and no change notification is sent
        // afterwards, so the list shows only what was collected here.
        loadKeywords()
        setupList()
        setupSuggestions()
        setSummaryText("")

        //当前定位
        if (c.isTencentRegeoUsed()) {
            // The Tencent flag is checked first and wins over the JD flag; the city falls back
            // from address_component to ad_info and then to an empty string, and the update is
            // posted to the main handler before it touches the view.
            GeocodeHelper.tencentRegeocode(PhoneInfo.lat, PhoneInfo.lng, object : GeocodeHelper.GeocodeCallback {
                override fun onResult(result: Geo2AddressResultObject?) {
                    AppContextHolder.getMainHandler().post {
                        currentCity =
                            result?.result?.address_component?.city ?: result?.result?.ad_info?.city ?: ""
                        setSummaryText("")
                    }
                }

                // On failure the city stays empty and the summary is left as it was.
                override fun onFailure() {
                }
            })
        } else if (c.isJdRegeoUsed()) {
            GeocodeHelper.unifiedRegeocode(PhoneInfo.lat, PhoneInfo.lng, object : GeocodeHelper.RegeoCallback {
                override fun onResult(w3Address: UnifiedRegeoDto?) {
                    currentCity = MapAddressHelper.getCityName(w3Address)
                    setSummaryText("")
                }

                override fun onFailure() {
                }
            }, useCache = false)
        } else {
            // Used when neither flag is set.
            DistanceCalculator.reverseGeocode(PhoneInfo.lat, PhoneInfo.lng, object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    currentCity = result?.regeocodeAddress?.city ?: ""
                    setSummaryText("")
                }

                // The forward-geocode callback is also handled: when the list is non-empty, the
                // first address's city is taken.
                override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                    val geocodeAddressList = result?.getGeocodeAddressList()
                    if (!geocodeAddressList.isNullOrEmpty()) {
                        currentCity = geocodeAddressList[0].city
                        setSummaryText("")
                    }
                }

            })
        }
    }

    private fun loadKeywords() {
        // Clearing first keeps a repeated call from adding duplicate keys.
        allKeywords.clear()
        allKeywords.addAll(collectReflectedKeys())
    }


    private fun collectReflectedKeys(): List<String> {
        // One guard wraps the whole collection, so if any of the three classes fails to load, the
        // screen gets an empty key list. The linked set drops keys found in more than one place,
        // and sorted() orders them by String order, which is case-sensitive, so "B" comes before
        // "a".
        return runCatching {
            val results = linkedSetOf<String>()
            val targetClasses = arrayOf(
                Class.forName("k.i.g.f.h0.o4.c"),
                Class.forName("k.i.g.c.b.a"),
                Class.forName("k.i.g.f.h0.o4.a")
            )
            targetClasses.forEach { targetClass ->
                collectStaticStringFields(targetClass, results)
                collectMethodKeys(targetClass, results)
            }
            results.toList().sorted()
        }.getOrElse { emptyList() }
    }

    private fun collectStaticStringFields(clazz: Class<*>, result: MutableSet<String>) {
        // fields returns only public fields, inherited ones included. Each field has its own
        // guard, so one failing read does not stop the rest; null or blank values are skipped.
        clazz.fields.forEach { field ->
            runCatching {
                if (Modifier.isStatic(field.modifiers) && field.type == String::class.java) {
                    val value = field.get(null) as? String
                    if (!value.isNullOrBlank()) {
                        result.add(value)
                    }
                }
            }
        }
    }

    private fun collectMethodKeys(clazz: Class<*>, result: MutableSet<String>) {
        val singletonInstance = getSingletonInstance(clazz)
        clazz.declaredMethods.forEach { method ->
            if (!isCollectableMethod(method)) {
                return@forEach
            }
            // Static methods are invoked with a null receiver. Instance methods run on the
            // INSTANCE singleton, and they are skipped when the class has none.
            val target = when {
                Modifier.isStatic(method.modifiers) -> null
                singletonInstance != null -> singletonInstance
                else -> return@forEach
            }
            result.addAll(invokeAndCollectKeys(method, target))
        }
    }

    private fun getSingletonInstance(clazz: Class<*>): Any? {
        // A missing INSTANCE field or a failed read yields null instead of throwing.
        return runCatching { clazz.getField("INSTANCE").get(null) }.getOrNull()
    }

    private fun isCollectableMethod(method: Method): Boolean {
        val excludeMethods = setOf("equals", "hashCode", "toString")
        // Only public, non-void, non-synthetic getters with no parameters qualify, and Object's
        // equals, hashCode and toString are left out.
        return Modifier.isPublic(method.modifiers) &&
                method.parameterTypes.isEmpty() &&
                method.returnType != Void.TYPE &&
                !method.isSynthetic &&
                method.name !in excludeMethods
    }

    // Runs the getter and returns the config keys it read while running
    private fun invokeAndCollectKeys(method: Method, target: Any?): Set<String> {
        return ThreadTrace.runTraced {
            // An exception thrown by the getter is caught inside the traced block, so one failing
            // getter does not end the scan; the getter's return value itself is thrown away.
            runCatching { method.invoke(target) }
        }
    }

    private fun setupList() {
        rvList.layoutManager = LinearLayoutManager(this)
        // The row click fills the field with the key, which fires filterKeywords and may open the
        // popup; clearSearchSuggestions then closes it again.
        adapter = KeywordAdapter(allKeywords) { keyword, value ->
            etKeyword.setText(keyword)
            setSummaryText(value)
            clearSearchSuggestions()
        }
        rvList.adapter = adapter
    }

    private fun setupSuggestions() {
        // The adapter is backed by the suggestions list, so filterKeywords edits that list and
        // then notifies the adapter.
        searchAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, suggestions)
        suggestionPopup = ListPopupWindow(this).apply {
            anchorView = findViewById<LinearLayout>(R.id.ll_keyword)
            setAdapter(searchAdapter)
            setOnItemClickListener { _, _, position, _ ->
                if (ClickGuard.isRepeatClick()) {
                    return@setOnItemClickListener
                }
                // getOrNull covers a position that is stale after the list was cleared, and blank
                // entries are ignored.
                val keyword = suggestions.getOrNull(position) ?: ""
                if (keyword.isNotBlank()) {
                    etKeyword.setText(keyword)
                    etKeyword.setSelection(keyword.length)
                    performSearch()
                }
            }
        }

        etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on every edit, including setText calls made by row and suggestion
                // clicks.
                filterKeywords(s?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun filterKeywords(keyword: String) {
        // For example, typing " map " trims to "map", which matches "enableMap" and "MAP_RADIUS"
        // because the match ignores case. An empty query clears and hides the popup instead.
        val query = keyword.trim()
        if (query.isEmpty()) {
            clearSearchSuggestions()
            return
        }
        suggestions.clear()
        suggestions.addAll(allKeywords.filter { it.contains(query, ignoreCase = true) })
        searchAdapter.notifyDataSetChanged()
        if (suggestions.isEmpty()) {
            suggestionPopup.dismiss()
        } else if (!suggestionPopup.isShowing) {
            suggestionPopup.show()
        }
    }

    private fun performSearch() {
        // A null or whitespace-only field gives an empty key, and the lookup still runs with it.
        val keyword = etKeyword.text?.toString()?.trim()
            .orEmpty()
        // Any exception from RemoteConfig is shown as an empty result.
        val value = runCatching { RemoteConfig.getString(keyword) }.getOrDefault("")
        setSummaryText(value)
        clearSearchSuggestions()
    }

    private fun setSummaryText(value: String) {
        tvSummary.text = "当前城市：$currentCity\n结果：$value"
    }

    private fun clearSearchSuggestions() {
        suggestions.clear()
        // The isInitialized checks let this run even before setupSuggestions has created the
        // adapter and popup.
        if (::searchAdapter.isInitialized) {
            searchAdapter.notifyDataSetChanged()
        }
        if (::suggestionPopup.isInitialized) {
            suggestionPopup.dismiss()
        }
    }

    /**
     * Holds a reference to the caller's key list and does no copying or filtering of its own.
     */
    private class KeywordAdapter(
        private val keywords: List<String>,
        private val onKeywordClick: (String, String) -> Unit,
    ) : RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_config_kv, parent, false)
            return KeywordViewHolder(view)
        }

        override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
            val keyword = keywords[position]
            holder.keywordView.text = keyword
            // The value is read once at bind time, and the click handler passes that captured
            // value on, not a fresh lookup.
            val value = runCatching { RemoteConfig.getString(keyword) }
                .getOrDefault("")
            holder.valueView.text = value
            // The listener is set again on every bind because recycled holders would otherwise
            // keep the previous row's key.
            holder.keywordView.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                onKeywordClick(keyword, value)
            }
        }

        override fun getItemCount(): Int = keywords.size

        class KeywordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val keywordView: TextView = view.findViewById(R.id.tv_key)
            val valueView: TextView = view.findViewById(R.id.tv_value)
        }
    }
}
