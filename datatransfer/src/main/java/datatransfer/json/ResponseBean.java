/*
 * Mutable bean with six properties behind getters and setters; the names match the reply keys
 * status, name, identifier, version, tversion and c that DataServerTest reads.
 */
package datatransfer.json;

public class ResponseBean {
    /**
     * In the test replies, 0 for a handled handshake and 1 when the json parameter is not JSON.
     */
    private int status;
    private String name;
    private String identifier;
    private String version;
    /**
     * The test's ping reply carries 1 here.
     */
    private int tversion;
    /**
     * The test's handshake reply carries a 64-digit lowercase SHA-256 hex string here.
     */
    private String c;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getTversion() {
        return tversion;
    }

    public void setTversion(int tversion) {
        this.tversion = tversion;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

}
