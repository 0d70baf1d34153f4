/*
 * Helpers for the write-storage permission: checkPermissison asks for it, and openAppDetails
 * offers a way to the app's Settings page once the user has refused.
 */
package ralvinor.sfsy.com.ssssmvv3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * The storage permission that the game needs, and the way to the app's settings when it is denied.
 */
public class PermissionUtil {

    /**
     * Answers true where the storage permission is granted; else asks for it with request code 1,
     * which MainActivity.onRequestPermissionsResult handles, and answers false.
     */
    public static boolean checkPermissison(Activity activity) {
        // Activity.checkSelfPermission and requestPermissions exist from API level 23 on.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false means the answer comes later, not that it was
        // denied.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * Shows the message; its confirm button opens the app's details page in Settings.
     */
    public static void openAppDetails(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package scheme uri with this app's name selects its own details page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        // No listener, so cancel only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
