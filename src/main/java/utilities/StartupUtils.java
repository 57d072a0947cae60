package utilities;

import application.App;

import com.mikepenz.iconics.Iconics;

/**
 * One-time set-up run from App.onCreate, after the image loader is installed.
 */
public class StartupUtils {

    public static void init() {
        // Registers the icon fonts that the Iconics inflater of every BaseActivity draws with.
        Iconics.init(App.getInstance());
    }
}
