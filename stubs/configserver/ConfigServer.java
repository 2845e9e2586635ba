// Stand-in for the app's remote config server (not reachable here): a small HTTP server on this
// machine's loopback that answers every GET with the config JSON it was given, read from a data
// file (for example the tests' configserver/config.json). The app finds it through the string
// resource config_url.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class ConfigServer {

    private final HttpServer server;
    private volatile byte[] body;
    private volatile int requests;

    private ConfigServer(HttpServer server, String json) {
        this.server = server;
        this.body = json.getBytes(StandardCharsets.UTF_8);
    }

    /** Serves json at the host and port of configUrl (e.g. http://localhost:8765/ig.php). */
    public static ConfigServer start(String configUrl, String json) throws IOException {
        URL url = new URL(configUrl);
        InetAddress host = InetAddress.getByName(url.getHost());
        if (!host.isLoopbackAddress()) throw new IOException("config_url is not this machine: " + configUrl);
        HttpServer http = HttpServer.create(new InetSocketAddress(host, url.getPort()), 0);
        ConfigServer cs = new ConfigServer(http, json);
        http.createContext("/", exchange -> {
            cs.requests++;
            byte[] out = cs.body;
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        return cs;
    }

    /** Serves a data file found on the class path under resourceName. */
    public static ConfigServer startFromResource(String configUrl, String resourceName) throws IOException {
        try (InputStream in = ConfigServer.class.getClassLoader().getResourceAsStream(resourceName)) {
            if (in == null) throw new IOException("no config data file " + resourceName);
            return start(configUrl, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public int requestCount() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
