/*
 * Fetches YouTube web pages and API responses over OkHttp, turns their embedded JSON into
 * VideoItem lists and ChannelItem owner info, and can hand a video off to the installed YouTube
 * app. Three flows share the static siteRoot. searchVideos scrapes a results page, pulls out the
 * initial data block plus a continuation token and client context, bundles the last two into a
 * payload string, and parses the first page. postSearchQuery posts that payload back to get the
 * next page, and parseContinuationJson derives the payload that follows it. loadWatchPage scrapes
 * a watch page and reports related videos and the channel. Results arrive asynchronously through
 * VideoListCallback or ChannelCallback on OkHttp's worker thread, and the payload string is the
 * only state carried from one search page to the next.
 */
package app.youtube.search;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import cn.dorrivio.vod.App;
import cn.dorrivio.vod.R;

import app.youtube.search.model.ChannelItem;
import app.youtube.search.model.VideoItem;
import sdk.youtube.player.api.intents.IntentHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. siteRoot is a mutable static that is read each time a request URL is
 * built, so changing it affects every later request.
 */
public class YoutubeUtils {
    public static final String TAG = "YoutubeUtils";
    // Site root of every request; a stand-in server on 127.0.0.1 can be set here
    public static String siteRoot = "https://www.youtube.com";

    /**
     * Receives one page of parsed results, and a null list signals a network, HTTP or parse
     * failure. continuationToken is not a bare token: in the search flow it is a JSON payload
     * string ready for postSearchQuery, and an empty string from a continuation parse means there
     * is nothing further to request. The watch flow always passes an empty string.
     */
    public interface VideoListCallback {
        void onVideos(List<VideoItem> list, String continuationToken);
    }

    /**
     * Receives the owner of a watch page. parseWatchJson calls it at most once per parsed block,
     * and does not call it at all if the owner data cannot be read.
     */
    public interface ChannelCallback{
        void onChannel(ChannelItem channelItem);
    }

