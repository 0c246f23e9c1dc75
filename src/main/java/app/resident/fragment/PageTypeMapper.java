/*
 * Maps a numeric tab index to the resident page type used by task cards, through a stateless
 * shared instance.
 */
package app.resident.fragment;

import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;

import org.jetbrains.annotations.Nullable;

public final class PageTypeMapper {
    public static final PageTypeMapper INSTANCE = new PageTypeMapper();

    @Nullable
    public final PageTypeWithCard toPageType(int i) {
        if (i == 0) {
            return PageTypeWithCard.RESIDENT_WAIT_ACCEPT;
        }
        if (i == 1) {
            return PageTypeWithCard.RESIDENT_PICKUP;
        }
        if (i == 2) {
            return PageTypeWithCard.RESIDENT_DISPATCHING;
        }
        // Indexes 0 to 3 give wait-accept, pickup, dispatching and recommend in that order; any
        // other value, negatives included, yields null.
        if (i != 3) {
            return null;
        }
        return PageTypeWithCard.RESIDENT_RECOMMEND;
    }
}
