// Stand-in for the Facebook SDK's FacebookActivity (com.facebook:facebook-common), the login dialog; not rebuilt here.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * The login dialog: the one local identity approves at once, so the dialog closes with RESULT_OK
 * and LoginManager signs that identity in when the result reaches the CallbackManager.
 */
public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
