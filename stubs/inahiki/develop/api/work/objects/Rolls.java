// Stand-in for the inahiki API's Rolls: makers of Roll.
package inahiki.develop.api.work.objects;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

public class Rolls {

    @SafeVarargs
    public static <T> Roll<T> of(T... elements) {
        Roll<T> roll = new Roll<>();
        Collections.addAll(roll, elements);
        return roll;
    }

    // 0, 1, ..., last
    public static Roll<Integer> generate(int last) {
        Roll<Integer> roll = new Roll<>();
        for (int i = 0; i <= last; i++)
            roll.add(i);
        return roll;
    }

    public static <K, V> Roll<Map.Entry<K, V>> fromMap(Map<K, V> map) {
        Roll<Map.Entry<K, V>> roll = new Roll<>();
        map.forEach((key, value) -> roll.add(new AbstractMap.SimpleEntry<>(key, value)));
        return roll;
    }
}
