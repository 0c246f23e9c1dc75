/*
 * Binds TiroTrainingProcess items to list rows: each row shows the action name, an operation
 * button styled by action_status and, when the item has extra content, an HTML description. Images
 * in that HTML are read from files in the external storage directory. A missing http image is
 * downloaded by AsyncLoadNetworkPic on a background thread, and after a successful save the HTML
 * is rendered again. The tv_desc view's tag holds the content currently bound, and the task checks
 * it so that a recycled row is not overwritten with another item's text.
 */
package com.velvafen.mobile.android.activity.tiro;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class TiroGuideRvAdapter extends BaseQuickAdapter<TiroTrainingProcess, BaseViewHolder>
{
  public TiroGuideRvAdapter(@Nullable List<TiroTrainingProcess> list)
  {
    super(R.layout.item_rv_trio_guide, list);
  }

  @Override
  protected void convert(final BaseViewHolder holder, final TiroTrainingProcess process)
  {
    holder.setText(R.id.tv_content, process.getAction_name());
    TextView operationView = (TextView)holder.getView(R.id.tv_operation);
    operationView.setText(process.getAction_status_name());
    // Status 0 enables the button, status 1 keeps the primary look but disables it, and status 2
    // shows color_value_9 text on a transparent background, disabled; any other value leaves
    // whatever style the recycled view last had.
    switch (process.getAction_status())
    {
    case 0:
      operationView.setTextColor(ContextCompat.getColor(this.mContext, R.color.white));
      operationView.setBackgroundResource(R.drawable.bg_btn_primary);
      operationView.setEnabled(true);
      break;
    case 1:
      operationView.setTextColor(ContextCompat.getColor(this.mContext, R.color.white));
      operationView.setBackgroundResource(R.drawable.bg_btn_primary);
      operationView.setEnabled(false);
      break;
    case 2:
      operationView.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_value_9));
      operationView.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.full_transparent));
      operationView.setEnabled(false);
    }

    // Registers tv_operation for the adapter's child-view click callback on every bind.
    holder.addOnClickListener(R.id.tv_operation);

    holder.setGone(R.id.ll_desc, process.extra != null);

    // The tag is set before the early return, so a row rebound to an item without extra gets a
    // null tag, and a pending download for its old content will not re-render it.
    holder.getView(R.id.tv_desc).setTag(process.extra == null ? null : process.extra.content);
    if (process.extra == null)
      return;
    holder.setText(R.id.tv_desc, Html.fromHtml(process.extra.content, new Html.ImageGetter()
    {
      // Uses the cached copy on external storage, otherwise downloads it and re-renders the text
      @Override
      public Drawable getDrawable(String source)
      {
        // An unusable file name yields null, which Html renders as no image.
        File file = cacheFileFor(source);
        if (file == null)
          return null;
        Drawable drawable;
        // Sources not starting with http get no drawable at all, even if a cached file with that
        // name exists.
        if (source.startsWith("http")) {
          if (file.exists()) {
            // createFromPath returns null for a file it cannot decode; setting the bounds to the
            // intrinsic size gives the image a drawable area.
            drawable = Drawable.createFromPath(file.getAbsolutePath());
            if (drawable != null)
              drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
          }
          // After a successful download this task renders the same HTML again with this getter, which then
          // finds the cached file.
          new AsyncLoadNetworkPic((TextView)holder.getView(R.id.tv_desc), process.extra.content, this).execute(new String[] { source });
        }
        return null;
      }
    }
    , null));
  }

  // Maps an image URL to its cached copy directly inside the external storage directory
  private static File cacheFileFor(String source)
  {
    String name = new File(source.substring(source.lastIndexOf("/") + 1)).getName();
    // Rejecting empty, . and .. names stops the result from naming the storage directory itself or
    // its parent.
    if (name.isEmpty() || ".".equals(name) || "..".equals(name))
      return null;
    return new File(Environment.getExternalStorageDirectory(), name);
  }

  /**
   * One task per missing image: it downloads on a background thread and re-renders on the UI
   * thread. Its url field holds the HTML content passed in, not the image address, which arrives
   * through execute.
   */
  final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void>
  {
    Html.ImageGetter getter;
    String url;
    TextView textView;
    /**
     * Set on the worker thread only after a complete copy, and read in onPostExecute, which
     * AsyncTask runs after doInBackground finishes.
     */
    boolean loaded;

    public AsyncLoadNetworkPic(TextView textView, String url, Html.ImageGetter getter)
    {
      this.textView = textView;
      this.url = url;
      this.getter = getter;
    }

    @Override
    protected Void doInBackground(String[] urls)
    {
      loadNetPic(urls);
      return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      // Re-renders only after a successful download and while the view still shows this content.
      if (!this.loaded || !this.url.equals(this.textView.getTag()))
        return;
      this.textView.setText(Html.fromHtml(this.url, this.getter, null));
    }

    private void loadNetPic(String[] urls)
    {
      String picUrl = urls[0];
      File file = cacheFileFor(picUrl);
      if (file == null)
        return;
      HttpURLConnection connection = null;
      InputStream input = null;
      FileOutputStream output = null;
      try {
        URL url = new URL(picUrl);
        connection = (HttpURLConnection)url.openConnection();

        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        // Any status other than 200 leaves loaded false and writes no file.
        if (200 == connection.getResponseCode()) {
          input = connection.getInputStream();
          // Opening the stream truncates any existing file; a failed copy deletes the partial
          // image.
          output = new FileOutputStream(file);
          byte[] buffer = new byte[1024];
          int read = 0;
          // Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
          while ((read = input.read(buffer)) != -1)
            output.write(buffer, 0, read);
          loaded = true;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        // output is non-null only once FileOutputStream has opened the file, so only then can
        // there be a partial file to delete.
        if (output != null)
          file.delete();
      } finally {
        // Each resource is closed in its own block, so a failing close does not skip the others.
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (output != null)
          try {
            output.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        if (connection != null)
          connection.disconnect();
      }
    }
  }
}
