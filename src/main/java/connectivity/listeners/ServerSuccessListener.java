package connectivity.listeners;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

/**
 * Receives the parsed entity along with its text, or the wrapped reply JSON when none was parsed.
 */
public interface ServerSuccessListener<T extends JsonEntity> extends Serializable {
    void onSuccessResponse(String resultJson, T result);
}
