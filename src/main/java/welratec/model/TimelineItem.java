/*
 * Holds one timeline event as Gson reads it: its time, the time's format, the event, a message and
 * a status, all as strings, plus a row index that the app sets.
 */
package welratec.model;

import com.google.gson.annotations.SerializedName;

public class TimelineItem {
    @SerializedName("time")
    private String time;
    @SerializedName("time_format")
    private String timeFormat;
    @SerializedName("event")
    private String event;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    /**
     * The row position, set by TimelineAdapter on bind.
     */
    private int addId;

    public String getTime() {
        return time;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only written here; this class has no getter for it.
     */
    public void setAddId(int addId) {
        this.addId = addId;
    }
}
