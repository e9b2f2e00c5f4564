/*
 * Carries one student's dashboard entry as parsed from JSON: id, name, image, bus and student
 * status and last-update text as strings, plus two flags. It implements Serializable, so an
 * instance can be put in an Intent extra or Bundle and passed between screens.
 */
package welratec.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashboardItem implements Serializable {
    @SerializedName("student_id")
    private String studentId;
    @SerializedName("student_name")
    private String studentName;
    @SerializedName("image")
    private String image;
    @SerializedName("bus_status")
    private String busStatus;
    @SerializedName("student_status")
    private String studentStatus;
    /**
     * The Java names differ from the JSON keys: student_point_allocated fills isAllocated and
     * trip_over fills isTripOver, and a missing key leaves either flag false.
     */
    @SerializedName("student_point_allocated")
    private boolean isAllocated;
    @SerializedName("trip_over")
    private boolean isTripOver;
    /**
     * Text copied as received; it is not parsed into a time here.
     */
    @SerializedName("last_updated")
    private String lastUpdated;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBusStatus() {
        return busStatus;
    }

    public void setBusStatus(String busStatus) {
        this.busStatus = busStatus;
    }

    public String getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(String studentStatus) {
        this.studentStatus = studentStatus;
    }

    public boolean isAllocated() {
        return isAllocated;
    }

    public void setAllocated(boolean allocated) {
        isAllocated = allocated;
    }

    public boolean isTripOver() {
        return isTripOver;
    }

    public void setTripOver(boolean tripOver) {
        isTripOver = tripOver;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
