package com.velvafen.mobile.delivery.blacktech.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import app.safety.config.SafeMonitorConfig
import app.util3.AppContextHolder

class SensorDataManager private constructor() : SensorEventListener {

    companion object {
        /**
         * There is one listener instance, so registering twice does not double the callbacks to
         * separate objects.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SensorDataManager() }
        /**
         * The readings are shared as formatted strings and stay "0" until the first event of each
         * sensor.
         */
        var accelX: String = "0"
        var accelY: String = "0"
        var accelZ: String = "0"
        var pitch: String = "0"
        var roll: String = "0"
        var azimuth: String = "0"
    }

    private var sensorManager: SensorManager? = null
    private var linearAccelSensor: Sensor? = null
    private var rotationSensor: Sensor? = null

    private var lastLinearAccelTime: Long = 0
    private var lastRotationTime: Long = 0

    // 重新利用数组避免创建对象
    private val linearAccelValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    fun updateAccel() {
        // String.format uses the default locale, so the decimal separator can be a comma, for
        // example "1,25".
        accelX = String.format("%.2f",  linearAccelValues[0])
        accelY = String.format("%.2f",  linearAccelValues[1])
        accelZ = String.format("%.2f",  linearAccelValues[2])
    }

    fun updateOrientation() {
        // double azimuth
        val az = Math.toDegrees(orientationAngles[0].toDouble())
        // double pitch
        val pit = Math.toDegrees(orientationAngles[1].toDouble())
        // double roll
        val rol = Math.toDegrees(orientationAngles[2].toDouble())

        azimuth = String.format("%.2f", az)
        pitch = String.format("%.2f", pit)
        roll = String.format("%.2f",rol)
    }

    fun registerSensors() {
        // Fetch the service once and reuse it; if it is unavailable, nothing is registered.
        if (sensorManager == null) {
            sensorManager = AppContextHolder.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        }
        // 获取和注册线性加速度传感器
        linearAccelSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        // A device without this sensor is skipped, so the acceleration fields stay at their last
        // values.
        if (linearAccelSensor != null) {
            sensorManager?.registerListener(this, linearAccelSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        // 获取和注册旋转矢量传感器
        rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        if (rotationSensor != null) {
            sensorManager?.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregisterSensors() {
        // This removes both sensors at once, because the same listener was registered for each.
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        when (event?.sensor?.type) {
            Sensor.TYPE_LINEAR_ACCELERATION -> {
                // Throttle to one reading per configured gap. The first event always passes
                // because the last time starts at 0.
                if (System.currentTimeMillis() - lastLinearAccelTime < SafeMonitorConfig.getSafeSensorCollectGap()) return
                lastLinearAccelTime = System.currentTimeMillis()
                // runCatching swallows any failure, so a bad event only drops that one reading.
                runCatching {
                    val value = event.values
                    // Skip events with fewer than three values so the copy below cannot go out of
                    // bounds.
                    if (value == null || value.size < 3) return@runCatching
                    System.arraycopy(value, 0, linearAccelValues, 0, 3)
                    updateAccel()
                }
            }
            Sensor.TYPE_ROTATION_VECTOR -> {
                // 降频
                if (System.currentTimeMillis() - lastRotationTime < SafeMonitorConfig.getSafeSensorCollectGap()) return
                lastRotationTime = System.currentTimeMillis()
                runCatching {
                    // 将旋转矢量转换为旋转矩阵
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                    // 从旋转矩阵中获取方向角度（azimuth, pitch, roll）
                    SensorManager.getOrientation(rotationMatrix, orientationAngles)
                    updateOrientation()
                }
            }
            else -> {
                // Other sensor types
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

}
