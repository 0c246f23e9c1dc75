package config.module;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventModuleData extends BaseModuleData {

    // 版本号
    public int version;
    // 事件类型(0：TERMINAL端，1：UPLOAD上传)
    public EventType eventType;
    //事件名称
    public String eventName;
    //端类型
    public int platform;
    //是否需要上报
    public boolean needReport;
    //任务类型(1:定时,2:外部触发)
    public TaskType triggerType;
    //疲劳度
    public long fatigueMillis = 0;
    //事件超时时间
    public long timeOutMillis = 3000l;
    //相关所属规则列表
    public List<Integer> associatedRules = new ArrayList<>();
    //上次任务结果 0:white(正常) 1:black(异常)
    public TaskResult taskResult = TaskResult.UNKNOWN;

    // 上次拉起时间
    public long lastExecuteTime = 0;
    // 上次上报时间
    public long lastReportTime = 0;
    // 当前的状况
    public Status status = Status.PENDING;

    // 执行的信息
    public JSONObject extParams;

    // 计数器
    public AtomicInteger counter = new AtomicInteger(0);

    /**
     * Restores only the device-local state (result, times, status, extParams) from a previously
     * stored copy, then adopts its local JSON.
     */
    @Override
    public void b(BaseModuleData obj) {
        if (obj instanceof EventModuleData && obj.b != null) {

            // Missing taskResult reads as 0 through optInt, so an absent key becomes WHITE, not
            // UNKNOWN.
            int val = obj.b.optInt("taskResult");
            switch (val) {
                case 0:
                    this.taskResult = TaskResult.WHITE;
                    break;
                case 1:
                    this.taskResult = TaskResult.BLACK;
                    break;
                case -1:
                    this.taskResult = TaskResult.INVALID;
                    break;
                default:
                    this.taskResult = TaskResult.UNKNOWN;
            }

            this.extParams = obj.b.optJSONObject("extParams");

            if (obj.b.has("lastExecuteTime"))
                this.lastExecuteTime = obj.b.optLong("lastExecuteTime");
            if (obj.b.has("lastReportTime"))
                this.lastReportTime = obj.b.optLong("lastReportTime");

            // Status codes 3, unknown values and a missing key all fall back to PENDING.
            val = obj.b.optInt("executeStatus");
            switch (val) {
                case 1:
                    this.status = Status.RUNNING;
                    break;
                case 0:
                    this.status = Status.PENDING;
                    break;
                case 2:
                    this.status = Status.FINISHED;
                    break;
                case 3:
                default:
                    this.status = Status.PENDING;
                    break;
            }

            this.b = obj.b;

        }
    }

    /**
     * Parses the server fields, then reapplies any local state already held in b so a refresh
     * keeps execution history.
     */
    @Override
    public EventModuleData a(JSONObject obj) {

        super.a(obj);

        this.version = obj.optInt("version");

        // Type 2 and any unknown value are treated as TERMINAL.
        int val = obj.optInt("eventType");
        switch (val) {
            case 0:
                this.eventType = EventType.TERMINAL;
                break;
            case 1:
                this.eventType = EventType.UPLOAD;
                break;
            case 2:
            default:
                this.eventType = EventType.TERMINAL;
                break;
        }

        this.eventName = obj.optString("eventName");
        this.platform = obj.optInt("platform");

        this.needReport = obj.optBoolean("needReport");

        // Anything other than 2 is treated as SCHEDULED, including a missing key.
        val = obj.optInt("triggerType");
        switch (val) {
            case 1:
                this.triggerType = TaskType.SCHEDULED;
                break;
            case 2:
                this.triggerType = TaskType.EXTERNAL;
                break;
            default:
                this.triggerType = TaskType.SCHEDULED;
                break;
        }

        // fatigueLevel arrives in seconds; 30 becomes 30000 ms. The long literal keeps the product
        // from overflowing int.
        this.fatigueMillis = obj.optInt("fatigueLevel") * 1000l;
        // A missing timeOut replaces the 3000 ms default with 0.
        this.timeOutMillis = obj.optLong("timeOut");

        JSONArray array = obj.optJSONArray("associatedRuleList");

        if (array != null) {
            // Non-integer entries are skipped; rules accumulate, so parsing twice on one object
            // duplicates them.
            for (int i = 0; i < array.length(); i++) {
                try {
                    this.associatedRules.add(array.getInt(i));
                } catch (JSONException e) {

                }
            }
        }

        if (this.b != null) {
            val = b.optInt("taskResult");
            switch (val) {
                case 0:
                    this.taskResult = TaskResult.WHITE;
                    break;
                case 1:
                    this.taskResult = TaskResult.BLACK;
                    break;
                case -1:
                    this.taskResult = TaskResult.INVALID;
                    break;
                default:
                    this.taskResult = TaskResult.UNKNOWN;
            }

            this.extParams = b.optJSONObject("extParams");

            if (b.has("lastExecuteTime"))
                this.lastExecuteTime = b.optLong("lastExecuteTime");
            if (b.has("lastReportTime"))
                this.lastReportTime = b.optLong("lastReportTime");

            val = b.optInt("executeStatus");
            switch (val) {
                case 1:
                    this.status = Status.RUNNING;
                    break;
                case 0:
                    this.status = Status.PENDING;
                    break;
                case 2:
                    this.status = Status.FINISHED;
                    break;
                case 3:
                default:
                    this.status = Status.PENDING;
                    break;
            }

        }

        return this;

    }

    /**
     * Identity is id plus version, so a new version counts as a different event; a
     * non-EventModuleData argument is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventModuleData))
            return false;

        EventModuleData data = (EventModuleData) obj;

        return this.a == data.a && this.version == data.version;
    }

    @Override
    public int hashCode() {
        return ("" + a + version).hashCode();
    }

    /**
     * Also rebuilds b from the current local fields as a side effect, so the next b() or a() sees
     * this state.
     */
    @Override
    public String toString() {
        try {

            JSONObject obj = new JSONObject();

            obj.putOpt("version", this.version);
            obj.putOpt("eventType", this.eventType.getVal());
            obj.putOpt("eventName", this.eventName);
            obj.putOpt("platform", this.platform);
            obj.putOpt("needReport", this.needReport);
            obj.putOpt("triggerType", this.triggerType.getVal());
            // Converted back to whole seconds, matching the fatigueLevel unit read in a().
            obj.putOpt("fatigueLevel", this.fatigueMillis / 1000);
            obj.putOpt("timeOut", this.timeOutMillis);
            obj.putOpt("id", this.a);
            obj.putOpt("associatedRuleList", new JSONArray(this.associatedRules));

            JSONObject local = new JSONObject();
            local.putOpt("lastExecuteTime", lastExecuteTime);
            local.putOpt("lastReportTime", lastReportTime);
            local.putOpt("executeStatus", status.getVal());
            local.putOpt("extParams", extParams);
            local.putOpt("taskResult", taskResult.getVal());

            b = local;

            obj.putOpt("local", local);

            return obj.toString();
        } catch (JSONException e) {

        }
        return "";
    }

}
