/*
 * Targets one blocked entry by appending its id to the URL built by the following-request chain,
 * and refuses to build a URL until setBlockId has been called.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseUserBlockSingleRequest  extends  BaseUserFollowingRequest
{
	private  String blockId;
	
	public BaseUserBlockSingleRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected String  getUrl(String methodName)
	{
		// A null id throws BlockIdNotSetException. An empty id adds nothing, while "9" with an
		// empty methodName passes "/9" upward.
		if(blockId == null)
			throw new BlockIdNotSetException();
		
		return super.getUrl(methodName + withSuffixIfExists(blockId));
	}
	
	public BaseUserBlockSingleRequest setBlockId(String blockId)
	{
		this.blockId = blockId;
		return this;
	}
	
	
	public class BlockIdNotSetException  extends  RuntimeException {}
}
