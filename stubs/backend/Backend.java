package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's REST backend: serves the data set in backend-data/data.json under /api/
 * and the files of backend-data/media/ under /media/. "{base}" in the data becomes
 * http://127.0.0.1:port when a response is written.
 */
public class Backend {
    private final Path dir = Paths.get(System.getProperty("backend.data", "stubs/backend-data"));
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject db;
    private final HttpServer server;
    /** For tests: while set, every /api/ request is answered with HTTP 500, as by a server that is down. */
    public volatile boolean down;

    private Backend() throws IOException {
        db = JsonParser.parseString(Files.readString(dir.resolve("data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::api);
        server.createContext("/media/", this::media);
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return host() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** films_show_id values received by not-video-play, in order. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().baseUrl());
    }

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void api(HttpExchange ex) throws IOException {
        if (down) {
            json(ex, 500, false, "server down", null);
            return;
        }
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = form(ex);
        JsonObject title = path.startsWith("films-show/") ? title(path.substring("films-show/".length())) : null;
        JsonElement data;
        if (path.equals("home")) {
            data = home();
        } else if (path.equals("modules")) {
            data = module(form.getOrDefault("modules", ""));
        } else if (path.equals("search")) {
            data = search(form.getOrDefault("search", ""));
        } else if (path.equals("story")) {
            data = db.get("reels");
        } else if (path.equals("not-video-play")) {
            reports.add(form.get("films_show_id"));
            data = new JsonArray();
        } else if (title != null) {
            data = details(title);
        } else {
            json(ex, 404, false, "not found", null);
            return;
        }
        json(ex, 200, true, "success", data);
    }

    private void media(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        Path file = dir.resolve("media").resolve(name);
        if (name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            json(ex, 404, false, "not found", null);
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file));
    }

    private JsonObject home() {
        JsonArray seasons = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("sections")) {
            JsonObject season = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement id : (JsonArray) season.remove("titles")) items.add(item(title(id.getAsString())));
            season.add("data", items);
            seasons.add(season);
        }
        JsonObject data = new JsonObject();
        data.add("beners", db.get("banners"));
        data.add("casts", db.get("casts"));
        data.add("genres", db.get("genres"));
        data.add("movie_season", seasons);
        data.add("stories", db.get("reels"));
        return data;
    }

    /** Titles named by a title, genre, cast member or section (banners name one of these). */
    private JsonArray module(String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            boolean in = name.equalsIgnoreCase(str(t, "title")) || has(t.getAsJsonArray("genres"), name)
                    || has(t.getAsJsonArray("casts"), name);
            for (JsonElement s : db.getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject();
                in |= name.equalsIgnoreCase(str(section, "section_name")) && section.getAsJsonArray("titles").contains(t.get("id"));
            }
            if (in) out.add(item(t));
        }
        return out;
    }

    private JsonArray search(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (String list : new String[]{"titles", "genres", "casts"}) {
            for (JsonElement e : db.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                String name = str(o, list.equals("titles") ? "title" : "name");
                if (name.toLowerCase(Locale.ROOT).contains(k)) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("search", name);
                    hit.add("thumbnail", o.get("thumbnail"));
                    out.add(hit);
                }
            }
        }
        return out;
    }

    /** FilmShowData: the title with its videos and its genre and cast objects. */
    private JsonObject details(JsonObject t) {
        JsonObject d = t.deepCopy();
        d.remove("is_premium");
        for (JsonElement v : d.getAsJsonArray("videos")) v.getAsJsonObject().add("thumbnail", t.get("thumbnail"));
        d.add("genres", named("genres", t.getAsJsonArray("genres")));
        d.add("casts", named("casts", t.getAsJsonArray("casts")));
        return d;
    }

    private JsonArray named(String list, JsonArray names) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(list)) if (names.contains(e.getAsJsonObject().get("name"))) out.add(e);
        return out;
    }

    /** Datum / ModuleData: the title's own fields, not favourite. */
    private JsonObject item(JsonObject t) {
        JsonObject d = t.deepCopy();
        d.remove("genres");
        d.remove("casts");
        d.remove("videos");
        d.addProperty("is_favourite", false);
        return d;
    }

    private JsonObject title(String id) {
        for (JsonElement e : db.getAsJsonArray("titles")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static boolean has(JsonArray names, String name) {
        for (JsonElement e : names) if (e.getAsString().equalsIgnoreCase(name)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private void json(HttpExchange ex, int code, boolean status, String message, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        send(ex, code, "application/json; charset=utf-8",
                gson.toJson(o).replace("{base}", host()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
