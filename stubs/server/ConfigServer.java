// Stand-in for the remote config server (not to be had): answers a GET whose path ends in a config
// id with the hex of FILE's bytes, read afresh each time, as the config protocol wants.
// Run: java stubs/server/ConfigServer.java PORT FILE
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("ConfigServer on port " + server.getAddress().getPort());
    }

    /** Serves FILE on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path file) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            System.out.println("ConfigServer: " + exchange.getRequestMethod() + " " + uri.getPath()
                    + " ? " + uri.getRawQuery());
            int status = 404;
            byte[] reply = new byte[0];
            if (exchange.getRequestMethod().equals("GET") && uri.getPath().matches(".*/\\d+")) {
                try {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : Files.readAllBytes(file)) {
                        hex.append(String.format("%02x", b));
                    }
                    reply = hex.toString().getBytes(StandardCharsets.US_ASCII);
                    status = 200;
                } catch (IOException e) {
                    status = 500;
                }
            }
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }
}
