/*
 * Specializes the ordinary new-task view holder so that it reports the chase-order page type.
 */
package home.task.holder;

import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;
import com.velvafen.mobile.timely.home.alignment.viewholder.OrdinaryNewTaskViewHolder;

import org.jetbrains.annotations.NotNull;

public final class ChaseOrderTaskHolder extends OrdinaryNewTaskViewHolder {

    /**
     * Final and set at construction, so every call to getPageType returns this same constant.
     */
    @NotNull
    public final PageTypeWithCard pageType = PageTypeWithCard.ORDINARY_CHASE_ORDER;

    @NotNull
    @Override
    public PageTypeWithCard getPageType() {
        return pageType;
    }
}
