package events;

/**
 * A permission request result handed on through the EventBus (see PermissionHelper).
 */
public class PermissionResultEvent {

    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
