/*
 * Stand-in for the news site's JSON API (the WordPress feed at http://news.example/api/), which
 * can't be had here. It listens on 127.0.0.1 port 80 and answers
 * GET /api/?json=get_recent_posts&count=N with {"status":"ok","count":k,"posts":[...]}: the N posts
 * of a posts file (a JSON array of the feed's post objects) with the latest "date", newest first,
 * the file read afresh at each request, and 404 while there is no such file. Any other GET path
 * answers the file of that name under stubs/ (a thumbnail), or 404.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FeedServer {

    private final HttpServer server;
    private final File posts;

    public FeedServer(File posts) throws IOException {
        this.posts = posts;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if (path.equals("/api/")) {
            if (query != null && query.contains("json=get_recent_posts") && posts.isFile()) {
                body = recentPosts(query);
            }
        } else {
            File file = new File("stubs", path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] recentPosts(String query) throws IOException {
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(posts.toPath()), StandardCharsets.UTF_8));
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                list.add(all.getJSONObject(i));
            }
            list.sort(Comparator.comparing((JSONObject post) -> post.optString("date")).reversed());
            int count = list.size();
            for (String pair : query.split("&")) {
                if (pair.startsWith("count=")) {
                    count = Math.min(count, Integer.parseInt(pair.substring(6)));
                }
            }
            JSONArray recent = new JSONArray(list.subList(0, count));
            JSONObject answer = new JSONObject().put("status", "ok").put("count", count).put("posts", recent);
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
