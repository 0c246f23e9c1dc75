/*
 * Keeps one process-wide instance that writes a JSON object to storage under "common" and reads it
 * back as raw bytes. save and load share one read-write lock, so a save waits until no load holds
 * the lock, while several loads may run together. Before writing, save turns the object's relative
 * "expireTime" into an absolute time. Storage errors are swallowed, so load returns null on
 * failure.
 */
package biometric.util;

import android.content.Context;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import biometric.storage.StorageHelper;

import org.json.JSONObject;

/**
 * 缓存管理类
 */
public class CacheManager {
    public static volatile CacheManager instance;

    // 进行读写操作时加读写锁，防止多线程下读写出现错误
    public ReadWriteLock lock = new ReentrantReadWriteLock();

    public CacheManager(Context context) {
    }

    /**
     * Double-checked locking on the volatile field creates the instance on the first call only;
     * later calls return it whatever context they pass.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 缓存
     *
     * @param context 上下文
     * @param domain  域
     * @param model   数据
     */
    public void save(Context context, String domain, JSONObject model) {
        try {

            lock.writeLock().lock();
            try {
                // A relative lifetime becomes an absolute time: expireTime 60000 at now 1000000 is
                // stored as 1060000, and a missing expireTime gives just now, since optLong
                // defaults to 0.
                model.put("expireTime", System.currentTimeMillis() + model.optLong("expireTime"));
                StorageHelper.saveString(context, model.toString(), "common");
            } catch (Throwable e) {

            }
            lock.writeLock().unlock();
        } catch (Exception e) {

        }
    }

    /**
     * 获取缓存结果
     *
     * @param context 上下文
     * @param domain  域
     * @return 返回结果
     */
    public byte[] load(Context context, String domain) {
        byte[] result = null;
        try {
            lock.readLock().lock();

            try {

                // A failure leaves result null, which the caller gets.
                result = StorageHelper.loadBytes(context, "common");

            } catch (Throwable e) {

            }
            lock.readLock().unlock();
        } catch (Exception e) {
        }
        return result;
    }
}
