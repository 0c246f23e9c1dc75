package com.velvafen.mobile.android.fragment.task;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;

/**
 * One page of the older order detail's action strip: a line of text (earnings, fetch, arrive or
 * allowance info). A tap asks the parent fragment (or else the activity) for the earnings detail
 * when it implements OnDetailClickListener.
 */
public class OrderActionFragment extends Fragment {

    private static final String EXTRA_ACTION = "extra_order_action";

    /** Opens the order's earnings detail; implemented by the order detail fragments. */
    public interface OnDetailClickListener {
        void onDetailClick();
    }

    /** The text of one page; a size of 0 or a colour of 0 keeps the TextView's default. */
    public static class OrderAction implements Serializable {
        private final long orderId;
        private final String text;
        private final int textSizeSp;
        private final int colorRes;

        public OrderAction(long orderId, String text, int textSizeSp, int colorRes) {
            this.orderId = orderId;
            this.text = text;
            this.textSizeSp = textSizeSp;
            this.colorRes = colorRes;
        }

        public OrderAction(long orderId, String text) {
            this(orderId, text, 0, 0);
        }

        public long getOrderId() {
            return orderId;
        }

        public String getText() {
            return text;
        }
    }

    public static OrderActionFragment newInstance(OrderAction action) {
        OrderActionFragment fragment = new OrderActionFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ACTION, action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        OrderAction action = getArguments() == null ? null : (OrderAction) getArguments().getSerializable(EXTRA_ACTION);
        if (action != null) {
            textView.setText(action.text);
            if (action.textSizeSp > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, action.textSizeSp);
            }
            if (action.colorRes != 0) {
                textView.setTextColor(getResources().getColor(action.colorRes));
            }
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object host = getParentFragment() != null ? getParentFragment() : getActivity();
                if (host instanceof OnDetailClickListener) {
                    ((OnDetailClickListener) host).onDetailClick();
                }
            }
        });
        return textView;
    }
}
