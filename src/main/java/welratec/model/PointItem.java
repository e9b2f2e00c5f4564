/*
 * Holds a child's trip points as Gson reads them: every point on the route, the points allocated
 * to the child, and the reminder distance. Each StudentPoints carries an id, a name, an address
 * and coordinates. It also has two values that the app sets itself: a LatLng and a marked flag.
 */
package welratec.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PointItem {
    @SerializedName("student_points")
    private ArrayList<StudentPoints> studentPoints;
    /**
     * Kept apart from studentPoints; the tests read its first entry as the child's chosen point.
     */
    @SerializedName("allocated_student_point")
    private ArrayList<StudentPoints> allocatedStudentPoint;
    /**
     * Kept as the String the server sends; EditPointMapFragment shows it and parses it as an
     * integer number of km.
     */
    @SerializedName("reminder_distance")
    private String reminderDistance;

    public ArrayList<StudentPoints> getStudentPoints() {
        return studentPoints;
    }

    public ArrayList<StudentPoints> getAllocatedStudentPoint() {
        return allocatedStudentPoint;
    }

    public String getReminderDistance() {
        return reminderDistance;
    }

    /**
     * Passed to MapActivity in a Bundle, so it is Serializable; latLng is transient and is built
     * again from the coordinates on arrival.
     */
    public static class StudentPoints implements Serializable {
        @SerializedName("point_id")
        private String pointId;
        @SerializedName("point_name")
        private String pointName;
        @SerializedName("location")
        private String location;
        @SerializedName("point_latitude")
        private double pointLatitude;
        @SerializedName("point_longitude")
        private double pointLongitude;
        /**
         * Gson also skips transient fields, so this is null after parsing until setLatLng is
         * called.
         */
        private transient LatLng latLng;
        /**
         * Has no JSON key, so it is false after parsing; it is not transient, so it travels in the
         * Bundle.
         */
        private boolean marked;

        public String getPointId() {
            return pointId;
        }

        public String getPointName() {
            return pointName;
        }

        public String getLocation() {
            return location;
        }

        public double getPointLatitude() {
            return pointLatitude;
        }

        public double getPointLongitude() {
            return pointLongitude;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public boolean isMarked() {
            return marked;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }
    }
}
