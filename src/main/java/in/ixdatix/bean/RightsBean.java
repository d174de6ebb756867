package in.ixdatix.bean;

/**
 * One module right of a management login (login result2). allow is "true" or "1" when the module
 * may be opened.
 */
public class RightsBean {
    private String module_name;
    private String allow;

    public String getModule_name() {
        return module_name;
    }

    public String getAllow() {
        return allow;
    }
}
