// Stand-in for the ad platform's verification server: answers GET /verify?pkg=..&key=.. with
// code 0 for a package=key pair registered at start, else code 40001.
package app.meta.ad.platform;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class VerificationServer {

    public static HttpServer start(int port, String... pairs) throws IOException {
        List<String> registered = Arrays.asList(pairs);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/verify", exchange -> {
            String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), StandardCharsets.UTF_8);
            byte[] body = (registered.contains(query.replaceFirst("^pkg=(.*)&key=(.*)$", "$1=$2"))
                    ? "{\"code\":0,\"msg\":\"ok\"}"
                    : "{\"code\":40001,\"msg\":\"app key not registered\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
