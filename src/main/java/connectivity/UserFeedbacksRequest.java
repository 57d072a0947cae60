/*
 * Pages through a user's feedbacks with GET to the user URL plus "feedbacks". Limit and offset are
 * sent as value pairs, and the reply is parsed as a UserFeedbacksArray.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserFeedbacksArray;

public class UserFeedbacksRequest extends UserEntityRequest implements PagingInterface
{

	public UserFeedbacksRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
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
		return UserFeedbacksArray.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The suffix is ignored; the URL is always the base URL plus "feedbacks".
		return super.getUrl("") + withSuffix("feedbacks");
	}

	/**
	 * Overrides PagingInterface to return this typed as UserFeedbacksRequest, so chained calls
	 * keep the subclass type.
	 */
	@Override
	public UserFeedbacksRequest setLimit(int limit)
	{
		addValuePair("limit", limit);
		return this;
	}

	@Override
	public UserFeedbacksRequest setOffset(int offset)
	{
		addValuePair("offset", offset);
		return this;
	}

}
