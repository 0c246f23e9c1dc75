/*
 * Builds analytics events about a BLE send flow and hands them to AppLogSender.sendLogNew. The
 * flow's stages are discover, notify, send header, send data and send end, plus timeouts and
 * errors. Most report methods start a map, call fillCommonFields to copy trace id, slot, trigger,
 * retry count and payload fingerprint from a trace context, and add their own keys. Each then
 * calls sendLog with the fixed numeric event id written in that method. sendLog merges the entries
 * onto fresh base params and drops null and empty-string values. No mutable state is kept between
 * calls; the only field is the INSTANCE object.
 */
package app.log;

import app.util3.EventParams;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext;
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GalneLioTraceReporter {
	/**
	 * Shared instance. Every report method is static, and the two ...Default helpers take a
	 * reporter argument but only reach static methods through it.
	 */
	public static final GalneLioTraceReporter INSTANCE = new GalneLioTraceReporter();

	/**
	 * Sends the base event params plus the context's common fields. With a null context, the event
	 * carries only the base params.
	 */
	public static void reportTraceBase(@Nullable GalneLioTraceContext context) {
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		fillCommonFields(params, context);
		sendLog(1106398, params);
	}

	/**
	 * The discover-characteristic and discover-service reports differ only in their ble_stage
	 * value and event id. sendLog drops device_id_hash when it is null or empty.
	 */
	public static void reportDiscoverCharacteristic(@Nullable GalneLioTraceContext context, @Nullable String deviceIdHash) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("device_id_hash", deviceIdHash);
		params.put("ble_stage", "discover_characteristic");
		sendLog(1106406, params);
	}

	public static void reportDiscoverService(@Nullable GalneLioTraceContext context, @Nullable String deviceIdHash) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("device_id_hash", deviceIdHash);
		params.put("ble_stage", "discover_service");
		sendLog(1106405, params);
	}

	/**
	 * Error code and message arrive as strings. A null or empty value for either one omits that
	 * key and does not fail the report.
	 */
	public static void reportConnectError(@Nullable GalneLioTraceContext context, @Nullable String deviceIdHash, @Nullable String errorCode, @Nullable String errorMsg) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("device_id_hash", deviceIdHash);
		params.put("error_code", errorCode);
		params.put("error_msg", errorMsg);
		sendLog(1106404, params);
	}

	public static void reportContext(@Nullable GalneLioTraceContext context) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		sendLog(1106414, params);
	}

	public static void reportDeviceHash(@Nullable GalneLioTraceContext context, @Nullable String deviceIdHash) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("device_id_hash", deviceIdHash);
		sendLog(1106415, params);
	}

	/**
	 * Writes no context fields, only the trigger's raw value and the message, so this event
	 * carries no trace_id.
	 */
	public static void reportTriggerError(@NotNull GalneLioTraceContext.Trigger trigger, @Nullable String errorMsg) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("trigger", trigger.getRawValue());
		params.put("error_msg", errorMsg);
		sendLog(1106416, params);
	}

	/**
	 * Takes no arguments. The trigger is fixed to H5_SCENE1 and agreement_sign_status is always 1.
	 */
	public static void reportH5Scene1() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("trigger", GalneLioTraceContext.Trigger.H5_SCENE1.getRawValue());
		params.put("agreement_sign_status", 1);
		sendLog(1106417, params);
	}

	/**
	 * Starts from EventParams base params, and sendLog then copies them onto another fresh base. A
	 * key put here therefore replaces a base key of the same name.
	 */
	public static void reportH5Scene2Error(@Nullable String errorMsg) {
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		params.put("trigger", GalneLioTraceContext.Trigger.H5_SCENE2.getRawValue());
		params.put("error_msg", errorMsg);
		sendLog(1106418, params);
	}

	public static void reportErrorMsg(@Nullable String errorMsg) {
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		params.put("error_msg", errorMsg);
		sendLog(1106400, params);
	}

	public static void reportOriginData(@Nullable String errorMsg, @Nullable String originDataStr) {
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		params.put("error_msg", errorMsg);
		params.put("originDataStr", originDataStr);
		sendLog(1106419, params);
	}

	public static void reportErrorCode(int errorCode) {
		// The int is stored as its decimal string, so 12 becomes "12", which is never empty and
		// never dropped by sendLog.
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		params.put("error_code", String.valueOf(errorCode));
		sendLog(1106402, params);
	}

	public static void reportScanTimeout(@Nullable GalneLioTraceContext context, long scanTimeoutMs) {
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		fillCommonFields(params, context);
		// Stored as a long. A value of 0 is still sent, because sendLog drops only nulls and empty
		// strings.
		params.put("scan_timeout_ms", scanTimeoutMs);
		sendLog(1106401, params);
	}

	/* Uses a 5000 ms scan timeout when bit 2 of the mask is set. */
	public static void reportScanTimeoutDefault(GalneLioTraceReporter reporter, GalneLioTraceContext context, long scanTimeoutMs, int mask, Object unused) {
		// Only the value-2 bit is tested. Mask 2 or 3 reports 5000 whatever scanTimeoutMs holds,
		// and mask 0 or 4 reports scanTimeoutMs unchanged. The call is static, so the reporter
		// argument does not choose the method.
		reporter.reportScanTimeout(context, (mask & 2) != 0 ? 5000L : scanTimeoutMs);
	}

	public static void reportConnectTimeout(@Nullable GalneLioTraceContext context, @Nullable String deviceIdHash, long connectTimeoutMs) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("device_id_hash", deviceIdHash);
		params.put("connect_timeout_ms", connectTimeoutMs);
		sendLog(1106403, params);
	}

	/* Uses a 15000 ms connect timeout when bit 4 of the mask is set. */
	public static void reportConnectTimeoutDefault(GalneLioTraceReporter reporter, GalneLioTraceContext context, String deviceIdHash, long connectTimeoutMs, int mask, Object unused) {
		// Only the value-4 bit is tested. Mask 4 or 6 reports 15000, while mask 2 keeps
		// connectTimeoutMs. Context and deviceIdHash pass through unchanged.
		reporter.reportConnectTimeout(context, deviceIdHash, (mask & 4) != 0 ? 15000L : connectTimeoutMs);
	}

	/**
	 * Same shape as the send-stage reports, with ble_stage fixed to notify. A null errorCode is
	 * omitted, which leaves only the stage and device hash.
	 */
	public static void reportNotify(@Nullable GalneLioTraceContext context, @Nullable String deviceIdHash, @Nullable String errorCode) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("device_id_hash", deviceIdHash);
		params.put("ble_stage", "notify");
		params.put("error_code", errorCode);
		sendLog(1106407, params);
	}

	public static void reportSocketReason(@Nullable String reason) {
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		params.put("trigger", GalneLioTraceContext.Trigger.SOCKET.getRawValue());
		params.put("reason", reason);
		sendLog(1106420, params);
	}

	public static void reportReason(@Nullable String reason) {
		HashMap<String, Object> params = EventParams.Companion.create().getParams();
		params.put("reason", reason);
		sendLog(1106399, params);
	}

	/**
	 * expected_slot comes from toSlotName, and scanned_size is sent even when it is 0.
	 */
	public static void reportSlotMismatch(@Nullable GalneLioTraceContext context, @NotNull GalneLioType expectedType, int scannedSize) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("expected_slot", toSlotName(expectedType));
		params.put("scanned_size", scannedSize);
		sendLog(1106422, params);
	}

	public static void reportBrandName(@Nullable GalneLioTraceContext context, @Nullable String brandName) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("brand_name", brandName);
		sendLog(1106421, params);
	}

	/**
	 * Maps the three known screen types to lower-case slot labels and null to null. A constant
	 * outside those three reaches the default branch and throws NoWhenBranchMatchedException. When
	 * called from fillCommonFields, that exception escapes the report method, because only sendLog
	 * catches Throwable.
	 */
	public static String toSlotName(GalneLioType type) {
		if (type == null) {
			return null;
		}
		switch (type) {
			case CLOTHES:
				return "clothes";
			case MEAL_BOX:
				return "meal_box";
			case UNKNOWN:
				return "unknown";
			default:
				throw new NoWhenBranchMatchedException();
		}
	}

	public static void reportCommonContext(@Nullable GalneLioTraceContext context) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		sendLog(1106413, params);
	}

	/**
	 * ack_stage is required. The error code may be null, in which case only the stage is reported.
	 */
	public static void reportAckStage(@Nullable GalneLioTraceContext context, @NotNull String ackStage, @Nullable String errorCode) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("ack_stage", ackStage);
		params.put("error_code", errorCode);
		sendLog(1106411, params);
	}

	/**
	 * trigger is put after fillCommonFields, so TIMER replaces whatever trigger the context held.
	 */
	public static void reportTimerTrigger(@Nullable GalneLioTraceContext context) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("trigger", GalneLioTraceContext.Trigger.TIMER.getRawValue());
		sendLog(1106424, params);
	}

	public static void reportDeviceId(@Nullable GalneLioTraceContext context, @Nullable String deviceIdHash) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("device_id_hash", deviceIdHash);
		sendLog(1106412, params);
	}

	public static void reportBleSendEnd(@Nullable GalneLioTraceContext context, @Nullable String errorCode) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("ble_stage", "send_end");
		params.put("error_code", errorCode);
		sendLog(1106410, params);
	}

	/**
	 * package_index is sent as given, including 0, so individual data packets of one transfer can
	 * be told apart.
	 */
	public static void reportBleSendData(@Nullable GalneLioTraceContext context, int packageIndex, @Nullable String errorCode) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("ble_stage", "send_data");
		params.put("package_index", packageIndex);
		params.put("error_code", errorCode);
		sendLog(1106409, params);
	}

	public static void reportBleSendHeader(@Nullable GalneLioTraceContext context, @Nullable String errorCode) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		fillCommonFields(params, context);
		params.put("ble_stage", "send_header");
		params.put("error_code", errorCode);
		sendLog(1106408, params);
	}

	/**
	 * A null context adds nothing, leaving the event with only its own keys. Otherwise five keys
	 * are written, with the slot passed through toSlotName. Any of them that come out null or as
	 * empty strings are removed later by sendLog.
	 */
	public static void fillCommonFields(HashMap<String, Object> params, GalneLioTraceContext context) {
		if (context == null) {
			return;
		}
		params.put("trace_id", context.getTraceId());
		params.put("slot", toSlotName(context.getScreenType()));
		params.put("trigger", context.getTrigger().getRawValue());
		params.put("retry_count", context.getAttempts());
		params.put("payload_fingerprint", context.getDetail());
	}

	/* Copies non-null, non-empty values onto the base event params and sends them; failures are ignored. */
	public static void sendLog(int eventName, HashMap<String, Object> params) {
		try {
			// Fresh base params on each call. Caller entries are written over them, so a caller
			// key replaces a base key of the same name.
			Map<String, Object> params2 = EventParams.Companion.create().getParams();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				// For example, {error_msg="", error_code="3", retry_count=0} sends error_code and
				// retry_count only. Nulls and zero-length strings are skipped, while other values
				// such as 0 are kept.
				if (value == null || value instanceof String && ((CharSequence) value).length() == 0) {
					continue;
				}
				params2.put(key, value);
			}
			// Any Throwable raised while merging or sending is swallowed here. Errors raised
			// earlier in a report method, such as from toSlotName, are not caught.
			AppLogSender.sendLogNew(eventName, params2);
		} catch (Throwable th) {
		}
	}
}
