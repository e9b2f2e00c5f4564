/*
 * Holds a bus status reply parsed by Gson: the bus's current position with a heading and a
 * location text, plus flags telling whether the trip is over and whether the student point was
 * visited.
 */
package welratec.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveTrackingBusStatus {

   public static class CurrentLocation {

    @SerializedName("angle")
    private String angle;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("latitude")
    @Expose
    private double latitude;
     /**
      * Read from the JSON key location even though the Java name is busAddress; search by the key
      * when matching server payloads.
      */
     @Expose
     @SerializedName("location")
     private String busAddress;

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

    public String getAngle() {
      return angle;
    }

    public void setAngle(String angle) {
      this.angle = angle;
    }

     /**
      * Builds a fresh LatLng from the latitude and longitude fields on each call. Both default to
      * 0.0 when the JSON omits them, which gives position 0,0.
      */
     public LatLng getLatLng() {
       return new LatLng(getLatitude(), getLongitude());
    }

    public void setLatLng(LatLng latLng) {
      this.latLng = latLng;
    }

    public String getBusAddress() {
        return busAddress;
    }

    public void setBusAddress(String busAddress) {
        this.busAddress = busAddress;
    }
}

  /**
   * Null when current_location is missing, so check it before calling getLatLng().
   */
  @Expose
  @SerializedName("current_location")
  private CurrentLocation currentLocation;


  /**
   * Both flags default to false when their keys are absent.
   */
  @Expose
  @SerializedName("trip_over")
  private boolean tripOver;

  @Expose
  @SerializedName("student_point_visited")
  private boolean studentPointVisited;

  public CurrentLocation getCurrentLocation() {
    return currentLocation;
  }

  public void setCurrentLocation(CurrentLocation currentLocation) {
    this.currentLocation = currentLocation;
  }

  public boolean isTripOver() {
    return tripOver;
  }

  public void setTripOver(boolean tripOver) {
   this.tripOver = tripOver;
  }

  public boolean isStudentPointVisited() {
    return studentPointVisited;
  }

  public void setStudentPointVisited(boolean studentPointVisited) {
    this.studentPointVisited = studentPointVisited;
  }
}
