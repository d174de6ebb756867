package in.ixdatix.bean;

/**
 * One drawer entry of a dashboard: the id that decides what a tap opens, its label and its icon.
 */
public class DashBean {
    private String id;
    private String name;
    private int image;

    public DashBean(String id, String name, int image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
