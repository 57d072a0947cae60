package ui.fragments.callbacks;

/**
 * Asked to load a list again; token tells the implementer which list (it is handed back as it
 * was given to the caller).
 */
public interface RefreshCallback {

    void onRefresh(Object token);
}
