/*
 * Renders one order description row from a MainItem. The constructor inflates the row and picks a
 * right-side action from the type of the first action column. It then adds one HTML-formatted text
 * line per description column on the left. Taps on the action go to a RightClickListener or open
 * ActivityLargeImage with the column's picture. For type 2 the row also holds a paper image that
 * showPaper fills from a local file or a URL. shouldForceTakePaper reports whether that picture is
 * still required.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLargeImage;
import com.velvafen.mobile.android.pojo.DescriptionInfo;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.List;

public class OrderDescItemView extends RelativeLayout {

	/**
	 * Source data for the row. Its action and description columns are read in the constructor and
	 * again by each should* check.
	 */
	DescriptionInfo.MainItem mainItem;
	@InjectView(R.id.right_ll)
	LinearLayout rightLL;
	@InjectView(R.id.left_ll)
	LinearLayout leftLL;
	@InjectView(R.id.root_ll)
	LinearLayout rootLL;
	@InjectView(R.id.main_ll)
	View mainLL;
	@InjectView(R.id.line_view)
	View lineView;
	/**
	 * Read when a click happens, not when the listener is attached, so it can be set after
	 * construction. While it is null, clicks routed here do nothing.
	 */
	RightClickListener rightClickListener;
	/**
	 * Set only when the row is built for action type 2.
	 */
	LinearLayout paperLL;

	public OrderDescItemView(Context context, DescriptionInfo.MainItem mainItem, boolean isLastItem) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mainItem = mainItem;
		View.inflate(getContext(), R.layout.item_order_desc, this);
		ButterKnife.bind(this);
		// The checks run in the order type 1, 2, 4, 3 on the same first column, so at most one
		// branch runs. With no action columns, no right-side action is built.
		if (shouldShowDesc()) {
			final DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
			// With rightLL as root, inflate attaches the text layout to rightLL and returns
			// rightLL, which the findViewById below then searches.
			View view = View.inflate(getContext(), R.layout.item_order_desc_right_text, rightLL);
			rightLL.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.right_tv)).setText(firstActionColumn
					.getText());
			// For type 1 the whole main row is the click target.
			mainLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (rightClickListener != null) {
						rightClickListener.onClick(firstActionColumn, OrderDescItemView.this);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else if (shouldTakePaper()) {
			View.inflate(getContext(), R.layout.item_order_desc_right_image, rightLL);
			rightLL.setVisibility(View.VISIBLE);

			// Inflated without a parent, so the returned view is the paper layout itself, appended
			// below the existing content of rootLL.
			paperLL = (LinearLayout) View.inflate(getContext(), R.layout.item_order_desc_paper,
					null);
			rootLL.addView(paperLL);
			final DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
			mainLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (rightClickListener != null) {
						rightClickListener.onClick(firstActionColumn, OrderDescItemView.this);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			final View paperIV = paperLL.findViewById(R.id.paper_iv);
			paperIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// getPicture is read at tap time, so a path stored later by showPaper is what
					// the large image screen receives.
					getContext().startActivity(
							new Intent(getContext(), ActivityLargeImage.class).putExtra(
									"extra_image", firstActionColumn.getPicture()));
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else if (shouldShowDescPic()) {
			// Type 4 appends a picture block whose image is loaded only after the download text is
			// tapped.
			LinearLayout pictureLL = (LinearLayout) View.inflate(getContext(),
					R.layout.item_order_desc_picture, null);
			rootLL.addView(pictureLL);
			final DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();

			final ImageView imageView = (ImageView) pictureLL.findViewById(R.id.picture_iv);
			final TextView download_tv = (TextView) pictureLL.findViewById(R.id.download_tv);
			download_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					String picture = firstActionColumn.getPicture();
					// A null or empty picture makes the tap do nothing.
					if (!TextUtils.isEmpty(picture)) {
						Picasso.with(getContext()).load(picture).into(imageView, new Callback() {

							@Override
							public void onSuccess() {
								// On success the image takes the place of the download text. On
								// error both views stay as they are and a short toast is shown.
								imageView.setVisibility(View.VISIBLE);
								download_tv.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								Toasts.shortToast(getContext(), "加载图片失败！");
							}
						});

					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					getContext().startActivity(
							new Intent(getContext(), ActivityLargeImage.class).putExtra(
									"extra_image", firstActionColumn.getPicture()));
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else if (shouldCallPhone()) {
			final DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
			View view = View.inflate(getContext(), R.layout.item_order_desc_right_text, rightLL);
			rightLL.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.right_tv)).setText(firstActionColumn
					.getText());
			// Unlike type 1, type 3 makes only the right-side area clickable, not the whole row.
			rightLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (rightClickListener != null) {
						rightClickListener.onClick(firstActionColumn, OrderDescItemView.this);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		// Each description column becomes one TextView in leftLL, in list order.
		// getDescriptionColumnItems must not return null.
		for (DescriptionInfo.DescriptionColumn descriptionColumn : mainItem.getDescriptionColumnItems()) {
			TextView tv = new TextView(getContext());
			// Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
			tv.setTextColor(Color.parseColor(descriptionColumn.getColor()));
			// getDimension already returns pixels, so the size is given in COMPLEX_UNIT_PX to
			// avoid scaling it a second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.task_detail_2));
			// Each param's color value becomes one format argument. For example, "Weight %s kg"
			// with one param is formatted with that param's color value.
			Object[] objects = new Object[descriptionColumn.getParams().size()];
			for (int i = 0; i < objects.length; i++) {
				objects[i] = descriptionColumn.getParams().get(i).getColorValue();
			}
			// With no params the text skips String.format, so a literal percent sign in it is not
			// read as a format specifier.
			if (objects.length > 0) {
				tv.setText(Html.fromHtml(String.format(descriptionColumn.getText(), objects)));
			} else {
				tv.setText(Html.fromHtml(descriptionColumn.getText()));
			}

			leftLL.addView(tv);
		}
		// Rows other than the last stretch the divider line to the full row height. The last row
		// keeps the height set by the layout.
		if (!isLastItem) {
			android.view.ViewGroup.LayoutParams params = lineView.getLayoutParams();
			params.height = LayoutParams.MATCH_PARENT;
			lineView.setLayoutParams(params);
		}

	}

	/**
	 * Needs paperLL, which only the type 2 branch creates; otherwise paperLL is null and this
	 * throws.
	 */
	private ImageView showPaper() {
		paperLL.setVisibility(View.VISIBLE);
		final View paperIV = paperLL.findViewById(R.id.paper_iv);
		return (ImageView) paperIV;
	}

	/**
	 * Also needs a first action column. Null or empty paths are ignored. The path is stored on the
	 * column before loading, so later image taps and shouldForceTakePaper see it.
	 */
	public void showPaper(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
            getFirstActionColumn().setPicture(imagePath);
            DevUtil.d("zqt", "showPaper="+imagePath);
			final ImageView imageView=showPaper();
			// absolute paths are local files, anything else is loaded as a URL
			if (imagePath.startsWith("/")) {
                Picasso.with(getContext()).load(new File(imagePath)).into(imageView);
            } else {
                Picasso.with(getContext()).load(imagePath).into(imageView);
            }

		}
	}

    /**
     * Null unless the row was built for action type 2.
     */
    public LinearLayout getPaperLL(){
        return paperLL;
    }


	/**
	 * True when the first action column has action type 1. With no action columns it is false.
	 */
	public boolean shouldShowDesc() {
		DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
		if (firstActionColumn == null) {
			return false;
		} else {
			return firstActionColumn.getActionType() == 1;
		}
	}

	/**
	 * True when the first action column has action type 4. With no action columns it is false.
	 */
	public boolean shouldShowDescPic() {
		DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
		if (firstActionColumn == null) {
			return false;
		} else {
			return firstActionColumn.getActionType() == 4;
		}
	}


	/**
	 * True when the first action column has action type 2. With no action columns it is false.
	 */
	public boolean shouldTakePaper() {
		DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
		if (firstActionColumn == null) {
			return false;
		} else {

			return firstActionColumn.getActionType() == 2;
		}
	}




	/**
	 * True only when the first column is type 2, its first param value is exactly "1", and no
	 * picture is set. For example, params[0] "1" with a null picture gives true, and once
	 * showPaper stores a path it gives false. Null or empty params give false.
	 */
	public boolean shouldForceTakePaper() {
		DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
		if (firstActionColumn == null) {
			return false;
		} else {

			if (firstActionColumn.getActionType() == 2) {
				List<DescriptionInfo.Param> params = firstActionColumn.getParams();
				if (params != null && params.size() > 0) {
					if ("1".equals(params.get(0).getValue())) {
						return TextUtils.isEmpty(firstActionColumn.getPicture());
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
                return false;
            }
		}
	}

	/**
	 * True when the first action column has action type 3. With no action columns it is false.
	 */
	public boolean shouldCallPhone() {
		DescriptionInfo.ActionColumn firstActionColumn = getFirstActionColumn();
		if (firstActionColumn == null) {
			return false;
		} else {
			return firstActionColumn.getActionType() == 3;
		}

	}

	/**
	 * Returns the object held in the list, so a change such as setPicture stays on the MainItem.
	 * getActionColumnItems must not return null.
	 */
	public DescriptionInfo.ActionColumn getFirstActionColumn() {
		List<DescriptionInfo.ActionColumn> actionColumnItems = mainItem.getActionColumnItems();
		if (actionColumnItems.size() > 0) {
			return actionColumnItems.get(0);
		} else {
			return null;
		}
	}

	/**
	 * May be called any time after construction, since the click handlers read the field at tap
	 * time.
	 */
	public void setRightClickListener(RightClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	/**
	 * Receives the first action column and the row it came from when a type 1, 2 or 3 action is
	 * tapped.
	 */
	public interface RightClickListener {
		void onClick(DescriptionInfo.ActionColumn column, OrderDescItemView v);
	}

}
