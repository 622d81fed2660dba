/*
 * Runs a small HTTP server on the loopback address that answers POST requests from a local client
 * with JSON describing the product a subclass supplies. startServer builds the server through
 * setupServer, which registers one handler per RequestType endpoint, then tries ports 4000 to 4009
 * in turn until one binds. stopServer stops it again, and getPort reports the active port or 0.
 * Most endpoints go through serveRequest, which fills a ResponseBean and lets updateResponseBean
 * add a SHA-256 value for init requests. The failed endpoint instead appends the request
 * parameters to a log file in the user's home directory.
 */
package datatransfer;

import com.fasterxml.jackson.jr.ob.JSON;

import datatransfer.json.InfoBean;
import datatransfer.json.RequestBean;
import datatransfer.json.ResponseBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Map.Entry;

import net.freeutils.httpserver.HTTPServer;
import net.freeutils.httpserver.HTTPServer.ContextHandler;
import net.freeutils.httpserver.HTTPServer.Request;
import net.freeutils.httpserver.HTTPServer.Response;
import net.freeutils.httpserver.HTTPServer.VirtualHost;

public abstract class DataServer {

    /**
     * Built once per startServer call and not cleared by stopServer; null until the first start.
     */
    private HTTPServer server = null;

    /**
     * Sent to clients as the tversion field of every ResponseBean.
     */
    private static final int apiVersion = 1;
    /**
     * Candidate ports, tried in this order; the first that binds is used.
     */
    private static final int[] serverPorts = {4000, 4001, 4002, 4003, 4004, 4005, 4006, 4007, 4008, 4009};

    /**
     * Formats log timestamps as day, month, year, then time with milliseconds, in the machine's
     * default time zone.
     */
    private static final DateTimeFormatter time = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss.SSS").withZone(ZoneId.systemDefault());

    /**
     * Port the server listens on, or 0 while it is stopped or has failed to start.
     */
    private int port = 0;

    public DataServer() {
    }

    /**
     * Returns the bound port, or 0 if no port worked. The same HTTPServer instance is reused
     * across attempts: on a BindException only its port changes and start is retried. For example,
     * with 4000 taken and 4001 free, the loop runs twice and returns 4001.
     */
    public int startServer() {
        port = 0;
        if (serverPorts.length > 0) {
            int idx = 0;
            port = serverPorts[idx];
            server = setupServer(port);

            boolean retry;
            do {
                retry = false;
                try {
                    server.start();
                } catch (BindException ex) {
                    idx++;
                    if (idx < serverPorts.length) {
                        port = serverPorts[idx];
                        server.setPort(port);
                        retry = true;
                    } else {
                        port = 0; // Mit allen Ports nicht funktioniert
                    }
                } catch (IOException ex) {
                    // Errors other than a busy port are not retried on the next port.
                    port = 0;
                }
            } while (retry);

        } // else: Kann nie passieren

        String msg;
        if (port != 0) {
            msg = "HTTP server listening on port " + port;
        } else {
            msg = "HTTP server not started";
        }
        System.out.println(msg);

        return port;
    }

    public void stopServer() {
        // Cleared first so getPort reports 0 from here on.
        port = 0;
        if (server != null) {
            server.stop();
            System.out.println("HTTP server stopped");
        }
    }

    public int getPort() {
        return port;
    }

    /**
     * Used both in every response and as the first part of the init hash input.
     */
    protected abstract String getIdentifier();

    protected abstract String getProductName();

    protected abstract String getProductVersion();

    /**
     * Compared against the universe id in checkAccess.
     */
    protected abstract Integer getAccountVersionID();

    /**
     * Method called by requests other than update
     */
    protected int serveRequest(RequestType type, Request req, Response resp) throws IOException {
        // Always answers 200 with a ResponseBean as JSON. Status stays 0 unless the json parameter
        // fails to parse, in which case it becomes 1. Without a json parameter, only the product
        // fields are sent. Returning 0 tells the server library the response has already been
        // sent.
        Map<String, String> params = req.getParams();
        String origin = req.getHeaders().get("Origin");

        resp.getHeaders().add("Content-Type", "text/json");
        // Echoes the caller's Origin header, so a browser page on that origin may read the
        // response.
        resp.getHeaders().add("Access-Control-Allow-Origin", origin);

        ResponseBean responseBean = new ResponseBean();
        responseBean.setStatus(0);
        responseBean.setName(getProductName());
        responseBean.setIdentifier(getIdentifier());
        responseBean.setVersion(getProductVersion());
        responseBean.setTversion(apiVersion);

        String json = params.get("json");
        if (json != null) {
            try {
                updateResponseBean(responseBean, type, json);
            } catch (IOException ex) {
                responseBean.setStatus(1);
            }
        }

        resp.send(200, JSON.std.asString(responseBean));

        return 0;
    }

