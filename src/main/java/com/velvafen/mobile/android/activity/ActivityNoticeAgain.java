/*
 * Shows a notice built from a Confirm2ConfigRule passed in the start intent. The title,
 * description, picture and both button labels come from the rule, and either an order action event
 * or a cancel flag travels with it. When the rule id is in RulePicCache, the picture is read from
 * a cached file and decoded. A background task then scales it to the screen width and rounds its
 * top corners. A tap slides the panel out before a delayed close step runs, and onResume schedules
 * a background step shortly after the screen shows.
 */
package com.velvafen.mobile.android.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.BlurFileEvent;
import com.velvafen.mobile.android.event.OrderOperationActionEvent;
import com.velvafen.mobile.android.pojo.Confirm2ConfigRule;
import com.velvafen.mobile.android.utils.FileUtils;
import com.velvafen.mobile.android.utils.RulePicCache;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.ViewUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActivityNoticeAgain extends BaseToolbarActivity {

   @BindView(R.id.title) TextView title;
   @BindView(R.id.lltMsgContent) LinearLayout lltMsgContent;
   @BindView(R.id.lltNoticeAgain) RelativeLayout lltNoticeAgain;
   @BindView(R.id.imgView) ImageView imgView;
   @BindView(R.id.txtContent) TextView txtContent;
   @BindView(R.id.btnDown) Button btnDown;
   @BindView(R.id.btnUp) Button btnUp;
   @BindView(R.id.svwContent) ScrollView svwContent;

   /**
    * All three fields are read from the start intent in onCreate. When rule is null,
    * applyRuleViews and loadRuleImage do nothing.
    */
   Confirm2ConfigRule rule;
   boolean cancel = false;
   OrderOperationActionEvent action;

   /**
    * Carries the rule and the action event but no cancel extra, so cancel reads as false.
    */
   public static Intent getStartIntentWithAction(Context context, Confirm2ConfigRule launchRule,
         OrderOperationActionEvent event) {
      return new Intent(context, ActivityNoticeAgain.class).putExtra("rule",
            launchRule).putExtra("action", event);
   }

   /**
    * Carries the rule and the cancel flag but no action extra, so action is null.
    */
   public static Intent getStartIntentWithCancel(Context context, Confirm2ConfigRule launchRule,
         boolean cancel) {
      return new Intent(context, ActivityNoticeAgain.class).putExtra("rule",
            launchRule).putExtra("cancel", cancel);
   }

   @Override
   public int getLayoutId() {
      return R.layout.view_notice_again;
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getActivityComponent().inject(this);
      hideToolbar();
      rule = getIntent().getParcelableExtra("rule");
      cancel = getIntent().getBooleanExtra("cancel", false);
      action = (OrderOperationActionEvent) getIntent().getSerializableExtra("action");
      // The views are filled first so that imgView visibility is set from isShowPic. loadRuleImage
      // may then hide it if the cached file is missing.
      applyRuleViews();
      loadRuleImage();
   }

   private void loadRuleImage() {
      InputStream in = null;
      try {
         // Without rule resources nothing happens, and the image view keeps its layout state.
         if (rule != null && rule.getResources() != null) {
            rule.getResources().getPic_source_id();
            // Only rules whose id is in RulePicCache load from a file. All others get the bundled
            // order_finish_bg drawable.
            if (RulePicCache.getCache().containsKey(rule.getRuleId())) {
               File file = FileUtils.getFile(rule.getResources().getPicFileUri());
               // A cached id with no file hides the image view entirely.
               if (file == null) {
                  ViewUtils.setVisible(imgView, false);
                  return;
               }

               BitmapFactory.Options options = new BitmapFactory.Options();
               // Decodes at RGB_565, which uses two bytes a pixel against four for ARGB_8888. A
               // failed decode returns and leaves imgView as it was.
               options.inPreferredConfig = Bitmap.Config.RGB_565;
               in = new BufferedInputStream(new FileInputStream(file.getAbsolutePath()));
               Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
               if (bitmap == null) {
                  return;
               }
               // Scaling and rounding run off the UI thread. Closing the stream afterwards does
               // not affect the already decoded bitmap.
               new RoundCornerTask().execute(bitmap);
            } else {
               imgView.setImageResource(R.drawable.order_finish_bg);
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * 填充控件的数据
    */
   private void applyRuleViews() {
      if (rule == null) {
         return;
      }
      // Visibility and text are set separately, so a hidden title or description still gets its
      // text. Without buttons in the rule, both buttons keep their layout text.
      if (rule.getResources() != null) {
         ViewUtils.setVisible(imgView, rule.getResources().isShowPic());
         ViewUtils.setVisible(title, rule.getResources().isShowTitle());
         ViewUtils.setText(title, rule.getResources().getTitle_source());
         ViewUtils.setVisible(txtContent, rule.getResources().isShowDesc());
         ViewUtils.setText(txtContent, rule.getResources().getDesc_source());
      }

      if (rule.getButtons() != null) {
         ViewUtils.setText(btnDown, rule.getButtons().getButton_cancel_name());
         ViewUtils.setText(btnUp, rule.getButtons().getButton_confirm_name());
      }

      // Queued on the scroll view so it runs after the current UI work has finished.
      svwContent.post(new NoticeAgainScrollRunnable(this));
   }

   /**
    * Any tap first slides the panel out. The close runnable runs 200 ms later and receives the
    * tapped view.
    */
   @OnClick public void onClick(final View v) {

      Animation translate = AnimationUtils.loadAnimation(ActivityNoticeAgain.this,
            R.anim.slide_out_bottom);
      lltNoticeAgain.startAnimation(translate);
      lltNoticeAgain.postDelayed(new NoticeAgainCloseRunnable(this, v), 200);
   }

   /**
    * View.setBackground needs API 16, which the annotation covers. Any exception here is swallowed
    * and the background stays unchanged.
    */
   @TargetApi(16) public void onBlurFileEvent(BlurFileEvent blurFileEvent) {
      try {
         lltNoticeAgain.setBackground(
               new BitmapDrawable(getResources(), blurFileEvent.bitmap));
      } catch (Exception e) {

      }
   }

   /**
    * doInBackground runs on a worker thread and onPostExecute on the UI thread, so only showBitmap
    * touches imgView.
    */
   class RoundCornerTask extends AsyncTask<Bitmap, Integer, Bitmap> {
      @Override protected Bitmap doInBackground(Bitmap... params) {
         return processBitmap(params);
      }

      @Override protected void onPostExecute(Bitmap bitmap) {
         showBitmap(bitmap);
      }

      protected Bitmap processBitmap(Bitmap... params) {
         int radius = getResources().getDimensionPixelSize(R.dimen.radius_dialog_alert_order);
         Bitmap bitmap = params[0];
         // The target width is the screen width less 10 dp on each side. The height keeps the
         // aspect ratio using integer division: a width of 1020 px for a 600×400 bitmap gives
         // 400×1020/600 = 680.
         int scaleWidth = ScreenUtil.getScreenWidth((Context) ActivityNoticeAgain.this)
               - ScreenUtil.dip2px((Context) getActivity(), 10.0F) * 2;
         int scaleHeight = bitmap.getHeight() * scaleWidth / bitmap.getWidth();
         return roundCorners(bitmap, radius, scaleWidth, scaleHeight);
      }

      protected void showBitmap(Bitmap bitmap) {
         // Recomputed from the already scaled bitmap, so the ratio is unchanged and the view gets
         // the same size the bitmap was drawn at.
         int scaleWidth = ScreenUtil.getScreenWidth((Context) ActivityNoticeAgain.this)
               - ScreenUtil.dip2px((Context) getActivity(), 10.0F) * 2;
         int scaleHeight = bitmap.getHeight() * scaleWidth / bitmap.getWidth();
         imgView.setLayoutParams(new LinearLayout.LayoutParams(scaleWidth, scaleHeight));
         imgView.setImageBitmap(bitmap);
      }
   }

   /**
    * Stretches the whole source into width×height and clips it so that only the top two corners
    * are rounded, each with a 10 px radius, while the bottom corners stay square.
    */
   public Bitmap roundCorners(Bitmap bitmap, int cornerRadius, int width, int height) {
      // RGB_565 has no alpha channel, so the area clipped away at the corners is not transparent.
      Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(roundedBitmap);
      Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      RectF dest = new RectF(0, 0, width, height);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      // Filtering smooths the result when the source and destination sizes differ.
      paint.setFilterBitmap(true);
      float topLeft = 10;
      float topRight = 10;
      float bottomRight = 0;
      float bottomLeft = 0;
      // The radii array holds x,y pairs for the top-left, top-right, bottom-right and bottom-left
      // corners, in that order.
      float[] radii = { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft,
            bottomLeft };
      Path roundPath = new Path();
      roundPath.addRoundRect(dest, radii, Path.Direction.CW);
      canvas.clipPath(roundPath);
      canvas.drawBitmap(bitmap, src, dest, paint);
      return roundedBitmap;
   }

   @Override protected void onResume() {
      super.onResume();
      // Posts a background step on lltNoticeAgain's queue 50 ms after each resume.
      lltNoticeAgain.postDelayed(new NoticeAgainBackgroundRunnable(this), 50);
   }
}
