// Stand-in for the recipe-transformer service that MarkDownActivity posts to; it runs on 127.0.0.1 for tests and computes its answer from the query.
package recipetransformer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RecipeTransformerServer {
    private final HttpServer server;

    private RecipeTransformerServer(HttpServer server) {
        this.server = server;
    }

    public static RecipeTransformerServer start() throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", RecipeTransformerServer::handle);
        s.start();
        return new RecipeTransformerServer(s);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 400;
        String out = "bad request";
        try {
            String query = readQuery(readBody(ex.getRequestBody()));
            if (query != null) {
                String md = transform(query);
                if (md != null) {
                    code = 200;
                    out = md;
                }
            }
        } catch (RuntimeException e) {
            out = "bad request";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String readQuery(String body) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("details")) continue;
            JsonObject details = new JsonParser().parse(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")).getAsJsonObject();
            JsonElement api = details.get("API");
            JsonElement params = details.get("PARAMS");
            if (api == null || !"fn-recipe-transformer".equals(api.getAsString()) || params == null) return null;
            JsonElement q = params.getAsJsonObject().get("query");
            return q == null || q.isJsonNull() ? null : q.getAsString();
        }
        return null;
    }

    private static String transform(String q) {
        boolean modify;
        if (q.startsWith("Modify as - ")) { modify = true; q = q.substring("Modify as - ".length()); }
        else if (q.startsWith("Substitute - ")) { modify = false; q = q.substring("Substitute - ".length()); }
        else return null;
        int a = q.indexOf("\n Recipe details: ");
        int b = q.indexOf(" \nIngredients: ", a + 1);
        int c = q.indexOf("\nDirections: ", b + 1);
        int d = q.lastIndexOf("\nServes:");
        if (a < 0 || b < 0 || c < 0 || d < c) return null;
        List<String> picks = new ArrayList<>();
        for (String p : q.substring(0, a).split(",")) if (!p.trim().isEmpty()) picks.add(p.trim());
        String name = q.substring(a + "\n Recipe details: ".length(), b);
        String ingText = q.substring(b + " \nIngredients: ".length(), c);
        String directions = q.substring(c + "\nDirections: ".length(), d);
        String servings = q.substring(d + "\nServes:".length()).trim();
        List<String> ingredients = new ArrayList<>();
        try {
            JsonArray arr = new JsonParser().parse(ingText).getAsJsonArray();
            for (JsonElement e : arr) ingredients.add(e.getAsString());
        } catch (RuntimeException e) {
            ingredients.clear();
            ingredients.add(ingText);
        }
        String newName = modify ? String.join(", ", picks) + " " + name
                : name + " without " + String.join(" and ", picks);
        StringBuilder sb = new StringBuilder();
        sb.append("**Name**: \"").append(newName).append("\"\n\n");
        sb.append("**Serves**: ").append(servings).append("\n\n");
        sb.append("**Ingredients**:\n");
        for (String ing : ingredients) {
            String line = ing;
            if (modify) {
                line = ing + " (" + String.join(", ", picks) + ")";
            } else {
                for (String p : picks) if (p.equalsIgnoreCase(ing.trim())) line = "substitute for " + ing;
            }
            sb.append("- ").append(line).append("\n");
        }
        if (!modify) for (String p : picks) directions = directions.replace(p, "substitute for " + p);
        sb.append("\n**Directions**:\n\n").append(directions);
        return sb.toString();
    }
}
