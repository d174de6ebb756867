package in.ixdatix.NestAcademy.Birthday.bean;

/**
 * One row of the birthday list: a person (name, date, profile_pic, mobile_no from the server), or a
 * header row that only carries the title of its group. The type is the group's title, set on each
 * person row by the screen that builds the list.
 */
public class BirthdayWishBean {
    private String name;
    private String date;
    private String profile_pic;
    private String mobile_no;
    private String title;
    private String type;
    private boolean header;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
