/*
 * Stand-in for the platform's resource manager (the platform is not available here): there are
 * no language packs, so the default text is the text.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String systemType) {
        return text;
    }
}
