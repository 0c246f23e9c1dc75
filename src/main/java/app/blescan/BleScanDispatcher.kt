/*
 * Runs one continuous low-latency BLE scan that any number of subscribers share, and fans each
 * advertisement out to them. subscribe stores a Registration keyed by Subscription id and starts
 * the physical scan when none is running; unsubscribe stops it once no registrations remain. Every
 * result goes from ScanListener into deliverToSubscribers, which drops unnamed or unrecognised
 * advertisements, resolves a slot type, and calls each subscriber whose filter matches. The
 * scanning flag and scanner reference are shared with the listener, and both stopping and a scan
 * failure clear each registration's per-address delivered set.
 */
package app.blescan

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings

import com.velvafen.mobile.delivery.blueflexsrceen.scan.ResolvedScanResult
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ScanFilter
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType

import app.galnelio.bluetooth.BluetoothBootstrap
import app.galnelio.bluetooth.BluetoothBootstrap.BootstrapState
import app.galnelio.command.GalneLioCommands
import app.log.DebugLogger
import app.log.GalneLioTraceReporter
import app.util3.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * 多订阅 BLE 扫描分发器（单例）。
 *
 * 持续扫描（不停扫、不基于 duty 循环），可新增/移除订阅，
 * [ScanFilter] 决定谁收到分类回调，每个订阅者对同一设备地址在一次扫描周期内**仅推送一次**。
 *
 * 反馈通过传入的 [ScanResultCallback] 返回，不经过 Handler / `runOnUiThread` /
 * `postTask` 转发。
 */
object BleScanDispatcher
{
	private var bluetoothScanner: BluetoothLeScanner? = null
	// Set just before startScan and cleared by its exception path, by stopPhysicalScan and by
	// onScanFailed; subscribe reads it to decide whether to start a scan.
	private var scanning = false
	// A single listener instance is kept so that stopScan receives the same callback object that
	// was passed to startScan.
	private val scanListener = ScanListener()
	// Keyed by Subscription.id, so one subscriberId can hold several registrations at once.
	@SuppressLint("ShortLifeObjectDetector") private val subscriptions = ConcurrentHashMap<Long, Registration>()

	/* ========== 公共 API ========== */

	/**
	 * 订阅 BLE 扫描结果。
	 *
	 * @param filter 订阅过滤器（含 slotType、subscriberId）
	 * @param subscriber 回调对象，[ScanResultCallback.onScanResult] 在扫描回调线程触发
	 * @return 订阅凭证，用 [unsubscribe] 退订
	 */
	@SuppressLint("MissingPermission")
	fun subscribe(filter: ScanFilter, subscriber: ScanResultCallback): Subscription
	{
		val subscription = Subscription.create(filter.subscriberId)
		subscriptions[subscription.id] = Registration(subscription, filter, subscriber)
		// The entry is stored before the start attempt so a failed start can remove this same
		// registration; if a scan is already running, the new subscriber simply joins it.
		if (!scanning)
		{
			// On failure this removes the registration and calls onScanError, but the Subscription
			// is still returned; a later unsubscribe on it finds nothing and does nothing.
			startPhysicalScan(subscription, subscriber)
		}
		DebugLogger.report(
			"BleScanDispatcher",
			"subscribe $subscription, filter=$filter, totalSubs=${subscriptions.size}, scanning=$scanning"
		)
		return subscription
	}

	/**
	 * 退订。该订阅者对应的 [ScanFilter] 不再参与过滤。
	 *
	 * 若移除后已无任何订阅者，物理 StartScan 自动停止。
	 */
	@SuppressLint("MissingPermission")
	fun unsubscribe(subscription: Subscription)
	{
		// remove returns null for an unknown or already removed id, so a repeated unsubscribe is a
		// no-op.
		if (subscriptions.remove(subscription.id) != null)
		{
			if (subscriptions.isEmpty() && scanning)
			{
				stopPhysicalScan("no subscribers")
			}
			DebugLogger.report(
				"BleScanDispatcher",
				"unsubscribe $subscription, totalSubs=${subscriptions.size}, scanning=$scanning"
			)
		}
	}

	/** 清空所有订阅 + 停止物理扫描 */
	@SuppressLint("MissingPermission")
	fun reset()
	{
		stopPhysicalScan("reset")
		subscriptions.clear()
		DebugLogger.report("BleScanDispatcher", "reset done")
	}

	/** 统计指定订阅者因 slotType 不匹配而错过的结果数 */
	fun sumMissedFor(subscriber: String): Int
	{
		// Adds the counters of every registration with this subscriberId; for example,
		// registrations with 3 and 2 misses give 5. The counters restart from zero whenever the
		// physical scan stops.
		return subscriptions.values
			.filter { it.filter.subscriberId == subscriber }
			.sumOf { it.missedForSlot }
	}

	/* ========== 内部 ========== */

	data class Registration(
		val subscription: Subscription,
		val filter: ScanFilter,
		val subscriber: ScanResultCallback,
		val delivered: MutableSet<String> = hashSetOf(),
		var missedForSlot: Int = 0,
	)

