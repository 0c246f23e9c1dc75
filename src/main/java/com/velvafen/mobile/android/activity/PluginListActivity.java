/*
 * Shows a grid of tutorial plugins fetched from a configurable host, and downloads or opens a
 * plugin when its cell is tapped. initView attaches the adapter and starts the request. The
 * success callback stores the list in plugins and gives that same list to the adapter, so a grid
 * position indexes plugins directly. A tap asks PluginTool to load the plugin, opens it if it is
 * already installed, refreshes the grid after a successful download and shows a failure screen
 * when loading fails.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.plugin.PluginTool;
import com.velvafen.mobile.android.plugin.PluginTool.Plugin;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.PatchDownloader;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;
import com.squareup.picasso.Picasso;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import retrofit.http.Body;
import retrofit.http.POST;

public class PluginListActivity extends BaseToolbarActivity {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @InjectView(R.id.tutorials_gv) GridView tutorialsGv;

    ModelAdapter<PluginTool.Plugin> adapter;
    /**
     * This holds the last list returned by the server, stays null until the first successful
     * response, and onItemClick indexes it by grid position.
     */
    List<PluginTool.Plugin> plugins;

    static {
        ajc$preClinit();
    }

    // Join point for the click monitor aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("PluginListActivity.java", PluginListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onItemClick", "com.velvafen.mobile.android.activity.PluginListActivity",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 77);
    }

    public PluginListActivity() {
        // Hot-patch class reference; never executed
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override protected int contentView() {
        return R.layout.activity_plugin_list;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("达达骑士教程");
    }

    /**
     * The adapter is created and attached before initPluginData sends the request, so the success
     * callback has an adapter to fill.
     */
    @Override protected void initView() {
        adapter = new ModelAdapter<>(this, ItemViewHolderNew.class);
        tutorialsGv.setAdapter(adapter);
        initPluginData();
    }

    private void initPluginData() {
        getRestClient()
                .pluginList(ChainMap.create("body", "qq").map(),
                        new RestOkCallback(this, true, "请稍后", "教程获取中...") {
                            @Override public void onOk(ResponseBody body) {
                                plugins = body.getContentAsList(Plugin.class);
                                // An empty result leaves the adapter's previous items on screen,
                                // but plugins is still replaced by that empty result.
                                if (!Arrays.isEmpty(plugins)) {
                                    adapter.setItems(plugins);
                                }
                            }
                        });
    }


    @OnItemClick(value = R.id.tutorials_gv) void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        try {
            Plugin plugin = plugins.get(position);
            // loadPlugin is called on every tap, whether or not the plugin is installed. Its
            // callback handles only download outcomes, and it ignores progress.
            PluginTool.getInstance()
                    .loadPlugin(PluginListActivity.this, plugin, new PatchDownloader.DownloadCallback() {
                        @Override public void onProgress(int percent, int sofar, int total) {
                        }

                        @Override public void onSuccess(File file) {
                            // The refresh is posted through Container's handler rather than run
                            // inside the callback. The rebind reruns update, which recomputes each
                            // label's pending-download marker.
                            Container.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override public void onFailed(Exception e) {
                            loadFail("教程下载失败，或还没有相关的教程");
                        }
                    });
            // The installed check is made once, right after loadPlugin returns. onSuccess never
            // opens the plugin; it only refreshes the grid.
            if (PluginTool.getInstance()
                    .isInstalledPlugin(plugin)) {
                PluginTool.getInstance()
                        .openPlugin(PluginListActivity.this, plugin);
            }
        } finally {
            OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(joinPoint);
        }
    }

    public void loadFail(String toast) {
        startActivity(PluginLoadFailed.getLaunchIntent(PluginListActivity.this, toast));
    }

    private PluginRestClient restClient;

    public PluginRestClient getRestClient() {
        // The client is created once and cached. The host is read from the pluginListHost config
        // value on that first call, with a fixed default, so later config changes do not reach an
        // existing client.
        if (restClient == null) {
            String url = ConfigUtil.getParamValue("pluginListHost",
                    "https://plugins.cdn.example");
            restClient = DadaApi.getRestClient(PluginRestClient.class, url);
        }
        return restClient;
    }

    public interface PluginRestClient {
        @POST("/pluginList") void pluginList(@Body Map<String, Object> map, RestOkCallback callback);
    }

    /**
     * ModelAdapter builds this row holder from the plugin_item layout, and
     * PluginListActivity$ItemViewHolderNew$$ViewInjector fills its views.
     */
    @ItemViewId(R.layout.plugin_item) public static class ItemViewHolderNew extends
            ModelAdapter.ViewHolder<PluginTool.Plugin> {

        @InjectView(R.id.plugin_iv) ImageView pluginIv;
        @InjectView(R.id.plugin_tv) TextView pluginTv;
        /**
         * This holds the label's layout padding, captured on the first update before any
         * setPadding call, so a row without an icon can get it back.
         */
        int[] layoutPadding;

        public ItemViewHolderNew() {
            // Hot-patch class reference; never executed
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override public void update(Plugin model, ModelAdapter<Plugin> adapter) {
            String iconUrl = model.getIconUrl();
            if (layoutPadding == null) {
                layoutPadding = new int[]{pluginTv.getPaddingLeft(), pluginTv.getPaddingTop(),
                        pluginTv.getPaddingRight(), pluginTv.getPaddingBottom()};
            }
            // For example, if the label starts with padding 8,4,8,4, a model with an icon URL
            // loads that icon through Picasso and zeroes the padding. A later model without a URL
            // cancels any pending load, clears the image and restores 8,4,8,4.
            if (!TextUtils.isEmpty(iconUrl)) {
                Picasso.with(adapter.getContext())
                        .load(iconUrl)
                        .into(pluginIv);
                pluginTv.setPadding(0, 0, 0, 0);
            } else {
                // Cancelling stops an earlier request for this ImageView from setting an icon
                // after the image has been cleared.
                Picasso.with(adapter.getContext()).cancelRequest(pluginIv);
                pluginIv.setImageDrawable(null);
                pluginTv.setPadding(layoutPadding[0], layoutPadding[1], layoutPadding[2],
                        layoutPadding[3]);
            }
            String text = model.getName();
            // A plugin not reported as installed gets a second line, so the name Guide becomes
            // Guide, then a newline and the pending-download marker.
            if (!PluginTool.getInstance()
                    .isInstalledPlugin(model)) {
                text = text + "\n (待下载)";
            }
            pluginTv.setText(text);
        }
    }
}
