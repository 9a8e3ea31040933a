/*
 * Answers three paths from a catalogue read once at start(): "/results", "/youtubei/v1/search" and
 * "/watch". Every other path, an unknown video and any JSON or number failure while building a
 * page get a 404 with an empty body. Search matches are case-insensitive substrings of titles,
 * paged three at a time. A continuation token is plain "offset:key" text that results() produces
 * and the search path splits back apart. Thumbnail URLs point back at this server's own root.
 */
package app.youtube.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the video site's web server (www.youtube.com) on 127.0.0.1: the results page,
 * the search continuation and the watch page, in the shapes YoutubeUtils reads, worked out from
 * the request and the small catalogue file beside this one.
 */
public class YoutubeSite implements HttpHandler {
    public static final String CATALOGUE = "stubs/app/youtube/site/catalogue.txt";
    // Matches per page
    private static final int PAGE = 3;

    // Videos and playlists in catalogue order: kind, id, channel, title, video ids
    private final List<String[]> entries = new ArrayList<>();
    // Channel id -> kind, id, name, subscribers
    private final Map<String, String[]> channels = new HashMap<>();
    private String root;

    /**
     * Starts the stand-in on a free port of 127.0.0.1. Its site root is
     * "http://127.0.0.1:" + the server's port.
     */
    public static HttpServer start() throws IOException {
        YoutubeSite site = new YoutubeSite();
        for (String line : Files.readAllLines(Paths.get(CATALOGUE))) {
            String[] fields = line.split("\\|");
            if (line.startsWith("#") || fields.length < 4) {
                continue;
            }
            if (fields[0].equals("channel")) {
                site.channels.put(fields[1], fields);
            } else {
                site.entries.add(fields);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.root = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", site);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String page = null;
        try {
            if (path.equals("/results")) {
                String key = param(query, "search_query");
                JSONObject context = obj("clickTracking", obj("clickTrackingParams", "ct0"),
                        "client", obj("hl", "zh-CN", "mainAppWebInfo", obj("graftUrl", "/results?search_query=" + key)));
                JSONObject data = obj("responseContext", obj(), "contents", obj("twoColumnSearchResultsRenderer",
                        obj("primaryContents", obj("sectionListRenderer", obj("contents", results(key, 0))))));
                page = "<html><script>ytcfg.set({\"INNERTUBE_CONTEXT\":" + context
                        + ",\"INNERTUBE_CONTEXT_CLIENT_NAME\":1});</script><script>var ytInitialData = " + data
                        + ";</script></html>";
            } else if (path.equals("/youtubei/v1/search")) {
                // The token is "offset:key", as results() hands it out
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String[] token = new JSONObject(body).optString("continuation").split(":", 2);
                JSONArray commands = new JSONArray();
                if (token.length == 2) {
                    commands.put(obj("appendContinuationItemsAction",
                            obj("continuationItems", results(token[1], Integer.parseInt(token[0])))));
                }
                page = obj("responseContext", obj(), "onResponseReceivedCommands", commands).toString();
            } else if (path.equals("/watch")) {
                page = watch(param(query, "v"), param(query, "list"));
            }
        } catch (JSONException | NumberFormatException e) {
            page = null;
        }
        byte[] bytes = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * One page of the entries whose title holds the key, from offset on, and a continuation while
     * more remain. key is still URL-encoded.
     */
    private JSONArray results(String key, int offset) {
        String word = URLDecoder.decode(key, StandardCharsets.UTF_8).toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] entry : entries) {
            if (entry[3].toLowerCase().contains(word)) {
                found.add(entry);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(offset + PAGE, found.size()); i++) {
            String[] entry = found.get(i);
            if (entry[0].equals("video")) {
                items.put(obj("videoRenderer", obj("videoId", entry[1], "title", obj("runs", arr(obj("text", entry[3]))),
                        "thumbnail", thumbnails(entry[1]), "navigationEndpoint", endpoint("/watch?v=" + entry[1]))));
            } else {
                String first = entry[4].split(",")[0];
                items.put(obj("playlistRenderer", obj("playlistId", entry[1], "title", obj("simpleText", entry[3]),
                        "thumbnails", arr(thumbnails(first)),
                        "videos", arr(obj("childVideoRenderer", obj("videoId", first))),
                        "navigationEndpoint", endpoint("/watch?v=" + first + "&list=" + entry[1]))));
            }
        }
        JSONArray contents = arr(obj("itemSectionRenderer", obj("contents", items)));
        if (offset + PAGE < found.size()) {
            contents.put(obj("continuationItemRenderer", obj("continuationEndpoint", obj(
                    "clickTrackingParams", "ct" + (offset + PAGE),
                    "continuationCommand", obj("token", (offset + PAGE) + ":" + key)))));
        }
        return contents;
    }

    /**
     * The watch page of a video: the channel's other videos as related ones (the first as
     * autoplay), the owner, and the playlist's entries when list names one.
     */
    private String watch(String videoId, String listId) {
        String[] video = find(videoId);
        if (video == null) {
            return null;
        }
        String[] channel = channels.get(video[2]);
        JSONArray related = new JSONArray();
        for (String[] entry : entries) {
            if (entry[0].equals("video") && entry[2].equals(video[2]) && !entry[1].equals(videoId)) {
                JSONObject compact = obj("videoId", entry[1], "title", obj("simpleText", entry[3]),
                        "thumbnail", thumbnails(entry[1]));
                related.put(related.length() == 0
                        ? obj("compactAutoplayRenderer", obj("contents", arr(obj("compactVideoRenderer", compact))))
                        : obj("compactVideoRenderer", compact));
            }
        }
        JSONObject owner = obj("thumbnail", thumbnails(channel[1]),
                "title", obj("runs", arr(obj("text", channel[2], "navigationEndpoint", endpoint("/channel/" + channel[1])))),
                "subscriberCountText", obj("runs", arr(obj("text", channel[3]))));
        JSONObject watchNext = obj("results", obj("results", obj("contents",
                arr(obj("videoSecondaryInfoRenderer", obj("owner", obj("videoOwnerRenderer", owner)))))),
                "secondaryResults", obj("secondaryResults", obj("results", related)));
        String[] playlist = find(listId);
        if (playlist != null && playlist[0].equals("playlist")) {
            JSONArray contents = new JSONArray();
            for (String id : playlist[4].split(",")) {
                contents.put(obj("playlistPanelVideoRenderer", obj("title", obj("simpleText", find(id)[3]),
                        "thumbnail", thumbnails(id), "navigationEndpoint", endpoint("/watch?v=" + id + "&list=" + listId),
                        "videoId", id)));
            }
            put(watchNext, "playlist", obj("playlist", obj("contents", contents)));
        }
        return "<html><script>var ytInitialData = " + obj("responseContext", obj(),
                "contents", obj("twoColumnWatchNextResults", watchNext)) + ";</script></html>";
    }

    private String[] find(String id) {
        for (String[] entry : entries) {
            if (entry[1].equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private JSONObject thumbnails(String id) {
        return obj("thumbnails", arr(obj("url", root + "/vi/" + id + ".jpg")));
    }

    private static JSONObject endpoint(String url) {
        return obj("commandMetadata", obj("webCommandMetadata", obj("url", url)));
    }

    private static String param(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static JSONObject obj(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            put(object, (String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONArray arr(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }
}
