/*
 * Loads a TensorFlow Lite detection model and its class-name list from assets, then turns each
 * bitmap into boxes in original-image coordinates. init stores the config and starts a background
 * load that builds the interpreter, using the GPU delegate when the device supports it and falling
 * back to a four-thread CPU build. detect copies pixels into reused buffers, runs the interpreter
 * and decodes six-value rows, undoing the letterbox transform. It then drops overlapping boxes of
 * the same class. State lives in mutable fields shared by all calls, and detect returns an empty
 * list until init has finished building the interpreter.
 */
package com.velvafen.tflite.detect

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import app.letterbox.LetterboxHelper
import app.letterbox.TfLog
import com.velvafen.tflite.TFLiteManager
import com.velvafen.tflite.pojo.DetectionResult
import com.velvafen.tflite.pojo.TFLiteConfig
import com.velvafen.tflite.utils.ImageProcessing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.gpu.CompatibilityList
import org.tensorflow.lite.gpu.GpuDelegate
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ImageDetector {

    /**
     * Stays null until the init coroutine or setupInterpreter assigns it; detect checks it first
     * and close resets it to null.
     */
    private var interpreter: Interpreter? = null
    /**
     * Kept so that close and the fallback in init can release the delegate together with the
     * interpreter.
     */
    private var gpuDelegate: GpuDelegate? = null
    /**
     * Lets a repeated init see that a load is still running and return without starting another.
     */
    private var loadJob: Job? = null
    private var messenger: Messenger? = null // 用于回调打点事件
    private val compatibilityList = CompatibilityList()

    private val imageProcessor = ImageProcessing()
    private lateinit var tfLiteConfig: TFLiteConfig
    /**
     * A class id read from column 5 of an output row is an index into this list; init treats an
     * empty list as a metadata load failure.
     */
    private val classNames = mutableListOf<String>()  // 保存类别名称

    // 预分配的缓冲区，避免每次检测都创建新的对象
    private var pixels: IntArray? = null
    private var inputShape: IntArray? = null
    /**
     * Cached by init or setupInterpreter; detect queries the output tensor only while this is
     * still null.
     */
    private var outputShape: IntArray? = null

    // 可复用的输入缓冲区，替代每帧分配
    private var inputBuffer: ByteBuffer? = null

    /**
     * Set by detect so that preprocessBitmap logs its timings against the same starting point.
     */
    private var startTime:Long = 0

    /**
     * Sorts by descending confidence, so suppression always keeps the strongest box of an
     * overlapping group.
     */
    private class ConfidenceComparator : Comparator<DetectionResult> {
        override fun compare(
            o1: DetectionResult,
            o2: DetectionResult
        ): Int {
            return o2.confidence.compareTo(o1.confidence) // 降序
        }
    }
    /**
     * 将模型输出结果进行非极大值抑制
     *
     * @param results 模型输出结果
     * @param iouThreshold 阈值
     */
    private fun nonMaxSuppression(
        results: List<DetectionResult>,
        iouThreshold: Float
    ): List<DetectionResult> {
        if (results.isEmpty()) return results

        // Grouping by class name means boxes of different classes never suppress each other.
        val groupedByClass = results.groupBy { it.className }
        val finalResults = mutableListOf<DetectionResult>()

        for ((_, classResults) in groupedByClass) {
            val sorted = classResults.sortedWith(ConfidenceComparator())
            // A true entry marks a box already suppressed by a stronger one, so it is neither kept
            // nor used to suppress others.
            val selected = BooleanArray(sorted.size)

            for (i in sorted.indices) {
                if (selected[i]) continue

                // Reaching here means no earlier kept box overlapped this one enough, so it
                // survives.
                finalResults.add(sorted[i])

                for (j in i + 1 until sorted.size) {
                    if (selected[j]) continue

                    val iou = iou(sorted[i], sorted[j])

                    // An IoU equal to the threshold also suppresses; with a threshold of 0.5, a
                    // weaker box overlapping at 0.5 or more is dropped.
                    if (iou >= iouThreshold) {
                        selected[j] = true
                    }
                }
            }
        }

        return finalResults
    }







    /**
     * 计算两个矩形框的交并比（IoU，Intersection over Union）
     *
     * @param box1 第一个检测结果
     * @param box2 第二个检测结果
     * @return IoU 值，范围 [0, 1]
     */
    private fun iou(box1: DetectionResult, box2: DetectionResult): Float {
        // 计算交集区域
        val xLeft = max(box1.x, box2.x)
        // Boxes are stored as a top-left corner plus width and height, so right and bottom edges
        // are computed by adding the size.
        val yTop = max(box1.y, box2.y)
        val xRight = min((box1.x + box1.width), (box2.x + box2.width))
        val yBottom = min((box1.y + box1.height), (box2.y + box2.height))

        // 交集面积
        val intersectionArea = max(0f, xRight - xLeft) * max(0f, yBottom - yTop)

        // 如果没有交集
        if (intersectionArea <= 0f) {
            // Negative spans clamp to zero, so disjoint or edge-touching boxes return 0 here
            // without computing areas.
            return 0f
        }

        // 两个框的面积
        val area1 = box1.width * box1.height
        val area2 = box2.width * box2.height

        // 并集面积
        val unionArea = area1 + area2 - intersectionArea

        // 避免除零
        if (unionArea <= 0f) {
            // The union can only be non-positive when the box areas are zero or negative.
            return 0f
        }

        return intersectionArea / unionArea
    }

    /**
     * 确保像素缓冲区已分配
     */
    private fun ensurePixelBuffer() {
        // The array is reallocated whenever inputWidth × inputHeight no longer matches its size,
        // like getInputBuffer.
        if (pixels == null || pixels!!.size != tfLiteConfig.inputWidth * tfLiteConfig.inputHeight) {
            // The size comes from the config, so the array is replaced if the config's input size
            // changes between calls.
            pixels = IntArray(tfLiteConfig.inputWidth * tfLiteConfig.inputHeight)
        }
    }

    /**
     * 执行检测
     */
    fun detect(bitmap: Bitmap, originWidth: Int, originHeight: Int, startTime: Long, hashCode:Int, orderId: Long, scope: CoroutineScope?): List<DetectionResult> {
        // Returns empty before the background load has assigned an interpreter, and also after
        // close.
        val interpreter = this.interpreter ?: run {
            TfLog.warn(">>>>>>>>>>>>>TFLite解释器未初始化")
            return emptyList()
        }
        this.startTime = startTime

        TfLog.info(">>>>>>>>>>>>>预处理后图片尺寸: ${bitmap.width}x${bitmap.height}")

        TfLog.info(">>>>>>>>>>>>>cost time1: ${System.currentTimeMillis() - startTime}")
        return try {
            val input = preprocessBitmap(bitmap)
            TfLog.info(">>>>>>>>>>>>>输入缓冲区大小: ${input.capacity()} bytes")

            TfLog.info(">>>>>>>>>>>>>cost time5: ${System.currentTimeMillis() - startTime}")

            // 按输出形状创建对应格式的输出缓冲区
            val shape: IntArray? = outputShape ?: interpreter.getOutputTensor(0)?.shape()?.also {
                outputShape = it
            }
            // Only three-dimensional outputs are decoded; any other rank logs a warning and yields
            // no detections.
            val result = if (shape != null && shape.size == 3) {
                TfLog.info(">>>>>>>>>>>>>使用YOLOv8格式")
                // The output array is allocated to match the shape, e.g. [1, N, 6] gives one batch
                // of N rows of six floats.
                val output3D = Array(shape[0]) { Array(shape[1]) { FloatArray(shape[2]) } }

                // The scope is checked before and after the run; a cancelled scope returns empty
                // and sends no timing event.
                if (scope != null && !scope.isActive) return emptyList()
                interpreter.run(input, output3D)
                if (scope != null && !scope.isActive) return emptyList()

                TfLog.info(">>>>>>>>>>>>>模型推理完成")

                TfLog.info(">>>>>>>>>>>>>cost time6: ${System.currentTimeMillis() - startTime}")

                // Only the first batch entry is decoded.
                decodeOutputs(output3D[0], originWidth, originHeight)
            } else {
                TfLog.warn(">>>>>>>>>>>>>不支持的输出形状: ${shape?.size}维")
                emptyList()
            }

            TfLog.info(">>>>>>>>>>>>>cost time7: ${System.currentTimeMillis() - startTime}")

            TfLog.info(">>>>>>>>>>>>>检测结果数量: ${result.size}")
            // 检测耗时
            reportEvent(1106390,"", hashCode, (System.currentTimeMillis() - this.startTime), orderId)
            result
        } catch (t: Throwable) {
            // 检测失败
            reportEvent(1106379, t.message, hashCode = hashCode, orderId = orderId)
            TfLog.warn(">>>>>>>>>>>>>检测失败: ${t.message}")
            t.printStackTrace()
            emptyList()
        }
    }

    /**
     * Builds a CPU-only interpreter with four threads; init calls it after the GPU-or-CPU build
     * throws. If it fails too, it only reports an event, so interpreter may stay null and detect
     * returns empty.
     */
    fun setupInterpreter(model: MappedByteBuffer) {
        try {
            // 使用CPU，4线程
            val options = Interpreter.Options().apply {
                setNumThreads(4)
            }
            interpreter = Interpreter(model, options)

            // 预获取输入输出张量信息
            val inputTensor = interpreter?.getInputTensor(0)
            val outputTensor = interpreter?.getOutputTensor(0)
            inputShape = inputTensor?.shape()
            outputShape = outputTensor?.shape()

            TfLog.info(">>>>>>>>>>>>>输入张量: shape=${inputShape?.contentToString()}, type=${inputTensor?.dataType()}")
            TfLog.info(">>>>>>>>>>>>>输出张量: shape=${outputShape?.contentToString()}, type=${outputTensor?.dataType()}")

            // 预分配像素缓冲区
            ensurePixelBuffer()

            TfLog.info(">>>>>>>>>>>>>[降级] 图像检测器初始化完成")
        } catch (t: Throwable) {
            t.printStackTrace()
            // 降级解释器创建失败
            reportEvent(1106391, t.message)
        }
    }

    /**
     * 获取可复用的输入缓冲区
     */
    private fun getInputBuffer(): ByteBuffer {
        val inputW = tfLiteConfig.inputWidth
        val inputH = tfLiteConfig.inputHeight
        // The buffer holds 4 bytes per float for 3 channels per pixel, e.g. 640×640 needs
        // 4×3×640×640 = 4,915,200 bytes.
        val requiredSize = 4 * 3 * inputW * inputH
        if (inputBuffer == null || inputBuffer!!.capacity() != requiredSize) {
            // A direct buffer in native byte order is the layout the TFLite interpreter reads
            // inputs from.
            inputBuffer = ByteBuffer.allocateDirect(requiredSize).order(ByteOrder.nativeOrder())
        }
        return inputBuffer!!
    }

    /**
     * Synchronized so two concurrent callers cannot both pass the check below and launch two
     * loads.
     */
    @Synchronized
    fun init(context: Context, config: TFLiteConfig, messenger: Messenger? = null) {
        // The config and messenger are replaced even when the method returns early below.
        this.tfLiteConfig = config
        this.messenger = messenger
        // A second init only replaces the config and messenger when both the interpreter and class
        // names are ready or a load is still running; otherwise loading starts again.
        if ((interpreter != null && classNames.isNotEmpty()) || loadJob?.isActive == true) {
            return
        }

        // 初始化开始
        reportEvent(1106442,"")
        // The load runs on an IO coroutine and init returns immediately, so callers must tolerate
        // empty detect results until the interpreter is assigned.
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            TfLog.info(">>>>>>>>>>>>>开始初始化TFLite模型: ${config.modelName}")
            val modelBuffer = loadModelBuffer(context, config.modelName)
            if (modelBuffer == null) {
                TfLog.warn(">>>>>>>>>>>>>模型文件加载失败: ${config.modelName}")
                return@launch
            }
            TfLog.info(">>>>>>>>>>>>>模型文件加载成功，大小: ${modelBuffer.capacity()} bytes")
            loadClassNames(context, config.mateDataName)
            // loadClassNames clears the list first, so an empty list here means that parsing found
            // no names or failed.
            if (classNames.isEmpty()) {
                TfLog.warn(">>>>>>>>>>>>>元数据加载失败: ${config.mateDataName}")
                reportEvent(1106376,"")
                return@launch
            }
            TfLog.info(">>>>>>>>>>>>>元数据加载成功，类别: $classNames")

            try {
                val options = Interpreter.Options()
                // When the GPU delegate is supported it replaces the thread setting and quantized
                // models are allowed on it; otherwise four CPU threads are used.
                if (compatibilityList.isDelegateSupportedOnThisDevice) {
                    val gpuOptions = compatibilityList.bestOptionsForThisDevice
                    val delegate = GpuDelegate(gpuOptions.setQuantizedModelsAllowed(true))
                    gpuDelegate = delegate
                    options.addDelegate(delegate)
                    TfLog.info(">>>>>>>>>>>>>>使用GPU加速")
                } else {
                    options.setNumThreads(4)
                    TfLog.info(">>>>>>>>>>>>>>使用CPU，线程数: 4")
                }
                interpreter = Interpreter(modelBuffer, options)
                TfLog.info(">>>>>>>>>>>>>TFLite解释器创建成功")
                // 预获取输入输出张量信息
                val inputTensor = interpreter?.getInputTensor(0)
                val outputTensor = interpreter?.getOutputTensor(0)
                inputShape = inputTensor?.shape()
                outputShape = outputTensor?.shape()

                TfLog.info(">>>>>>>>>>>>>输入张量: shape=${inputShape?.contentToString()}, type=${inputTensor?.dataType()}")
                TfLog.info(">>>>>>>>>>>>>输出张量: shape=${outputShape?.contentToString()}, type=${outputTensor?.dataType()}")

                // 预分配像素缓冲区
                ensurePixelBuffer()

                TfLog.info(">>>>>>>>>>>>>图像检测器初始化完成")
            } catch (t: Throwable) {
                TfLog.warn(">>>>>>>>>>>>>TFLite解释器创建失败: ${t.message}")
                // Partially built state is released before the CPU-only retry, so a failed GPU
                // delegate is not left attached.
                interpreter?.close()
                interpreter = null
                gpuDelegate?.close()
                gpuDelegate = null
                setupInterpreter(modelBuffer)
                reportEvent(1106377,t.message)
            }

            // 初始化结束
            reportEvent(1106443,"")
        }
    }

    /**
     * Reads a YAML-like file: after a line that is exactly "names:" once trimmed, it takes each
     * following indented line such as '  0: "car"' and appends "car". Blank lines are skipped and
     * the first line without two leading spaces ends the list. The numeric keys are ignored, so
     * names must appear in id order.
     */
    private fun loadClassNames(context: Context, mateDataName: String) {
        try {
            classNames.clear()
            val result = context.assets.open(mateDataName).bufferedReader().use { it.readLines() }
            val namesIndex = result.indexOfFirst { it.trim() == "names:" }
            if (namesIndex >= 0) {
                val names = mutableListOf<String>()
                for (i in (namesIndex + 1) until result.size) {
                    val line = result[i]
                    if (line.isBlank()) continue
                    if (!line.startsWith("  ")) break
                    // The captured group is everything after the colon; surrounding whitespace and
                    // quote characters are then stripped.
                    val regex = "^\\s*\\d+\\s*:\\s*(.+)\\s*$".toRegex()
                    val nameMatch = regex.find(line)
                    if (nameMatch != null) {
                        val className = nameMatch.groupValues[1].trim().trim('"', '\'')
                        names.add(className)
                    }
                }
                // Names are added only after the whole section is parsed; any exception clears the
                // list and reports an event.
                classNames.addAll(names)
            }
        } catch (t: Throwable) {
            classNames.clear()
            reportEvent(1106381, "read matedata.yaml failed")
        }

        TfLog.info("classNames=${classNames.toString()}")
    }

    /**
     * Memory-maps just this asset's region, read-only, using its offset and declared length within
     * the package file. openFd needs the asset to be stored uncompressed, and on any failure it
     * reports an event and returns null.
     */
    fun loadModelBuffer(context: Context, modelName: String): MappedByteBuffer? {
        return try {
            // Closing the descriptor and stream afterwards is fine because a mapped buffer stays
            // valid after its channel is closed.
            context.assets.openFd(modelName).use { fileDescriptor ->
                fileDescriptor.createInputStream().use { inputStream ->
                    val fileChannel = inputStream.channel
                    fileChannel.map(
                        FileChannel.MapMode.READ_ONLY,
                        fileDescriptor.startOffset,
                        fileDescriptor.declaredLength
                    )
                }
            }
        } catch (t: Throwable) {
            reportEvent(1106376, t.message)
            null
        }
    }

    /**
     * 预处理图片并创建输入缓冲区
     * 使用可复用的缓冲区避免每帧分配
     */
    private fun preprocessBitmap(bitmap: Bitmap): ByteBuffer {
        ensurePixelBuffer()

        TfLog.info(">>>>>>>>>>>>>cost time2: ${System.currentTimeMillis() - startTime}")
        // Reads an inputWidth×inputHeight region from the top-left corner with row stride
        // inputWidth, so the bitmap must be at least that large or getPixels throws.
        bitmap.getPixels(
            pixels, 0, tfLiteConfig.inputWidth, 0, 0,
            tfLiteConfig.inputWidth, tfLiteConfig.inputHeight
        )

        TfLog.info(">>>>>>>>>>>>>cost time3: ${System.currentTimeMillis() - startTime}")

        // 使用可复用的缓冲区
        val buffer = getInputBuffer()
        // The buffer is reused across frames, so its position is reset to 0 before being filled
        // again.
        buffer.rewind()

        // 预处理为 YOLOv8 输入格式
        imageProcessor.argb2yolo(pixels, buffer, bitmap.width, bitmap.height)

        TfLog.info(">>>>>>>>>>>>>cost time4: ${System.currentTimeMillis() - startTime}")
        return buffer
    }

    private fun decodeOutputs(predictions: Array<FloatArray>, originalWidth: Int, originalHeight: Int): List<DetectionResult> {
        val results = mutableListOf<DetectionResult>()

        val numClasses = classNames.size
        val inputW = tfLiteConfig.inputWidth.toFloat()
        val inputH = tfLiteConfig.inputHeight.toFloat()

        // 计算 Letterbox 参数：缩放比例与左上填充
        val (scale, padX, padY) = LetterboxHelper.INSTANCE.letterboxPadding(
            originalWidth, originalHeight,
            tfLiteConfig.inputWidth, tfLiteConfig.inputHeight
        )

        TfLog.info(">>>>>>>>>>>>>YOLOv8输出数组维度: [${predictions.size}, ${predictions.getOrNull(0)?.size ?: 0}]")
        TfLog.info(">>>>>>>>>>>>>类别数量: $numClasses, 类别名称: $classNames")

        val numBoxes = predictions.size

        TfLog.info(">>>>>>>>>>>>>检测框数量: $numBoxes")

        // A non-positive scale would divide by zero or flip the coordinates in the inverse
        // transform below.
        if (numBoxes == 0 || scale <= 0f) {
            TfLog.info(">>>>>>>>>>>>>输出数组为空或scale非法")
            return results
        }

        // 根据模型输出简单判断一次坐标格式，减少无意义计算
        var maxAbsCoord = 0f
        for (box in predictions) {
            if (box.size < 4) continue
            maxAbsCoord = max(maxAbsCoord, abs(box[0]))
            maxAbsCoord = max(maxAbsCoord, abs(box[1]))
            maxAbsCoord = max(maxAbsCoord, abs(box[2]))
            maxAbsCoord = max(maxAbsCoord, abs(box[3]))
            if (maxAbsCoord > 1.5f) break
        }
        val isNormalizedOutput = maxAbsCoord <= 1.5f
        TfLog.info(">>>>>>>>>>>>>坐标模式: ${if (isNormalizedOutput) "normalized" else "pixel"}")

        for (i in 0 until numBoxes) {
            try {
                val box = predictions[i]

                // 确保 box 数组长度正确 (x1, y1, x2, y2, conf, class)
                if (box.size != 6) {
                    TfLog.debug(">>>>>>>>>>>>>检测框 $i 特征数量不是6，跳过")
                    continue
                }

                var x1 = box[0]
                var y1 = box[1]
                var x2 = box[2]
                var y2 = box[3]
                val conf = box[4]
                val classId = box[5].toInt()

                // 检查数值有效性
                if (x1.isNaN() || y1.isNaN() || x2.isNaN() || y2.isNaN()) {
                    TfLog.info(">>>>>>>>>>>>>检测框 $i 坐标存在 NaN，跳过")
                    continue
                }
                if (conf.isNaN()) continue

                // Confidences above 1 are rejected as invalid, together with those under the
                // configured threshold.
                if (conf < tfLiteConfig.confidenceThreshold || conf > 1.0f) continue

                if (classId < 0 || classId >= numClasses) {
                    TfLog.info(">>>>>>>>>>>>>检测框 $i 类别超界: $classId")
                    continue
                }

                // 归一化坐标时转为letterbox像素坐标
                if (isNormalizedOutput) {
                    x1 *= inputW
                    y1 *= inputH
                    x2 *= inputW
                    y2 *= inputH
                }

                // 按x1y1x2y2处理，确保边界有效
                var left = min(x1, x2)
                var top = min(y1, y2)
                var right = max(x1, x2)
                var bottom = max(y1, y2)

                val width = right - left
                if (width <= 0f) {
                    continue
                }

                val height = bottom - top
                if (height <= 0f) {
                    continue
                }

                // Letterbox 逆变换：letterbox坐标 -> 原始图片坐标
                val origLeft = (left - padX) / scale
                val origTop = (top - padY) / scale
                val origRight = (right - padX) / scale
                val origBottom = (bottom - padY) / scale

                // 边界 clamp（防止坐标超出原图范围）
                val finalLeft = origLeft.coerceIn(0f, originalWidth.toFloat())
                val finalTop = origTop.coerceIn(0f, originalHeight.toFloat())
                val finalRight = origRight.coerceIn(0f, originalWidth.toFloat())
                val finalBottom = origBottom.coerceIn(0f, originalHeight.toFloat())

                val x = finalLeft
                val y = finalTop

                val finalWidth = finalRight - finalLeft
                val finalHeight = finalBottom - finalTop

                if (finalWidth <= 0f || finalHeight <= 0f) continue

                val className = classNames[classId]
                results.add(DetectionResult(className, conf, x, y, finalWidth, finalHeight))
            } catch (e: Exception) {
                TfLog.warn(">>>>>>>>>>>>>处理检测框 $i 时出错: ${e.message}")
            }
        }

        // 执行非极大值抑制
        val nmsResults = nonMaxSuppression(results, tfLiteConfig.iouThreshold)
        TfLog.info(">>>>>>>>>>>>>YOLOv8最终检测结果数量(含NMS): ${nmsResults.size}")
        return nmsResults
    }

    /**
     * After close, interpreter is null, so a later init passes its readiness check and reloads the
     * model.
     */
    fun close() {
        interpreter?.close()
        interpreter = null
        gpuDelegate?.close()
        gpuDelegate = null
    }

    /**
     * The other arguments default to 0, so setup events carry only a code and a message.
     */
    fun reportEvent(eventCode: Int, message: String?, hashCode: Int = 0, cost: Long = 0, orderId: Long = 0) {
        if (messenger != null) {
            // what=6 为打点消息
            val msg = Message.obtain(null, 6)
            val bundle = Bundle().apply {
                putInt("key_action_id", eventCode)
                putString("key_dot_msg", message)
                putInt("key_hash_code", hashCode)
                putLong("key_cost", cost)
                putLong("key_order_id", orderId)
            }
            msg.data = bundle
            // Send failures are swallowed by runCatching, so reporting never throws to callers.
            runCatching { messenger!!.send(msg) }
        } else {
            // 无 Messenger 时直接回调 TFLiteManager
            TFLiteManager.obtain().notifyCallback(
                eventCode,
                mapOf("msg" to message, "hashCode" to hashCode, "cost" to cost, "orderId" to orderId)
            )
        }
    }
}
