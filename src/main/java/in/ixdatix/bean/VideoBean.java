/*
 * Holds one video's record as the server's JSON gives it, with every field a String, including the
 * ids, the counts and the post date. Gson sets the private fields directly. Only the comment count
 * has a setter, so it is the one value that code can change after parsing.
 */
package in.ixdatix.bean;

import java.io.Serializable;

/**
 * A video of the video library (a YouTube link), filled by Gson from the server's JSON. Serializable
 * so PlayerActivity can get it as an intent extra.
 */
public class VideoBean implements Serializable {
    private String video_id;
    private String title;
    private String desc;
    private String url;
    private String cat_id;
    private String cat_name;
    private String dept_id;
    private String course_id;
    private String batch_id;
    private String post_date;
    private String upload_by;
    /**
     * The view and comment counts stay as the server's text, so a caller must parse them before
     * doing any arithmetic.
     */
    private String total_view;
    private String total_comment;

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getUpload_by() {
        return upload_by;
    }

    public String getTotal_view() {
        return total_view;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }
}
