/*
 * Pages through the user's financial transactions with GET. The URL nests "transactions" under the
 * finances URL, and the type value defaults to ALL. Limit, offset and type go as value pairs, and
 * the reply is parsed as a UserTransactionsArray.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.UserTransactionType;
import selleTia.requestReplyEntities.UserTransactionsArray;

public class UserFinancesTransactionsRequest extends UserFinancesRequest implements PagingInterface
{

	public UserFinancesTransactionsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
		// The type defaults to ALL, so a later setType call replaces it.
		setType(UserTransactionType.ALL);
	}

	@Override
	protected int getRequestMethod()
	{
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return UserTransactionsArray.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// Passes an empty suffix up so the parent yields the user URL plus "finances", then adds
		// "transactions" with the caller's suffix through withSuffixIfExists.
		return super.getUrl("") + withSuffixIfExists("transactions", suffix);
	}

	@Override
	public UserFinancesTransactionsRequest setLimit(int limit)
	{
		addValuePair("limit", limit);
		return this;
	}

	@Override
	public UserFinancesTransactionsRequest setOffset(int offset)
	{
		addValuePair("offset", offset);
		return this;
	}

	public UserFinancesTransactionsRequest setType(UserTransactionType type)
	{
		addValuePair("type", type);
		return this;
	}

}