    /**
     * Starts the external YouTube app for videoId from the application context, choosing the
     * vertical intent when vertical is true. If the app is absent it only shows a short toast and
     * launches nothing.
     */
    public static void openYoutube(boolean vertical, String videoId) {
        if (IntentHelper.isYoutubeInstalled(App.getInstance())) {
            if (!vertical) {
                Intent intent = IntentHelper.createVideoIntent(App.getInstance(), videoId);
                // The launch uses the application context rather than an Activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK in that case; without the flag startActivity
                // throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(intent);
            } else {
                Intent intent = IntentHelper.createVerticalVideoIntent(App.getInstance(), videoId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(intent);
            }
        } else {
            ToastUtils.showShort(App.getInstance().getString(R.string.youtube_not_install));
        }
    }
    /**
     * Downloads a watch page and feeds each embedded responseContext block to parseWatchResponse.
     * Results reach callbackVideo and channelCallback on OkHttp's background thread, so any UI
     * work there must be posted to the main thread. Network and HTTP failures report a null list
     * to callbackVideo only, and channelCallback is not called in those cases.
     */
    public static void loadWatchPage(String url, final VideoListCallback callbackVideo,final ChannelCallback channelCallback) {
        OkHttpClient client = new OkHttpClient();
        String surl = siteRoot + url;

        Request request = new Request.Builder()
                .url(surl)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                callbackVideo.onVideos(null, "");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so this branch
                    // needs no separate close.
                    String text = response.body().string();
                    // Lazy match from the first '{"responseContext":' to the nearest following
                    // '};'. Because '.' does not cross line breaks, a block is found only if it
                    // sits on one line and holds no earlier '};' inside a string.
                    Pattern jsonPattern = Pattern.compile("(\\{\"responseContext\":)(.*?)(\\};)");

                    Matcher jsonMatcher = jsonPattern.matcher(text);
                    String json = "";
                    // Unlike searchVideos, every match is parsed rather than only the last, so a
                    // page with two blocks makes the callbacks fire once per block. If nothing
                    // matches, neither callback is called.
                    while (jsonMatcher.find()) {
                        json = jsonMatcher.group();
                        parseWatchResponse(json,callbackVideo,channelCallback);
                    }
                } else {
                    // The body is closed explicitly here because it is never read on this path;
                    // otherwise the connection would stay held.
                    response.close();
                    callbackVideo.onVideos(null, "");
                }
            }
        });
    }

    /**
     * Public entry to parseSearchJson. otherParams passes through untouched and becomes the
     * continuation payload of the first page.
     */
    public static void parseSearchPage(String json, String otherParams, VideoListCallback callback) {
        parseSearchJson(json, otherParams, callback);
    }

    /**
     * The list comes from one of three sources, checked in this order: the playlist the video
     * belongs to, the end-screen results when there are no secondaryResults, and otherwise the
     * related videos. Owner info is reported separately through channelCallback.
     */
    private static void parseWatchJson(String json, final VideoListCallback callback,final ChannelCallback channelCallback) {
        try {
            JSONObject object = new JSONObject(json);

            // Required path. A block without contents.twoColumnWatchNextResults throws here, and
            // the catch branch fails at the same lookup, so neither callback fires.
            JSONObject twoColumnWatchNextResults =
                    object.getJSONObject("contents").getJSONObject("twoColumnWatchNextResults");

            List<VideoItem> list = new ArrayList<>();
            //视频播放列表，如果视频本身属于一个播放列表，则解析播放列表
            if (twoColumnWatchNextResults.has("playlist")) {
                // Playlist entries take priority: when a playlist is present, the related and
                // end-screen lists are ignored entirely. Each entry must be a
                // playlistPanelVideoRenderer, or the whole parse falls to the catch branch.
                JSONArray contents = twoColumnWatchNextResults.getJSONObject("playlist")
                        .getJSONObject("playlist").getJSONArray("contents");
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject playlistPanelVideoRenderer = contents.getJSONObject(i).getJSONObject("playlistPanelVideoRenderer");
                    String title = playlistPanelVideoRenderer.getJSONObject("title").getString("simpleText");
                    JSONArray thumbnails = playlistPanelVideoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                    // Picks the last entry of thumbnails, so for three entries with indices 0 to 2
                    // it reads index 2. An empty array gives index -1, which throws and abandons
                    // the list.
                    String thumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
                    String original_url = playlistPanelVideoRenderer.getJSONObject("navigationEndpoint")
                            .getJSONObject("commandMetadata").getJSONObject("webCommandMetadata").getString("url");
                    String videoId = playlistPanelVideoRenderer.getString("videoId");

                    VideoItem item = new VideoItem();
                    item.thumbnail = thumb;
                    item.title = title;
                    item.videoId = videoId;
                    list.add(item);
                }
            }
            // 播放结束页的推荐列表
            else if (!twoColumnWatchNextResults.has("secondaryResults")) {
                // The end-screen list is read from the root object's playerOverlays, not from
                // twoColumnWatchNextResults. It is used only when the page has neither a playlist
                // nor secondaryResults.
                JSONArray contents = object.getJSONObject("playerOverlays").
                        getJSONObject("playerOverlayRenderer").getJSONObject("endScreen")
                        .getJSONObject("watchNextEndScreenRenderer").getJSONArray("results");
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject endScreenVideoRenderer = contents.getJSONObject(i).getJSONObject("endScreenVideoRenderer");
                    String videoId = endScreenVideoRenderer.getString("videoId");
                    String title = endScreenVideoRenderer.getJSONObject("title").getString("simpleText");
                    JSONArray thumbnails = endScreenVideoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                    String thumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");

                    VideoItem item = new VideoItem();
                    item.thumbnail = thumb;
                    item.title = title;
                    item.videoId = videoId;
                    list.add(item);

                }
            } else {
                // 相关视频列表
                JSONArray contents = twoColumnWatchNextResults.getJSONObject("secondaryResults")
                        .getJSONObject("secondaryResults").getJSONArray("results");
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject secondaryResults = contents.getJSONObject(i);
                    // An autoplay entry wraps its video, and only the first element of its
                    // contents is taken. Entries that have neither compactAutoplayRenderer nor
                    // compactVideoRenderer are skipped without error.
                    if (secondaryResults.has("compactAutoplayRenderer")) {
                        JSONObject compactVideoRenderer = secondaryResults.getJSONObject("compactAutoplayRenderer")
                                .getJSONArray("contents").getJSONObject(0)
                                .getJSONObject("compactVideoRenderer");
                        String videoId = compactVideoRenderer.getString("videoId");
                        String title = compactVideoRenderer.getJSONObject("title").getString("simpleText");
                        JSONArray thumbnails = compactVideoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                        String thumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");

                        VideoItem item = new VideoItem();
                        item.thumbnail = thumb;
                        item.title = title;
                        item.videoId = videoId;
                        list.add(item);

                    } else if (secondaryResults.has("compactVideoRenderer")) {
                        JSONObject compactVideoRenderer = secondaryResults.getJSONObject("compactVideoRenderer");
                        String videoId = compactVideoRenderer.getString("videoId");
                        String title = compactVideoRenderer.getJSONObject("title").getString("simpleText");
                        JSONArray thumbnails = compactVideoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                        String thumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");


                        VideoItem item = new VideoItem();
                        item.thumbnail = thumb;
                        item.title = title;
                        item.videoId = videoId;
                        list.add(item);
                    }
                }

            }
                // 作者相关信息
                if (twoColumnWatchNextResults.has("results")) {
                    // Owner info is read after the video list has been built. A failure here still
                    // sends control to the catch branch, which reports only the channel and drops
                    // the list.
                    JSONArray contents = twoColumnWatchNextResults.getJSONObject("results").
                            getJSONObject("results").getJSONArray("contents");
                    for (int i = 0; i < contents.length(); i++) {
                        if (contents.getJSONObject(i).has("videoSecondaryInfoRenderer")) {
                            JSONObject videoOwnerRenderer = contents.getJSONObject(i)
                                    .getJSONObject("videoSecondaryInfoRenderer").getJSONObject("owner")
                                    .getJSONObject("videoOwnerRenderer");
                            JSONArray thumbnails = videoOwnerRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                            String thumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
                            String title = videoOwnerRenderer.getJSONObject("title").getJSONArray("runs")
                                    .getJSONObject(0).getString("text");
                            String original_url = videoOwnerRenderer.getJSONObject("title").getJSONArray("runs")
                                    .getJSONObject(0).getJSONObject("navigationEndpoint")
                                    .getJSONObject("commandMetadata").getJSONObject("webCommandMetadata")
                                    .getString("url");
                            String stats = "";
                            // This pass requires subscriberCountText to exist, taking its first
                            // run's text or else its simpleText. A missing key throws and moves
                            // parsing to the catch branch, whose owner code tolerates the key
                            // being absent.
                            if (videoOwnerRenderer.getJSONObject("subscriberCountText").has("runs")) {
                                stats = videoOwnerRenderer.getJSONObject("subscriberCountText").getJSONArray("runs")
                                        .getJSONObject(0).getString("text");
                            } else {
                                stats = videoOwnerRenderer.getJSONObject("subscriberCountText").getString("simpleText");
                            }
                            ChannelItem channelItem = new ChannelItem(original_url, thumb, title, stats);
                            channelCallback.onChannel(channelItem);
                            // Only the first videoSecondaryInfoRenderer is reported, so
                            // channelCallback fires at most once per parse.
                            break;
                        }
                    }

                }

                // Reached only when both the list parse and the owner parse succeed. The watch
                // flow has no paging, so the continuation argument is always empty.
                callback.onVideos(list, "");
        } catch (JSONException e) {
            // Recovery path: it re-parses the same text and retries only the owner info. After any
            // JSONException above, the video list is lost and callback is never called, though
            // channelCallback can still fire.
            e.printStackTrace();
            try {
                JSONObject object = new JSONObject(json);

                JSONObject twoColumnWatchNextResults =
                        object.getJSONObject("contents").getJSONObject("twoColumnWatchNextResults");

                // 作者相关信息
                if (twoColumnWatchNextResults.has("results")) {
                    JSONArray contents = twoColumnWatchNextResults.getJSONObject("results").
                            getJSONObject("results").getJSONArray("contents");
                    for (int i = 0; i < contents.length(); i++) {
                        if (contents.getJSONObject(i).has("videoSecondaryInfoRenderer")) {
                            JSONObject videoOwnerRenderer = contents.getJSONObject(i)
                                    .getJSONObject("videoSecondaryInfoRenderer").getJSONObject("owner")
                                    .getJSONObject("videoOwnerRenderer");
                            JSONArray thumbnails = videoOwnerRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                            String thumb = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
                            String title = videoOwnerRenderer.getJSONObject("title").getJSONArray("runs")
                                    .getJSONObject(0).getString("text");
                            String original_url = videoOwnerRenderer.getJSONObject("title").getJSONArray("runs")
                                    .getJSONObject(0).getJSONObject("navigationEndpoint")
                                    .getJSONObject("commandMetadata").getJSONObject("webCommandMetadata")
                                    .getString("url");
                            String stats = "";
                            // Here a missing subscriberCountText leaves stats empty instead of
                            // throwing. A present one must have runs, because simpleText is not
                            // tried in this pass.
                            if (videoOwnerRenderer.has("subscriberCountText")) {
                                stats = videoOwnerRenderer.getJSONObject("subscriberCountText").getJSONArray("runs")
                                        .getJSONObject(0).getString("text");
                            }
                            ChannelItem channelItem = new ChannelItem(original_url, thumb, title, stats);
                            channelCallback.onChannel(channelItem);
                            break;
                        }
                    }

                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }

    }


    /**
     * Parses a youtubei search response for one page. payload must be the JSON that produced this
     * response, including context.clickTracking, because the next payload is built from a freshly
     * parsed copy of it with the new token and clickTrackingParams. An empty
     * onResponseReceivedCommands array, or any JSONException, gives a null list and an empty
     * string.
     */
    private static void parseContinuationJson(String json, String payload, final VideoListCallback callback) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray onResponseReceivedCommands = object.getJSONArray("onResponseReceivedCommands");
            // Only the first command is read, and it must be an appendContinuationItemsAction.
            if (onResponseReceivedCommands.length() > 0) {
                JSONArray continuationItems = onResponseReceivedCommands.getJSONObject(0)
                        .getJSONObject("appendContinuationItemsAction")
                        .getJSONArray("continuationItems");
                List<VideoItem> list = new ArrayList<>();
                // If the items hold no continuationItemRenderer, hasContinuation stays false, and
                // the empty string tells the caller this is the last page.
                boolean hasContinuation = false;
                JSONObject payload_json = null;
                for (int i = 0; i < continuationItems.length(); i++) {
                    JSONObject jsonObject = continuationItems.getJSONObject(i);
                    if (jsonObject.has("itemSectionRenderer")) {
                        final JSONArray contents = jsonObject.getJSONObject("itemSectionRenderer")
                                .getJSONArray("contents");
                        for (int j = 0; j < contents.length(); j++) {
                            // Only videoRenderer and playlistRenderer entries reach the list; other
                            // kinds inside itemSectionRenderer are not added.
                            if (contents.getJSONObject(j).has("videoRenderer")) {
                                JSONObject videoRenderer = contents.getJSONObject(j).getJSONObject("videoRenderer");
                                VideoItem item = new VideoItem();
                                item.videoId = videoRenderer.getString("videoId");
                                item.title = videoRenderer.getJSONObject("title").getJSONArray("runs")
                                        .getJSONObject(0).getString("text");
                                final JSONArray thumbnails
                                        = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                                item.thumbnail = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
                                String original_url = videoRenderer
                                        .getJSONObject("navigationEndpoint")
                                        .getJSONObject("commandMetadata")
                                        .getJSONObject("webCommandMetadata")
                                        .getString("url");
                                item.url = original_url;
                                list.add(item);
                            } else if (contents.getJSONObject(j).has("playlistRenderer")) {
                                JSONObject playlistRenderer = contents.getJSONObject(j).getJSONObject("playlistRenderer");
                                VideoItem item = new VideoItem();
                                // For playlists, url holds the bare playlistId rather than a path,
                                // and videoId is taken from the first child video. A playlist with
                                // an empty videos array throws and drops the whole page.
                                item.url = playlistRenderer.getString("playlistId");
                                item.videoId = playlistRenderer.getJSONArray("videos").getJSONObject(0)
                                        .getJSONObject("childVideoRenderer").getString("videoId");
                                item.title = playlistRenderer.getJSONObject("title").getString("simpleText");
                                final JSONArray thumbnails = playlistRenderer.getJSONArray("thumbnails")
                                        .getJSONObject(0).getJSONArray("thumbnails");
                                item.thumbnail = thumbnails.getJSONObject(thumbnails.length() - 1).getString("url");
                                list.add(item);
                            }
                        }
                    } else if (jsonObject.has("continuationItemRenderer")) {
                        hasContinuation = true;
                        final JSONObject continuationItemRenderer = jsonObject.getJSONObject("continuationItemRenderer");

                        // Rebuilt from the original payload string each time, so with several
                        // continuationItemRenderer entries the last one wins. Example: payload
                        // {"context":{"clickTracking":{}},"continuation":"A"} and a renderer token
                        // B yield continuation B, with that renderer's clickTrackingParams added.
                        payload_json = new JSONObject(payload);
                        payload_json.put("continuation", continuationItemRenderer.getJSONObject("continuationEndpoint")
                                .getJSONObject("continuationCommand").getString("token"));
                        // Throws if payload lacks context.clickTracking. That discards the items
                        // already collected and reports a null list.
                        payload_json.getJSONObject("context").getJSONObject("clickTracking").put("clickTrackingParams",
                                continuationItemRenderer.getJSONObject("continuationEndpoint").getString("clickTrackingParams"));
                    }
                }
                // payload_json is non-null whenever hasContinuation is true, because both are set
                // in the same branch.
                callback.onVideos(list, hasContinuation ? payload_json.toString() : "");
            } else {
                callback.onVideos(null, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onVideos(null, "");
        }
    }

    /**
     * Searches by keyword. It fetches the HTML results page and extracts the initial data block,
     * the first continuation token that parses and the client context, then bundles the last two
     * into a JSON payload for postSearchQuery. The first page is delivered through parseSearchPage
     * with that payload as continuationToken, and failures give a null list.
     */
    public static void searchVideos(String key, final VideoListCallback callback) {

        OkHttpClient client = new OkHttpClient();
        try {
            // Form-encodes the query, so "cat videos" becomes "cat+videos". If encoding fails, the
            // raw key is used unchanged.
            key = URLEncoder.encode(key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = siteRoot + "/results?search_query=" + key;

        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        System.out.println(e.getMessage());
                        callback.onVideos(null, "");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Collects the continuation and context keys. It starts empty, so if
                        // neither pattern matches, the payload is just "{}".
                        JSONObject object = new JSONObject();

                        if (response.isSuccessful()) {
                            String text = response.body().string();
                            // As on the watch page, the block ends at the first "};", and the loop
                            // keeps the last match.
                            Pattern jsonPattern = Pattern.compile("(\\{\"responseContext\":)(.*?)(\\};)");
                            Pattern otherDataPattern = Pattern.compile("(ytcfg\\.set\\(\\{\"INNERTUBE_CONTEXT\")(.*?)(;)");
                            Matcher jsonMatcher = jsonPattern.matcher(text);
                            String json = "";
                            // Keeps only the last match, so when there are several candidate
                            // blocks the final one on the page is parsed. If none match, json
                            // stays empty and parseSearchJson reports a null list.
                            while (jsonMatcher.find()) {
                                json = jsonMatcher.group();
                            }

                            // Each candidate runs from '{"token"' to the first '}', so a candidate
                            // that cuts a nested object short fails to parse and is skipped by the
                            // continue. The loop stops at the first candidate that parses.
                            Pattern continuationPattern = Pattern.compile("(\\{\"token\")(.*?)(\\})");
                            Matcher continuationMatcher = continuationPattern.matcher(text);
                            while (continuationMatcher.find()) {
                                String substring = continuationMatcher.group();
                                try {
                                    JSONObject continuationObject = new JSONObject(substring);
                                    String continuationToken = continuationObject.getString("token");
                                    object.put("continuation", continuationToken);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                break;
                            }

                            // Captures the INNERTUBE_CONTEXT value up to the first '}}},'. Each
                            // match that parses overwrites context, so the last valid one wins.
                            // This context must contain clickTracking, or parseContinuationJson
                            // fails on every later page.
                            Pattern contextPattern =
                                    Pattern.compile("(\"INNERTUBE_CONTEXT\":)(.*?)(\\}\\}\\},)");
                            Matcher contextMatcher = contextPattern.matcher(text);
                            while (contextMatcher.find()) {
                                String substring = contextMatcher.group();
                                final String json_ =
                                        substring.replace("\"INNERTUBE_CONTEXT\":", "");
                                try {
                                    object.put("context", new JSONObject(json_));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Reached only on an HTTP success. Failures and non-2xx responses
                            // call back with a null list.
                            parseSearchPage(json, object.toString(), callback);
                        } else {
                            response.close();
                            callback.onVideos(null, "");
                        }
                    }
                });
    }


    /**
     * Public entry used by loadWatchPage for each extracted block. It delegates straight to
     * parseWatchJson, so callers get one round of callbacks per block.
     */
    public static void parseWatchResponse(String json, final VideoListCallback callbackVideo, final ChannelCallback channelCallback) {
                parseWatchJson(json, callbackVideo,channelCallback);

    }


    /**
     * Posts the payload from a previous page to the youtubei search endpoint. The response goes to
     * parseContinuation together with the same payload, which that method needs to build the next
     * one.
     */
    public static void postSearchQuery(final String payload,final VideoListCallback callback) {
        OkHttpClient client = new OkHttpClient();

        String url = siteRoot + "/youtubei/v1/search?key=YOUR_API_KEY";
        // OkHttp 3 takes the media type first and then the content. The payload string is sent as
        // the UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reports a null list and an empty payload, which ends
                        // paging.
                        callback.onVideos(null, "");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {

                        // Any status code reaches the parser. A body without
                        // onResponseReceivedCommands throws there and yields a null list, and the
                        // wrapper callback only forwards its arguments.
                        YoutubeUtils.parseContinuation(response.body().string(), payload, new VideoListCallback(){

                            @Override
                            public void onVideos(List<VideoItem> list, String continuationToken) {
                                callback.onVideos(list,continuationToken);
                            }
                        });
                    }
                });
    }

    /**
     * Public entry that delegates to parseContinuationJson. payload must be the request body that
     * produced json.
     */
    public static void parseContinuation(String json, String payload, VideoListCallback listCallback) {
            parseContinuationJson(json, payload, listCallback);
    }

    /**
     * json must be the page's initial responseContext block. Any missing required key drops the
     * whole result, and callback gets a null list.
     */
    private static void parseSearchJson(String json, String otherParams, VideoListCallback callback) {
        try {
            // An empty json string, as left by searchVideos when no block matched, throws here and
            // yields a null list.
            JSONObject object = new JSONObject(json);
            JSONArray contents = object.getJSONObject("contents").getJSONObject("twoColumnSearchResultsRenderer")
                    .getJSONObject("primaryContents").getJSONObject("sectionListRenderer")
                    .getJSONArray("contents");
            List<VideoItem> list = new ArrayList<>();
            for (int i = 0; i < contents.length(); i++) {
                // Sections other than itemSectionRenderer are skipped. Within a section, only
                // playlistRenderer and videoRenderer entries produce items.
                if (contents.getJSONObject(i).has("itemSectionRenderer")) {
                    JSONArray jsonArray = contents.getJSONObject(i).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        VideoItem item = new VideoItem();
                        String title = "";
                        String thumb = "";
                        String videoId = "";
                        String original_url = "";
                        if (jsonObject.has("playlistRenderer")) {
                            JSONObject playlistRenderer = jsonObject.getJSONObject("playlistRenderer");
                            title = playlistRenderer.getJSONObject("title").getString("simpleText");
                            // Playlist thumbnails use the first size of the first set, whereas
                            // videos take the last size. If the thumbnails key is absent or empty,
                            // thumb stays empty instead of failing.
                            if (playlistRenderer.has("thumbnails") && playlistRenderer.getJSONArray("thumbnails").length() > 0) {
                                thumb = playlistRenderer.getJSONArray("thumbnails").getJSONObject(0)
                                        .getJSONArray("thumbnails")
                                        .getJSONObject(0).getString("url");
                            }
                            if (playlistRenderer.has("navigationEndpoint")) {
                                JSONObject navigationEndpoint = playlistRenderer.getJSONObject("navigationEndpoint");
                                if (navigationEndpoint.has("commandMetadata")) {
                                    original_url = navigationEndpoint.getJSONObject("commandMetadata").getJSONObject("webCommandMetadata")
                                            .getString("url");
                                    // 从链接的查询参数中取出视频 id
                                    Pattern pattern_videoId = Pattern.compile("(=)(.*?)(&)");
                                    // Keeps the text between the last '=' and '&' pair found in
                                    // the URL, so "/watch?v=abc&list=PL1" yields "abc". If no '&'
                                    // follows any '=', nothing matches and videoId stays empty.
                                    Matcher m = pattern_videoId.matcher(original_url);
                                    while (m.find()) {
                                        String group = m.group();
                                        videoId = group.substring(1, group.length() - 1);
                                    }
                                }
                                // Falls back to watchEndpoint.videoId only when the URL gave no
                                // id.
                                if (TextUtils.isEmpty(videoId) && navigationEndpoint.has("watchEndpoint")) {
                                    videoId = navigationEndpoint.getJSONObject("watchEndpoint").getString("videoId");
                                }
                            }
                            Log.e("xxxxxx", title + "-----" + thumb);
                            item.thumbnail = thumb;
                            item.title = title;
                            item.videoId = videoId;
                            // Only playlist items set isPlaylist here, and their url is the
                            // playlist's navigation link.
                            item.isPlaylist = true;
                            item.url = original_url;
                            list.add(item);
                        } else if (jsonObject.has("videoRenderer")) {
                            JSONObject videoRenderer = jsonObject.getJSONObject("videoRenderer");
                            // Video entries require videoId and the navigationEndpoint URL; a
                            // missing one throws and drops every item of the page. An empty runs
                            // or thumbnails array only leaves that field empty.
                            videoId = videoRenderer.getString("videoId");
                            JSONArray runs = videoRenderer.getJSONObject("title").getJSONArray("runs");
                            if (runs.length() > 0) {
                                title = runs.getJSONObject(0).getString("text");
                            }
                            JSONArray thumbnails = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails");
                            if (thumbnails.length() > 0) {
                                thumb = thumbnails
                                        .getJSONObject(thumbnails.length() - 1).getString("url");
                            }
                            original_url = videoRenderer.getJSONObject("navigationEndpoint").getJSONObject("commandMetadata")
                                    .getJSONObject("webCommandMetadata").getString("url");
                            item.url = original_url;
                            item.thumbnail = thumb;
                            item.title = title;
                            item.videoId = videoId;
                            list.add(item);
                        }
                    }
                }
            }
            // otherParams, the payload built by searchVideos, becomes the continuation value for
            // the first page. It is never empty, since even with no token found it is at least
            // "{}".
            callback.onVideos(list, otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onVideos(null, "");
        }
    }
}
