package in.ixdatix.bean;

import android.graphics.drawable.Drawable;

/**
 * One module tile of the management dashboard: the id that decides what a tap opens, its label
 * and its icon.
 */
public class HomeBean {
    private String id;
    private String name;
    private Drawable image;

    public HomeBean(String id, String name, Drawable image) {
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

    public Drawable getImage() {
        return image;
    }
}
