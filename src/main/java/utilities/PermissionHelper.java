package utilities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.PermissionResultEvent;

/**
 * Asks for runtime permissions and reports the outcome to a callback. The answer comes back
 * through the PermissionResultEvent that BaseActivity posts from onRequestPermissionsResult.
 */
public class PermissionHelper {

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    public interface PermissionCallback {
        void onGranted(int code);

        void onDenied();
    }

    private static PermissionHelper instance;

    // Callbacks waiting for an answer, by request code
    private final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private int nextRequestCode = 100;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Calls onGranted at once when every permission is already held. Otherwise asks for them; with
     * explain set, a dialog with the rationale comes first when the system advises it, and
     * cancelling it counts as denied.
     */
    public void requestPermissions(final Activity activity, final String[] permissions, boolean explain, String rationale, final PermissionCallback callback) {
        final int requestCode = nextRequestCode++;
        if (hasPermissions(activity, permissions)) {
            callback.onGranted(requestCode);
            return;
        }
        if (explain && shouldShowRationale(activity, permissions)) {
            AppUtils.showConfirmDialog(activity, null, rationale, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ask(activity, permissions, requestCode, callback);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onDenied();
                }
            });
        } else {
            ask(activity, permissions, requestCode, callback);
        }
    }

    @Subscribe
    public void onEvent(PermissionResultEvent event) {
        PermissionCallback callback = pending.get(event.requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(event.requestCode);
        // An empty result means the request was interrupted, which counts as denied.
        boolean granted = event.grantResults.length > 0;
        for (int result : event.grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted(event.requestCode);
        } else {
            callback.onDenied();
        }
    }

    private void ask(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
