/*
 * Integer span arithmetic for coverage measurement: merging overlapping spans, subtracting one
 * span set from another, and summing lengths. Spans are half-open [start, end), so end minus start
 * is the length. LcpMonitor merges each list, passes the merged valid and invalid lists to
 * intersect, and sums the result with totalLength.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RangeUtils {

    /**
     * Immutable start/end pair; intersect also uses it as a sweep event whose end sign marks the
     * event kind.
     */
    public static class Span<F, S> {
        public final F start;
        public final S end;

        public Span(F start, S end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * 计算总长度
     */
    public static int totalLength(List<Span<Integer, Integer>> spans) {
        // Adds end minus start per span with no overlap check, so only disjoint input gives the
        // covered length; an empty list gives 0.
        int sum = 0;
        for (Span<Integer, Integer> span : spans) {
            sum += span.end - span.start;
        }
        return sum;
    }

    /**
     * 合并重叠区间
     */
    public static List<Span<Integer, Integer>> mergeSpans(List<Span<Integer, Integer>> spans) {
        if (spans.isEmpty()) {
            return new ArrayList<>();
        }

        // Sorts the caller's list in place by start.
        Collections.sort(spans, new Comparator<Span<Integer, Integer>>() {
            @Override
            public int compare(Span<Integer, Integer> o1, Span<Integer, Integer> o2) {
                return Integer.compare(o1.start, o2.start);
            }
        });

        List<Span<Integer, Integer>> merged = new ArrayList<>();
        Span<Integer, Integer> current = spans.get(0);

        for (int i = 1; i < spans.size(); i++) {
            Span<Integer, Integer> next = spans.get(i);
            // Touching spans merge too, because an end equal to the next start counts as overlap.
            // Example: [0,10),[5,20),[20,25),[30,40) becomes [0,25),[30,40).
            if (current.end >= next.start) {
                // 重叠，取较大的end合并
                current = new Span<>(current.start, Math.max(current.end, next.end));
            } else {
                merged.add(current);
                current = next;
            }
        }
        merged.add(current);
        return merged;
    }

    /**
     * 从第一个区间列表中去除第二个区间列表覆盖的部分
     * 返回剩余的区间列表
     */
    public static List<Span<Integer, Integer>> intersect(List<Span<Integer, Integer>> listA, List<Span<Integer, Integer>> listB) {
        // Sweeps listA and listB together in start order, keeping at most one open kept span in
        // intersectionStart and intersectionEnd, with -1 meaning none. Example: A [0,100) with B
        // [20,30),[50,120) gives [0,20),[30,50), total 40.
        List<Span<Integer, Integer>> result = new ArrayList<>();

        List<Span<Integer, Integer>> allEvents = new ArrayList<>();

        for (Span<Integer, Integer> span : listA) {
            allEvents.add(new Span<>(span.start, span.end));
        }
        // 需要去除的区间用负的end标记
        for (Span<Integer, Integer> span : listB) {
            // Removals are recognised by a non-positive end, so listA spans need a positive end;
            // an A span ending at 0 or below would be read as a removal.
            allEvents.add(new Span<>(span.start, -span.end));
        }

        // 按照起点排序，起点相同时保持加入顺序
        Collections.sort(allEvents, new Comparator<Span<Integer, Integer>>() {
            @Override
            public int compare(Span<Integer, Integer> o1, Span<Integer, Integer> o2) {
                // Collections.sort is stable, so at equal starts all listA events come before
                // listB events.
                return Integer.compare(o1.start, o2.start);
            }
        });

        int intersectionStart = -1;
        int intersectionEnd = -1;
        // Largest end of any removal seen so far; a later valid span starts no earlier than that
        // removal, so its part below this value counts as removed. Example: A [25,40) after B
        // [5,30) is kept only as [30,40).
        int removedUntil = Integer.MIN_VALUE;

        for (Span<Integer, Integer> event : allEvents) {
            int x = event.start;
            int type = event.end;

            if (type > 0) { // 有效区间
                // Skips the part already covered by an earlier removal.
                x = Math.max(x, removedUntil);
                if (intersectionStart != -1) {
                    // An overlapping or touching valid span extends the open span instead of
                    // starting a new one.
                    if (x <= intersectionEnd) {
                        intersectionEnd = Math.max(intersectionEnd, type);
                        continue;
                    }
                    // 保存当前区间
                    result.add(new Span<>(intersectionStart, intersectionEnd));
                }
                if (x >= type) {
                    // 当前区间被完全去除
                    intersectionStart = -1;
                    intersectionEnd = -1;
                    continue;
                }
                intersectionStart = x;
                intersectionEnd = type;
            } else { // 需要去除的区间
                int endPos = -type;
                removedUntil = Math.max(removedUntil, endPos);
                // A removal trims the currently open valid span here only if the two actually
                // overlap; its end is kept so later valid spans are trimmed too.
                if (intersectionStart != -1 && x <= intersectionEnd && endPos > intersectionStart) {
                    // The part before the removal's start is emitted only if it has positive
                    // length.
                    if (intersectionStart < x) {
                        result.add(new Span<>(intersectionStart, x));
                    }
                    if (endPos < intersectionEnd) {
                        intersectionStart = endPos;
                    } else {
                        // 当前区间被完全去除
                        intersectionStart = -1;
                        intersectionEnd = -1;
                    }
                }
            }
        }

        // A span still open after the last event is kept up to its end.
        if (intersectionStart != -1) {
            result.add(new Span<>(intersectionStart, intersectionEnd));
        }

        return result;
    }

}
