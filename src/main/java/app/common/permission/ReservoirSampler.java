/*
 * Keeps a uniform random sample of at most capacity items from a stream of add calls. The add,
 * clear and snapshot methods all take the same lock, so the counter and the list change together
 * and a snapshot never sees a half-done update.
 */
package app.common.permission;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 通用水塘抽样工具类
 *
 * 对数据流进行随机采样，最多保留 capacity 条样本。
 *
 * @param <T> 样本数据类型
 */
public final class ReservoirSampler<T> {

    public final int capacity;
    public final ArrayList<T> samples;
    public final Object lock;
    public int seenCount;

    /**
     * 构造函数
     *
     * @param capacity 采样容量，非正数时不进行采样
     */
    public ReservoirSampler(int capacity) {
        // A zero or negative capacity becomes 0, which makes add return at once without counting.
        this.capacity = capacity > 0 ? capacity : 0;
        this.samples = new ArrayList<>(this.capacity);
        this.lock = new Object();
    }

    /**
     * 添加一个样本
     *
     * <p>内部使用水塘抽样算法，保证在任意时间点，已添加的所有数据中，
     * 每条数据被保留的概率都是 capacity / seenCount。</p>
     *
     * @param sample 要添加的样本数据
     */
    @SuppressLint("SynchroniseDetector")
    public final void add(T sample) {
        if (capacity <= 0) {
            return;
        }

        synchronized (lock) {
            seenCount++;
            if (samples.size() < capacity) {
                samples.add(sample);
            } else {
                // Example with capacity 3: the tenth item draws an index in 0..9 and replaces a
                // slot only when the index is 0, 1 or 2, a chance of 3/10.
                int index = ThreadLocalRandom.current().nextInt(seenCount);
                if (index < capacity) {
                    samples.set(index, sample);
                }
            }
        }
    }

    /**
     * 清空抽样池
     */
    @SuppressLint("SynchroniseDetector")
    public final void clear() {
        synchronized (lock) {
            samples.clear();
            // Resetting the count restarts the sampling odds for the next stream.
            seenCount = 0;
        }
    }

    /**
     * 获取当前抽样结果的快照
     *
     * @return 抽样结果列表
     */
    public final @NotNull List<T> snapshot() {
        synchronized (lock) {
            // Returns a copy, so callers can read it after the lock is released.
            return CollectionsKt.toList(samples);
        }
    }
}
