package in.ixdatix.bean;

/**
 * One comment on a post or a video, as Gson reads it from the comment lists. status is the id of
 * the user who wrote it, duration how long ago it was written.
 */
public class CommentBean {
    private String comment_id;
    private String comment;
    private String name;
    private String duration;
    private String image;
    private String status;

    public String getComment_id() {
        return comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
