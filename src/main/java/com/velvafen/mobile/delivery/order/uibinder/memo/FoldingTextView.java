/*
 * A RelativeLayout that shows text folded to two lines with an expand/collapse link. setText
 * rebuilds a TextView child and, when the text measures at least two line widths, adds the link at
 * its bottom right. onLayout finishes the job once a real layout exists: in the folded state it
 * trims the text and appends "...", and in the expanded state it may add a trailing line break.
 * onClick then swaps between the two strings. The boolean flags are shared state; reset clears
 * them on every setText, and they make each onLayout adjustment run only once.
 */
package com.velvafen.mobile.delivery.order.uibinder.memo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

import common.annotation.ClassMarker;
import app.core.click.ClickDebounceUtils;

@ClassMarker
public class FoldingTextView extends RelativeLayout implements View.OnClickListener {
  public String str =
      "解决中包含部可点击\n的链接中包含部可点击的链接中包含部可点击的链接中包含部可点击的链接中包含部可点击的链接中包含部可点击的链接中包含部可点击的链接中包含部可点击的链接中包含部可点击的链接";
  /**
   * Both are read from attributes in init and applied to the text and the link on each setText.
   */
  private int textColor;
  private int textSize;

  public TextView textView;
  public TextView clickText;
  public CharSequence shortText;
  public String longText;
  public String originText;
  public boolean isFolding = true;
  public boolean foldingAppendOK = false;
  public boolean expendAppendOK = false;
  public boolean noNeedFolding = true;

  public FoldingTextView(Context context) {
    super(context);
    init(context, null);
  }

  public FoldingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public FoldingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public FoldingTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // Text size defaults to 30 px and color to black; recycle must come after both reads.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldingTextView);
    textSize = px2sp(context, typedArray.getDimension(R.styleable.FoldingTextView_textSizeFtv, 30));
    textColor = typedArray.getColor(R.styleable.FoldingTextView_textColorFtv, Color.BLACK);
    typedArray.recycle();
  }

  private int px2sp(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().scaledDensity;
    // Converts px to sp and rounds half up, e.g. 45 px at scaledDensity 2 gives 22.5 + 0.5, which
    // is 23.
    return (int) (pxValue / scale + 0.5f);
  }

  private void reset() {
    isFolding = true;
    foldingAppendOK = false;
    expendAppendOK = false;
    noNeedFolding = true;
    // Drops the previous text view and link so setText always starts from an empty container.
    removeAllViews();
  }

  public void setText(String str) {
    reset();
    this.str = str;
    textView = new TextView(getContext());
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    textView.setLayoutParams(layoutParams);
    textView.setText(str);
    textView.setTextSize(20);
    textView.setMaxLines(2);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setId(R.id.folding_textview_id);

    textView.setTextColor(textColor);
    textView.setTextSize(textSize);

    addView(textView);

    // 测量控件是否要折叠
    int textWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
    // Folding is needed only when the whole text measures at least twice the usable width, i.e.
    // more than two lines' worth.
    if (textView.getPaint().measureText(str) < textWidth * 2) {
      noNeedFolding = true;
    } else {
      noNeedFolding = false;

      // 添加展开按钮
      clickText = new TextView(getContext());
      clickText.setText("展开");
      clickText.setTextColor(Color.parseColor("#2082F5"));
      clickText.setTextSize(textSize);
      clickText.setOnClickListener(this);

      addView(clickText);

      RelativeLayout.LayoutParams clickTextLayoutParams =
          (LayoutParams) clickText.getLayoutParams();
      clickTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // Relies on the id set on textView above, so the link sits level with the text's bottom
      // edge.
      clickTextLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.folding_textview_id);
      clickText.setLayoutParams(clickTextLayoutParams);
    }
  }

  @Override
  public void onClick(View v) {
    // Ignores rapid repeated taps so one gesture toggles only once.
    if (ClickDebounceUtils.isFastClick(v)) {
      return;
    }
    isFolding = !isFolding;
    if (isFolding) {
      clickText.setText("展开");
      textView.setMaxLines(2);
      textView.setText(shortText);
    } else {
      clickText.setText("收起");
      // Expanded text may use up to 99 lines.
      textView.setMaxLines(99);
      textView.setText(longText);
    }
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Text that fits needs neither trimming nor the link.
    if (noNeedFolding) {
      return;
    }
    // 是否需要为最后一行文字添加...
    if (isFolding && !foldingAppendOK) {
      // Captured while the view still holds the full string, before shortText replaces it; both
      // later states are built from it.
      originText = textView.getText().toString();
      longText = originText;

      Layout layout = textView.getLayout();
      // getLayout is null until the TextView has been laid out; in that case foldingAppendOK stays
      // false and a later onLayout retries.
      if (layout != null) {
        int lineCount = layout.getLineCount();
        // This is the number of characters hidden on the last visible line; zero means everything
        // fits in two lines, so the link is removed and folding is dropped.
        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
        if (ellipsisCount == 0) {
          noNeedFolding = true;
          removeView(clickText);
          return;
        } else {
          int textCount = textView.getText().length() - ellipsisCount;
          // Cuts 7 more characters than the ellipsis hides, to make room for "..." and the link.
          // E.g. length 100 with 40 hidden gives textCount 60, so the first 53 characters are
          // kept, followed by "...".
          shortText = textView.getText().subSequence(0, textCount - 4 - 3) + "...";
          textView.setText(shortText);
          // Lets clickable spans inside the text react to taps.
          textView.setMovementMethod(LinkMovementMethod.getInstance());
          foldingAppendOK = true;
        }
      }
    }

    // 是否需要换行显示收起
    if (!isFolding && !expendAppendOK) {
      int textWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
      // 原文加上“...  展开”后大致占用的行数
      double clickedTextShortWidth =
          textView.getPaint().measureText(originText + "...  展开") / textWidth;
      // 最后一行接近占满时换行，给“收起”留出位置
      if (Math.floor(clickedTextShortWidth) != Math.floor(clickedTextShortWidth + 0.1)) {
        longText = originText + "\n";

        textView.setText(longText);
      }
      // Set even when no newline is added, so this check runs only once per setText.
      expendAppendOK = true;
    }
  }
}
