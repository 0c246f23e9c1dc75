/*
 * Binds an ImageText model to a row with an icon and a title. init() must run before update(),
 * because update() uses the views that init() finds.
 */
package app.delivery.transfer.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.page.adapter.ModelAdapter;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.ImageText;

public class ImageTextViewHolder extends ModelAdapter.ViewHolder<ImageText> {

    public ImageView iconView;
    public TextView titleView;

    @Override
    public void update(ImageText imageText, ModelAdapter<ImageText> modelAdapter) {
        // The icon is set from a drawable resource id carried by the model.
        iconView.setImageResource(imageText.getIconResId());
        titleView.setText(imageText.getTitle());
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.image_iv);
        titleView = (TextView) itemView.findViewById(R.id.text_tv);
    }

}
