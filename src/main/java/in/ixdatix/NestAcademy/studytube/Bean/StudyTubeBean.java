package in.ixdatix.NestAcademy.studytube.Bean;

/**
 * One row of a Study Tube list, filled by Gson from the server's JSON: a subject, a chapter, a
 * document (lecture material, assignment, extra material, result, syllabus), a lecture video or a
 * class-report month. Each list fills only the keys it has.
 */
public class StudyTubeBean {
    private String sub_id;
    private String sub_name;
    private String course_id;
    private String sem;
    private String ch_id;
    private String ch_name;
    private String title;
    private String doc_path;
    private String url;
    private String month;
    private String month_name;

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getSem() {
        return sem;
    }

    public String getCh_id() {
        return ch_id;
    }

    public String getCh_name() {
        return ch_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDoc_path() {
        return doc_path;
    }

    public String getUrl() {
        return url;
    }

    public String getMonth() {
        return month;
    }

    public String getMonth_name() {
        return month_name;
    }
}
