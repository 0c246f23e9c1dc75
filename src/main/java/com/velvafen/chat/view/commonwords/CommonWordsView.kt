/*
 * Keyboard panel that shows one of two lists, chosen by whether the chat config has phrase groups.
 * With no groups, it shows a vertical list of stored custom words, then role-based defaults, under
 * an "add" header row. With groups, it shows one tab per group, and the selected tab's words fill
 * the same RecyclerView. setChatConfig drives refreshPhrases, and tab selection drives showPhrase.
 * Item taps go to clickCallBack or newClickCallBack. While attached to a window, the view is
 * registered with CustomWordManager, whose URL clicks move a custom word to the front of the list.
 */
package com.velvafen.chat.view.commonwords

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.callback.ItemClickListener
import app.chat.callback.UrlClickListener
import app.chat.keyboard.KeyboardHelper
import app.chat.keyboard.PanelView
import app.chat.manager.CustomWordManager
import app.chat.model.CommonWord
import app.chat.util.CollectionUtils
import app.chat.util.IMProperty
import app.chat.util.PrefStore
import app.chat.words.CommonWordAdapter
import app.chat.words.WordListAdapter
import com.velvafen.chat.R
import com.velvafen.chat.enums.RoleType
import com.velvafen.chat.model.ChatConfig
import com.velvafen.chat.model.CommonWordType
import com.velvafen.chat.ui.chat.CommonWordDialogActivity
import com.google.android.material.tabs.TabLayout

class CommonWordsView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr), PanelView, UrlClickListener {

    /**
     * Stays null until onFinishInflate looks up the view, so every use goes through a null-safe
     * call.
     */
    private var tabLayout: TabLayout? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var keyboardHelper: KeyboardHelper
    private var adapter: CommonWordAdapter? = null

    private var clickCallBack: ItemClickListener<CommonWord>? = null
    private var newClickCallBack: ItemClickListener<ChatConfig.Words>? = null

    private var chatConfig: ChatConfig? = null
    /**
     * Changed in place by loadCustomWords, insertWord and onUrlClick; the list is then redrawn
     * through notifyDataSetChanged on adapter.
     */
    private var commonWords: ArrayList<CommonWord> = arrayListOf()

    /**
     * Custom words are read from the "custom_word" key of this "common_word" store.
     */
    private val storage: PrefStore =
        PrefStore.Factory.create(context, "common_word")

    init {
        LayoutInflater.from(context).inflate(R.layout.view_common_words_list, this)
    }

    /**
     * The loop keeps the last custom entry whose text equals data, then removes it and inserts
     * data as a custom word at index 0. Example: with [a(custom), b(default)], data "a" gives [a,
     * b], while data "b" gives [b(custom), a, b(default)], because default entries are never
     * removed. In phrase mode adapter may be null, so the list changes without a redraw.
     */
    override fun onUrlClick(data: String) {
        var word: CommonWord? = null
        commonWords.forEach {
            if (it.word == data && it.type == CommonWordType.TYPE_CUSTOM) {
                word = it
            }
        }
        word?.let {
            commonWords.remove(it)
        }
        insertWord(data, 0)
    }

    /**
     * Inflated with recyclerView as the parent for layout params only; attachToRoot is false, so
     * the adapter decides where the row goes.
     */
    private fun createHeaderView(): View {

        val view = LayoutInflater.from(context).inflate(
            R.layout.item_view_common_words,
            recyclerView,
            false
        )
        val textView = view.findViewById<TextView>(R.id.tv_word_string)
        textView.setText(R.string.add_common_word_with_plus)
        textView.setTextColor(resources.getColor(R.color.C_008CFF))
        textView.setTextAlignment(TEXT_ALIGNMENT_CENTER)

        textView.setOnClickListener {
            val intent = Intent(context, CommonWordDialogActivity::class.java)
            context.startActivity(intent)
        }
        return view
    }

    /**
     * Before the first layout, height is 0, so the view measures itself with UNSPECIFIED for both
     * width and height to report its natural height.
     */
    override fun getPanelHeight(): Int {
        return if (height == 0) {
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            measure(widthMeasureSpec, widthMeasureSpec)
            measuredHeight
        } else {
            height
        }
    }

    /**
     * Clearing first keeps repeated refreshes from adding duplicates. Stored custom words come
     * first in stored order, then the defaults for IMProperty.roleType.
     */
    private fun loadCustomWords() {
        commonWords.clear()
        for (item in storage.loadList("custom_word")) {
            commonWords.add(CommonWord(item, CommonWordType.TYPE_CUSTOM))
        }

        commonWords.addAll(defaultWords(IMProperty.roleType))
    }

