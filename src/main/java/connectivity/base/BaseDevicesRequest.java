package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/*
    POST /devices
    Save an user device which will be used to send push notification to the device.

    BODY Parameters:
        Name	Type	Required	Description
        deviceType	String	✓	Name of the device
        deviceToken	String	✓	Token of the device

    Response:
        Device

    DELETE /devices
    Deletes an user device.

        Response:
        Device
 */

public abstract class BaseDevicesRequest extends BaseJsonServerRequest {

    /*********************************************************************************************/

    public BaseDevicesRequest(JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(requestParams, successListener, errorListener);
    }

    @Override
    protected String getUrl(String operation) {
        // The trailing slash is part of the path; both POST and DELETE use this same URL.
        return super.getUrl("devices/");
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

}
