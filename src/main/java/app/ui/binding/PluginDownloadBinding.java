/*
 * Holds the views of a plugin download layout: a jump button, a progress area with a SeekBar, a
 * refresh icon, a content area, a header image, three texts and a disable layer. Only bind is
 * offered, so the view tree must already be inflated by the caller. bind resolves ten children by
 * ID and then casts the root to FrameLayout. The first absent ID stops the lookups and is reported
 * by name in a NullPointerException, so no partial binding is returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class PluginDownloadBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * findViewById must find a view of this class under the ID, or the assignment fails with
   * ClassCastException.
   */
  @NonNull
  public final CommonButtonLinearLayout btnJumpPluginPage;

  @NonNull
  public final FrameLayout flDownloadProgressContainer;

  @NonNull
  public final ImageView ivDownloadStateRefresh;

  @NonNull
  public final LinearLayout llPluginDownloadContent;

  @NonNull
  public final ImageView pluginDownloadHeader;

  @NonNull
  public final SeekBar seekbarDownloadProgress;

  @NonNull
  public final TextView tvPluginDownloadDesc;

  @NonNull
  public final TextView tvPluginDownloadStatus;

  @NonNull
  public final TextView tvPluginDownloadTitle;

  /**
   * Held as a plain View, so a view of any class with this ID passes the lookup.
   */
  @NonNull
  public final View viewDisableLayer;

  public PluginDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull CommonButtonLinearLayout btnJumpPluginPage,
      @NonNull FrameLayout flDownloadProgressContainer, @NonNull ImageView ivDownloadStateRefresh,
      @NonNull LinearLayout llPluginDownloadContent, @NonNull ImageView pluginDownloadHeader,
      @NonNull SeekBar seekbarDownloadProgress, @NonNull TextView tvPluginDownloadDesc,
      @NonNull TextView tvPluginDownloadStatus, @NonNull TextView tvPluginDownloadTitle,
      @NonNull View viewDisableLayer) {
    this.rootView = rootView;
    this.btnJumpPluginPage = btnJumpPluginPage;
    this.flDownloadProgressContainer = flDownloadProgressContainer;
    this.ivDownloadStateRefresh = ivDownloadStateRefresh;
    this.llPluginDownloadContent = llPluginDownloadContent;
    this.pluginDownloadHeader = pluginDownloadHeader;
    this.seekbarDownloadProgress = seekbarDownloadProgress;
    this.tvPluginDownloadDesc = tvPluginDownloadDesc;
    this.tvPluginDownloadStatus = tvPluginDownloadStatus;
    this.tvPluginDownloadTitle = tvPluginDownloadTitle;
    this.viewDisableLayer = viewDisableLayer;
  }

  /**
   * Takes an already inflated root; no inflate method exists here, so the caller provides the
   * tree.
   */
  @NonNull
  public static PluginDownloadBinding bind(@NonNull View rootView) {
    // Each step writes the next ID before looking it up; with the first nine present and
    // view_disable_layer absent, id is R.id.view_disable_layer at the break.
    int id;
    missingId: {
      id = R.id.btn_jump_plugin_page;
      CommonButtonLinearLayout btnJumpPluginPage = rootView.findViewById(id);
      if (btnJumpPluginPage == null) {
        break missingId;
      }

      id = R.id.fl_download_progress_container;
      FrameLayout flDownloadProgressContainer = rootView.findViewById(id);
      if (flDownloadProgressContainer == null) {
        break missingId;
      }

      id = R.id.iv_download_state_refresh;
      ImageView ivDownloadStateRefresh = rootView.findViewById(id);
      if (ivDownloadStateRefresh == null) {
        break missingId;
      }

      id = R.id.ll_plugin_download_content;
      LinearLayout llPluginDownloadContent = rootView.findViewById(id);
      if (llPluginDownloadContent == null) {
        break missingId;
      }

      id = R.id.plugin_download_header;
      ImageView pluginDownloadHeader = rootView.findViewById(id);
      if (pluginDownloadHeader == null) {
        break missingId;
      }

      id = R.id.seekbar_download_progress;
      // Only the SeekBar reference is taken; its max and progress stay as the layout sets them.
      SeekBar seekbarDownloadProgress = rootView.findViewById(id);
      if (seekbarDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_plugin_download_desc;
      TextView tvPluginDownloadDesc = rootView.findViewById(id);
      if (tvPluginDownloadDesc == null) {
        break missingId;
      }

      id = R.id.tv_plugin_download_status;
      TextView tvPluginDownloadStatus = rootView.findViewById(id);
      if (tvPluginDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tv_plugin_download_title;
      TextView tvPluginDownloadTitle = rootView.findViewById(id);
      if (tvPluginDownloadTitle == null) {
        break missingId;
      }

      id = R.id.view_disable_layer;
      View viewDisableLayer = rootView.findViewById(id);
      if (viewDisableLayer == null) {
        break missingId;
      }

      // The root cast happens after all ten lookups; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new PluginDownloadBinding((FrameLayout) rootView, btnJumpPluginPage,
          flDownloadProgressContainer, ivDownloadStateRefresh, llPluginDownloadContent,
          pluginDownloadHeader, seekbarDownloadProgress, tvPluginDownloadDesc,
          tvPluginDownloadStatus, tvPluginDownloadTitle, viewDisableLayer);
    }
    // Every break lands here; getResourceName gives the package:type/name form of id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
