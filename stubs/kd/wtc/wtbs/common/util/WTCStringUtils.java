/*
 * Stand-in for the base-service module's string helper, handing on to commons-lang3.
 */
package kd.wtc.wtbs.common.util;

public class WTCStringUtils {

    private WTCStringUtils() {}

    public static boolean isEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }
}