    /**
     * Writes a timestamp, then each request parameter as a key: value line, then a dashed
     * separator, both to the log file and to standard error, and replies 200 with Logged. The file
     * is opened in append mode, so entries from earlier runs are kept. An IOException while
     * writing propagates to the server library.
     */
    protected int failedUpdate(Request req, Response resp) throws IOException {
        Map<String, String> params = req.getParams();

        String logDir = System.getProperty("user.home");
        String fileName = "si-connect-update.log";

        long now = System.currentTimeMillis();
        // try-with-resources closes and flushes the writer before the reply is sent.
        try (PrintWriter pw = new PrintWriter(new FileWriter(logDir + File.separator + fileName, true))) {
            pw.println(time.format(Instant.ofEpochMilli(now)));
            System.err.println(time.format(Instant.ofEpochMilli(now)));

            for (Entry<String, String> entry : params.entrySet()) {
                pw.print(entry.getKey());
                System.err.print(entry.getKey());
                pw.print(": ");
                System.err.print(": ");
                pw.println(entry.getValue());
                System.err.println(entry.getValue());
            }
            pw.println("----------------------------------------");
            System.err.println("----------------------------------------");
        }

        resp.send(200, "Logged");

        return 0;
    }

    /**
     * Only init changes the bean: it hashes the identifier, the user id and k, concatenated in
     * that order. For example, identifier abc, user 42 and k xyz give sha256 of abc42xyz. Other
     * types leave the bean as serveRequest built it. A JSON parse error surfaces as IOException,
     * which serveRequest turns into status 1.
     */
    protected void updateResponseBean(ResponseBean responseBean, RequestType type, String json) throws IOException {
        switch (type) {
            case init:
                RequestBean requestBean = JSON.std.beanFrom(RequestBean.class, json);
                int user = requestBean.getInfo().getUser().getUserID();
                String k = requestBean.getK();
                StringBuilder s = new StringBuilder();
                s.append(getIdentifier()).append(user).append(k);
                responseBean.setC(sha256(s.toString()));
                responseBean.setStatus(0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the server but does not start it. The anonymous subclass overrides socket creation so
     * the server listens only on the loopback address. It reads this.port when the socket is
     * created, which is why calling setPort before a retry in startServer moves the bind.
     */
    protected HTTPServer setupServer(int port) {
        HTTPServer server = new HTTPServer(port) {
            @Override
            protected ServerSocket createServerSocket() throws IOException {
                ServerSocket serv = serverSocketFactory.createServerSocket();
                /**
                 * Set SO_REUSEADDR flag
                 */
                serv.setReuseAddress(true);
                // Binding comes after setReuseAddress, which only takes effect on an unbound
                // socket; SO_REUSEADDR lets a restart reuse a port whose old connections are still
                // in TIME_WAIT.
                serv.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.port));
                return serv;
            }
        };

        // The default virtual host, with name null, serves requests not matched to a named host.
        VirtualHost host = server.getVirtualHost(null);

        // Each endpoint accepts POST only; every one except failed routes through serveRequest
        // with its own RequestType.
        host.addContext(RequestType.init.getEndpoint(), new ContextHandler() {
            @Override
            public int serve(Request req, Response resp) throws IOException {
                return DataServer.this.serveRequest(RequestType.init, req, resp);
            }
        }, "POST");
        host.addContext(RequestType.ping.getEndpoint(), new ContextHandler() {
            @Override
            public int serve(Request req, Response resp) throws IOException {
                return DataServer.this.serveRequest(RequestType.ping, req, resp);
            }
        }, "POST");
        host.addContext(RequestType.failed.getEndpoint(), (Request req, Response resp) -> {
            return failedUpdate(req, resp);
        }, "POST");
        host.addContext(RequestType.battlereport.getEndpoint(), new ContextHandler() {
            @Override
            public int serve(Request req, Response resp) throws IOException {
                return DataServer.this.serveRequest(RequestType.battlereport, req, resp);
            }
        }, "POST");
        host.addContext(RequestType.galaxyOverview.getEndpoint(), new ContextHandler() {
            @Override
            public int serve(Request req, Response resp) throws IOException {
                return DataServer.this.serveRequest(RequestType.galaxyOverview, req, resp);
            }
        }, "POST");
        host.addContext(RequestType.planetOverview.getEndpoint(), new ContextHandler() {
            @Override
            public int serve(Request req, Response resp) throws IOException {
                return DataServer.this.serveRequest(RequestType.planetOverview, req, resp);
            }
        }, "POST");
        host.addContext(RequestType.spyreport.getEndpoint(), new ContextHandler() {
            @Override
            public int serve(Request req, Response resp) throws IOException {
                return DataServer.this.serveRequest(RequestType.spyreport, req, resp);
            }
        }, "POST");
        server.addVirtualHost(host);
        return server;
    }

    /**
     * Hashes the UTF-8 bytes of input and returns 64 lowercase hex characters; if the platform
     * lacks SHA-256, it returns an empty string instead of throwing.
     */
    protected static String sha256(String input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
        return toHexString(hash);
    }

    /**
     * Emits two lowercase hex digits per byte, high nibble first. Masking with 0xf drops the sign
     * bits left by the shift, so byte -91 (0xa5) gives a, then 5.
     */
    protected static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toHexString((bytes[i] >>> 4) & 0xf)).append(Integer.toHexString(bytes[i] & 0xf));
        }
        return sb.toString();
    }

    /**
     * Grants access when the universe id modulo 855 equals getAccountVersionID(). For example,
     * universe 1712 gives 1712 % 855 = 2, which matches an account version id of 2.
     */
    protected boolean checkAccess(InfoBean infoBean) {
        boolean rv = false;

        int id = infoBean.getUniverse().getId() % 855;

        rv = getAccountVersionID() == id;

        return rv;
    }

}
