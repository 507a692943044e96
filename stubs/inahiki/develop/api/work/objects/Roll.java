// Stand-in for the inahiki API's Roll: a list with a few helpers of streams.
package inahiki.develop.api.work.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class Roll<T> extends ArrayList<T> {

    public Roll<T> filter(Predicate<? super T> predicate) {
        Roll<T> roll = new Roll<>();
        for (T element : this)
            if (predicate.test(element))
                roll.add(element);
        return roll;
    }

    public Roll<T> limit(int size) {
        Roll<T> roll = new Roll<>();
        roll.addAll(subList(0, Math.min(size, size())));
        return roll;
    }

    // of a roll of map entries
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> toMap() {
        Map<K, V> map = new LinkedHashMap<>();
        for (T element : this)
            map.put(((Map.Entry<K, V>) element).getKey(), ((Map.Entry<K, V>) element).getValue());
        return map;
    }

    // of a roll of texts
    public Roll<Integer> mapToInt() {
        Roll<Integer> roll = new Roll<>();
        for (T element : this)
            roll.add(Integer.parseInt(element.toString().trim()));
        return roll;
    }

    // of a roll of numbers
    public int[] toIntArray() {
        int[] array = new int[size()];
        for (int i = 0; i < array.length; i++)
            array[i] = ((Number) get(i)).intValue();
        return array;
    }
}
