package in.ixdatix.bean;

/**
 * One notification of the student's inbox, or a custom notice opened from it (title, desc, img).
 * type is the kind code (wp, yt, snt, as, pr, cst...) and type_full its label.
 */
public class NotificationBean {
    private String id;
    private String title;
    private String type;
    private String type_full;
    private String created;
    private String desc;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getType_full() {
        return type_full;
    }

    public String getCreated() {
        return created;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}
