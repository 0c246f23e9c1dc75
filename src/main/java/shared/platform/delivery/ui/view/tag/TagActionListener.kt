package shared.platform.delivery.ui.view.tag

import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.CommonLabelPopupContent

/**
 * Callbacks of FlowTagView, for logging what the tag row shows; each listener overrides what it logs.
 */
interface TagActionListener {
    /** Once per bind, after the row holds one view per tag. */
    fun onTagsBound(tags: List<Tag>) {}

    /** A tag with a popup (or the tag list) was tapped. */
    fun onTagClicked(tags: List<Tag>) {}

    /** The common label popup was shown. */
    fun onCommonLabelShown(content: CommonLabelPopupContent) {}

    /** The dialog listing every tag was shown. */
    fun onTagListShown(tags: List<Tag>) {}
}
