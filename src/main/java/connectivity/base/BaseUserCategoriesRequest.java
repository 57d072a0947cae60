/*
 * Fetches a page of categories with GET and parses the reply as CategoriesObservableArray. Paging
 * is set through the limit and offset form values.
 */
package connectivity.base;

import com.android.volley.Request;

import connectivity.UserEntityRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.CategoriesObservableArray;

public abstract class BaseUserCategoriesRequest extends UserEntityRequest implements PagingInterface
{
	public BaseUserCategoriesRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}
	
	public BaseUserCategoriesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected int getRequestMethod()
	{
		return Request.Method.GET;
	}
	
	@Override
	protected Class<?> getResultEntityClass()
	{
		return CategoriesObservableArray.class;
	}
	
	/**
	 * Each call overwrites any earlier limit stored under the same key; setLimit(20).setOffset(40)
	 * sends limit=20 and offset=40. The narrowed return type keeps chained calls on this class.
	 */
	@Override
	public BaseUserCategoriesRequest setLimit(int limit)
	{
		addValuePair("limit", limit);
		return this;
	}
	
	@Override
	public BaseUserCategoriesRequest setOffset(int offset)
	{
		addValuePair("offset", offset);
		return this;
	}
}
