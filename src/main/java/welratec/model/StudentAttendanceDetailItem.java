package welratec.model;

/**
 * An alert row as StudentAttendanceDetailAdapter reads it: the same keys as
 * NotificationItem.Alert, with the category under the adapter's name.
 */
public class StudentAttendanceDetailItem extends NotificationItem.Alert {

    public String getAlarmCategory() {
        return getAlarmCategoryId();
    }
}
