/*
 * Resolves resource ids by name and type in the app's own package at runtime; getIdentifier
 * answers 0 when no such resource exists.
 */
package ralvinor.sfsy.com.ssssmvv3;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceUtil {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
