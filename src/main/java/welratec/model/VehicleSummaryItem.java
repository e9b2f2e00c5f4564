/*
 * Carries one vehicle's summary: how many points it visited and did not visit, a holiday count,
 * and the matching day lists. Items are read by Gson through the @SerializedName keys or built
 * with the constructor. Implementing Serializable lets them travel as Java-serialized data.
 */
package welratec.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleSummaryItem implements Serializable {

    /**
     * Parameter names differ from the fields: vehicleNum fills vehicleNo, visitedCount fills
     * visitedPointCount and notVisitedCount fills notVisitedPointCount. Keep this mapping in mind
     * when reordering arguments, since most are Strings and a swap would still compile.
     */
    public VehicleSummaryItem(int vehicleId, String vehicleNum, String visitedCount, String notVisitedCount,
                              String holidayCount, ArrayList<String> visitedDays, ArrayList<String> notVisitedDays,
                              ArrayList<String> holidays) {
        this.vehicleId = vehicleId;
        this.vehicleNo = vehicleNum;
        this.visitedPointCount = visitedCount;
        this.notVisitedPointCount = notVisitedCount;
        this.holidayCount = holidayCount;
        // Lists are kept by reference, not copied, so the caller and this item share them.
        this.visitedDays = visitedDays;
        this.notVisitedDays = notVisitedDays;
        this.holidays = holidays;
    }

    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("vehicle_no")
    private String vehicleNo;
    /**
     * The counts are Strings; parse them before comparing, and expect null when a key is missing.
     */
    @SerializedName("visited_point_count")
    private String visitedPointCount;
    @SerializedName("not_visited_point_count")
    private String notVisitedPointCount;
    @SerializedName("holiday_count")
    private String holidayCount;
    @SerializedName("visited_days")
    private ArrayList<String> visitedDays;
    @SerializedName("not_visited_days")
    private ArrayList<String> notVisitedDays;
    /**
     * Holiday dates use the key holidays here, unlike holiday_days in StudentSummaryItem, so the
     * two JSON shapes are not interchangeable.
     */
    @SerializedName("holidays")
    private ArrayList<String> holidays;

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVisitedPointCount() {
        return visitedPointCount;
    }

    public void setVisitedPointCount(String visitedPointCount) {
        this.visitedPointCount = visitedPointCount;
    }

    public String getNotVisitedPointCount() {
        return notVisitedPointCount;
    }

    public void setNotVisitedPointCount(String notVisitedPointCount) {
        this.notVisitedPointCount = notVisitedPointCount;
    }

    public String getHolidayCount() {
        return holidayCount;
    }

    public void setHolidayCount(String holidayCount) {
        this.holidayCount = holidayCount;
    }

    public ArrayList<String> getVisitedDays() {
        return visitedDays;
    }

    public void setVisitedDays(ArrayList<String> visitedDays) {
        this.visitedDays = visitedDays;
    }

    public ArrayList<String> getNotVisitedDays() {
        return notVisitedDays;
    }

    public void setNotVisitedDays(ArrayList<String> notVisitedDays) {
        this.notVisitedDays = notVisitedDays;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this item.
     */
    public ArrayList<String> getHolidays() {
        return holidays;
    }

    public void setHolidays(ArrayList<String> holidays) {
        this.holidays = holidays;
    }
}
