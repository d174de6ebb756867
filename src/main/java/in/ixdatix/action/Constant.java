/*
 * Holds only string constants. Screens compare a received TYPE extra against these values, so
 * changing a value changes which mode a screen opens in.
 */
package in.ixdatix.action;

/**
 * Intent extra keys and the values that screens pass to tell their modes apart. TEACHER and
 * STUDENT are also stored as the login type.
 */
public class Constant {
    /**
     * Key for the mode extra, whose value is one of the strings below.
     */
    public static final String TYPE = "type";
    public static final String URL = "url";

    public static final String TEACHER = "teacher";
    public static final String STUDENT = "student";

    public static final String ADD = "add";
    public static final String EDIT = "edit";
    public static final String PENDING_REQUEST = "pending_request";

    public static final String VIDEO = "video";
    public static final String POST_VIDEO = "post_video";

    public static final String FEE = "fee";
    public static final String INSTALLMENT = "installment";

    /**
     * Ways of browsing the bus lists; PICKUP_REQUEST is the mode AccomodationAdapter sends along
     * with a station.
     */
    public static final String ROUTE_WISE = "route_wise";
    public static final String TIME_WISE = "time_wise";
    public static final String PLACE_WISE = "place_wise";
    public static final String PICK_UP = "pick_up";
    public static final String PICKUP_REQUEST = "pickup_request";

    /**
     * Kinds of study material and report a screen can be opened for.
     */
    public static final String CLASS_REPORT = "class_report";
    public static final String EXAM_RESULT = "exam_result";
    public static final String EXAM_MATERIAL = "exam_material";
    public static final String RESULT = "result";
    public static final String ASSIGNMENT_MATERIAL = "assignment_material";
    public static final String LECTURE_MATERIAL = "lecture_material";
}
