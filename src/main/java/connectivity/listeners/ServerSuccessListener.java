package connectivity.listeners;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

/**
 * Receives the parsed entity along with the tag of the request.
 */
public interface ServerSuccessListener<T extends JsonEntity> extends Serializable {
    void onSuccessResponse(String requestTag, T result);
}
