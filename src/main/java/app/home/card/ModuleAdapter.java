/*
 * Binds a list of BizModule entries to the rows of a list or grid. Each row shows a name, an icon
 * image loaded from the module's URL, and up to two text badges. The top badge shows either a "new
 * module" label or a short right-top value, and the bottom badge's right margin is set to fit it.
 * Rows are recycled through a ViewHolder stored as the view tag, so every visible field,
 * visibility and margin is reset on each bind. A tap on a row is passed to
 * HomeModulesKt.handleModuleClick with the module and its item type.
 */
package app.home.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.click.ClickGuard;
import app.image.target.ImageRequestBuilder;
import app.util3.DisplayUtils;
import app.util3.SharedPrefs;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.BizModule;

import delivery.dialog.HomeModulesKt;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {

    /**
     * Read directly by getCount, getItem and getView, so the adapter must be notified after this
     * list changes.
     */
    public List<BizModule> modules;

    public ModuleAdapter(List<BizModule> modules) {
        this.modules = modules;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final BizModule module = modules.get(position);

        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_card_recommend_layout,
                    parent,
                    false);
            holder.itemBackground = convertView.findViewById(R.id.ll_item_bg);
            holder.bigBackground = convertView.findViewById(R.id.iv_item_big_bg);
            holder.nameText = convertView.findViewById(R.id.tv_item_name);
            holder.bottomCount = convertView.findViewById(R.id.tv_item_count_bottom);
            holder.topCount = convertView.findViewById(R.id.tv_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(module.getName());

        // Visibility is set on both branches because a recycled row may still show the previous
        // module's badge.
        if (TextUtils.isEmpty(module.getRightLow())) {
            holder.bottomCount.setVisibility(View.GONE);
        } else {
            holder.bottomCount.setVisibility(View.VISIBLE);
            // Values longer than three characters are capped, so "1200" shows as "999+" while "12"
            // shows as it is.
            if (module.getRightLow().length() > 3) {
                holder.bottomCount.setText("999+");
            } else {
                holder.bottomCount.setText(module.getRightLow());
            }
        }

        // The flag is read per module type and stays false until that key is stored as true, so
        // the "new" label keeps showing until then.
        boolean hasOpend = SharedPrefs.getInstance().getBoolean("home_firstopenFetch" + module.getType(), false);
        LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) holder.bottomCount.getLayoutParams();
        // The right margin of the bottom badge depends on what the top badge shows: 35dp by
        // default, 56dp for the "new" label and 45dp for a top value of two or more characters.
        int marginDp = 35;
        if (module.isNewFunction() && !hasOpend) {
            holder.topCount.setVisibility(View.VISIBLE);
            holder.topCount.setText(parent.getContext().getString(R.string.land_new_module));
            marginDp = 56;
        } else {
            if (!TextUtils.isEmpty(module.getRightTop())) {
                holder.topCount.setVisibility(View.VISIBLE);
                // A top value such as "150" (three characters) shows as "99+" and, being two or
                // more long, also gets the 45dp margin.
                if (module.getRightTop().length() > 2) {
                    holder.topCount.setText("99+");
                } else {
                    holder.topCount.setText(module.getRightTop());
                }
                if (module.getRightTop().length() == 1) {
                    marginDp = 35;
                } else if (module.getRightTop().length() >= 2) {
                    marginDp = 45;
                }
            } else {
                holder.topCount.setVisibility(View.GONE);
                marginDp = 35;
            }
        }

        // The margin is applied on every bind so a recycled row does not keep the margin of an
        // earlier module.
        mParam.rightMargin = DisplayUtils.dp2px(parent.getContext(), marginDp);
        holder.bottomCount.setLayoutParams(mParam);

        new ImageRequestBuilder().context(parent.getContext())
                .url(module.getIconUrl())
                .placeholder(R.mipmap.ic_land_home_big_defult)
                .into(holder.bigBackground);

        // The listener is replaced on each bind so that a recycled row opens its current module;
        // taps that isFastClick flags are dropped.
        holder.itemBackground.setOnClickListener((v) -> {
            if (ClickGuard.isFastClick(v))
                return;
            HomeModulesKt.handleModuleClick(v.getContext(), module, module.getItemType());
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        public LinearLayout itemBackground;
        public AppCompatImageView bigBackground;
        public AppCompatTextView nameText;
        public TextView bottomCount;
        public TextView topCount;
    }
}
