/*
 * Models a server error reply as a list of error details, each with a reason, location, type and
 * message, and offers shortcuts to the first entry's fields.
 */
package selleTia;

import java.util.ArrayList;
import java.util.List;

import selleTia.requestReplyEntities.base.JsonEntity;

public class ServerRequestErrorJson extends JsonEntity {

  private ArrayList<ServerRequestErrorDetails> errors;

  public List<ServerRequestErrorDetails> getErrors() {
    return errors;
  }

  public String getLocation() {
    // Each shortcut returns "" when errors is null, empty or starts with a null entry, so callers
    // always get a string without checking.
    return (errors != null && errors.size() > 0 && errors.get(0) != null) ? errors.get(0).getLocation() : "";
  }

  public String getMessage() {
    return (errors != null && errors.size() > 0 && errors.get(0) != null) ? errors.get(0).getMessage() : "";
  }

  public String getReason() {
    return (errors != null && errors.size() > 0 && errors.get(0) != null) ? errors.get(0).getReason() : "";
  }

  public String getType() {
    return (errors != null && errors.size() > 0 && errors.get(0) != null) ? errors.get(0).getType() : "";
  }

  @Override
  public ServerRequestErrorJson setDefaultValues() {
    // Replaces any parsed list with a new empty one and returns this for chaining.
    errors = new ArrayList<ServerRequestErrorDetails>();

    return this;
  }

  public static class ServerRequestErrorDetails {
    // region Parse fields
    private String reason = "";
    private String location = "";
    private String type = "";
    private String message = "";
    // endregion

    public String getLocation() {
      return location;
    }

    public String getMessage() {
      return message;
    }

    public String getReason() {
      return reason;
    }

    public String getType() {
      return type;
    }
  }
}
