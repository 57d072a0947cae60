/*
 * Callback that receives the ServerRequestError built for a failed request; it extends
 * Serializable.
 */
package connectivity.listeners;

import connectivity.other.ServerRequestError;

import java.io.Serializable;

public interface ServerErrorListener extends Serializable {
    void onErrorResponse(ServerRequestError error);
}
