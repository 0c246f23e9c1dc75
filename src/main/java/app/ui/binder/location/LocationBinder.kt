/*
 * Fills a location card from an ILocationBiz with the destination text, the origin text and two
 * distances, then shows or hides each part according to the flag bits given to bind. The distance
 * from the phone's position to the origin is computed asynchronously and reported to the bind
 * callback as a Float. The server distance is formatted directly. Bit 128 switches the origin to a
 * single-line layout; bits 2, 4, 8, 16 and 32 control the visibility of the individual views.
 */
package app.ui.binder.location

import android.view.View
import android.widget.TextView
import app.order.timer.routeplan.TravelModes
import app.common.permission.DistanceCalculator
import app.ui.binder.core.ViewBinder
import app.util3.DistanceFormatter
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.uibinder.location.ILocationBiz
import com.pelbeza.commons.pojo.PhoneInfo

/**
 * FileName: LocationBinder
 */

class LocationBinder : ViewBinder.Binder2<ILocationBiz>() {

    companion object {

    }

    override fun onBind(view: View, biz: ILocationBiz) {
        findView<TextView>(R.id.tvTo)?.text = biz.getTo()
        findView<TextView>(R.id.tvToDesc)?.text = biz.getToDesc()

        findView<TextView>(R.id.tvDistanceFrom)?.let {
            DistanceCalculator.updateDistanceText(TravelModes.INSTANCE.resolveRideType(null), it,
                PhoneInfo.lat, PhoneInfo.lng, biz.getFromLat(), biz.getFromLng(),
                object : DistanceCalculator.DistanceCallback {
                    override fun onDistanceResult(distance: Float) {
                        // The callback supplied to ViewBinder.bind receives the computed distance;
                        // it is not invoked when no callback was passed.
                        callback?.invoke(distance)
                    }
                })
        }
        findView<TextView>(R.id.tvDistanceTo)?.apply {
            text = DistanceFormatter.format(biz.serverDistance().toFloat())
        }

        // With bit 128 set, tvFrom shows the origin description and tvFromDesc is hidden, whatever
        // bits 2 and 4 are.
        if (flags.hasFlag(128)) {
            findView<TextView>(R.id.tvFrom)?.visibility = View.VISIBLE
            findView<TextView>(R.id.tvFromDesc)?.visibility = View.GONE
            findView<TextView>(R.id.tvFrom)?.text = biz.getFromDesc()
        } else {
            findView<TextView>(R.id.tvFrom)?.text = biz.getFrom()
            findView<TextView>(R.id.tvFromDesc)?.text = biz.getFromDesc()
            // Bit 2 controls tvFrom and bit 4 controls tvFromDesc; for example, flag 6 shows both
            // and flag 2 shows only tvFrom.
            ViewUtils.setVisible(
                flags.hasFlag(2),
                findView(R.id.tvFrom)
            )
            ViewUtils.setVisible(
                flags.hasFlag(4),
                findView(R.id.tvFromDesc)
            )
        }

        ViewUtils.setVisible(
            flags.hasFlag(8),
            findView(R.id.tvTo)
        )
        ViewUtils.setVisible(
            flags.hasFlag(16),
            findView(R.id.tvToDesc)
        )
        // One bit, 32, controls both distance views together; for example, flag 2 or 8 or 32,
        // which is 42, shows tvFrom, tvTo and both distances.
        ViewUtils.setVisible(
            flags.hasFlag(32),
            findView(R.id.tvDistanceFrom), findView(R.id.tvDistanceTo)
        )
    }
}
