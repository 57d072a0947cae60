package connectivity;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Same URL and result handling as SearchSaveRequest; only the request method code differs.
 */
public class SearchUnSaveRequest extends SearchSaveRequest
{

	public SearchUnSaveRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// DELETE replaces the parent's PUT so the same "save" URL undoes the save.
		return Request.Method.DELETE;
	}

}
