/*
 * This dialog-styled activity lets the user type a custom common word. Confirming with non-empty
 * text saves the word and closes the dialog; cancelling just closes it. initView runs after
 * setContentView, because it looks up views in that layout. For the BUSINESS role it restyles the
 * buttons and divider lines and takes more width off the dialog. It then centres the window, gives
 * it a rounded background and sets its width to the screen width minus a role-dependent dp amount.
 */
package com.velvafen.chat.ui.chat

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvafen.chat.R
import com.velvafen.chat.enums.RoleType
import com.velvafen.chat.view.commonwords.CustomEditTextView
import app.chat.manager.CustomWordManager
import app.chat.util.ChatConstants
import app.chat.util.DensityUtils
import app.chat.util.PrefStore
import app.chat.util.ScreenUtil

class CommonWordDialogActivity : AppCompatActivity() {
    lateinit var leftBtn: TextView
    lateinit var rightBtn: TextView
    lateinit var leftRightLine: View
    private lateinit var editTextView: CustomEditTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_word_dialog)
        initView()
    }

    /**
     * store the custom word
     */
    fun storeCustomWord(text: String) {
        // The list keeps unique words with the newest first. For example, saving "b" into [a, b,
        // c] gives [b, a, c].
        val store = PrefStore.create(this, "common_word")
        val words = store.loadList("custom_word")
        // remove specific word from list if exist
        if (words.contains(text)) {
            words.remove(text)
        }
        // add the new word to head of list
        words.add(0, text)
        // store latest words
        store.saveList("custom_word", words)
    }

    fun initView() {
        leftBtn = findViewById(R.id.bt_left)
        rightBtn = findViewById(R.id.bt_right)
        leftRightLine = findViewById(R.id.v_left_right_line)
        editTextView = findViewById(R.id.cv_edit_custom_common_word_view)
        // dp taken off the screen width for the dialog width
        var screenW = 50f
        when(ChatConstants.roleType) {
            RoleType.BUSINESS -> {
                // Taking 70 dp instead of 50 dp makes the BUSINESS dialog 20 dp narrower than the
                // dialog for other roles.
                screenW = 70f
                // 修改contentView margin
                val contentView = findViewById<View>(R.id.view_left_right_button_content)
                // The cast requires the content view's parent to supply margin-based layout
                // params; any other type throws ClassCastException.
                val contentLayoutParam = contentView.layoutParams as ViewGroup.MarginLayoutParams
                contentLayoutParam.bottomMargin = 0
                contentLayoutParam.marginStart = 0
                contentLayoutParam.marginEnd = 0
                // show the line
                val line = findViewById<View>(R.id.v_line)
                line.visibility = View.VISIBLE
                // 左侧按钮 修改
                leftBtn.background = null
                leftBtn.textSize = 15f
                leftBtn.setTextColor(resources.getColor(R.color.C_0D1E40))
                // 左侧按钮和右侧之间的 线
                leftRightLine.visibility = View.VISIBLE
                // 左侧按钮的 marginEnd 置 0
                val leftLayoutParams: ViewGroup.MarginLayoutParams =
                    leftBtn.layoutParams as ViewGroup.MarginLayoutParams
                leftLayoutParams.marginEnd = 0

                // 右侧按钮 修改
                rightBtn.textSize = 15f
                rightBtn.background = null
                rightBtn.setTextColor(resources.getColor(R.color.C_008CFF))
            }
            else -> {}
        }

        // Cancel closes the dialog without reading or saving the edit text.
        leftBtn.setOnClickListener {
            finish()
        }
        rightBtn.setOnClickListener {
            val text = editTextView.getEditText()
            // Empty text skips both saves, but the dialog still closes.
            if (!TextUtils.isEmpty(text)) {
                storeCustomWord(text)
                // The word is kept in two places: the "common_word" preference list and
                // CustomWordManager.
                CustomWordManager.getInstance().saveWord(text)
            }
            finish()
        }

        val screenWidth = ScreenUtil.getScreenWidth(this)
        val window = window
        window.setGravity(Gravity.CENTER)
        // Zero padding lets the rounded background and the content fill exactly the width set
        // below.
        window.decorView.setPadding(0, 0, 0, 0)
        window.decorView.setBackgroundResource(R.drawable.bg_white_with_radius_12)
        val lp: WindowManager.LayoutParams = window.attributes
        // For example, on a 1080 px screen where dp2px turns 50 dp into 150 px, the dialog is 930
        // px wide; for BUSINESS, 70 dp becomes 210 px and the dialog is 870 px wide.
        lp.width = screenWidth - DensityUtils.dp2px(this, screenW)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }
}
