/*
 * Holds the library's logging constants as compile-time const vals inside the companion objects of
 * nested interfaces, so callers reach them without an instance, for example
 * Constant.Common.ONE_MINUTE. The groups cover timing and limits, JSON field keys, error texts,
 * action ids, monitor types and HTTP query keys. Durations are in milliseconds, as ONE_MINUTE = 60
 * * 1000 shows.
 */
package com.velvafen.liblog.base.constant

/**
 * 定义日志相关的常量
 */
interface Constant {

    interface Common {
        companion object {
            const val RESPONSE_MONITOR_MAX_DATA_COUNT: Int = 50 //响应时间监控最大的缓存数量
            /**
             * 10 * 60 * 1000 is evaluated as Int, giving 600000 (ten minutes), which is well
             * inside Int range before it is stored as Long.
             */
            const val MAX_SCHEDULE_INTERVAL: Long = 10 * 60 * 1000 //最大的定时任务调度时间间隔
            const val ONE_MINUTE: Long = 60 * 1000
            /**
             * This is inferred as Long from ONE_MINUTE: 20 * 60000 = 1200000 ms.
             */
            const val MINUTE_OF_INVALID_TIME = 20 * ONE_MINUTE //日志失效的时长：20分钟
            /**
             * This is a plain count, not a duration, despite the TIME suffix.
             */
            const val CONSECUTIVE_FAILURES_TIME = 3//连续失败的次数

            /**
             * Status codes are held as strings, so comparing them with an Int status code needs a
             * conversion first.
             */
            const val HTTP_200 = "200"
            const val HTTP_0 = "0"

            /**
             * HH is the 24-hour hour field, and DATE_FORMAT extends the date-only pattern above
             * with hours, minutes and seconds.
             */
            const val DATE_FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd"
            const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
            const val CHARSET_UTF_8 = "UTF-8"
        }
    }

    /**
     * These are field names used as keys in JSON payloads; the value string, not the constant
     * name, is what appears in the data.
     */
    interface JsonKey {
        companion object {
            const val DADA_SIZE = "dataSize" //本地缓存待上传的数据量
            const val DADA_LENGTH = "dataLength" //待上传的字段长度拼接
            const val MONITOR_TYPE = "monitorType" //监控类型
            const val LOG_ID = "logId"
            const val INDEX = "index" //定时任务执行次数的序号
            const val TIMES = "times" //定时任务执行次数
            const val UPLOAD_COUNT = "uploadCount" //上传日志的次数
            const val INCREASE = "increase" //调整定时任务频率的类型
            const val ACTION_ID = "actionId"
            const val ERROR_CODE = "errorCode" //上传失败的错误码
            const val ERROR_MSG = "errorMsg" //上传失败的错误信息
            const val SOURCE = "source"
        }
    }

    interface Error {
        companion object {
            const val URL_OR_PATH_IS_NULL = "url或者path为空"
            const val NET_REQUEST_FAILED = "网络请求失败"
            const val DATA_IS_NULL = "数据为空"

            const val RESPONSE_IS_NULL = "response is null"
            const val RESPONSE_BODY_IS_NULL = "response body 为空"
            const val RESPONSE_FAILED_OR_BODY_IS_NULL =
                "response is failed or response body is null"

            const val MONITOR_NOT_INIT_OR_OPEN = "monitor not init or open"
            const val MONITOR_GENERATE_REQUEST_FAILED = "monitor generate request failed"

            //上传失败的错误码
            const val UNKNOWN_HOST_EXCEPTION = "UnknownHostException"
            /**
             * The error-code values here equal the simple class names of the matching Java
             * exceptions, for example java.net.ConnectException.
             */
            const val CONNECT_EXCEPTION = "ConnectException"
            const val SSL_EXCEPTION = "SSLException"
            const val TIMEOUT_EXCEPTION = "TimeoutException"
        }
    }

    /**
     * Ids are numeric strings grouped by range: 1209001–1209005 real-time log, 1209010–1209013
     * scheduled upload, 1209020–1209022 diagnosis, 1209030 monitor, 1209100–1209101 JD log, and
     * 7700001–7700002 reporting.
     */
    interface LogActionId {
        companion object {

            const val REAL_TIME_LOG_INSERT_FAILED = "1209002" //写入实时日志队列发生了异常

            const val REAL_TIME_LOG_QUEUE_FULL = "1209003" //实时日志队列已满

            const val REAL_TIME_LOG_UPLOAD_FAILED = "1209004" //实时日志上传失败

            const val REAL_TIME_LOG_DELETE_FAILED = "1209005" //实时日志上传成功但删除本地源数据失败

            const val REAL_TIME_LOG_CHECK_FAILED = "1209001"
            const val SCHEDULE_LOG_UPLOAD_FAILED = "1209010"

            const val LOG_UPLOAD_COUNT_REACH_MAX = "1209011" //本地的日志上传次数已满
            const val SCHEDULE_DELETE_LOG_FAILED = "1209012"  //定时任务同步日志失败后删除本地的
            const val SCHEDULE_TASK_FAILED_INCREASE_INTERVAL = "1209013" //定时任务失败提高频率
            const val DIAGNOSIS_LOG_INSERT_FAILED = "1209020" //插入诊断日志失败
            const val DIAGNOSIS_LOG_UPLOAD_FAILED = "1209021" //上传诊断日志失败
            const val DIAGNOSIS_LOG_DELETE_FAILED = "1209022" //删除诊断日志失败
            const val MONITOR_CHECK_FAILED = "1209030"  //监控检测失败
            const val JD_LOG_INIT_FAILED = "1209100" //初始化JD日志失败
            const val JD_LOG_UPLOAD_FAILED = "1209101" //上传JD日志失败
            const val LOG_TO_DIAGNOSIS_ACTION_ID = "7700001" //将用户日志上传至诊断系统
            const val SEND_SUCCESS_RECORD_ACTION_ID = "7700002" //从client发往Server成功率统计
        }
    }

    interface MonitorType {
        companion object {
            const val DADA_APP_MONITOR_INTERFACE = "dada_app_monitor_interface" //接口监控类型
            const val DADA_APP_MONITOR_TRACK = "dada_app_monitor_track"    //轨迹监控类型
        }
    }

    interface HttpQuery {
        companion object {
            const val DADA_APP_POINT_LOG = "dada_app_point_log"   //用于轨迹日志的查询
            const val LOG_LIST = "logList"    //接口日志的上传接口query
            const val LOG_TYPE = "logType"    //用于日志类型
        }
    }
}
