/*
 * Points the base profile request at its "finds" path by adding that part after the URL the base
 * builds.
 */
package connectivity;

import connectivity.base.BaseProfileSearchesOrFindsRequest;

public class ProfileFindsRequest extends BaseProfileSearchesOrFindsRequest {
    @Override
    protected String getUrl(String append) {
        return super.getUrl(append) + withSuffix("finds");
    }

}
