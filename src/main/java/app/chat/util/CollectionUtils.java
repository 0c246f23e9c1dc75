package app.chat.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Null-tolerant collection helpers: a null collection counts as empty.
 */
public class CollectionUtils {

    /**
     * 判断集合size是否大于
     *
     * @param list  集合
     * @param count 数值
     * @param <T>   泛型
     * @return 是否大于count
     */
    public static <T> boolean sizeGreaterThan(Collection<T> list, int count) {
        // Null or empty gives false, even for a negative count.
        return !isEmpty(list) && list.size() > count;
    }

    /**
     * 创建空的list，初始为0
     *
     * @param <T> 类型
     * @return 集合
     */
    public static <T> List<T> newEmptyList() {
        return new ArrayList<>(0);
    }

    /**
     * 创建list，使用参数初始化对象.
     *
     * @param args 参数
     * @param <T>  类型
     * @return 集合
     */
    public static <T> List<T> listOf(T... args) {
        // The result is a mutable copy, unlike Arrays.asList, which has a fixed size.
        List<T> list = new ArrayList<>(args.length);
        list.addAll(Arrays.asList(args));
        return list;
    }

    /**
     * 判断集合是否为空或者size为空.
     *
     * @param list 集合
     * @param <T>  类型
     * @return 是否为空
     */
    public static <T> boolean isEmpty(Collection<T> list) {
        return list == null || list.size() == 0;
    }

}
