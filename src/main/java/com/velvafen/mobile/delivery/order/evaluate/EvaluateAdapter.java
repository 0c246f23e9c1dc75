/*
 * Binds each evaluation question row: a title, an optional colored subtitle, option chips and,
 * once an option is chosen, that option's tag chips. Choices are written onto the EvaluateResult
 * objects themselves, which the activity later reads to build its request. Choosing an option
 * makes it the only selected one and clears every tag selection in the question. Tapping the last
 * tag, when it is of type 2, opens an input limited to 8 characters whose text becomes that tag's
 * value. When that input gains focus, its screen Y goes to OnOptionSelectListener so the activity
 * can keep it above the keyboard.
 */
package com.velvafen.mobile.delivery.order.evaluate;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.evaluate.EvaluateResult;
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

import app.ui.filter.TextInputFilter;
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter;

public class EvaluateAdapter extends EasyQuickAdapter<EvaluateResult> {
    /**
     * Must be set before any free-text input gains focus, because the focus handler calls it
     * directly.
     */
    public OnOptionSelectListener listener;

    public interface OnOptionSelectListener {
        /**
         * y is the input's top edge in screen pixels, taken from getLocationOnScreen.
         */
        void onOptionSelected(int y);
    }

    public Context context;
    public List<EvaluateResult> evaluateList;

    public EvaluateAdapter(Context context, List<EvaluateResult> evaluateList) {
        super(R.layout.item_complete_order_evaluate, evaluateList);

        this.context = context;
        this.evaluateList = evaluateList;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final EvaluateResult item) {
        if (item.isShow()) {
            // An empty title leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(item.getTitle())) {
                viewHolder.setText(R.id.tv_item_complete_order_evaluate_title, item.getTitle());
            }

            if (!TextUtils.isEmpty(item.getSubTitle())) {
                viewHolder.getView(R.id.tv_item_complete_order_evaluate_subtitle).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_item_complete_order_evaluate_subtitle_icon).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_item_complete_order_evaluate_subtitle, item.getSubTitle());

