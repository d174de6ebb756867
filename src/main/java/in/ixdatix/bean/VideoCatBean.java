package in.ixdatix.bean;

/**
 * A video category, filled by Gson from the server's JSON or made for the "Select Category" entry.
 */
public class VideoCatBean {
    public String cat_id;
    public String cat_name;

    public VideoCatBean() {
    }

    public VideoCatBean(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
