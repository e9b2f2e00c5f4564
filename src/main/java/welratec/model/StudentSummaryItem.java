/*
 * Carries one student's attendance summary: counts and day lists for present, absent and holiday
 * days, an image string, an RFID flag and a list of bus assignments. Objects come either from
 * Gson, through the no-argument constructor and the @SerializedName keys, or from the ten-argument
 * constructor. Implementing Serializable lets a whole item, bus list included, be passed as
 * Java-serialized data.
 */
package welratec.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentSummaryItem implements Serializable {

    /**
     * Sets every field except busInfos, which stays null until setBusInfos is called. Callers
     * building items by hand must not assume a bus list exists.
     */
    public StudentSummaryItem(int studentId, String studentName, String image, String presentCount, String absentCount,
                              String holidayCount, ArrayList<String> presentDays, ArrayList<String> absentDays,
                              ArrayList<String> holidayDays, boolean isRFID) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.image = image;
        this.presentCount = presentCount;
        this.absentCount = absentCount;
        this.holidayCount = holidayCount;
        // The lists are stored by reference, not copied, so later changes the caller makes to them
        // show up in this item.
        this.presentDays = presentDays;
        this.absentDays = absentDays;
        this.holidayDays = holidayDays;
        // The parameter isRFID fills the field isRfid, whose JSON key is is_rfid.
        this.isRfid = isRFID;
    }

    /**
     * BusInfo implements Serializable because it sits inside a Serializable class through
     * busInfos.
     */
    public static class BusInfo implements Serializable {

        /**
         * The only constructor, and it takes every field, so a BusInfo built by hand always has
         * all four values given.
         */
        public BusInfo(String busNum, long validFrom, long validTo, boolean isEmergency) {
            this.busNum = busNum;
            this.validFrom = validFrom;
            this.validTo = validTo;
            this.isEmergency = isEmergency;
        }

        @SerializedName("bus_num")
        private String busNum;
        /**
         * validFrom and validTo are raw longs stored as given; this class does not compare them or
         * convert units.
         */
        @SerializedName("valid_from")
        private long validFrom;
        @SerializedName("valid_to")
        private long validTo;
        /**
         * Defaults to false when is_emergency is missing from the JSON.
         */
        @SerializedName("is_emergency")
        private boolean isEmergency;


        public String getBusNum() {
            return busNum;
        }

        public void setBusNum(String busNum) {
            this.busNum = busNum;
        }

        public long getValidFrom() {
            return validFrom;
        }

        public void setValidFrom(long validFrom) {
            this.validFrom = validFrom;
        }

        public long getValidTo() {
            return validTo;
        }

        public void setValidTo(long validTo) {
            this.validTo = validTo;
        }

        public boolean isEmergency() {
            return isEmergency;
        }

        public void setEmergency(boolean emergency) {
            isEmergency = emergency;
        }
    }

    /**
     * Lets Gson and other callers create an empty item. Every reference field then starts null and
     * studentId starts at 0 until filled.
     */
    public StudentSummaryItem() {

    }

    @SerializedName("student_id")
    private int studentId;
    @SerializedName("student_name")
    private String studentName;
    @SerializedName("image")
    private String image;
    /**
     * The three counts are Strings, so any arithmetic needs parsing first. A missing key leaves
     * them null rather than 0.
     */
    @SerializedName("present_count")
    private String presentCount;
    @SerializedName("absent_count")
    private String absentCount;
    @SerializedName("holiday_count")
    private String holidayCount;
    @SerializedName("present_days")
    private ArrayList<String> presentDays;
    @SerializedName("absent_days")
    private ArrayList<String> absentDays;
    @SerializedName("holiday_days")
    private ArrayList<String> holidayDays;
    /**
     * The plural Java name busInfos maps to the singular key bus_info, which holds a JSON array of
     * BusInfo objects.
     */
    @SerializedName("bus_info")
    private ArrayList<BusInfo> busInfos;
    @SerializedName("is_rfid")
    private boolean isRfid;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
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

    public String getPresentCount() {
        return presentCount;
    }

    public void setPresentCount(String presentCount) {
        this.presentCount = presentCount;
    }

    public String getAbsentCount() {
        return absentCount;
    }

    public void setAbsentCount(String absentCount) {
        this.absentCount = absentCount;
    }

    public String getHolidayCount() {
        return holidayCount;
    }

    public void setHolidayCount(String holidayCount) {
        this.holidayCount = holidayCount;
    }

    public ArrayList<String> getPresentDays() {
        return presentDays;
    }

    public void setPresentDays(ArrayList<String> presentDays) {
        this.presentDays = presentDays;
    }

    public ArrayList<String> getAbsentDays() {
        return absentDays;
    }

    public void setAbsentDays(ArrayList<String> absentDays) {
        this.absentDays = absentDays;
    }

    public ArrayList<String> getHolidayDays() {
        return holidayDays;
    }

    public void setHolidayDays(ArrayList<String> holidayDays) {
        this.holidayDays = holidayDays;
    }

    /**
     * Returns the stored list itself, or null when none was set or parsed.
     */
    public ArrayList<BusInfo> getBusInfos() {
        return busInfos;
    }

    public void setBusInfos(ArrayList<BusInfo> busInfos) {
        this.busInfos = busInfos;
    }

    public boolean isRfid() {
        return isRfid;
    }

    public void setRfid(boolean rfid) {
        isRfid = rfid;
    }
}
