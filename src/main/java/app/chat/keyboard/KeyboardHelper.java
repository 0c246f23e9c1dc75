/*
 * Keeps the chat input panel, the more-menu and common-words panels and the message list in step
 * with the soft keyboard. A KeyboardPopup created in setupKeyboardObserver reports when the
 * keyboard shows and hides. On show, the helper records keyboard and panel heights and shows the
 * input panel; on hide, it hides the input panel and tells the PanelStateListener. The input panel
 * reports which panel is visible, which is mirrored in the visibility flags. It also requests
 * switch animations that move itself, the panel being left, and the list when adjustForView finds
 * the last message would be covered. Set the context before calling setupKeyboardObserver.
 */
package app.chat.keyboard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.chat.keyboardhelper.PanelType;

public class KeyboardHelper {
    private Context context;
    private InputPanel inputPanel; // 输入框
    private PanelView morePanel; // 底部的更多菜单
    private PanelView commonWordPanel; // 常用语
    /**
     * Created by setupKeyboardObserver and dismissed by release.
     */
    private KeyboardPopup keyboardObserver; // 键盘监听
    /**
     * Called on every keyboard hide, so it must be set before the keyboard first hides.
     */
    private PanelStateListener panelListener;
    private RecyclerView recyclerView; // 聊天消息列表
    /**
     * Written only by adjustForView; once true it stays true until adjustForView gets a null view,
     * and it decides whether switch animations also move the list.
     */
    private boolean layoutShifted; // 当前布局是否已上移
    private boolean moreVisible; // 更多面板是否可见
    private boolean commonWordVisible; // 常用语面板是否可见
    private boolean inputHidden; // 输入框是否隐藏
    /**
     * The drop in visible-frame height that KeyboardPopup reports on show, or the value passed to
     * setKeyboardHeight; adjustForView subtracts it from the input panel's top.
     */
    public int keyboardHeight = 0;
    /**
     * Read from the input panel when it is set and again on each keyboard show; adjustForView
     * moves the list up by this amount when the target is positive.
     */
    public int inputPanelHeight = 0; // 输入面板高度
    private int maxPanelHeight = 0;
    public int morePanelHeight = 0; // 更多菜单面板高度
    public int commonWordPanelHeight = 0; // 常用语面板高度
    /**
     * True only from a keyboard show that happens with all three panels set until the next hide;
     * adjustForView animates only while this is true.
     */
    private boolean allowScroll = false;