    /**
     * BUSINESS gets the eight shop strings, while KNIGHT and GO_HOME share the six knight strings.
     * All of them are typed TYPE_DEFAULT.
     */
    private fun defaultWords(roleType: RoleType): List<CommonWord> {
        if (context == null) {
            return CollectionUtils.newEmptyList()
        } else {
            val words = when (roleType) {
                RoleType.BUSINESS -> CollectionUtils.listOf(
                    CommonWord(context.getString(R.string.common_word_shop_1), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_shop_2), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_shop_3), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_shop_4), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_shop_5), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_shop_6), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_shop_7), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_shop_8), CommonWordType.TYPE_DEFAULT)
                )

                RoleType.KNIGHT, RoleType.GO_HOME -> CollectionUtils.listOf(
                    CommonWord(context.getString(R.string.common_word_knight_1), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_knight_2), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_knight_3), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_knight_4), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_knight_5), CommonWordType.TYPE_DEFAULT),
                    CommonWord(context.getString(R.string.common_word_knight_6), CommonWordType.TYPE_DEFAULT)
                )
            }
            return words
        }


    }

    private fun refreshPhrases() {
        // A null config, null phrases or an empty phrases list all lead to the common-word mode.
        if (chatConfig?.phrases.isNullOrEmpty()) {
            loadCustomWords()
            tabLayout?.visibility = View.GONE
            recyclerView?.apply {
                val layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = RecyclerView.VERTICAL
                setLayoutManager(layoutManager)
                // Inside apply, the bare name adapter would mean the RecyclerView's property, so
                // this@ is used to store the new adapter in this view's field.
                this@CommonWordsView.adapter = CommonWordAdapter(

                    commonWords,
                    createHeaderView(), null,
                    object : ItemClickListener<CommonWord?> {
                        // Only non-null items are forwarded to clickCallBack.
                        override fun onItemClick(v: View, t: CommonWord?) {
                            if (t != null) {
                                clickCallBack?.onItemClick(v, t)
                            }
                        }
                    }
                )

                this.adapter = this@CommonWordsView.adapter

            }
        } else {
            tabLayout?.visibility = View.VISIBLE
            // Old listeners and tabs are cleared so that repeated setChatConfig calls neither
            // stack listeners nor duplicate tabs. The new listener is added only after the tabs
            // exist.
            tabLayout?.clearOnTabSelectedListeners()
            tabLayout?.removeAllTabs()
            for (i in chatConfig?.phrases!!) {
                tabLayout?.run {
                    this.addTab(this.newTab().setText(i.tag))
                }
            }

            //设置切换的回调
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                //选择tab的回调
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to group 0.
                    showPhrase(tab?.position ?: 0)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })

            //默认第1个选中
            if ((tabLayout?.tabCount ?: 0) > 0) {
                // The first added tab is usually already selected, so select() would not fire
                // onTabSelected. For that reason showPhrase(0) is called directly.
                tabLayout?.getTabAt(0)?.select()
                showPhrase(0)
            }
        }
    }

    /**
     * 根据是否有短语展示，不展示常用语，展示快捷短语
     */
    fun setChatConfig(config: ChatConfig?) {
        this.chatConfig = config
        refreshPhrases()

    }

    fun setClickCallBack(clickCallBack: ItemClickListener<CommonWord>) {
        this.clickCallBack = clickCallBack
    }

    fun setNewClickCallBack(newClickCallBack: ItemClickListener<ChatConfig.Words>) {
        this.newClickCallBack = newClickCallBack
    }

    private fun insertWord(word: String, location: Int) {
        // location must be between 0 and the list size, or add throws.
        commonWords.add(location, CommonWord(word, CommonWordType.TYPE_CUSTOM))
        adapter?.notifyDataSetChanged()
    }

    /**
     * Inside apply, adapter is the RecyclerView's own, so this sets WordListAdapter directly and
     * leaves this view's adapter field unchanged. If the group's words are null, only the layout
     * manager is replaced and the previous list stays on screen. position must be a valid index
     * into phrases.
     */
    private fun showPhrase(position: Int) {
        recyclerView?.apply {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            setLayoutManager(layoutManager)
            if (chatConfig?.phrases!![position].words != null) {
                adapter = WordListAdapter(
                    chatConfig?.phrases!![position].words!!,
                    null, null,
                    object : ItemClickListener<ChatConfig.Words> {
                        override fun onItemClick(v: View, t: ChatConfig.Words) {
                            newClickCallBack?.onItemClick(v, t)
                        }

                    }
                )
            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts only while the view is attached, so the manager does not hold or call
        // a detached view.
        CustomWordManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CustomWordManager.getInstance().removeListener(this)

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tabLayout = findViewById(R.id.tab_layout)
        recyclerView = findViewById(R.id.rv_common_words)
    }

    override fun reset() {
        // Posted so that the hide happens on the UI thread after the work already queued.
        post { visibility = View.GONE }
    }

    override fun setupWithKeyBoardHelper(keyboardHelper: KeyboardHelper) {
        this.keyboardHelper = keyboardHelper
    }
}
