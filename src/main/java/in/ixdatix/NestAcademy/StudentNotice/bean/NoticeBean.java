package in.ixdatix.NestAcademy.StudentNotice.bean;

/**
 * One notice of a notice board, or one attachment of a notice, as Gson reads it from the
 * display_notice_* and display_*_notice_file answers. Fields are named as the JSON keys.
 */
public class NoticeBean {
    public String notice_id;
    public String title;
    public String desc;
    public String notice_date;
    public String course_name;
    public String notice_by;
    public String file_count;
    public String create_by;
    public String file_name;
    public String file;

    public String getNotice_id() {
        return notice_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getNotice_date() {
        return notice_date;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getNotice_by() {
        return notice_by;
    }

    public String getFile_count() {
        return file_count;
    }

    public String getCreate_by() {
        return create_by;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile() {
        return file;
    }
}
