/*
 * Collection helpers: grouping items by a computed key, and sorting an Integer-keyed map by key.
 */
package com.welmetro.dy.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommonUtils {

    public interface GroupBy<T> {
        T groupby(Object obj);
    }

    /**
     * 按GroupBy返回的键分组，组内保持原顺序
     */
    public static <K, T> Map<K, List<T>> group(Collection<T> list, GroupBy<K> gb) {
        // LinkedHashMap keeps groups in the order their keys first appear: grouping "a", "bb", "c"
        // by length gives {1=[a, c], 2=[bb]}.
        Map<K, List<T>> map = new LinkedHashMap<>();
        for (T t : list) {
            K key = gb.groupby(t);
            List<T> values = map.get(key);
            if (values == null) {
                values = new ArrayList<>();
                map.put(key, values);
            }
            values.add(t);
        }
        return map;
    }

    /**
     * 按键升序排列
     */
    public static <V> Map<Integer, V> sortMapByKey(Map<Integer, V> map) {
        // Copies into a new TreeMap, leaving the argument unchanged; a null key makes it throw.
        return new TreeMap<>(map);
    }
}
