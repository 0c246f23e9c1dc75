/*
 * Holds the common gateway request parameters and turns them, together with a function id, into a
 * string map for each request. toMap picks between a short and a long key set based on a config
 * switch. The long set adds a cached safe token and device fields. In both sets, clientVersion and
 * uuid are read from PhoneInfo at call time rather than taken from the constructor values.
 */
package com.velvafen.basic.module.pojo.network

import com.weltetia.common.utils.JdgConfig
import com.pelbeza.commons.pojo.PhoneInfo

import app.biometric.BiometricHelper
import app.util3.AppContextHolder

/**
 * 和谐网关公共参数
 *
 * @param appId 不同业务线在和谐会有有不同的appId
 * @param loginType 固定是18
 * @param xAppKey 固定值
 * @param uuid 设备id
 * @param eid safeToken
 * @param client 统一传入Android
 * @param clientVersion 客户端版本
 */
data class ColorGatewayParams(
	val appId: String = "YOUR_APP_ID",
	val loginType: String = "18",
	val client: String = "Android",
	val clientVersion: String? = null,
	val xAppKey: String = "YOUR_X_APP_KEY",
	val uuid: String? = null,
	val eid: String? = ""
) {
	/**
	 * 获取安全组件缓存的safeToken，失败时返回空字符串
	 */
	private fun getSafeCacheToken(): String = try {
		// Any Throwable from the lookup is caught and turned into an empty string, so toMap still
		// returns a map when the token can't be read.
		BiometricHelper
			.getToken(AppContextHolder.getContext(), com.pelbeza.commons.pojo.PhoneInfo.userId)
	} catch (ignore: Throwable) {
		""
	}

	/**
	 * 转换为网关请求公共参数
	 *
	 * @param functionId 接口编码
	 * @return 请求参数集合
	 */
	fun toMap(functionId: String): Map<String, String> {
		// When the switch returns true, only the eight base keys are sent; otherwise ten more keys
		// follow, making eighteen.
		return if (JdgConfig.removeNewCommonParamsSwitch()) {
			// t is the current epoch milliseconds as decimal text, read on each call, so two maps
			// built for one functionId can differ in t.
			mutableMapOf(
				"functionId" to functionId,
				"appid" to appId,
				"t" to System.currentTimeMillis().toString(),
				"loginType" to loginType,
				"x_app_key" to xAppKey,
				"client" to client,
				"clientVersion" to com.pelbeza.commons.pojo.PhoneInfo.versionName,
				"uuid" to com.pelbeza.commons.pojo.PhoneInfo.uniqueDeviceId
			)
		} else {
			// Each call runs the token lookup and every PhoneInfo getter again; build is the
			// numeric versionCode converted to text.
			mutableMapOf(
				"functionId" to functionId,
				"appid" to appId,
				"t" to System.currentTimeMillis().toString(),
				"loginType" to loginType,
				"x_app_key" to xAppKey,
				"client" to client,
				"clientVersion" to com.pelbeza.commons.pojo.PhoneInfo.versionName,
				"uuid" to com.pelbeza.commons.pojo.PhoneInfo.uniqueDeviceId,
				"eid" to getSafeCacheToken(),
				"osVersion" to com.pelbeza.commons.pojo.PhoneInfo.osVersion,
				"screen" to com.pelbeza.commons.pojo.PhoneInfo.screen,
				"d_brand" to com.pelbeza.commons.pojo.PhoneInfo.getBrand(),
				"d_model" to com.pelbeza.commons.pojo.PhoneInfo.getModel(),
				"aid" to com.pelbeza.commons.pojo.PhoneInfo.getAid(),
				"oaid" to com.pelbeza.commons.pojo.PhoneInfo.getOaid(),
				"networkType" to com.pelbeza.commons.pojo.PhoneInfo.getNetworkType(),
				"build" to com.pelbeza.commons.pojo.PhoneInfo.versionCode.toString(),
				"partner" to com.pelbeza.commons.pojo.PhoneInfo.channel
			)
		}
	}
}
