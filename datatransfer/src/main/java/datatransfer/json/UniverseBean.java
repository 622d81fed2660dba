/*
 * Bean holding one int id property.
 */
package datatransfer.json;

public class UniverseBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
