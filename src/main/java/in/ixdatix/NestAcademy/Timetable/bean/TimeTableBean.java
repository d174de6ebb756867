package in.ixdatix.NestAcademy.Timetable.bean;

/**
 * One row read by Gson: a lecture of the batch timetable (day, times, subject, faculty, room and
 * live link) or an entry of the academic calendar (title and note).
 */
public class TimeTableBean {

    private String day, start_time, end_time, faculty, class_room, live_lec_link, sub_name;
    private String title, note;

    public String getDay() {
        return day;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getFaculty() {
        return faculty;
    }

    public String getClass_room() {
        return class_room;
    }

    public String getLive_lec_link() {
        return live_lec_link;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }
}
