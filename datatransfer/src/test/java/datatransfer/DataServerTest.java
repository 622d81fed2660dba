/*
 * Drives a DataServer subclass with fixed identifier, product name, version and account version
 * through real HTTP POSTs on the loopback address. Each test gets a fresh temporary user home and
 * a started server, which is stopped afterwards. The post helper form-encodes a JSON string as the
 * json parameter, requires HTTP 200 and parses the reply body into a map.
 */
package datatransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.jr.ob.JSON;

public class DataServerTest {

    @TempDir
    Path home;

    private DataServer server;

    @BeforeEach
    void start() {
        // Set before construction and start, so any use of user.home by the server during them
        // sees the per-test temporary folder.
        System.setProperty("user.home", home.toString());
        server = new DataServer() {
            protected String getIdentifier() {
                return "id-";
            }

            protected String getProductName() {
                return "helper";
            }

            protected String getProductVersion() {
                return "1.0";
            }

            protected Integer getAccountVersionID() {
                return 36;
            }
        };
        // The value startServer returns must be 4000 or more; the requests go to getPort().
        assertTrue(server.startServer() >= 4000);
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    private Map<String, Object> post(String endpoint, String json) throws Exception {
        // A null json sends an empty body without a json parameter, as the ping test does.
        String body = json == null ? "" : "json=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
        HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.getPort() + endpoint))
                .header("Content-Type", "application/x-www-form-urlencoded").header("Origin", "http://localhost")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        HttpResponse<String> resp = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, resp.statusCode());
        return JSON.std.mapFrom(resp.body());
    }

    @Test
    void handshakeAnswersTheHashOfIdentifierUserAndKey() throws Exception {
        Map<String, Object> r = post("/test", "{\"info\":{\"user\":{\"userID\":7}},\"k\":\"abc\"}");
        assertEquals(0, r.get("status"));
        // SHA-256 of "id-7abc"
        assertEquals("f655c644a69b581d1f3cd42142c0bd8fd98554c9092c640df10d5c77622410b6", r.get("c"));
    }

    @Test
    void pingNamesTheProduct() throws Exception {
        Map<String, Object> r = post("/ping", null);
        assertEquals("helper", r.get("name"));
        assertEquals("id-", r.get("identifier"));
        assertEquals("1.0", r.get("version"));
        // The reply gives 1 even though getAccountVersionID is overridden to 36.
        assertEquals(1, r.get("tversion"));
    }

    @Test
    void jsonThatIsNotJsonGivesStatusOne() throws Exception {
        // The bad input still comes back with HTTP 200, since post asserts 200 before parsing.
        assertEquals(1, post("/test", "not json").get("status"));
    }
}
