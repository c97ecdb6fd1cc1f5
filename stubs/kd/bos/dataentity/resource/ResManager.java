/*
 * Stand-in for the platform's resource manager. The module ships no translations, so a text is
 * returned as given, with the arguments put into its placeholders by String.format when there are
 * any.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    private ResManager() {}

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
