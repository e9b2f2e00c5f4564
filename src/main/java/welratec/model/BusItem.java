/*
 * Models one student's bus schedule response as a tree that Gson builds from JSON. The top object
 * holds the student's point, reminder distance, school contact and trip name plus a list of
 * ScheduleInfo, and each ScheduleInfo groups a Drop, a Pickup and a list of BusInfo entries for
 * vehicles and drivers. Several string getters replace a null or empty value with "--" so callers
 * can display it without a null check, while the other getters return the raw value, which may be
 * null. The nested types are static, so Gson can create them without an outer instance.
 */
package welratec.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusItem {

    @Expose
    @SerializedName("schedule_info")
    private ArrayList<ScheduleInfo> scheduleInfo;
    @Expose
    @SerializedName("student_point_location")
    private String studentPointLocation;
    @Expose
    @SerializedName("student_point_name")
    private String studentPointName;
    @Expose
    @SerializedName("student_point_id")
    private String studentPointId;
    /**
     * Kept as the JSON string; any numeric use needs parsing by the caller.
     */
    @Expose
    @SerializedName("reminder_distance")
    private String reminderDistance;
    @Expose
    @SerializedName("school_contact_no")
    private String schoolContactNo;
    @Expose
    @SerializedName("trip_name")
    private String tripName;

    /**
     * Returns the list Gson built, not a copy, so changes by a caller affect this object.
     */
    public ArrayList<ScheduleInfo> getScheduleInfo() {
        return scheduleInfo;
    }

    public void setScheduleInfo(ArrayList<ScheduleInfo> scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }

    public String getStudentPointLocation() {
        return studentPointLocation;
    }

    public void setStudentPointLocation(String studentPointLocation) {
        this.studentPointLocation = studentPointLocation;
    }

    public String getStudentPointName() {
        return studentPointName;
    }

    public void setStudentPointName(String studentPointName) {
        this.studentPointName = studentPointName;
    }

    public String getStudentPointId() {
        return studentPointId;
    }

    public void setStudentPointId(String studentPointId) {
        this.studentPointId = studentPointId;
    }

    public String getReminderDistance() {
        return reminderDistance;
    }

    public void setReminderDistance(String reminderDistance) {
        this.reminderDistance = reminderDistance;
    }

    public String getSchoolContactNo() {
        // Example: null and "" both give "--", while " " is returned unchanged because the value
        // is not trimmed; equalsIgnoreCase("") matches only the empty string.
        return (schoolContactNo == null || schoolContactNo.equalsIgnoreCase("")) ? "--" : schoolContactNo;
    }

    public void setSchoolContactNo(String schoolContactNo) {
        this.schoolContactNo = schoolContactNo;
    }

    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    /**
     * One vehicle and driver entry within a schedule. Its four string getters use the same "--"
     * fallback as getSchoolContactNo, while validFrom and validTo are returned as parsed.
     */
    public static class BusInfo {
        @SerializedName("vehicle_no")
        private String busNum;
        @SerializedName("driver_name")
        private String driverName;
        @SerializedName("driver_contact_no")
        private String driverContactNo;
        @SerializedName("licence_no")
        private String licenceNo;
        /**
         * Filled from the JSON boolean is_emergency; a missing key leaves it false.
         */
        @SerializedName("is_emergency")
        private boolean isEmergency;
        @SerializedName("valid_from")
        private String validFrom;
        @SerializedName("valid_to")
        private String validTo;

        public String getBusNum() {
            return (busNum == null || busNum.equalsIgnoreCase("")) ? "--" : busNum;
        }

        public void setBusNum(String busNum) {
            this.busNum = busNum;
        }

        public String getDriverName() {
            return (driverName == null || driverName.equalsIgnoreCase("")) ? "--" : driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverContactNo() {
            return (driverContactNo == null || driverContactNo.equalsIgnoreCase("")) ? "--" : driverContactNo;
        }

        public void setDriverContactNo(String driverContactNo) {
            this.driverContactNo = driverContactNo;
        }

        public String getLicenceNo() {
            return (licenceNo == null || licenceNo.equalsIgnoreCase("")) ? "--" : licenceNo;
        }

        public void setLicenceNo(String licenceNo) {
            this.licenceNo = licenceNo;
        }

        public boolean isEmergency() {
            return isEmergency;
        }

        public void setEmergency(boolean emergency) {
            isEmergency = emergency;
        }

        public String getValidFrom() {
            return validFrom;
        }

        public void setValidFrom(String validFrom) {
            this.validFrom = validFrom;
        }

        public String getValidTo() {
            return validTo;
        }

        public void setValidTo(String validTo) {
            this.validTo = validTo;
        }
    }

    /**
     * Drop and Pickup have the same four fields and JSON keys but are separate types, so code
     * written for one cannot take the other without conversion.
     */
    public static class Drop {
        @Expose
        @SerializedName("schedule_days")
        private List<Integer> scheduleDays;
        @Expose
        @SerializedName("duration")
        private String duration;
        /**
         * Start and end times are longs copied as given; a missing key leaves them 0.
         */
        @Expose
        @SerializedName("end_time")
        private long endTime;
        @Expose
        @SerializedName("start_time")
        private long startTime;

        public List<Integer> getScheduleDays() {
            return scheduleDays;
        }

        public void setScheduleDays(List<Integer> scheduleDays) {
            this.scheduleDays = scheduleDays;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    public static class Pickup {
        @Expose
        @SerializedName("schedule_days")
        private List<Integer> scheduleDays;
        @Expose
        @SerializedName("duration")
        private String duration;
        @Expose
        @SerializedName("end_time")
        private long endTime;
        @Expose
        @SerializedName("start_time")
        private long startTime;

        public List<Integer> getScheduleDays() {
            return scheduleDays;
        }

        public void setScheduleDays(List<Integer> scheduleDays) {
            this.scheduleDays = scheduleDays;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * One schedule entry. drop, pickup and busInfo are each null when their key is missing from
     * the JSON, so callers should check them before reading.
     */
    public static class ScheduleInfo {
        @Expose
        @SerializedName("drop")
        private Drop drop;
        @Expose
        @SerializedName("pickup")
        private Pickup pickup;
        @Expose
        @SerializedName("bus_info")
        private ArrayList<BusInfo> busInfo;

        public Drop getDrop() {
            return drop;
        }

        public void setDrop(Drop drop) {
            this.drop = drop;
        }

        public Pickup getPickup() {
            return pickup;
        }

        public void setPickup(Pickup pickup) {
            this.pickup = pickup;
        }

        public ArrayList<BusInfo> getBusInfo() {
            return busInfo;
        }

        public void setBusInfo(ArrayList<BusInfo> busInfo) {
            this.busInfo = busInfo;
        }
    }
}
