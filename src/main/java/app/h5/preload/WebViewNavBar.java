/*
 * Contract for a WebView page's navigation bar. It covers setting items in the left, center and
 * right slots or as a whole, binding an item to a DadaWebView, setting the title, showing, hiding
 * and querying visibility, building text and image buttons with click listeners, refreshing, and
 * clearing.
 */
package app.h5.preload;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.pojo.NavigationBarItem;
import com.pelbeza.commons.view.DadaWebView;

public interface WebViewNavBar {
    void setItem(NavigationBarItem item);

    void bindItemToWebView(NavigationBarItem item, DadaWebView webView);

    void setTitle(CharSequence title);

    void refreshNavigation();
    
    void setLeftItem(NavigationBarItem item);
    
    void setRightItem(NavigationBarItem item);
    
    void setCenterItem(NavigationBarItem item);

    void hideNavigationBar();

    void showNavigationBar();

    boolean isNavigationVisible();

    boolean isBackVisible();

    TextView createTextButton(String text, View.OnClickListener onClickListener);

    ImageView createImageButton(int imageResId, View.OnClickListener onClickListener);

    void clearNavigation();
}
