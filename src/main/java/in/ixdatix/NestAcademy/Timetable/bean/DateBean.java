package in.ixdatix.NestAcademy.Timetable.bean;

/**
 * One day of a date strip: the two-digit day of the month and the short weekday name.
 */
public class DateBean {

    private String date, day;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
