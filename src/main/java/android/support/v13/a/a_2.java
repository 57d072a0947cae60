package android.support.v13.a;

import android.support.v4.app.ActivityCompat;

/**
 * Adds no members; every static helper comes from ActivityCompat.
 */
public class a_2 extends ActivityCompat {
}
