/*
 * View contract for a screen that receives lists of land segments and their details, and can show
 * or hide a loading state.
 */
package app.land.step.track;

import com.velvafen.mobile.land.pojo.Segment;
import com.velvafen.mobile.land.pojo.SegmentAndDetail;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.mvp.BaseView;
public interface SegmentView extends BaseView {
    public void showSegments(@Nullable List<Segment> landSegments,
            @Nullable List<SegmentAndDetail> landSegmentDetail);

    public void showLoading();

    public void hideLoading();
}
