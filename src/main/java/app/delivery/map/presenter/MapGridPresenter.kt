/*
 * Rotates a location marker on an AMap or Baidu map to follow the orientation sensor. A view calls
 * initSensor, passes a marker via setMarker or setBaiduMarker, and pairs registerSensor with
 * unregisterSensor. Each sensor event goes through updateRotation to the animator for whichever
 * markers are set. Both animators share currentAngle, the last target angle.
 */
package app.delivery.map.presenter

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.base.mvp.BasePresenter
import app.mvp.BaseView
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.animation.RotateAnimation
import com.pelbeza.commons.tools.DevUtil
import kotlin.math.abs

class MapGridPresenter : BasePresenter<BaseView>(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Guards against double registration. It is set even when sensorManager is null, so initSensor
     * must run before the first registerSensor.
     */
    private var registered: Boolean = false
    private var marker: Marker? = null
    private var baiduMarker: com.baidu.mapapi.map.Marker? = null

    // 999999f marks that no angle has been applied yet
    private var currentAngle = 999999f

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event?.sensor ?: return
        if (sensor.type != Sensor.TYPE_ORIENTATION) return
        val values = event.values ?: return
        if (values.isEmpty()) return

        // values[0] of the orientation sensor is the azimuth in degrees, and its negation is used
        // as the marker angle.
        updateRotation(-values[0])
    }

    private fun animateMarkerRotation(end: Float) {
        // The first call snaps straight to the angle; after that, changes under one degree are
        // ignored.
        if (currentAngle == 999999f) {
            currentAngle = end
            marker?.rotateAngle = end
            return
        }
        if (abs(end - currentAngle) < 1) {
            return
        }
        var newAngle = end.toFloat()
        // rotate the short way round
        while (abs(newAngle - currentAngle) > 180) {
            // Example: with currentAngle 350 and end 10, newAngle becomes 370, a 20-degree turn.
            // currentAngle is stored unwrapped, so it may drift beyond 0..360.
            if (newAngle > currentAngle) {
                newAngle -= 360
            } else {
                newAngle += 360
            }
        }
        val animation = RotateAnimation(currentAngle, newAngle)
        // Stored before the animation starts, so the next event measures from the target and not
        // from a mid-animation angle.
        currentAngle = newAngle
        animation.setDuration(200)
        marker?.setAnimation(animation)
        marker?.startAnimation()
    }

    private fun animateBaiduMarkerRotation(end: Float) {
        var newEndAngle = end
        // Negative targets are wrapped into 0..360, so -90 becomes 270. This path then animates
        // directly, without the short-way loop.
        if (newEndAngle < 0) {
            newEndAngle = (newEndAngle % 360) + 360
        }
        // currentAngle may be negative after the AMap path, so it is wrapped too; the positive
        // sentinel passes through unchanged.
        if (currentAngle < 0) {
            currentAngle = (currentAngle % 360) + 360
        }
        if (currentAngle == 999999f) {
            currentAngle = newEndAngle
            baiduMarker?.rotate = newEndAngle
            return
        }
        if (abs(newEndAngle - currentAngle) < 1) {
            return
        }
        val animation = com.baidu.mapapi.animation.RotateAnimation(currentAngle, newEndAngle)
        currentAngle = newEndAngle
        animation.setDuration(200)
        baiduMarker?.setAnimation(animation)
        baiduMarker?.startAnimation()
    }

    private fun updateRotation(angle: Float) {
        if (marker != null) animateMarkerRotation(angle)
        if (baiduMarker != null) animateBaiduMarkerRotation(angle)
    }

    fun initSensor() {
        val manager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
    }

    fun registerSensor() {
        DevUtil.d("qzx-trace--->", "$this--registerSensor 111")
        if (!registered) {
            DevUtil.d("qzx-trace--->", "$this--registerSensor 222")
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
            registered = true
        }
    }

    fun unregisterSensor() {
        DevUtil.d("qzx-trace--->", "$this--unRegisterSensor 111")

        if (registered) {
            DevUtil.d("qzx-trace--->", "$this--unRegisterSensor 222")

            sensorManager?.unregisterListener(this, sensor)
            registered = false
        }
    }

    fun setMarker(marker: Marker?) {
        this.marker = marker
    }

    fun setBaiduMarker(marker: com.baidu.mapapi.map.Marker?) {
        this.baiduMarker = marker
    }
}
