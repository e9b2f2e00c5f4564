/*
 * Holds a notification reply as Gson reads it: the bounds of the academic term and a list of
 * alerts. Each Alert carries a category id, a student name, a comment, a location, a time and a
 * date. All of these are kept as the strings the server sends.
 */
package welratec.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationItem {
    /**
     * Term bounds as millis strings, or "" when the term is unknown.
     */
    @SerializedName("academic_start")
    private String academicStart;
    @SerializedName("academic_end")
    private String academicEnd;
    /**
     * When the key is absent, Gson leaves this null, and getAlertData returns it as it is.
     */
    @SerializedName("alert_data")
    private ArrayList<Alert> alertData;

    public String getAcademicStart() {
        return academicStart;
    }

    public String getAcademicEnd() {
        return academicEnd;
    }

    public ArrayList<Alert> getAlertData() {
        return alertData;
    }

    /**
     * There are no setters, so the values can only come from Gson writing the fields directly.
     */
    public static class Alert {
        @SerializedName("alarm_category_id")
        private String alarmCategoryId;
        @SerializedName("student_name")
        private String studentName;
        @SerializedName("comment")
        private String comment;
        @SerializedName("location")
        private String location;
        @SerializedName("time")
        private String time;
        /**
         * dd-MM-yyyy; NotificationFragment shows it in the header for the top row.
         */
        @SerializedName("date")
        private String date;

        public String getAlarmCategoryId() {
            return alarmCategoryId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getComment() {
            return comment;
        }

        public String getLocation() {
            return location;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }
    }
}
