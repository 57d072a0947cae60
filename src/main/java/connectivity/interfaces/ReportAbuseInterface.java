/*
 * Contract for abuse-report requests carrying a reason and an item id; the nested helper checks a
 * request before use and throws ReasonNotSetException while its reason is still null.
 */
package connectivity.interfaces;

import connectivity.base.BaseJsonServerRequest;

public interface ReportAbuseInterface {
    ReportAbuseInterface setReportReason(String reportReason);

    ReportAbuseInterface setReportItemId(String id);

    String getReportReason();

    class ReportAbuse {
        /**
         * The cast requires the request to implement ReportAbuseInterface; any other request type
         * fails with a ClassCastException.
         */
        public static void checkValuesSet(BaseJsonServerRequest request) {
            if (((ReportAbuseInterface)request).getReportReason() == null) {
                throw new ReasonNotSetException();
            }
        }

    }

    class ReasonNotSetException extends RuntimeException { }
}
