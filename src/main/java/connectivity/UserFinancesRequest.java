/*
 * Fetches the user's finances with GET to the user URL plus "finances", parsed as a
 * UserFinancesEntity, with limit and offset paging. Subclasses such as the transactions and
 * money-conversion requests build on its URL. They may pass a JSON body through the first
 * constructor.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserFinancesEntity;

public class UserFinancesRequest extends UserEntityRequest implements PagingInterface
{

	public UserFinancesRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
			ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}

	public UserFinancesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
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
		return UserFinancesEntity.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// Subclasses call this with an empty suffix, so their own suffix follows the "finances"
		// path.
		return super.getUrl("") + withSuffixIfExists("finances", suffix);
	}

	/**
	 * Each paging setter returns this typed as UserFinancesRequest for chaining.
	 */
	@Override
	public UserFinancesRequest setLimit(int limit)
	{
		addValuePair("limit", limit);
		return this;
	}

	@Override
	public UserFinancesRequest setOffset(int offset)
	{
		addValuePair("offset", offset);
		return this;
	}

}
