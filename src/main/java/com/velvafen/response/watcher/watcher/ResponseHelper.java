/*
 * Accumulates per-request timing statistics, persists them to SharedPreferences and uploads them
 * as NetStatus metrics. addWatchedData adds one sample to a count and a millisecond sum keyed by
 * domain, path and status, then queues a save. saveAndUpload builds the payload and a snapshot
 * under the lock and the monitor, then sends without holding either. On success it subtracts the
 * snapshot from the live map, so samples that arrived during the upload are kept. A TagInterface
 * must be set before an upload builds its tags.
 */
package com.velvafen.response.watcher.watcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.response.watcher.ResponseWatchUtil;
import com.velvafen.response.watcher.entity.NetStatus;
import com.velvafen.response.watcher.entity.NetStatus.Metric;
import com.velvafen.response.watcher.entity.NetStatus.Tag;
import com.velvafen.response.watcher.entity.NetStatusCache;
import com.velvafen.response.watcher.entity.NetStatusCache.Fields;
import com.velvafen.response.watcher.http.pojo.ResponseBody;
import com.velvafen.response.watcher.inter.TagInterface;
import com.velvafen.response.watcher.util.ArrayUtils;
import com.velvafen.response.watcher.util.ResponseWatchDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseHelper {

    public static final String TAG = "ResponseHelper";
    private final static String SPF_NETSTATUS = "netstatus";
    private final static String SPF_RESPONSE_REPOSITORY = "spf_response_repository";

    /**
     * A single background thread handles SharedPreferences writes, so saves run one at a time in
     * the order they were queued.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Once constructed, every read or write of this cache in the methods here happens while
     * holding this object's monitor.
     */
    private NetStatusCache netStatus;

    private TagInterface tagInterface;

    /**
     * 单例
     */
    private static ResponseHelper instance;

    private SharedPreferences netStatusPre;

    private ResponseHelper() {
        // ResponseWatchUtil.getContext() must be available when getInstance first runs; the stored
        // JSON is read only here.
        netStatusPre = ResponseWatchUtil.getContext().getSharedPreferences(SPF_RESPONSE_REPOSITORY, Context.MODE_PRIVATE);
        String netStatusString = netStatusPre.getString(SPF_NETSTATUS, "");
        if (!TextUtils.isEmpty(netStatusString)) {
            try {
                netStatus = JSON.parseObject(netStatusString, NetStatusCache.class);
            } catch (Exception e) {
                // Stored JSON that cannot be parsed is discarded, and counting starts again from
                // an empty cache.
                netStatus = new NetStatusCache();
            }
            ResponseWatchDebug.d(TAG, "netStatus  " + netStatus.toString());
        } else {
            ResponseWatchDebug.d(TAG, "SharedPreferences new NetStatusCache");
            netStatus = new NetStatusCache();
        }
    }

    public static ResponseHelper getInstance() {
        if (null == instance) {
            instance = new ResponseHelper();
        }
        return instance;
    }

    //更新map，相同的key count 和ms (domain;path;status)-(count,ms) 进行累加
    //怎么样保证key 唯一  -   拼接成字符串（domain;path;status）

    /**
     * 数据的保存  数据累计和算法需要保存到本地
     */
    public synchronized void addWatchedData(String domain, String path, String status, long ms) {
        ResponseWatchDebug.d(TAG, "addWatchedData  domain: " + domain + " uri: " + path + " status: " + status + " ms: " + ms);
        Map<String, NetStatusCache.Fields> statusMap = netStatus.statusMap;
        // The key joins the three values with semicolons, as in host;/path;200, and unZipNetStatus
        // splits it back apart.
        String key = String.format(Locale.CHINA, "%s" + ";" + "%s" + ";" + "%s", domain, path, status);
        if (statusMap.containsKey(key)) {
            Fields fields = statusMap.get(key);
            if (null != fields) {
                long count = fields.getCount();
                long sum = fields.getSum();
                // Two samples of 120 ms and 80 ms on one key give count 2 and sum 200; the mean is
                // derived only at upload time.
                statusMap.put(key, fields.setCount(count + 1).setSum(sum + ms));
                //存储到内存 保存到本地
                syncSharedPreferences();
            }
        } else {  //没有这个key
            statusMap.put(key, new Fields().setCount(1).setSum(ms));
            //存储到内存 保存到本地
            syncSharedPreferences();
        }
    }

    /**
     * 触发上传
     * 本方法必须被非主线程调用
     * 1. 统进信息 封包 发送
     * 2. 重置 NetStatusCache
     * 3. 保存 NetStatusCache
     */
    void saveAndUpload() {
        // Any failure, including a network error from the blocking call, is only logged, so the
        // loop keeps running and the unsent data stays cached for the next round.
        try {
            sendResponseLog();
        } catch (Exception e) {
            e.printStackTrace();
            ResponseWatchDebug.d(TAG, "发送失败: " + e.getMessage());
        }
    }

    /**
     * 上传
     */
    private void sendResponseLog() throws Exception {
        NetStatus netStatusToUpload;
        NetStatusCache netStatusCopy;
        // The payload and the snapshot are taken under the same guards so they describe one state;
        // addWatchedData needs the same monitor, so it cannot add samples between the two steps.
        lock.lock();
        try {
            synchronized (this) {
                netStatusToUpload = unZipNetStatus();
                ResponseWatchDebug.d(TAG, "转换完类型");
                if (null == netStatusToUpload || ArrayUtils.isEmpty(netStatusToUpload.getMetrics())) {
                    // If nothing was recorded, or only zero-count entries remain from earlier
                    // resets, no request is sent.
                    return;
                }
                // resetNetStatusCache later subtracts this snapshot rather than clearing the map,
                // because the map keeps changing while the network call runs.
                netStatusCopy = (NetStatusCache) netStatus.clone();  //备份
                ResponseWatchDebug.d(TAG, "备份的netStatus ： " + netStatusCopy.toString());
            }
        } finally {
            lock.unlock();
        }

        ResponseWatchDebug.d(TAG, "真正开始发送 netStatusToUpload " + netStatusToUpload.toString());

        Call<ResponseBody> call = ResponseApi.getClientApi().collectMetrics(netStatusToUpload);
        // execute() blocks this thread until the server replies or the call fails; no lock is
        // held, so recording continues in the meantime.
        Response<ResponseBody> response = call.execute();
        ResponseBody ret = response.body();
        if (null != ret && ret.isOk()) {
            // Data is cleared only when the body reports isOk; an error body or a missing body
            // keeps everything for the next upload.
            resetNetStatusCache(netStatusCopy);
        } else if (null != ret) {
            ResponseWatchDebug.d(TAG, "失败 code " + ret.getErrorCode() + " message" + ret.getErrorMsg());
        } else {
            ResponseWatchDebug.d(TAG, "网络不通");
        }
    }

    public void setTagInterface(TagInterface tagInterface) {
        this.tagInterface = tagInterface;
    }


    /**
     * map解压缩到对象
     */
    private NetStatus unZipNetStatus() {
        Map<String, Fields> statusMap = netStatus.statusMap;
        if (statusMap.isEmpty()) {
            return null;
        }

        Tag tag = new Tag()
                .setApp(tagInterface.getAppName())
                .setCity(tagInterface.getCityCode())
                .setDeviceId(tagInterface.getDeviceId())
                .setNetwork(tagInterface.getNetWork())
                .setOperator(tagInterface.getOperator());

        List<Metric> metricList = new ArrayList<>();
        Set<String> keySet = statusMap.keySet();
        for (String key : keySet) {
            NetStatusCache.Fields fields = statusMap.get(key);
            if (null != fields) {
                // Keys that an earlier reset brought to zero are skipped rather than sent as empty
                // metrics.
                if (0 == fields.getCount()) {
                    continue;
                }
                // String.split drops trailing empty strings, so a key with an empty status, such
                // as host;/path;, gives two parts and the length check skips it.
                String[] splits = key.split(";");
                if (splits.length < 3) {
                    continue;
                }
                String domain = splits[0];
                String uri = splits[1];
                String status = splits[2];
                long count = fields.getCount();
                long sum = fields.getSum();

                Metric.Fields fields1 = new Metric.Fields()
                        .setCount(fields.getCount())
                        .setSum(fields.getSum());
                // The mean is the integer part of sum over count, so 250 ms over 3 calls gives 83;
                // count is never zero here, because zero-count entries were skipped above.
                fields1.setMean((int) ((double) sum / count));

                Metric.Tag mTag = new Metric.Tag().setDomain(domain).setStatus(status).setUri(uri);
                Metric metric = new Metric().setFields(fields1).setTags(mTag);
                metricList.add(metric);
            }
        }
        NetStatus metaNetState = new NetStatus().setTime(System.currentTimeMillis()).setTags(tag).setMetrics(metricList);
        return metaNetState;
    }


    /**
     * 两个map相减
     */
    private synchronized void resetNetStatusCache(NetStatusCache netStatusCopy) {
        if (null == netStatusCopy || netStatusCopy.statusMap.isEmpty()) {
            return;
        }
        ResponseWatchDebug.d(TAG, "重置：备份的 netStatusCopy： " + netStatusCopy.toString());
        ResponseWatchDebug.d(TAG, "重置：内存中的 netStatus： " + netStatus.toString());

        Map<String, Fields> netStatusCopyMap = netStatusCopy.statusMap;
        Map<String, Fields> netStatusMap = netStatus.statusMap;
        //记录负差  下面的函数退出循环，也可做成边操作边删除
        for (Map.Entry<String, Fields> entry : netStatusCopyMap.entrySet()) {
            for (Map.Entry<String, Fields> entry1 : netStatusMap.entrySet()) {
                String key0 = entry.getKey();
                String key1 = entry1.getKey();
                Fields fields0 = entry.getValue();
                Fields fields1 = entry1.getValue();
                if (null == key0 || null == key1 || null == fields0 || null == fields1) {
                    // A null key or value in either map ends the reset at once, and nothing is
                    // saved for entries already reduced.
                    return;
                }
                if (key0.equals(key1)) {
                    long sumInt = fields1.getCount() - fields0.getCount();
                    long msInt = fields1.getSum() - fields0.getSum();
                    entry1.setValue(new Fields().setCount(sumInt).setSum(msInt));
                }
            }
        }
        //存储netStatus
        syncSharedPreferences();
    }


    private synchronized void syncSharedPreferences() {
        // The write runs later on the executor thread; serialization takes this object's monitor,
        // so it never sees the map partway through an update.
        executor.execute(() -> {
            try {
                String json;
                synchronized (ResponseHelper.this) {
                    json = JSON.toJSONString(netStatus);
                }
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so a failed disk write is not reported here.
                netStatusPre.edit().putString(SPF_NETSTATUS, json).apply();
            } catch (Exception e) {
                ResponseWatchDebug.d(TAG, "SharedPreferences save exception: " + e.getMessage());
            }
        });
    }

}
