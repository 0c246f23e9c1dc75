/*
 * Shows a web page full screen on a transparent, dimmed window with a close button, and swaps the
 * page for an error panel when loading fails. onCreate configures the WebView and, only when the
 * intent carries a non-empty url, reads the order id and action and calls loadBanner. loadBanner
 * marks the screen as loaded, starts the load and attaches the JavaScript bridge and the two
 * clients. The shared loadFailed flag is set by the error and title callbacks, read by
 * onPageFinished and cleared by refresh. Closing through the close view or through the page's
 * bridge call records the order id and action in KeyValueCache before finishing.
 */
package com.velvafen.mobile.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.WindowUtils;
import com.pelbeza.commons.view.DadaWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityBanner extends ImdadaActivity {

  /**
   * 引导页是否加载过
   */
  private boolean bannerloaded;

  @Override
  public boolean isFullScreen() {
    return true;
  }
  /**
   * onCreate reads order_id and now_action only when url is non-empty, so with an empty url the
   * activity keeps 0 and null for them.
   */
  public static Intent newIntent(Context context, String url, long orderId, String nowAction) {
    return new Intent(context, ActivityBanner.class)
        .putExtra("url", url)
        .putExtra("order_id", orderId)
        .putExtra("now_action", nowAction);
  }

  @BindView(R.id.webview)
  DadaWebView webView;
  @BindView(R.id.rlay_web_container)
  FrameLayout rlayWebContainer;
  @BindView(R.id.iv_button)
  ImageView ivButton;
  @BindView(R.id.iv_guide_close)
  View vGuideClose;
  @BindView(R.id.ll_webview_load_error)
  View vWrongWebView;

  @Override
  public int getLayoutId() {
    return R.layout.activity_banner;
  }

  @Override
  public int getToolbarLayoutId() {
    return 0;
  }
  private long orderId;
  private  String  nowAction;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No inject: the older component injects nothing here (its injector is a no-op), and its getter casts
    // the application to the older DadaApplication, which the main version's screens do not run under.

    WebSettings webSettings = webView.getSettings();
    webSettings.setDefaultTextEncodingName("utf-8");//设置字符编码
    webSettings.setUseWideViewPort(true);//设置视图比例
    webSettings.setSupportZoom(true);//支持缩放
    webSettings.setLoadWithOverviewMode(true);//内容缩放至适应屏幕
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自动调整
    Bundle bundle = getIntentExtras();
    final String url = bundle.getString("url");

    // With no url nothing is loaded, the bridge is not attached, and orderId and nowAction keep
    // their defaults.
    if (!TextUtils.isEmpty(url)) {
      orderId = bundle.getLong("order_id");
      nowAction=  bundle.getString("now_action");
      loadBanner(url);
    }

    // Fully transparent ARGB, so the dimmed window shows through the page's empty areas.
    webView.setBackgroundColor(Color.parseColor("#00000000"));
    webView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {

            // The tag marks that the one-time sizing has run. Below JELLY_BEAN the listener is
            // never removed and keeps firing, so on those versions this check is what stops the
            // work from repeating.
            if (webView.getTag() == null) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

                // Only without a url is the height forced to width times 1.408, so a 1000 px wide
                // view becomes 1408 px tall; with a url the layout height is left as set.
                if(TextUtils.isEmpty(url)) {
                  layoutParams.height = (int) (webView.getWidth() * 1.408);
                  webView.setLayoutParams(layoutParams);
                }

              webView.setTag("seted");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                  webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
              return;
            }

          }
        }
    );

  }

  @SuppressLint("AddJavascriptInterface")
  private void loadBanner(final String url) {
    vGuideClose.setVisibility(View.VISIBLE);
    bannerloaded = true;
    webView.loadUrl(url);
    // The page reaches this object as window.nativeCodeV2, and only its methods marked
    // @JavascriptInterface are callable. The three names removed below are interfaces that some
    // older platform WebViews register by default.
    webView.addJavascriptInterface(new JsBridge(), "nativeCodeV2");
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts are ignored. Only a main-frame error
        // hides the page and close view, shows the error panel and dims the window.
        if (!request.isForMainFrame()) {
          return;
        }
        loadFailed = true;
        vWrongWebView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        vGuideClose.setVisibility(View.GONE);
        WindowUtils.setBackgroundDim(getActivity(), true);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Skipped once an error or the title check has set loadFailed, so a failed load that still
        // reaches onPageFinished does not show the page again.
        if (!loadFailed) {
          vWrongWebView.setVisibility(View.GONE);
          webView.setVisibility(View.VISIBLE);
          vGuideClose.setVisibility(View.VISIBLE);
          WindowUtils.setBackgroundDim(getActivity(), false);
        }
      }

    });


    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Any non-empty title that differs from the loaded url takes the same path as a main-frame
        // error and shows the error panel.
        if (!TextUtils.isEmpty(title)) {
          if(!TextUtils.equals(url, title)) {
            loadFailed = true;
            vWrongWebView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            vGuideClose.setVisibility(View.GONE);
            WindowUtils.setBackgroundDim(getActivity(), true);
          }
        }
      }
    });
  }

  @OnClick(R.id.iv_guide_close)
  public void guideClose(){
    // With no url, the values recorded here are 0 and null.
    KeyValueCache.getInstance().recordGuideClosed(orderId, nowAction);
    finish();
  }
  @Override
  protected boolean shouldSetupWindow() {
    return bannerloaded;
  }

  @Override
  protected void setupWindow() {
    // The web client later turns the same dim on and off as loads fail or finish.
    WindowUtils.setBackgroundAlpha(this, 0.0F);
    WindowUtils.setBackgroundDim(getActivity(), true);
  }

  @OnClick(R.id.tv_back)
  public void onClickBack() {
    finish();
  }

  private boolean loadFailed = false;
  @OnClick(R.id.tv_refresh)
  public void onClickRefresh() {
    // The flag is cleared in the same UI-thread step that requests the reload, so callbacks from
    // the new load see false unless it fails again.
    webView.reload();
    loadFailed = false;
  }

  /**
   * Dispatches page calls by name through reflection. Because target is the bridge itself, exec
   * searches the methods declared on JsBridge and then those on its direct superclass.
   */
  public class JsBridge {
    private Object target;

    public JsBridge() {
      this.target = this;
    }

    /**
     * Called from page script on a WebView background thread, not the UI thread. A method matches
     * only if it is named action and takes one parameter whose type is exactly the class parseArgs
     * returned. The result is that method's toString, null when the method returns nothing or
     * null, and an empty string when neither lookup finds or runs a method.
     */
    @JavascriptInterface
    public String exec(String action, String paramsStr) {
      String result = null;
      DevUtil.d("ToolbarActivity", action + "-" + paramsStr);
      if (paramsStr == null)
        paramsStr = "";
      // 按 action 名反射调用本对象的同名方法，失败时再到父类中查找
      try {
        Class baseClass = target.getClass().getSuperclass();

        Object paramsJsonObj = parseArgs(paramsStr);
        Object resultobj = target.getClass().getDeclaredMethod(action, new Class[] { paramsJsonObj.getClass() }).invoke(target, new Object[] { paramsJsonObj });
        if (resultobj != null) {
          result = resultobj.toString();
        }
      } catch (Exception e) {
        e.printStackTrace();

        try {
          Class baseClass = target.getClass().getSuperclass();

          Object paramsJsonObj = parseArgs(paramsStr);
          Object resultobj = baseClass.getDeclaredMethod(action, new Class[] { paramsJsonObj.getClass() }).invoke(target, new Object[] { paramsJsonObj });
          if (resultobj != null) {
            result = resultobj.toString();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          result = "";
        }
      }
      return result;
    }

    /**
     * Only the first character picks the type: '{' gives a JSONObject and '[' a JSONArray. An
     * empty string, any other first character or a parse error gives an empty JSONObject. For
     * example, "[1,2]" yields a JSONArray, so exec then matches only methods that take a
     * JSONArray.
     */
    private Object parseArgs(String paramsStr) {
      Object obj;
      if (TextUtils.isEmpty(paramsStr)) {
        obj = new JSONObject();
      } else {
        JSONException localJSONException;
        try {
          if (paramsStr.charAt(0) == '{') {
            obj = new JSONObject(paramsStr);
            return obj;
          }

          if (paramsStr.charAt(0) == '[') {
            obj = new JSONArray(paramsStr);
            return obj;
          }
        } catch (JSONException e) {
          localJSONException = e;

          localJSONException.printStackTrace();
        }
        obj = new JSONObject();
      }

      return obj;
    }

    /**
     * Callable from the page directly, or through exec when the params parse to a JSONObject. It
     * records the close the same way guideClose does and then finishes.
     */
    @JavascriptInterface
    public void android_js_finish_guide(JSONObject param) {
      KeyValueCache.getInstance().recordGuideClosed(orderId, nowAction);
      finish();
    }

  }

}
