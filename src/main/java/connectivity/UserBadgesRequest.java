/*
 * Pages through a user's badges with GET. The URL is the user URL plus "badges", with the caller's
 * suffix when one exists. Status defaults to ALL, and limit, offset and status travel as value
 * pairs; the reply is parsed as a UserBadgesArray.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.BadgeStatus;
import selleTia.requestReplyEntities.UserBadgesArray;

public class UserBadgesRequest extends UserEntityRequest implements PagingInterface
{

	public UserBadgesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
		// The status defaults to ALL, so a later setStatus call replaces it.
		setStatus(BadgeStatus.ALL);
	}

	@Override
	protected int getRequestMethod()
	{
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return UserBadgesArray.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The "badges" segment is added through withSuffixIfExists, which also receives the
		// suffix.
		return super.getUrl("") + withSuffixIfExists("badges", suffix);
	}

	/**
	 * limit and offset come from PagingInterface; each returns this typed as UserBadgesRequest for
	 * chaining.
	 */
	@Override
	public UserBadgesRequest setLimit(int limit)
	{
		addValuePair("limit", limit);
		return this;
	}

	@Override
	public UserBadgesRequest setOffset(int offset)
	{
		addValuePair("offset", offset);
		return this;
	}

	public UserBadgesRequest setStatus(BadgeStatus status)
	{
		// The BadgeStatus enum value itself is passed; its text form is left to addValuePair.
		addValuePair("status", status);
		return this;
	}

}
