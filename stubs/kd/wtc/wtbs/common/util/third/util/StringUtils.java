/*
 * Stand-in for the base-service module's bundled string helper, handing on to commons-lang3.
 */
package kd.wtc.wtbs.common.util.third.util;

public class StringUtils {

    private StringUtils() {}

    public static boolean isBlank(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }

    public static boolean equalsAny(CharSequence text, CharSequence... candidates) {
        return org.apache.commons.lang3.StringUtils.equalsAny(text, candidates);
    }
}
