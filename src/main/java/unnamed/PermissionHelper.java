package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
     */
    public static int check(Context context, String permission) {
        // Uses this process's own pid and uid, so the answer is the app's own grant.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Asks for the permissions; the answer arrives in the activity's onRequestPermissionsResult.
     * Callers use it from Android 6.0 only.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists only from API 23, so an older device cannot run this
        // call.
        activity.requestPermissions(permissions, requestCode);
    }
}
