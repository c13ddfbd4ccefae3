// Stand-in for the links server behind the app's "more" button (string more_button_json_url),
// which can't be had here. A single-file Java program, run from source:
//
//   java stubs/LinksServer.java PORT UPPER_LINK LOWER_LINK [IMAGE_FOLDER]
//
// It answers /links (POST, as the app asks, or GET) with {"ItunesLinks":{"upper":..,"lower":..}}
// built from the two links it is given, and serves the files of IMAGE_FOLDER under /images/.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LinksServer
{
    public static void main(String[] args) throws IOException
    {
        if (args.length < 3)
        {
            System.err.println("usage: java stubs/LinksServer.java PORT UPPER_LINK LOWER_LINK [IMAGE_FOLDER]");
            System.exit(2);
        }
        String json = "{\"ItunesLinks\":{\"upper\":" + quote(args[1]) + ",\"lower\":" + quote(args[2]) + "}}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/links", exchange -> send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8)));
        if (args.length > 3)
        {
            File folder = new File(args[3]);
            server.createContext("/images/", exchange -> {
                File image = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
                if (image.isFile()) send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                else send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            });
        }
        server.start();
        System.out.println("Links server on http://localhost:" + server.getAddress().getPort() + "/links");
    }

    static String quote(String text)
    {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
