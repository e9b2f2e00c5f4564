package welratec.model;

/**
 * A child of the parent as getStudentFromParent lists it: the same keys and members as
 * DashboardItem (student_id, student_name, image, ...), so it is that class under the name the
 * profile screens use.
 */
public class ChildItem extends DashboardItem {
}
