package in.ixdatix.bean;

/**
 * One user who liked a post, as Gson reads it from display_post_like: the name and photo that
 * PostUserAdapter shows.
 */
public class EventUser {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
