package connectivity;

import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

/**
 * returns {@link SearchEntity}
 */
public class SearchFetchRequest extends BaseSearchRequest {

    public SearchFetchRequest(final ServerSuccessListener serverSuccessListener,
                              final ServerErrorListener serverErrorListener) {
        super(serverSuccessListener, serverErrorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SearchEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        // Method code 0 for a fetch.
        return 0;
    }

    @Override
    protected String getUrl(String params) {
        // The params argument is ignored and an empty segment is passed, so this fetches the
        // search path itself.
        return super.getUrl("");
    }
}