	private fun deliverToSubscribers(result: ScanResult)
	{
		/**
		 * Results with no device, or with a null or empty name, are dropped before any subscriber
		 * sees them.
		 */
		val device = result.device ?: return
		val name = device.name
		if (name.isNullOrEmpty()) return
		val commands = GalneLioCommands
		if (!commands.matchesAdvertisement(result)) return
		val parsedPair = commands.parseAdvertisement(result)
		/**
		 * If parsing returns null, company and board type both fall back to 0x0000 before
		 * GalneLioType is derived from the pair.
		 */
		val company = parsedPair?.first ?: 0x0000
		val boardType = parsedPair?.second ?: 0x0000
		val galneLioType = GalneLioType.from(company, boardType)
		val resolved = ResolvedScanResult(
			scanResult = result,
			address = device.address,
			name = name,
			slotType = galneLioType,
			width = company,
			height = boardType,
		)

		// missedForSlot：slotType 已知且与结果不匹配的订阅计数 +1
		for (reg in subscriptions.values)
		{
			val filterSlot = reg.filter.slotType
			// A miss is counted only for a registration that names a slot type different from the
			// resolved one; a registration with a null slotType matches every result and never
			// misses.
			if (!matches(reg.filter, resolved) && filterSlot != null && filterSlot != resolved.slotType)
			{
				reg.missedForSlot += 1
			}
		}

		// 每个匹配的订阅者对同一地址只收到一次
		val targets = subscriptions.values.filter { reg ->
			matches(reg.filter, resolved) && reg.delivered.add(resolved.address)
		}
		/**
		 * The target list is built before any callback runs; delivered.add returns false for an
		 * address already recorded, so a device that advertises twice during one scan reaches each
		 * matching subscriber once.
		 */
		targets.forEach { reg ->
			try
			{
				// A throwing subscriber is logged and skipped, so the remaining targets still
				// receive the result.
				reg.subscriber.onScanResult(resolved)
			}
			catch (e: Throwable)
			{
				DebugLogger.report("BleScanDispatcher", "subscriber ${reg.filter.subscriberId} threw: ${e.message}")
			}
		}
	}

	private fun matches(filter: ScanFilter, resolved: ResolvedScanResult): Boolean
	{
		// A null filter slot matches any result; otherwise the two slot types are compared by
		// reference.
		if (filter.slotType != null && filter.slotType !== resolved.slotType) return false
		return true
	}

	@SuppressLint("MissingPermission")
	private fun startPhysicalScan(trigger: Subscription, subscriber: ScanResultCallback)
	{
		// Scanning continues only on Ready, which supplies the scanner; any other state removes
		// the triggering registration and reports error code 4 to its subscriber.
		val state = BluetoothBootstrap.ensureReady(AppContextHolder.getContext())
		if (state !is BootstrapState.Ready)
		{
			DebugLogger.report("BleScanDispatcher", "startPhysicalScan aborted: boot=$state")
			subscriptions.remove(trigger.id)
			subscriber.onScanError(4)
			return
		}
		// Both fields are set before startScan so that the exception path below can roll them
		// back.
		bluetoothScanner = state.scanner
		scanning = true
		// 持续扫描（低延迟模式）；不设系统层 filter，完整校验在回调中进行；
		// startScan 自身非阻塞，结果通过 ScanCallback 异步推送。
		val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
		try
		{
			state.scanner.startScan(null, settings, scanListener)
			DebugLogger.report("BleScanDispatcher", "physical scan started")
		}
		catch (e: Throwable)
		{
			DebugLogger.report("BleScanDispatcher", "startScan exception: ${e.message}")
			GalneLioTraceReporter.reportErrorMsg(e.message)
			scanning = false
			bluetoothScanner = null
			// Only the triggering registration is removed and given error code 3; other
			// registrations stay in the map.
			subscriptions.remove(trigger.id)
			subscriber.onScanError(3)
		}
	}

	@SuppressLint("MissingPermission")
	private fun stopPhysicalScan(reason: String)
	{
		// Returns early when idle, which leaves the delivered sets and missed counts untouched in
		// that case.
		if (!scanning) return
		// 先置 scanning=false 防重入
		scanning = false
		val scanner = bluetoothScanner
		bluetoothScanner = null
		if (scanner != null)
		{
			try
			{
				scanner.stopScan(scanListener)
			}
			catch (e: Throwable)
			{
				DebugLogger.report("BleScanDispatcher", "stopScan exception: ${e.message}")
			}
		}
		// 清空去重集合并重置错过计数
		subscriptions.values.forEach { reg ->
			reg.delivered.clear()
			// After this reset, a restarted scan delivers every address to each subscriber again.
			reg.missedForSlot = 0
		}
		DebugLogger.report("BleScanDispatcher", "physical scan stopped, reason=$reason")
	}

	/* ========== 公共扫描回调 ========== */

	private class ScanListener : ScanCallback()
	{

		override fun onScanResult(callbackType: Int, result: ScanResult)
		{
			deliverToSubscribers(result)
		}

		override fun onBatchScanResults(results: MutableList<ScanResult>?)
		{
			results?.forEach { deliverToSubscribers(it) }
		}

		override fun onScanFailed(errorCode: Int)
		{
			DebugLogger.report("BleScanDispatcher", "physical onScanFailed: $errorCode")
			GalneLioTraceReporter.reportErrorCode(errorCode)
			// 物理扫描异常时通知所有订阅者
			val failedSubscribers = subscriptions.values.toList()
			// Registrations stay in the map; because scanning is now false, the next subscribe
			// call starts a new physical scan.
			scanning = false
			bluetoothScanner = null
			failedSubscribers.forEach { reg ->
				reg.delivered.clear()
				try
				{
					reg.subscriber.onScanError(errorCode)
				}
				catch (e: Throwable)
				{
					// 忽略单个订阅者抛出的异常
				}
			}
		}
	}
}
