/*
 * Holds one live-tracking reply for a bus trip, filled by Gson from JSON whose keys are the
 * @SerializedName values. Four nested classes each keep a latitude and longitude pair: the trip
 * start, the trip end, the student point and the bus's current position. Each of them builds a
 * Maps LatLng from that pair when asked. The outer fields add trip, driver and vehicle details,
 * plus flags for whether the end point is shown and whether the student point was visited. Apart
 * from the LatLng builders, every method only stores or returns a value.
 */
package welratec.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveTrackingBusDetail {

  @SerializedName("trip_type")
  @Expose
  private String tripType;

  @SerializedName("student_point_id")
  @Expose
  private String studentPointId;

  /**
   * The nested point objects stay null when their key is absent from the JSON. Callers must check
   * getStartPoint() and the other point getters before calling getLatLng() on the result.
   */
  @SerializedName("start_point")
  @Expose
  private StartPoint startPoint;

  @SerializedName("end_point")
  @Expose
  private EndPoint endPoint;

  @SerializedName("student_point")
  @Expose
  private StudentPoint studentPoint;

  @SerializedName("current_location")
  @Expose
  private CurrentLocation currentLocation;

  @SerializedName("driver_name")
  @Expose
  private String driverName;

  @SerializedName("imei_no")
  @Expose
  private String imeiNo;

  @SerializedName("vehicle_no")
  @Expose
  private String vehicleNo;

  /**
   * Primitive fields such as this flag, tripStartTime and the student-point flag fall back to
   * false or 0 when the JSON omits them, so a missing key reads the same as an explicit false or
   * zero.
   */
  @SerializedName("show_end_point")
  @Expose
  private boolean showEndPoint;

  @SerializedName("actual_trip_id")
  @Expose
  private String actualTripId;

  /**
   * Kept as a raw long with no unit conversion here; getTripStartTime() returns whatever was
   * parsed.
   */
  @SerializedName("trip_start_time")
  @Expose
  private long tripStartTime;

  @SerializedName("student_point_visited")
  @Expose
  private boolean isStudentPointVisited;


  /**
   * Latitude and longitude are plain doubles. When the JSON point lacks either key, that value is
   * 0.0, and getLatLng() turns it into a real position at 0 degrees rather than failing.
   */
  public static class StartPoint {

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    private LatLng latLng;

    public double getLongitude() {
      return this.longitude;
    }

    public void setLongitude(double longitude) {
      this.longitude = longitude;
    }

    public double getLatitude() {
      return this.latitude;
    }

    public void setLatitude(double latitude) {
      this.latitude = latitude;
    }

    /**
     * Builds a new LatLng from the current latitude and longitude fields on each call, so a later
     * setLatitude or setLongitude shows up in the next result.
     */
    public LatLng getLatLng() {
      // LatLng clamps latitude to -90..90 and wraps longitude into -180..180. A stored longitude
      // of 190.0 therefore comes back as -170.0, while getLongitude() still returns 190.0.
      return new LatLng(getLatitude(), getLongitude());
    }

    public void setLatLng(LatLng latLng) {
      this.latLng = latLng;
    }
  }

  /**
   * Same layout and LatLng building as StartPoint, filled from the end_point key.
   */
  public static class EndPoint {

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    private LatLng latLng;

    public double getLongitude() {
      return this.longitude;
    }

    public void setLongitude(double longitude) {
      this.longitude = longitude;
    }

    public double getLatitude() {
      return this.latitude;
    }

    public void setLatitude(double latitude) {
      this.latitude = latitude;
    }

    public LatLng getLatLng() {
      return new LatLng(getLatitude(), getLongitude());
    }

    public void setLatLng(LatLng latLng) {
      this.latLng = latLng;
    }
  }

  /**
   * Same layout and LatLng building as StartPoint, filled from the student_point key.
   */
  public static class StudentPoint {

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    private LatLng latLng;

    public double getLongitude() {
      return this.longitude;
    }

    public void setLongitude(double longitude) {
      this.longitude = longitude;
    }

    public double getLatitude() {
      return this.latitude;
    }

    public void setLatitude(double latitude) {
      this.latitude = latitude;
    }

    public LatLng getLatLng() {
      return new LatLng(getLatitude(), getLongitude());
    }

    public void setLatLng(LatLng latLng) {
      this.latLng = latLng;
    }
  }

  /**
   * Same layout as StartPoint, filled from current_location; it has no heading or address, unlike
   * the CurrentLocation in LiveTrackingBusStatus.
   */
  public static class CurrentLocation {

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    private LatLng latLng;

    public double getLongitude() {
      return this.longitude;
    }

    public void setLongitude(double longitude) {
      this.longitude = longitude;
    }

    public double getLatitude() {
      return this.latitude;
    }

    public void setLatitude(double latitude) {
      this.latitude = latitude;
    }

    public LatLng getLatLng() {
      return new LatLng(getLatitude(), getLongitude());
    }

    public void setLatLng(LatLng latLng) {
      this.latLng = latLng;
    }
  }

  /**
   * Returns the stored reference itself, so edits made through the returned StartPoint change this
   * object.
   */
  public StartPoint getStartPoint() {
    return this.startPoint;
  }

  public void setStartPoint(StartPoint startPoint) {
    this.startPoint = startPoint;
  }

  public EndPoint getEndPoint() {
    return this.endPoint;
  }

  public void setEndPoint(EndPoint endPoint) {
    this.endPoint = endPoint;
  }

  public StudentPoint getStudentPoint() {
    return this.studentPoint;
  }

  public void setStudentPoint(StudentPoint studentPoint) {
    this.studentPoint = studentPoint;
  }

  public CurrentLocation getCurrentLocation() {
    return this.currentLocation;
  }

  public void setCurrentLocation(CurrentLocation currentLocation) {
    this.currentLocation = currentLocation;
  }

  public String getTripType() {
    return tripType;
  }

  public void setTripType(String tripType) {
    this.tripType = tripType;
  }

  public String getStudentPointId() {
    return studentPointId;
  }

  public void setStudentPointId(String studentPointId) {
    this.studentPointId = studentPointId;
  }

  public String getDriverName() {
    return driverName;
  }

  public void setDriverName(String driverName) {
    this.driverName = driverName;
  }

  public String getImeiNo() {
    return imeiNo;
  }

  public void setImeiNo(String imeiNo) {
    this.imeiNo = imeiNo;
  }

  public String getVehicleNo() {
    return vehicleNo;
  }

  public void setVehicleNo(String vehicleNo) {
    this.vehicleNo = vehicleNo;
  }

  public boolean isShowEndPoint() {
    return showEndPoint;
  }

  public void setShowEndPoint(boolean showEndPoint) {
    this.showEndPoint = showEndPoint;
  }

  public String getActualTripId() {
    return actualTripId;
  }

  public void setActualTripId(String actualTripId) {
    this.actualTripId = actualTripId;
  }

  public long getTripStartTime() {
    return tripStartTime;
  }

  public void setTripStartTime(long tripStartTime) {
    this.tripStartTime = tripStartTime;
  }

  public boolean isStudentPointVisited() {
    return isStudentPointVisited;
  }

  public void setStudentPointVisited(boolean studentPointVisited) {
    isStudentPointVisited = studentPointVisited;
  }
}
