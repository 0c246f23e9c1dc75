/*
 * Specializes the ordinary new-task view holder so that it reports the heat-map page type.
 */
package home.task.holder;

import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;
import com.velvafen.mobile.timely.home.alignment.viewholder.OrdinaryNewTaskViewHolder;

import org.jetbrains.annotations.NotNull;

public final class HeatMapTaskHolder extends OrdinaryNewTaskViewHolder {

    /**
     * Final and set at construction, so getPageType returns this same constant on every call.
     */
    @NotNull
    public final PageTypeWithCard pageType = PageTypeWithCard.ORDINARY_HEAT_MAP;

    @NotNull
    @Override
    public PageTypeWithCard getPageType() {
        return pageType;
    }
}