                // The color must be a string that Color.parseColor accepts, such as #RRGGBB.
                if (!TextUtils.isEmpty(item.getSubTitleColor())) {
                    viewHolder.setTextColor(R.id.tv_item_complete_order_evaluate_subtitle, Color.parseColor(item.getSubTitleColor()));
                }
            } else {
                viewHolder.getView(R.id.tv_item_complete_order_evaluate_subtitle).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_item_complete_order_evaluate_subtitle_icon).setVisibility(View.GONE);
            }

            final TagFlowLayout flowLayout = viewHolder.getView(R.id.flow_layout__item_complete_order_evaluate_option);

            // Option chips are rebuilt on every bind from item.getOptions().
            flowLayout.setAdapter(new FlowItemAdapter<EvaluateResult.OptionsBean>(item.getOptions()) {
                @Override
                public View getView(FlowLayout parent, int position, EvaluateResult.OptionsBean itemBean) {
                    TextView tv = (TextView) View.inflate(context, R.layout.view_order_evaluate_option, null);

                    if (!TextUtils.isEmpty(itemBean.getLabel())) {
                        tv.setText(itemBean.getLabel());
                    }

                    return tv;
                }
            });

            // A holder last bound to another question drops that question's tags, tag listener
            // and "other" watcher; a rebind to the same question keeps them.
            TagFlowLayout tagLayout = viewHolder.getView(R.id.flow_layout__item_complete_order_evaluate_tag);
            if (tagLayout.getTag(R.id.flow_layout__item_complete_order_evaluate_tag) != item) {
                tagLayout.setTag(R.id.flow_layout__item_complete_order_evaluate_tag, item);
                tagLayout.setAdapter(new FlowItemAdapter<EvaluateResult.OptionsBean.TagsBean>(new ArrayList<EvaluateResult.OptionsBean.TagsBean>()) {
                    @Override
                    public View getView(FlowLayout parent, int position, EvaluateResult.OptionsBean.TagsBean itemBean) {
                        return null;
                    }
                });
                tagLayout.setOnTagClickListener(null);
                EditText otherEt = viewHolder.getView(R.id.et_item_complete_order_evaluate);
                removeOtherWatcher(otherEt);
                otherEt.setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_item_complete_order_evaluate_tip).setVisibility(View.GONE);
            }

            // Replaced on every bind so the handler always refers to this holder's current item.
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(TagView view, final int position, FlowLayout parent) {
                    TagFlowLayout flLayout = viewHolder.getView(R.id.flow_layout__item_complete_order_evaluate_tag);
                    boolean isFlagSelect = false;
                    // Only a tap on an unselected option changes anything; tapping the chosen
                    // option again keeps it and returns false.
                    if (!item.getOptions().get(position).isSelected()) {
                        isFlagSelect = true;
                        // Tags of every option are cleared, not only the new option's, so
                        // returning to an earlier option starts with no tags selected.
                        for (EvaluateResult.OptionsBean subItem : item.getOptions()) {
                            for (EvaluateResult.OptionsBean.TagsBean tag : subItem.getTags()) {
                                tag.setSelected(false);
                            }
                        }
                        for (EvaluateResult.OptionsBean subItem : item.getOptions()) {
                            subItem.setSelected(false);
                        }
                        item.getOptions().get(position).setSelected(true);

                        // Each tag chip view that is built hides the free-text input and counter,
                        // so switching options closes an open input.
                        flLayout.setAdapter(new FlowItemAdapter<EvaluateResult.OptionsBean.TagsBean>(item.getOptions().get(position).getTags()) {
                            @Override
                            public View getView(FlowLayout parent, int position, EvaluateResult.OptionsBean.TagsBean itemBean) {
                                TextView tv = (TextView) View.inflate(context, R.layout.view_order_evaluate_tag, null);

                                if (!TextUtils.isEmpty(itemBean.getLabel())) {
                                    tv.setText(itemBean.getLabel());
                                }

                                viewHolder.getView(R.id.tv_item_complete_order_evaluate_tip).setVisibility(View.GONE);
                                viewHolder.getView(R.id.et_item_complete_order_evaluate).setVisibility(View.GONE);

                                return tv;
                            }
                        });

                        // With an empty tag list no chip view is built, so the input and counter
                        // are hidden here instead.
                        if ((item.getOptions().get(position).getTags() != null) && (item.getOptions().get(position).getTags().size() == 0)) {
                            viewHolder.getView(R.id.tv_item_complete_order_evaluate_tip).setVisibility(View.GONE);
                            viewHolder.getView(R.id.et_item_complete_order_evaluate).setVisibility(View.GONE);
                        }

                        flLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(TagView view, final int pos, FlowLayout pLayout) {
                                // Each tap flips the tag's selected flag, including for the type 2
                                // tag.
                                item.getOptions().get(position).getTags().get(pos).setSelected(!item.getOptions().get(position).getTags().get(pos).isSelected());

                                // Only the last tag, and only if its type is 2, drives the
                                // free-text input; whether it opens or closes follows the input's
                                // visibility rather than the flag just flipped.
                                if ((item.getOptions().get(position).getTags() != null) && (pos == item.getOptions().get(position).getTags().size() - 1) && (item.getOptions().get(position).getTags().get(pos).getType() == 2)) {
                                    if (viewHolder.getView(R.id.et_item_complete_order_evaluate).getVisibility() == View.GONE) {
                                        // Opening clears the tag's value, so an input left
                                        // unfilled fails validateForm.
                                        item.getOptions().get(position).getTags().get(pos).setValue("");

                                        viewHolder.getView(R.id.et_item_complete_order_evaluate).setVisibility(View.VISIBLE);
                                        viewHolder.getView(R.id.tv_item_complete_order_evaluate_tip).setVisibility(View.VISIBLE);

                                        final EditText et = viewHolder.getView(R.id.et_item_complete_order_evaluate);
                                        final EditText etf = viewHolder.getView(R.id.et_item_complete_order_evaluate);

                                        // TextInputFilter runs first, then the 8-character cap.
                                        et.setFilters(new InputFilter[]{new TextInputFilter(), new InputFilter.LengthFilter(8)});
                                        // The watcher from an earlier opening is removed before
                                        // a new one is added to the same EditText.
                                        removeOtherWatcher(et);
                                        TextWatcher watcher = new TextWatcher() {
                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                item.getOptions().get(position).getTags().get(pos).setValue(s.toString());
                                                viewHolder.setText(R.id.tv_item_complete_order_evaluate_tip, s.length() + "/8");
                                            }

                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }
                                        };
                                        et.addTextChangedListener(watcher);
                                        et.setTag(R.id.et_item_complete_order_evaluate, watcher);
                                        // setText fires the new watcher, which stores an empty
                                        // value and shows 0/8.
                                        et.setText("");

                                        // On focus, reports the input's screen Y to the listener
                                        // and switches to the focused background; losing focus
                                        // restores the normal background.
                                        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                            @Override
                                            public void onFocusChange(View v, boolean hasFocus) {
                                                if (hasFocus) {
                                                    int[] i = new int[2];
                                                    et.getLocationOnScreen(i);
                                                    listener.onOptionSelected(i[1]);
                                                    etf.setBackground(context.getResources().getDrawable(R.drawable.bg_view_order_evaluate_bottom_sheet_edit_focus));
                                                } else {
                                                    etf.setBackground(context.getResources().getDrawable(R.drawable.bg_view_order_evaluate_bottom_sheet_edit_normal));
                                                }
                                            }
                                        });
                                    } else {
                                        // Closing puts the value 其他 back and hides the input; the
                                        // watcher stays attached until the next opening or a
                                        // rebind to another question removes it.
                                        item.getOptions().get(position).getTags().get(pos).setValue("其他");
                                        viewHolder.getView(R.id.et_item_complete_order_evaluate).setVisibility(View.GONE);
                                        viewHolder.getView(R.id.tv_item_complete_order_evaluate_tip).setVisibility(View.GONE);
                                    }
                                }

                                return true;
                            }
                        });
                    }
                    // true only when a new option was chosen by this tap.
                    return isFlagSelect;
                }
            });
        }
    }

    /**
     * The watcher is kept as a view tag under the EditText's own id, so this finds and removes the
     * one added at the last opening; when no watcher is stored it only clears the tag.
     */
    private void removeOtherWatcher(EditText et) {
        Object old = et.getTag(R.id.et_item_complete_order_evaluate);
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
        et.setTag(R.id.et_item_complete_order_evaluate, null);
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }
}
