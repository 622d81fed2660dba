/*
 * Lists the request kinds the server handles, each tied to the URL path its handler is registered
 * under; init answers at /test.
 */
package datatransfer;

public enum RequestType {

    battlereport("/battle-report"),
    galaxyOverview("/galaxy-overview"),
    failed("/failed"),
    init("/test"),
    ping("/ping"),
    planetOverview("/planet-overview"),
    spyreport("/spy-report");

    private String endpoint;

    private RequestType(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
