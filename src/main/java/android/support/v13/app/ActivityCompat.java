package android.support.v13.app;

/**
 * Adds no members; every static helper comes from support-v4's ActivityCompat.
 */
public class ActivityCompat extends android.support.v4.app.ActivityCompat {
}
