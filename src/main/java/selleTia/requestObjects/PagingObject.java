/*
 * Offset paging: start offset, page size limit and the total item count.
 */
package selleTia.requestObjects;

import java.io.Serializable;

public class PagingObject implements Serializable
{
	public int offset;
	public int limit;
	public int totalCount;
}
