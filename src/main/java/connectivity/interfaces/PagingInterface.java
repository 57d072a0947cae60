/*
 * Fluent contract for offset paging, where limit and offset setters return the interface type so
 * calls chain.
 */
package connectivity.interfaces;

public interface PagingInterface {
    int DEFAULT_PAGE_LEN = 20;
    int ALL = 1000;
    String PARAM_LIMIT = "limit";
    String PARAM_OFFSET = "offset";

    PagingInterface setLimit(int limit);

    PagingInterface setOffset(int offset);
}
