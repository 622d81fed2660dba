/*
 * Holds the info object of an incoming request as read from JSON, carrying the user and universe
 * used for hashing and access checks.
 */
package datatransfer.json;

public class InfoBean {
    private String si;
    private int v;
    private UserBean user;
    private String type;
    private UniverseBean universe;
    private long ts;

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public long getTs() {
        return ts;
    }

    /**
     * Accepts any JSON value. A number of seconds is stored as milliseconds, so 12 becomes 12000
     * and 1.9 truncates to 1000; anything else, including null or a string, stores 0.
     */
    public void setTs(Object ts) {
        this.ts = 0;
        if (ts instanceof Number) {
            this.ts = ((Number) ts).longValue() * 1000;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UniverseBean getUniverse() {
        return universe;
    }

    public void setUniverse(UniverseBean universe) {
        this.universe = universe;
    }

}
