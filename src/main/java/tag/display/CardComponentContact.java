package tag.display;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;

/**
 * Card Component Contact(数据回流): 卡片各组件之间的通讯枢纽, 保存当前卡片数据, 转发地图点击与标签展示决策
 */
public class CardComponentContact<T> {

    public interface TagDisplayListener {
        void onTagDisplayDecision(TagDisplayDecisionData decision);
    }

    public interface OnMapClickListener {
        void onMapClick(Order order);
    }

    private T data;
    private int pageIndex;
    private PageTypeWithCard pageType;
    private boolean expanded;
    private TagDisplayListener displayListener;
    private OnMapClickListener onMapClickListener;
    //是否已收到标签展示决策
    private boolean tagDisplayResolved;
    //活动标签是否已经展示
    private boolean displayed;

    public void updateData(T data, int pageIndex, PageTypeWithCard pageType) {
        this.data = data;
        this.pageIndex = pageIndex;
        this.pageType = pageType;
        this.tagDisplayResolved = false;
        this.displayed = false;
    }

    public T getData() {
        return data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public PageTypeWithCard getPageType() {
        return pageType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TagDisplayListener getDisplayListener() {
        return displayListener;
    }

    public void setDisplayListener(TagDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setTagDisplayListener(TagDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    //点击距离: 打开/收起卡片地图
    public void onDistanceClick(Order order) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(order);
        }
    }

    //标签展示决策: 记录结果并通知监听者
    public void onTagDisplayDecision(TagDisplayDecisionData decision) {
        tagDisplayResolved = true;
        displayed = decision.isShouldShowInOrder() && decision.getTags() != null && !decision.getTags().isEmpty();
        if (displayListener != null) {
            displayListener.onTagDisplayDecision(decision);
        }
    }

    public boolean isTagDisplayResolved() {
        return tagDisplayResolved;
    }

    public boolean isDisplayed() {
        return displayed;
    }
}
