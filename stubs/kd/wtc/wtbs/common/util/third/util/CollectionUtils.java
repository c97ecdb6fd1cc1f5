/*
 * Stand-in for the base-service module's bundled collection helper.
 */
package kd.wtc.wtbs.common.util.third.util;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
