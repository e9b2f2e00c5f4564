/*
 * Declares the Retrofit calls to the backend. Every method is a form-encoded POST to the single
 * MOBILE_SERVICES path, and its first field, method, names the server operation, so one endpoint
 * serves all of them and the other fields are that operation's arguments. The caller supplies the
 * operation string, such as one of the ApiConstant values. Every method except doLogin returns an
 * RxJava Observable that sends the request when subscribed and emits the body parsed into
 * ApiResponse with the typed payload. doLogin returns a Call that the caller must execute or
 * enqueue.
 */
package welratec.remote;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import welratec.model.ActivationItem;
import welratec.model.BusItem;
import welratec.model.ChildItem;
import welratec.model.ChildPointItem;
import welratec.model.DashboardItem;
import welratec.model.GalleryItem;
import welratec.model.LiveTrackingBusDetail;
import welratec.model.LiveTrackingBusStatus;
import welratec.model.NotificationItem;
import welratec.model.PointItem;
import welratec.model.TimelineItem;
import welratec.model.TrackingItem;

public interface VtsService {

    /**
     * The type argument of ApiResponse tells the converter how to read the payload; here it is a
     * list of ChildItem for one ParentId.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<ArrayList<ChildItem>>> getChildren(@Field("method") String method,
                                                              @Field("ParentId") String parentId);

    /**
     * Looked up by mobile number instead of a parent id, unlike getChildren.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<ArrayList<ChildPointItem>>> getChildrenPoint(@Field("method") String method,
                                                                        @Field("MobileNo") String mobileNo
    );

    /**
     * Declared with a raw ApiResponse, so the payload is not mapped to a model type. All four
     * arguments, the distance included, are sent as strings.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse> addStudentPoint(@Field("method") String method,
                                            @Field("StudentId") String studentId,
                                            @Field("AllocatedPointId") String allocatedPointId,
                                            @Field("ReminderDistance") String reminderDistance);

    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<BusItem>> getBusDetail(@Field("method") String method,
                                                  @Field("StudentId") String studentId);

    /**
     * Returns a single LiveTrackingBusDetail for the student, not a list.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<LiveTrackingBusDetail>> getLiveTrackingBusDetail(@Field("method") String method,
                                                                            @Field("StudentId") String studentId);

    /**
     * Each lat/long pair is one string, so the caller formats it before the call. The boolean goes
     * into the form as true or false, and Retrofit leaves a null argument out of the form instead
     * of sending it empty.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<LiveTrackingBusStatus>> getBusLiveStatus(@Field("method") String method,
                                                                    @Field("TripType") String tripType,
                                                                    @Field("ActualTripId") String actualTripId,
                                                                    @Field("ImeiNo") String imeiNo,
                                                                    @Field("CurrentLatLong") String currentLatLong,
                                                                    @Field("StudentPointLatLong") String pointLatLong,
                                                                    @Field("StudentPointId") String pointId,
                                                                    @Field("IsStudentPointVisited") boolean isPointVisited,
                                                                    @Field("TripEndPointLatlong") String endPoint);

    /**
     * Both StudentId and ParentId are sent with this request.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<ArrayList<PointItem>>> getChildPoint(@Field("method") String method,
                                                                @Field("StudentId") String studentId,
                                                                @Field("ParentId") String parentId);

    /**
     * Sends only a StudentId but returns the same DashboardItem list type as getDashboardData,
     * which filters by parent and date range instead.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<ArrayList<DashboardItem>>> getLiveTrackingStudentBusStatus(@Field("method") String method, @Field("StudentId") String studentId);

    /**
     * The dates go as strings in whatever format the caller builds. The payload is one
     * NotificationItem, not a list.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<NotificationItem>> getNotificationList(@Field("method") String method,
                                                                  @Field("ParentId") String parentId,
                                                                  @Field("FromDate") String fromDate,
                                                                  @Field("ToDate") String toDate);

    /**
     * The only declaration that returns a Retrofit Call, of ApiResult, instead of an Observable.
     * Nothing is sent until execute or enqueue, and a Call can run only once, so a retry needs
     * clone.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Call<ApiResult> doLogin(@Field("method") String method,
                            @Field("MobileNumber") String number,
                            @Field("ImeiNo") String imeiNo
    );

    /**
     * Carries the full registration payload. Logout is sent as true or false, and any null string
     * argument is left out of the form.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse> sendVerification(@Field("method") String method,
                                             @Field("ParentId") String parentId,
                                             @Field("MobileNumber") String number,
                                             @Field("ImeiNo") String imeiNo,
                                             @Field("Password") String password,
                                             @Field("OTP") String otp,
                                             @Field("FcmKey") String deviceId,
                                             @Field("DeviceType") String deviceType,
                                             @Field("package") String appType,
                                             @Field("ProjectId") String projectId,
                                             @Field("VersionCode") String versionCode,
                                             @Field("Logout") boolean logout
    );

    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<ArrayList<DashboardItem>>> getDashboardData(@Field("method") String method,
                                                                       @Field("ParentId") String parentId,
                                                                       @Field("FromDate") String fromDate,
                                                                       @Field("ToDate") String toDate);

    /**
     * Raw ApiResponse, so only the untyped response comes back.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse> setParentLanguage(@Field("method") String method,
                                              @Field("ParentId") String parentId,
                                              @Field("NewLanguageCode") String languageCode);

    /**
     * The field name is lower case, unlike the other fields, and goes on the wire exactly as
     * written.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<ArrayList<ActivationItem>>> getToConnectStatus(@Field("method") String method,
                                                                          @Field("activationkey") String key);

    /**
     * The payload stays a Gson JsonObject, so the caller picks out the fields itself. StudentId
     * and VehicleId are both sent, and a null one is left out.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<JsonObject>> getSummaryData(@Field("method") String method,
                                                       @Field("ParentId") String parentId,
                                                       @Field("StudentId") String studentId,
                                                       @Field("VehicleId") String vehicleId,
                                                       @Field("FromDate") String fromDate,
                                                       @Field("ToDate") String toDate);

    /**
     * Returns one TrackingItem for the student and vehicle over the date range.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<TrackingItem>> getLiveTracking(@Field("method") String method,
                                                          @Field("StudentId") String studentId,
                                                          @Field("VehicleId") String vehicleId,
                                                          @Field("FromDate") String fromDate,
                                                          @Field("ToDate") String toDate);

    /**
     * FromLiveTracking is form-encoded as true or false alongside the same ids and range as
     * getLiveTracking.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<ArrayList<TimelineItem>>> getTimelineData(@Field("method") String method,
                                                                     @Field("StudentId") String studentId,
                                                                     @Field("VehicleId") String vehicleId,
                                                                     @Field("FromDate") String fromDate,
                                                                     @Field("ToDate") String toDate,
                                                                     @Field("FromLiveTracking") boolean fromLive);


    /**
     * Returns one GalleryItem, not a list, for the given ids and date range.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MOBILE_SERVICES)
    Observable<ApiResponse<GalleryItem>> getImageGallery(@Field("method") String method,
                                                         @Field("StudentId") String studentId,
                                                         @Field("ParentId") String parentId,
                                                         @Field("VehicleId") String vehicleId,
                                                         @Field("FromDate") String fromDate,
                                                         @Field("ToDate") String toDate);

}
