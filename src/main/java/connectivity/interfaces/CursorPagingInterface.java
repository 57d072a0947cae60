/*
 * Fluent contract for cursor paging: each setter for page size or a before/after cursor returns
 * the interface type, so calls chain.
 */
package connectivity.interfaces;

public interface CursorPagingInterface {
    int DEFAULT_PAGE_LEN = 20;
    String LIMIT_PARAM = "limit";
    String BEFORE_PARAM = "before";
    String AFTER_PARAM = "after";

    CursorPagingInterface setLimit(int limit);

    CursorPagingInterface setAfter(String after);

    CursorPagingInterface setBefore(String before);
}
