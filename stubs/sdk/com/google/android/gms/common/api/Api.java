// Stand-in for Google Play services' Api (play-services-base, not rebuilt here).
package com.google.android.gms.common.api;

/**
 * Names an API a GoogleApiClient is built with.
 */
public final class Api<O extends Api.ApiOptions> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }
}
