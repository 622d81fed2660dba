/*
 * Top-level JSON body of an init request: info supplies the user id, and k is appended after it
 * before hashing.
 */
package datatransfer.json;

public class RequestBean {

    private InfoBean info;
    private String k;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }


}
