/*
 * Robolectric tests of the start page's consent popup, countdown and server calls, plus the guide
 * button. Each test seeds the light_year preferences, launches StartPageActivity and checks the
 * popup, the logs written by the SDK classes, the intents started and the requests captured by a
 * MockWebServer. Rx I/O work runs on the calling thread and the main looper is advanced by hand,
 * so timers run in a fixed order.
 */
package com.example.light_year.view.activity;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.*;

import com.example.light_year.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.*;
import java.security.Permission;
import java.time.Duration;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the same file that RXSPTool uses, so values written here are read by the app.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("light_year", 0);
    private final MockWebServer server = new MockWebServer();

    // Requests run in the caller's thread.
    @Before
    public void setUp() {
        // observeOn(mainThread) still posts to the main looper, so results are delivered only when
        // the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        server.shutdown();
    }

    // The app's server on base_url.
    private void serve(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        // The response is queued before the server starts, and the server binds the exact port of
        // base_url, so the app's Retrofit client reaches it without changes.
        server.start(InetAddress.getByName("127.0.0.1"), new URL(app.getString(R.string.base_url)).getPort());
    }

    private StartPageActivity launch(boolean consented) {
        // commit writes synchronously, so the flag is stored before the activity reads it during
        // setup.
        prefs.edit().putBoolean("isStart", consented).commit();
        return Robolectric.setupActivity(StartPageActivity.class);
    }

    private static void waitSeconds(int seconds) {
        // Advances the paused main looper's clock and runs the messages due in that time; zero
        // only drains what is already queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private TextView popup(int id) {
        return popupWindow().getContentView().findViewById(id);
    }

    private void agree() {
        popup(R.id.start_page_popupwindow_bottom1).performClick();
        waitSeconds(0);
    }

    private ClickableSpan[] links() {
        Spanned text = (Spanned) popup(R.id.start_page_popupwindow_content1).getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    private static String opened(Activity activity) {
        // Takes the next intent the activity started and returns its target class name; it throws
        // a NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchShowsEditionText() {
        // The expected text is the app name followed by 1.0.0, the version name the test build
        // must carry.
        assertEquals(app.getString(R.string.app_name) + "1.0.0", launch(false).editionText.getText().toString());
    }

    @Test
    public void firstLaunchSendsEventAndShowsPopupWithLinks() {
        Activity activity = launch(false);
        // The AppLog class logs each call under the tag AppLog, so the first entry is the event
        // sent on a launch without consent.
        assertEquals("event first_start", ShadowLog.getLogsForTag("AppLog").get(0).msg);
        assertTrue(popupWindow().isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        assertEquals(2, links().length);
    }

    @Test
    public void linkOpensItsDocumentInBrowser() {
        Activity activity = launch(false);
        // The second link must open the second privacy URL, which shows that titles and URLs pair
        // up in order.
        links()[1].onClick(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getResources().getStringArray(R.array.privacy_urls)[1], intent.getDataString());
    }

    @Test
    public void agreeStoresConsentStartsSdksAndCountdown() {
        Activity activity = launch(false);
        agree();
        assertFalse(popupWindow().isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
        assertTrue(prefs.getBoolean("isStart", false) && prefs.getBoolean("activation", false));
        // Index 1 because index 0 is the first_start event; the package name in the entry shows
        // that AppLog.init ran after consent.
        assertEquals("init com.example.light_year", ShadowLog.getLogsForTag("AppLog").get(1).msg);
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
        waitSeconds(3);
        assertEquals(GuideActivity.class.getName(), opened(activity));
    }

    @Test
    public void disagreeFinishesAndExitsWithoutStoring() {
        Activity activity = launch(false);
        // Turns System.exit into an exception that carries the status, so the test survives the
        // exit and can check for status 0; checkPermission allows everything else, including the
        // later reset to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            popup(R.id.start_page_popupwindow_bottom2).performClick();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("isStart", false));
    }

    @Test
    public void activationPostsDeviceInfoAndStoresIds() throws Exception {
        serve("{\"code\":200,\"result\":{\"advertiserId\":\"ad1\",\"aid\":\"a1\"}}");
        // The OAID comes from ANDROID_ID here, so setting it to dev1 fixes the oaid that the
        // request must carry.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        launch(false);
        agree();
        RecordedRequest request = server.takeRequest();
        assertEquals("/getLoginActiveData", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"oaid\":\"dev1\""));
        assertEquals("a1", prefs.getString("aid", null));
        assertEquals("ad1", prefs.getString("advertiserId", null));
        assertTrue(prefs.contains("activate_time"));
    }

    @Test
    public void daysFirstLaunchPostsAdConfigOnce() throws Exception {
        serve("{\"code\":200,\"result\":{\"splash\":true}}");
        prefs.edit().putBoolean("isLoginActive", true).commit();
        launch(true);
        assertEquals("/getAdConfigAndUserCount", server.takeRequest().getPath());
        // Only the result object, serialized again by Gson, is stored, not the whole response.
        assertEquals("{\"splash\":true}", prefs.getString("adConfig", null));
        launch(true);
        // A second launch on the same day must not post again.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void tickShowingTwoShowsGifOnDaysFirstLaunchElseText() {
        Activity activity = launch(true);
        // The gif starts invisible and is shown after one second on the day's first launch.
        assertEquals(INVISIBLE, activity.findViewById(R.id.start_page_gif).getVisibility());
        waitSeconds(1);
        assertEquals(VISIBLE, activity.findViewById(R.id.start_page_gif).getVisibility());
        assertEquals(INVISIBLE, activity.findViewById(R.id.start_page_text).getVisibility());
        // This launch falls on the same day, so the text shows instead of the gif.
        activity = launch(true);
        waitSeconds(1);
        assertEquals(VISIBLE, activity.findViewById(R.id.start_page_text).getVisibility());
        assertEquals(INVISIBLE, activity.findViewById(R.id.start_page_gif).getVisibility());
    }

    @Test
    public void countdownEndOpensGuideThenMain() {
        Activity activity = launch(true);
        waitSeconds(3);
        assertEquals(GuideActivity.class.getName(), opened(activity));
        assertTrue(prefs.contains("FirstDayTime") && activity.isFinishing());
        // Once isGuide is true, the countdown skips the guide and opens MainActivity.
        prefs.edit().putBoolean("isGuide", true).commit();
        activity = launch(true);
        waitSeconds(3);
        assertEquals(MainActivity.class.getName(), opened(activity));
    }

    @Test
    public void guideButtonMarksGuideSeenAndOpensMain() {
        Activity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        assertTrue(prefs.getBoolean("isGuide", false));
        assertEquals(MainActivity.class.getName(), opened(guide));
    }

    @Test
    public void backKeyIsIgnored() {
        assertFalse(launch(false).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void destroyBeforeCountdownEndOpensNothing() {
        prefs.edit().putBoolean("isStart", true).commit();
        // Destroying right after setup must cancel the pending countdown, so nothing starts after
        // three seconds.
        Activity activity = Robolectric.buildActivity(StartPageActivity.class).setup().destroy().get();
        waitSeconds(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
