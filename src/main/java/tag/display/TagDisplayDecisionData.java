package tag.display;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.List;

/**
 * 活动标签展示决策: 标签展示在哪里(头部或订单内)以及原因
 */
public class TagDisplayDecisionData {
    private String displayLocation;
    private String reason;
    private boolean shouldShowInOrder;
    private List<Tag> tags;
    private Order currentOrder;
    private OrderTaskInfo orderTaskInfo;

    public TagDisplayDecisionData(String displayLocation, String reason, boolean shouldShowInOrder, List<Tag> tags, Order currentOrder, OrderTaskInfo orderTaskInfo) {
        this.displayLocation = displayLocation;
        this.reason = reason;
        this.shouldShowInOrder = shouldShowInOrder;
        this.tags = tags;
        this.currentOrder = currentOrder;
        this.orderTaskInfo = orderTaskInfo;
    }

    public String getDisplayLocation() {
        return displayLocation;
    }

    public String getReason() {
        return reason;
    }

    public boolean isShouldShowInOrder() {
        return shouldShowInOrder;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public Order getCurrentOrder() {
        return currentOrder;
    }

    public OrderTaskInfo getOrderTaskInfo() {
        return orderTaskInfo;
    }
}
