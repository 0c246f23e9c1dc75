package app.client.mobile.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A one-off tip shown next to an anchor view: the layout given to the builder, wrapping its
 * content, closed by a tap outside it.
 */
public class TipPopup extends PopupWindow {

    public TipPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Measured once here, so callers can place the popup before it is shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Height of the tip's content in pixels, as measured when it was built.
     */
    public int getContentHeight() {
        return getContentView().getMeasuredHeight();
    }

    public static class Builder {
        private final Context context;
        private int layoutId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public TipPopup build() {
            return new TipPopup(LayoutInflater.from(context).inflate(layoutId, null));
        }
    }
}
