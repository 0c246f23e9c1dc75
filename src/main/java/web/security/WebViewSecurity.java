/*
 * Turns off several WebView capabilities in one call: file and content-provider access, three
 * named JavaScript interfaces, password saving, geolocation and mixed content. Each step is a
 * separate public method that can also be called on its own, and each checks the running API level
 * before calling setters that depend on it.
 */
package web.security;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView安全配置工具类
 * 用于加固WebView组件安全性
 */

public class WebViewSecurity {
    
    /**
     * 加固WebView全局设置
     * @param webView 目标WebView实例
     */
    public static void hardenWebView(WebView webView) {
        // Every step except the interface removal works on this one settings object; webView must
        // be non-null.
        WebSettings settings = webView.getSettings();
        
        // 1. 完全禁用文件访问
        disableFileAccess(settings);
        
        // 2. 移除JavaScript接口
        removeJavascriptInterfaces(webView);
        
        // 3. 禁用密码保存
        disableSavePassword(settings);
        
        // 4. 禁用地理位置
        disableGeolocation(settings);
        
        // 5. 禁用混合内容
        disableMixedContent(settings);
        
        // 6. 禁用内容提供器访问
        disableContentAccess(settings);
    }
    
    /**
     * 禁用文件访问
     */
    public static void disableFileAccess(WebSettings settings) {
        settings.setAllowFileAccess(false);
        // The file-URL access settings exist from API 16, so older devices get only the general
        // switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }
    
    /**
     * 移除JavaScript接口
     */
    public static void removeJavascriptInterfaces(WebView webView) {
        // Interface removal is applied from API 11; earlier releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }
    
    /**
     * 禁用密码保存
     */
    public static void disableSavePassword(WebSettings settings) {
        // Applied only up to API 18, so newer devices leave password saving unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setSavePassword(false);
        }
    }
    
    /**
     * 禁用地理位置
     */
    public static void disableGeolocation(WebSettings settings) {
        settings.setGeolocationEnabled(false);
    }
    
    /**
     * 禁用混合内容
     */
    public static void disableMixedContent(WebSettings settings) {
        // The mixed-content mode exists from API 21; below that nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }
    
    /**
     * 禁用内容提供器访问
     */
    public static void disableContentAccess(WebSettings settings) {
        // Gated at API 11, like the interface removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setAllowContentAccess(false);
        }
    }
}
