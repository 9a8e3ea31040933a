/*
 * Runs YoutubeUtils against YoutubeSite, a local HTTP server started before each test, by pointing
 * siteRoot at its port. Results come back through callbacks that add to the blocking queue got:
 * the video callback adds an Object[] of list and next-page token, and the channel callback adds
 * the item itself. next() waits up to 5 s for each entry. The last two tests feed JSON text
 * straight to the parse methods.
 */
package app.youtube.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import app.youtube.search.model.ChannelItem;
import app.youtube.search.model.VideoItem;
import app.youtube.site.YoutubeSite;
import cn.dorrivio.vod.App;
import cn.dorrivio.vod.R;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeUtilsTest {
    private final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
    /**
     * Packs each callback's list and next-page token into one Object[] so a page travels through
     * the queue as a single entry.
     */
    private final YoutubeUtils.VideoListCallback videos = (list, next) -> got.add(new Object[]{list, next});
    private HttpServer site;

    @Before
    public void startSite() throws Exception {
        site = YoutubeSite.start();
        // siteRoot is static, so each test points it at its own server's port; stopSite shuts that
        // server down after the test.
        YoutubeUtils.siteRoot = "http://127.0.0.1:" + site.getAddress().getPort();
    }

    @After
    public void stopSite() {
        site.stop(0);
    }

    @SuppressWarnings("unchecked")
    private List<VideoItem> list(Object[] page) {
        return (List<VideoItem>) page[0];
    }

    private Object[] next() throws InterruptedException {
        // Returns null if no callback arrives within 5 s, so the following cast or index fails
        // instead of hanging.
        return (Object[]) got.poll(5, TimeUnit.SECONDS);
    }

    private String titles(Object[] page) {
        return list(page).stream().map(item -> item.title).collect(Collectors.joining(","));
    }

    /**
     * Follows the cat search through three pages of 3, 3 and 2 results. Each next token is a JSON
     * body carrying the continuation and the click tracking context; it moves from 3:cat to 6:cat
     * and is empty after the last page. The third result on the first page is a playlist whose
     * videoId is catnap00001.
     */
    @Test
    public void searchPagesOnThroughContinuations() throws Exception {
        YoutubeUtils.searchVideos("cat", videos);
        Object[] page = next();
        assertEquals("Cat naps in the sun,Kitten meets a cat,Cat classics", titles(page));
        VideoItem playlist = list(page).get(2);
        assertTrue(playlist.isPlaylist);
        assertEquals("catnap00001", playlist.videoId);
        JSONObject payload = new JSONObject((String) page[1]);
        assertEquals("3:cat", payload.getString("continuation"));
        assertEquals("ct0", payload.getJSONObject("context").getJSONObject("clickTracking").getString("clickTrackingParams"));

        YoutubeUtils.postSearchQuery((String) page[1], videos);
        page = next();
        assertEquals("Cat and laser pointer,Funny cat compilation,How to brush a cat", titles(page));
        assertEquals("6:cat", new JSONObject((String) page[1]).getString("continuation"));
        YoutubeUtils.postSearchQuery((String) page[1], videos);
        page = next();
        assertEquals("Cat vs cucumber,Dog and cat best friends", titles(page));
        assertEquals("", page[1]);

        // A fresh search starts again from the first page of the new query.
        YoutubeUtils.searchVideos("yarn", videos);
        assertEquals("Yarn; the best toy", titles(next()));
    }

    @Test
    public void continuationPageListsPlaylists() throws Exception {
        // Only the second page, reached through the first page's token, is checked.
        YoutubeUtils.searchVideos("dog", videos);
        YoutubeUtils.postSearchQuery((String) next()[1], videos);
        VideoItem playlist = list(next()).get(0);
        assertEquals("Walks with dogs", playlist.title);
        assertEquals("puppy000008", playlist.videoId);
    }

    @Test
    public void watchPageGivesRelatedVideosOrPlaylistAndChannel() throws Exception {
        // The channel callback adds to the same queue and the first poll must return the
        // ChannelItem, so the channel has to be delivered before the related list.
        YoutubeUtils.loadWatchPage("/watch?v=skate000007", videos, got::add);
        ChannelItem channel = (ChannelItem) got.poll(5, TimeUnit.SECONDS);
        assertEquals("Dog Days", channel.title);
        assertEquals("/channel/UCdogdays", channel.url);
        assertEquals("3.4万位订阅者", channel.stats);
        assertEquals("Puppy first walk,Dog and cat best friends,Dog park morning,Rainy day walk,Chasing the ball",
                titles(next()));

        // With a list parameter the page yields the playlist's two entries instead of the related
        // videos, and the channel is ignored.
        YoutubeUtils.loadWatchPage("/watch?v=puppy000008&list=PLwalks", videos, item -> { });
        assertEquals("Puppy first walk,Rainy day walk", titles(next()));
    }

    @Test
    public void openYoutubeStartsTheAppOrSaysItIsMissing() {
        App app = App.getInstance();
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        YoutubeUtils.openYoutube(false, "abc");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("vnd.youtube:abc", intent.getDataString());
        assertEquals(youtube.packageName, intent.getPackage());
        YoutubeUtils.openYoutube(true, "abc");
        assertEquals("vnd.youtube://shorts/abc", shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(app.getPackageManager()).removePackage(youtube.packageName);
        YoutubeUtils.openYoutube(false, "abc");
        // The toast appears through the main looper, so the looper is idled before the toast count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.youtube_not_install), message.getText().toString());
    }

    @Test
    public void searchParsersTakeEndpointIdsBlanksAndNullLists() throws Exception {
        // org.json accepts the unquoted keys and values used here. The playlist takes its id from
        // watchEndpoint, a video with empty runs and thumbnails gets empty strings rather than
        // nulls, and the next token passes through unchanged.
        YoutubeUtils.parseSearchPage("{contents:{twoColumnSearchResultsRenderer:{primaryContents:{sectionListRenderer:"
                + "{contents:[{itemSectionRenderer:{contents:[{playlistRenderer:{title:{simpleText:P},navigationEndpoint:"
                + "{commandMetadata:{webCommandMetadata:{url:'/playlist?list=L'}},watchEndpoint:{videoId:W}}}},"
                + "{videoRenderer:{videoId:V,title:{runs:[]},thumbnail:{thumbnails:[]},navigationEndpoint:"
                + "{commandMetadata:{webCommandMetadata:{url:'/watch?v=V'}}}}}]}}]}}}}}", "next", videos);
        Object[] page = next();
        assertEquals("W", list(page).get(0).videoId);
        assertEquals("", list(page).get(1).title);
        assertEquals("", list(page).get(1).thumbnail);
        assertEquals("next", page[1]);

        // An empty command list reports a null list together with an empty token.
        YoutubeUtils.parseContinuation("{onResponseReceivedCommands:[]}", "{}", videos);
        page = next();
        assertNull(page[0]);
        assertEquals("", page[1]);
    }

    @Test
    public void watchParserFallsBackToTheChannel() {
        // The related entry lacks its title, so only the owner is reported
        YoutubeUtils.parseWatchResponse("{contents:{twoColumnWatchNextResults:{secondaryResults:{secondaryResults:"
                + "{results:[{compactVideoRenderer:{videoId:X}}]}},results:{results:{contents:[{videoSecondaryInfoRenderer:"
                + "{owner:{videoOwnerRenderer:{thumbnail:{thumbnails:[{url:T}]},title:{runs:[{text:N,navigationEndpoint:"
                + "{commandMetadata:{webCommandMetadata:{url:U}}}}]}}}}}]}}}}}", videos, got::add);
        // No polling is needed because the parse reports before it returns, and the single entry
        // shows the video callback was never called.
        assertEquals(1, got.size());
        assertEquals("N", ((ChannelItem) got.peek()).title);
    }
}
