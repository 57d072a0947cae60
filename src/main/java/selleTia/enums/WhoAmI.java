/*
 * Role of the current viewer with predicates over it; isFinder counts both FINDER and
 * FINDER_DRAFT, while hasDraftFind matches FINDER_DRAFT alone.
 */
package selleTia.enums;

public enum WhoAmI
{
	SEARCHER,
	FINDER,
	FINDER_DRAFT,
	ONIT,
	VISITOR;
	
	public boolean hasDraftFind()
	{
		return this == WhoAmI.FINDER_DRAFT;
	}
	
	public boolean isFinder()
	{
		return this == FINDER || this == WhoAmI.FINDER_DRAFT;
	}
	
	public boolean isOnIt()
	{
		return this == ONIT;
	}
	
	public boolean isSearcher()
	{
		return this == SEARCHER;
	}
	
	public boolean isVisitor()
	{
		return this == VISITOR;
	}
}
