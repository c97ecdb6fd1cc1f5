/*
 * Stand-in for the base-service module's index helper: the element at an index, or empty where
 * there is none.
 */
package kd.wtc.wtbs.common.util;

import java.util.List;
import java.util.Optional;

public class WTCCollectionIndexUtil {

    private WTCCollectionIndexUtil() {}

    public static <T> Optional<T> getEleFromList(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? Optional.empty() : Optional.ofNullable(list.get(index));
    }

    public static <T> Optional<T> getEleFromArr(T[] arr, int index) {
        return arr == null || index < 0 || index >= arr.length ? Optional.empty() : Optional.ofNullable(arr[index]);
    }
}
