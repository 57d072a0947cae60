// Stand-in for the Facebook SDK's GraphResponse (com.facebook:facebook-core), not rebuilt here.
package com.facebook;

public final class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
