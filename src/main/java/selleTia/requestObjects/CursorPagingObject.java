/*
 * Cursor paging fields: before and after cursors, next and previous values, and a limit.
 */
package selleTia.requestObjects;

public class CursorPagingObject
{
	public String	after;
	public String	before;
	public String	next;
	public String	previous;
	public int limit;
}