    /**
     * Builds the popup with the stored context, so setContext must come first; the popup itself
     * shows only after parentView has been posted.
     */
    public KeyboardHelper setupKeyboardObserver(ViewGroup parentView) {
        keyboardObserver = new KeyboardPopup(context, parentView);
        keyboardObserver.setOnKeyboardStateListener(new KeyboardPopup.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int height) {
                // All three panels are read below, so until every one is set a keyboard show is
                // ignored completely, and allowScroll stays false.
                if (inputPanel == null || morePanel == null || commonWordPanel == null) return;
                allowScroll = true;
                keyboardHeight = height;
                panelListener.onKeyboardHeightChanged(height);
                // Heights are read again on each show, because the panels may have been laid out
                // since their setters recorded them.
                inputPanelHeight = inputPanel.getPanelHeight();
                morePanelHeight = morePanel.getPanelHeight();
                commonWordPanelHeight = commonWordPanel.getPanelHeight();

                inputPanel.show();
            }

            @Override
            public void onKeyboardHidden() {
                // Cleared before hiding so that later adjustForView calls stop animating the list.
                allowScroll = false;
                if (inputPanel != null) inputPanel.hide();
                // Called whether or not any panels are set.
                panelListener.onPanelHidden();
            }
        });
        return this;
    }

    // 动画执行从input到more或common的切换对应，更改RecyclerView和相应Panel的动画效果
    @SuppressLint("ObjectAnimatorBinding")
    private void animatePanelSwitch(PanelType fromPanel, PanelType toPanel, float fromY, float toY) {
        // 1、recyclerview动画
        ObjectAnimator recyclerViewAnim = ObjectAnimator.ofFloat(recyclerView, "translationY", fromY, toY);
        // 2、输入框的动画
        ObjectAnimator inputPanelAnim = ObjectAnimator.ofFloat(inputPanel, "translationY", fromY, toY);
        // 3、更多菜单面板或其他面板的动画
        ObjectAnimator panelAnim = null;
        // Leaving the voice or keyboard input resets both extra panels and only the input panel
        // moves. Leaving the more or common-word panel makes that panel slide along by the same
        // fromY to toY. toPanel does not affect which views animate.
        switch (fromPanel) {
            case VOICE:
            case INPUT_MOTHOD:
                morePanel.reset();
                commonWordPanel.reset();
                panelAnim = null;
                break;
            case MORE:
                panelAnim = ObjectAnimator.ofFloat(morePanel, "translationY", fromY, toY);
                break;
            case COMMON_WORD:
                panelAnim = ObjectAnimator.ofFloat(commonWordPanel, "translationY", fromY, toY);
                break;
            default:
                break;
        }

        // 创建 AnimatorSet 来组合这些动画
        AnimatorSet animatorSet = new AnimatorSet();
        // 250 ms with deceleration, the same timing adjustForView uses, so the list and the panels
        // move together.
        animatorSet.setDuration(250L);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        // 在启动动画之前预先调整好布局
        View lastItemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // Passing false makes adjustForView only update layoutShifted without starting its own
        // animation; it must run before the play calls below, which read that flag.
        boolean immediate = false;
        adjustForView(lastItemView, immediate, fromY, toY);

        // 如果 panelAnim 为空，则动画 inputPanelAnim（布局已移位时连同 recyclerViewAnim）
        // 如果 layoutShift 为 true，表示需要动画布局移位
        // 如果 panelAnim 也不为空，则再加上 panelAnim
        if (panelAnim == null) {
            // The list joins the animation only when the layout is shifted, i.e. the last message
            // would otherwise sit behind the panels.
            if (layoutShifted) {
                animatorSet.play(inputPanelAnim).with(recyclerViewAnim);
            } else {
                animatorSet.play(inputPanelAnim);
            }
        } else {
            if (layoutShifted) {
                animatorSet.play(inputPanelAnim).with(recyclerViewAnim).with(panelAnim);
            } else {
                animatorSet.play(inputPanelAnim).with(panelAnim);
            }
        }
        // 向上展开时，在动画结束时保证消息列表达到底部
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // fromY greater than toY means the views are moving up, for example 0 to -600, so
                // the list jumps to its last item once the motion ends; this needs an adapter to
                // be set.
                if (fromY > toY)
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 最后运行动画
        animatorSet.start();
    }

    /**
     * Links the panel back to this helper, takes its current height, then registers the state and
     * animation listeners that drive the visibility flags and animatePanelSwitch.
     */
    public KeyboardHelper setInputPanel(InputPanel inputPanel) {
        this.inputPanel = inputPanel;
        this.inputPanel.setupWithKeyBoardHelper(this);
        this.inputPanelHeight = this.inputPanel.getPanelHeight();
        inputPanel.setOnInputStateChangedListener(new InputStateListener() {
            @Override
            public void onPanelsReset() {
                // The visibility calls cast both extra panels to ViewGroup. Only morePanel is
                // checked, and when it is null or not a ViewGroup, neither the views nor the flags
                // change.
                if (morePanel instanceof ViewGroup) {
                    ((ViewGroup) morePanel).setVisibility(View.GONE);
                    ((ViewGroup) commonWordPanel).setVisibility(View.GONE);
                    moreVisible = false;
                    // Each handler leaves at most one of moreVisible and commonWordVisible true,
                    // and sets inputHidden true only when all panels are hidden.
                    inputHidden = false;
                    commonWordVisible = false;
                }
            }

            @Override
            public void onMoreShown() {
                if (morePanel instanceof ViewGroup) {
                    ((ViewGroup) morePanel).setVisibility(View.VISIBLE);
                    ((ViewGroup) commonWordPanel).setVisibility(View.GONE);
                    moreVisible = true;
                    inputHidden = false;
                    commonWordVisible = false;
                }
            }

            @Override
            public void onCommonWordShown() {
                ((ViewGroup) commonWordPanel).setVisibility(View.VISIBLE);
                ((ViewGroup) morePanel).setVisibility(View.GONE);
                moreVisible = false;
                inputHidden = false;
                commonWordVisible = true;
            }

            @Override
            public void onAllPanelsHidden() {
                if (!(morePanel instanceof ViewGroup)) return;
                ((ViewGroup) morePanel).setVisibility(View.GONE);
                ((ViewGroup) commonWordPanel).setVisibility(View.GONE);
                inputHidden = true;
                moreVisible = false;
                commonWordVisible = false;
            }
        });
        this.inputPanel.setOnLayoutAnimatorHandleListener((fromPanel, toPanel, fromY, toY) -> {
            animatePanelSwitch(fromPanel, toPanel, fromY, toY);
        });
        return this;
    }

    /**
     * The height recorded here is refreshed on each keyboard show once all panels are set.
     */
    public KeyboardHelper setMorePanel(PanelView morePanel) {
        this.morePanel = morePanel;
        this.morePanel.setupWithKeyBoardHelper(this);
        morePanelHeight = morePanel.getPanelHeight();
        return this;
    }

    public KeyboardHelper setCommonWordPanel(PanelView commonWordPanel) {
        this.commonWordPanel = commonWordPanel;
        this.commonWordPanel.setupWithKeyBoardHelper(this);
        commonWordPanelHeight = commonWordPanel.getPanelHeight();
        return this;
    }

    public KeyboardHelper setContext(Context context) {
        this.context = context;
        return this;
    }

    public KeyboardHelper setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public boolean isAllowScroll() {
        return allowScroll;
    }

    public boolean isCommonWordVisible() {
        return commonWordVisible;
    }

    public boolean isMoreVisible() {
        return moreVisible;
    }

    /**
     * inputPanelHeight falls back to the keyboard height only while it is still 0; for example, a
     * panel that reported 0 with a keyboard height of 800 becomes 800.
     */
    public KeyboardHelper setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        if (inputPanelHeight == 0) {
            inputPanelHeight = keyboardHeight;
        }
        return this;
    }

    public KeyboardHelper setPanelListener(PanelStateListener panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    /**
     * Panels are reset before their references are dropped, and the popup is dismissed. The list,
     * context and panelListener are kept.
     */
    public void release() {
        resetPanels();
        inputPanel = null;
        morePanel = null;
        commonWordPanel = null;
        if (keyboardObserver != null) {
            keyboardObserver.dismiss();
            keyboardObserver = null;
        }
    }

    /**
     * Each panel is reset only if it is currently set.
     */
    public void resetPanels() {
        if (inputPanel != null) inputPanel.reset();
        if (morePanel != null) morePanel.reset();
        if (commonWordPanel != null) commonWordPanel.reset();
    }

    // 如果最后一个子视图与输入键盘内容重叠，则移动布局，以确保最后一个视图不被键盘高度遮挡
    public void adjustForView(View view, boolean immediate, float fromY, float toY) {
        // A null view, such as the last child of an empty list, always clears layoutShifted.
        if (view == null) {
            // 如果视图为空，则标记为未偏移
            layoutShifted = false;
            return;
        }

        // 如果布局已经被偏移，避免重复偏移，直接返回
        if (layoutShifted) return;

        // The input panel is cast to ViewGroup to read its top, so it must be a ViewGroup.
        if (inputPanel == null) return;
        // 获取当前面板的顶部位置
        int panelTop = ((ViewGroup) inputPanel).getTop();
        // 判断消息列表的内容是否被键盘（输入键盘或更多面板）遮挡
        if (view.getBottom() > panelTop - keyboardHeight) {
            layoutShifted = true; // 标记为已偏移
            // The list animates here only while the keyboard is up and the caller asks for an
            // immediate move; animatePanelSwitch always passes false.
            if (allowScroll && immediate) {
                // 消息列表移动到 panelHeight 的位置以避免被输入键盘覆盖
                ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", Math.min(fromY, 0), toY > 0 ? -inputPanelHeight : toY);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(250L);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.play(contentAnimator);
                animatorSet.start();
            }
        } else {
            layoutShifted = false; // 如果没有覆盖，则标记为未偏移
        }
    }

    /**
     * onKeyboardHeightChanged gets the height on each keyboard show that happens with all panels
     * set, and onPanelHidden fires on every keyboard hide.
     */
    public interface PanelStateListener {
        void onKeyboardHeightChanged(int height);

        void onPanelHidden();
    }
}
