/*
 * Holds one post or notice row; every value is a String. The setters cover the counts, the like
 * value, the latest comment and its user, the image, the preview fields and fileList, so code
 * holding the bean can update those in place. Every other field has only a getter, so it keeps
 * what was parsed. getFileList returns null until setFileList has been called, unless the parsed
 * row itself had a fileList key.
 */
package in.ixdatix.bean;

import java.util.List;

/**
 * One wall post as the post lists send it (Gson fills the fields by their names), or one notice
 * as select_notice and select_emp_notice send it. fileList holds file_list split into addresses,
 * and the preview fields hold what the link preview read from the page that the text links to.
 * previewStatus is "false" until that preview has been read.
 */
public class SDPBean {
    /**
     * The only public field; it can also be read through getPost_id.
     */
    public String post_id;
    private String type;
    private String title;
    private String desc;
    private String file_list;
    private String file_count;
    private String like;
    /**
     * Counts are Strings, so code that changes one must parse it and write it back through the
     * setter, for example "4" becomes "5".
     */
    private String total_like;
    private String total_comment;
    private String like_status;
    private String comment_status;
    private String post_by;
    private String post_date;
    private String approved;
    private String last_comment;
    private String last_comment_id;
    /**
     * Gson reads the key spelled exactly like this field, so renaming the field changes which key
     * fills it.
     */
    private String last_cooment_user;
    private String image;
    private String dept_id;
    private String course_id;
    private String batch_id;
    private String std_id;
    private String notice_id;
    private String notice_type;
    /**
     * Set by the initializer; Gson builds the bean with the no-argument constructor, so the field
     * stays "false" unless the row has this key.
     */
    private String previewStatus = "false";
    /**
     * Empty rather than null until a preview sets them.
     */
    private String preview_name = "";
    private String preview_desc = "";
    private String website_name = "";
    private String url = "";
    /**
     * Not filled from file_list automatically; setFileList must store the split list.
     */
    private List<String> fileList;

    public String getPost_id() {
        return post_id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getFile_list() {
        return file_list;
    }

    public String getFile_count() {
        return file_count;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getLike_status() {
        return like_status;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getPost_by() {
        return post_by;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getApproved() {
        return approved;
    }

    public String getLast_comment() {
        return last_comment;
    }

    public void setLast_comment(String last_comment) {
        this.last_comment = last_comment;
    }

    public String getLast_comment_id() {
        return last_comment_id;
    }

    public void setLast_comment_id(String last_comment_id) {
        this.last_comment_id = last_comment_id;
    }

    public String getLast_cooment_user() {
        return last_cooment_user;
    }

    public void setLast_cooment_user(String last_cooment_user) {
        this.last_cooment_user = last_cooment_user;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getStd_id() {
        return std_id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public String getPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewStatus(String previewStatus) {
        this.previewStatus = previewStatus;
    }

    public String getPreview_name() {
        return preview_name;
    }

    public void setPreview_name(String preview_name) {
        this.preview_name = preview_name;
    }

    public String getPreview_desc() {
        return preview_desc;
    }

    public void setPreview_desc(String preview_desc) {
        this.preview_desc = preview_desc;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public void setWebsite_name(String website_name) {
        this.website_name = website_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in the bean.
     */
    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
