/*
 * Searches categories by a text filter, which is sent as the "q" value pair.
 */
package connectivity;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class CategoriesSearchRequest extends CategoriesRequest {

	public CategoriesSearchRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}

	@Override
	protected String getUrl(String id) {
		return super.getUrl("search");
	}

	public CategoriesSearchRequest setFilter(String filter){
		addValuePair("q", filter);
		return this;
	}
}
