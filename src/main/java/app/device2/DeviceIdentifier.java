/*
 * Produces a stable device id, taken from memory first, then from shared preferences under
 * CommonID, and generated only when both are empty. Generation tries three schemes in order, each
 * marked by a two-character prefix on an uppercase SHA-1 hex digest: 10 or 11 from the serial
 * number (11 when a file stat id is mixed in), 01 from two concatenated file stat ids, and 00 from
 * a random UUID. The read-write lock guards the cached field, while idLock lets one thread
 * generate at a time, with others waiting at most 200 ms.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import biometric.util.PrefsHelper;

import com.fenrelin.risk.cpp.LoadDoor;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 安卓版本的commonId生成器
 */
public class DeviceIdentifier {

    /**
     * 单例
     */
    public static volatile DeviceIdentifier instance;

    /**
     * 内存缓存的commonId
     */
    public String cachedId = "";

    /**
     * cachedId读写锁
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * id生成锁
     */
    public ReentrantLock idLock = new ReentrantLock();

    /**
     * 单例模式
     *
     * @return DeviceIdentifier
     */
    public static DeviceIdentifier getInstance() {
        // Double-checked locking that depends on instance being volatile, so other threads never
        // see a partly built object.
        if (instance == null) {
            synchronized (DeviceIdentifier.class) {
                if (instance == null) {
                    instance = new DeviceIdentifier();
                }
            }
        }
        return instance;
    }

    /**
     * 字节数组转大写16进制
     */
    public static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte aByte : bytes) {
            // %02X prints a signed byte as two unsigned digits, e.g. -1 becomes FF, so a 20-byte
            // SHA-1 gives 40 characters.
            ret.append(String.format("%02X", aByte));
        }
        return ret.toString();
    }

    /**
     * 计算SHA1，失败时返回null
     */
    public static byte[] sha1(String content) {
        byte[] bytes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(content.getBytes());
            bytes = digest.digest();
        } catch (Exception ignored) {
        }
        return bytes;
    }

    /**
     * 从native获取文件stat标识
     */
    public static List<String> getFileStatIds() {
        List<String> temp = new ArrayList<>();
        try {
            // Only positions 0, 1 and 3 of the comma-separated string are read and at most two
            // entries are kept, e.g. a,b,c,d gives [a, b] while ,b,c,d gives [b, d]; position 3 is
            // used only when the first two gave fewer than two and there are at least four parts.
            String[] s = LoadDoor.getInstance().getFileStatFromJni().split(",");
            if (s.length >= 1 && !TextUtils.isEmpty(s[0])) {
                temp.add(s[0]);
            }
            if (s.length >= 2 && !TextUtils.isEmpty(s[1])) {
                temp.add(s[1]);
            }
            if (temp.size() < 2 && s.length > 3) {
                // 前两项不全时使用第四项
                if (!TextUtils.isEmpty(s[3])) {
                    temp.add(s[3]);
                }
            }
        } catch (Throwable ignored) {
        }
        return temp;
    }

    /**
     * 获取commonId，优先内存，其次磁盘，最后生成
     *
     * @param context application context
     * @return commonId
     */
    public String getCommonId(Context context) {
        /*
          从内存取值
         */
        lock.readLock().lock();
        // The cached value is copied under the read lock so the disk read and generation below run
        // without holding it.
        String localCid = "";
        try {
            localCid = cachedId;
        } catch (Throwable ignored) {
        }
        lock.readLock().unlock();
        /*
          内存为空的情况，从磁盘取值或生成cid
         */
        if (TextUtils.isEmpty(localCid)) {
            // BEGIN 申请磁盘
            String dfpCid = loadStoredId(context);
            // When generation yields an empty string, for example because idLock was not obtained
            // within 200 ms, nothing is stored or cached and the empty string is returned.
            if (TextUtils.isEmpty(dfpCid)) {
                // 生成id
                localCid = generateId(context);
                // COMMIT TO DISK
                if (!TextUtils.isEmpty(localCid)) {
                    // apply writes asynchronously, and the cache update below makes the new id
                    // visible in memory without waiting for the disk.
                    PrefsHelper.getPreferences(context).edit().putString("CommonID", localCid).apply();
                }
            } else {
                // 磁盘存储了cid，直接拿出来
                localCid = dfpCid;
            }
            // END 申请磁盘
            lock.writeLock().lock();
            try {
                // Only non-empty ids replace the cache, so an empty result leaves it empty and the
                // next call tries again.
                if (!TextUtils.isEmpty(localCid)) {
                    cachedId = localCid;
                }
            } catch (Throwable ignored) {
            }
            lock.writeLock().unlock();
        }
        return localCid;
    }

    /**
     * 生成Common id
     *
     * @param context context
     * @return String
     */
    public final String generateId(Context context) {
        String result = "";
        try {
            // Waits up to 200 ms while another thread generates; on timeout result stays empty and
            // no scheme runs.
            if (idLock.tryLock(200, TimeUnit.MILLISECONDS)) {
                List<String> files = getFileStatIds();
                result = buildIdFromSerial(context, files);
                if (TextUtils.isEmpty(result)) {
                    result = buildIdFromFileStats(context, files);
                    if (TextUtils.isEmpty(result)) {
                        // UUID
                        result = buildRandomId(context);
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            // 保证最终unlock
            if (idLock.isHeldByCurrentThread()) {
                // The finally block also runs when tryLock failed or threw, so the hold check
                // keeps unlock from being called on a lock this thread does not own.
                idLock.unlock();
            }
        }
        return result;
    }

    /**
     * @param cxt   上下文
     * @param files 文件list
     * @return String
     */
    public final String buildIdFromSerial(Context cxt, List<String> files) {
        String result = "";
        try {
            String serialNo = DeviceInfoUtil.getSerialNumber(cxt);
            // The value unsupported is treated like a missing serial, sending generation on to the
            // file-stat scheme.
            if (!TextUtils.isEmpty(serialNo) && !"unsupported".equals(serialNo)) {
                String file = "";
                // Only the first stat id is mixed in, e.g. serial S with ids [a, b] hashes Sa and
                // gets prefix 11.
                if (files.size() > 0) {
                    file = files.get(0);
                }
                if (TextUtils.isEmpty(file)) {
                    // 10+serial
                    result = "10" + toHex(sha1(serialNo));
                } else {
                    // 11+(serial+file)
                    result = "11" + toHex(sha1(serialNo + file));
                }
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 从SharedPreferences读取已存储的id
     *
     * @param context context
     * @return String id
     */
    public final String loadStoredId(Context context) {
        String result = "";
        try {
            SharedPreferences pref = PrefsHelper.getPreferences(context);
            result = pref.getString("CommonID", "");
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * id生成算法3，使用了UUID
     *
     * @param cxt context
     * @return String
     */
    public final String buildRandomId(Context cxt) {
        // 00+UUID
        try {
            String uuid = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(uuid)) {
                // If sha1 returns null, toHex throws, and the catch turns that into an empty
                // string.
                return "00" + toHex(sha1(uuid));
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * id生成算法2，使用了文件的stat
     *
     * @param cxt   context
     * @param files fs
     * @return String
     */
    public final String buildIdFromFileStats(Context cxt, List<String> files) {
        try {
            // Needs exactly two stat ids, e.g. [a, b] hashes ab; fewer give an empty string and
            // leave the UUID scheme.
            if (files.size() == 2) {
                // 01+(stat拼接)
                StringBuilder sb = new StringBuilder();
                for (String file : files) {
                    sb.append(file);
                }
                return "01" + toHex(sha1(sb.toString()));
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

}
