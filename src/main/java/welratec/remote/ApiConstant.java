/*
 * Holds the string constants the remote layer sends: the relative endpoint path, the name of the
 * form field that picks a server operation, the operation values put in that field, and a status
 * text. They are compile-time constants, so annotations such as the @POST paths in VtsService can
 * use them directly.
 */
package welratec.remote;

public class ApiConstant {

    /**
     * Relative path, resolved against the Retrofit base URL, that every request in VtsService
     * posts to; changing it moves all calls at once.
     */
    public static final String MOBILE_SERVICES = "mobileservice";

    //METHODS
    public static final String METHOD = "method";
    public static final String MTHD_SENDOTP = "doSchoolParentLogin";
    public static final String MTHD_DOLOGIN = "schoolParentRegister";
    public static final String MTHD_GETPARENTLANGUAGAE = "getParentLanguage";
    public static final String MTHD_GETACTIVATIONSTATUS = "getToConnectStatus";
    public static final String MTHD_GETSTATUSTIMELINE = "getStatusTimeline";
    public static final String MTHD_GETRFIDSTATUS = "getRFIDStatus";
    public static final String MTHD_NOTIFICATION="getAlertReportSchool";


    /**
     * These values have no MTHD_ prefix but go into the same method field as the ones above.
     */
    public static final String GET_STUDENTFROMPARENT = "getStudentFromParent";
    public static final String GET_SCHOOLLIVETRACKINGINITDATA = "getSchoolLiveTrackingInitData";
    public static final String GET_SCHOOLLIVETRACKINGPOSITION = "getSchoolLiveTrackingPosition";
    public static final String GET_SCHOOLLIVETRACKING = "getSchoolLiveTracking";
    public static final String ALLOCATESTUDENTTRIPPOINT = "allocateStudentTripPoint";
    public static final String GET_STUDENTTRIPPOINTDETAILS = "getStudentTripPointDetails";
    public static final String GET_BUSANDSTUDENTSTATUS = "getBusAndStudentStatus";
    public static final String GET_STUDENTALLOCATEDTRIP = "getStudentAllocatedTrip";
    public static final String GET_SCHOOLBUSINFO = "getSchoolBusInfo";
    public static final String GET_IMAGEGALLERYDATA = "getImageGalleryData";

    public static final String SUCCESS = "SUCCESS";
}
