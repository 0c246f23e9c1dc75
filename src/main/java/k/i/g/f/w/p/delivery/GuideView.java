/*
 * View contract for a guide screen. It covers title, text, hint and submit parts, a cabinet pickup
 * variant, loading, done and error states, order detail, an image gallery and finish.
 */
package k.i.g.f.w.p.delivery;

import com.velvafen.mobile.delivery.pojo.v2.CabinetPickupGuideContent;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;

import app.mvp.BaseView;

public interface GuideView extends BaseView {
    void showGuideTitle(String title);
    void showGuideText(String text);
    void showGuideHint(String hint);
    void showGuideSubmit(Order order);

    void showCabinetGuide(Order order, CabinetPickupGuideContent content);
    void showGuideOrder(Order order);
    void showGuideLoading();
    void showGuideDone();
    void showGuideError(String text);

    void showGuideDetail(Order order);
    void showGallery(ActivityImageGallery.GalleryInfo info);
    void finish();
}
