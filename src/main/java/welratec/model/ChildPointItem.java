package welratec.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChildPointItem {
    @SerializedName("student_id")
    private String studentId;
    @SerializedName("student_name")
    private String studentName;
    @SerializedName("student_image")
    private String studentImage;
    @SerializedName("points")
    private ArrayList<Points> points;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public ArrayList<Points> getPoints() {
        return points;
    }

    /**
     * A point of the child's trip; the same keys as PointItem.StudentPoints.
     */
    public static class Points extends PointItem.StudentPoints {
    }

    /**
     * Only named by MapActivity's path list, which nothing fills.
     */
    public static class Path {
    }
}
