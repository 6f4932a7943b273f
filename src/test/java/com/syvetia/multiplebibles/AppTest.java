/*
 * Drives the app under Robolectric as a person would. Helpers start the launcher screen, tap
 * cards, type into fields and press dialog buttons, then read the intents a screen started and the
 * dialogs it showed. Tests switch the network off through the shadow ConnectivityManager so that
 * both paths can be checked. They also read the RateThisApp preferences to check launch counting.
 * The verse tests start a local verse server on port 80 and poll until its answer is shown.
 */
package com.syvetia.multiplebibles;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v7.widget.Toolbar;
import android.text.*;
import android.view.*;
import android.widget.*;

import com.syvetia.multiplebibles.bible.*;
import com.syvetia.multiplebibles.bible.activity.ReadingActivity;
import com.syvetia.multiplebibles.noll.*;
import com.syvetia.multiplebibles.utils.ApplicationApp;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import verse.VerseServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * online keeps the network Robolectric reports at the start, so a test can restore it after
     * calling network(null).
     */
    final ApplicationApp app = (ApplicationApp) RuntimeEnvironment.getApplication();
    final ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo online = network.getActiveNetworkInfo();
    /**
     * Mode 0 is MODE_PRIVATE, the same file where RateThisApp keeps install_date, launch_times and
     * opt_out.
     */
    final SharedPreferences rate = app.getSharedPreferences("RateThisApp", 0);

    void network(NetworkInfo info) {
        // With null, getActiveNetworkInfo returns null, which isNetworkAvailable reads as offline.
        shadowOf(network).setActiveNetworkInfo(info);
    }

    static Activity home() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher class is found from the package's launch intent rather than named, and
        // setup takes it from create through to visible.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void idle() {
        // Runs the tasks posted to the main looper, such as the ad listener callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a card as a person does, lets a shown ad close, and starts the screen that it asks for. */
    static <T extends Activity> ActivityController<T> open(Activity home, int card, Class<T> screen) {
        home.findViewById(card).performClick();
        idle();
        // peek leaves the intent for opened to take and check, and the same intent then builds the
        // screen so that its extras reach it.
        Intent next = shadowOf(home).peekNextStartedActivity();
        opened(home, screen);
        return Robolectric.buildActivity(screen, next).setup();
    }

    static void opened(Activity home, Class<?> screen) {
        assertEquals(screen.getName(), started(home).getComponent().getClassName());
    }

    static void type(Activity activity, int field, String text, int button) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent shared(Activity activity) {
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, so this checks the wrapper and
        // returns the inner intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting isShowing keeps an already closed dialog from an earlier step from passing as
        // a new one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String alert() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        ((android.support.v7.app.AlertDialog) dialog()).getButton(button).performClick();
        // Runs what the click posted to the main looper before the test checks its effect.
        idle();
    }

    static AdVerseofdayActivity verse(Activity home) throws Exception {
        try {
            // Port 80 is where the app sends its request. A BindException means a server already
            // listens there, and that server is used as it is.
            VerseServer.start(80);
        } catch (BindException alreadyRunning) {
            // the README's verse server, or an earlier test's
        }
        AdVerseofdayActivity verse = open(home, R.id.verseroftheday, AdVerseofdayActivity.class).get();
        // Polls at most 100 times at 50 ms, about five seconds, until verseday has text, idling
        // each time so that a posted result reaches the view.
        for (int i = 0; i < 100 && text(verse, R.id.verseday).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        return verse;
    }

    @Test
    public void homeOpensAndPreparesTheAdAndCountsTheLaunchOnlyOnline() throws Exception {
        network(null);
        home();
        assertFalse(app.isAdLoaded());
        // Offline, home() neither loads the ad nor counts the launch.
        assertEquals(0, rate.getInt("launch_times", 0));
        network(online);
        Activity home = home();
        assertEquals(app.getString(R.string.app_name), ((Toolbar) home.findViewById(R.id.toolbarid)).getTitle());
        ViewGroup cards = (ViewGroup) home.findViewById(R.id.rateUs).getParent();
        assertEquals(8, cards.getChildCount());
        for (int i = 0; i < 8; i++) assertTrue(cards.getChildAt(i).isShown());
        assertTrue(app.isAdLoaded());
        assertEquals(1, rate.getInt("launch_times", 0));
    }

    @Test
    public void ratePromptNeedsADayAndTwoLaunches() throws Exception {
        // This is one millisecond over a day. The first home() has one launch; the second has two
        // but an install date of now; only the third has both the day and two launches. The null
        // check before each launch therefore proves no earlier prompt.
        long dayAgo = System.currentTimeMillis() - 86_400_001L;
        for (long installed : new long[] {dayAgo, System.currentTimeMillis(), dayAgo}) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            rate.edit().putLong("install_date", installed).commit();
            home();
        }
        ShadowAlertDialog prompt = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.rate_dialog_title), prompt.getTitle());
        assertEquals(app.getString(R.string.rate_dialog_message), prompt.getMessage());
    }

    @Test
    public void rateUsOpensTheStoreForFourOrFiveStarsAndThanksOtherwise() throws Exception {
        Activity home = home();
        home.findViewById(R.id.rateUs).performClick();
        // Pressing OK without touching the stars opens the store page, so the dialog starts at
        // four stars or more.
        press(BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), started(home).getDataString());
        home.findViewById(R.id.rateUs).performClick();
        // The RatingBar is the first child of the first child of the dialog's custom container,
        // and the test relies on that layout.
        ViewGroup stars = (ViewGroup) dialog().findViewById(android.support.v7.appcompat.R.id.custom);
        ((RatingBar) ((ViewGroup) stars.getChildAt(0)).getChildAt(0)).setRating(3);
        press(BUTTON_POSITIVE);
        assertNull(started(home));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("3 Stars."));
        home.findViewById(R.id.rateUs).performClick();
        press(BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareCardOffersTheApp() throws Exception {
        Activity home = home();
        home.findViewById(R.id.shareapp).performClick();
        assertTrue(shared(home).getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        Activity home = home();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void gatedCardsOpenAtOnceOfflineAndOnlineOnceTheShownAdCloses() throws Exception {
        Activity home = home();
        int[] cards = {R.id.aboutapp, R.id.feedbackapp, R.id.verseroftheday};
        Class<?>[] screens = {AdAboutActivity.class, AdFeedbackActivity.class, AdVerseofdayActivity.class};
        for (int i = 0; i < 3; i++) {
            boolean adShown = false;
            // If a tap starts nothing before idle, the ad was shown and the screen waited for it
            // to close. opened checks that the screen started either way. The loop ends at the
            // first such tap, or after 100 taps.
            for (int tap = 0; tap < 100 && !adShown; tap++) {
                home.findViewById(cards[i]).performClick();
                adShown = shadowOf(home).peekNextStartedActivity() == null;
                idle();
                opened(home, screens[i]);
            }
            assertTrue(adShown);
        }
        network(null);
        for (int i = 0; i < 3; i++) {
            home.findViewById(cards[i]).performClick();
            opened(home, screens[i]);
        }
    }

    @Test
    public void readingShowsTheBibleChosenInSettings() throws Exception {
        Activity home = home();
        ActivityController<ReadingActivity> reading = open(home, R.id.readBook, ReadingActivity.class);
        assertTrue(text(reading.get(), R.id.verses).contains("Psalms 23:1 The LORD is my shepherd; I shall not want."));
        // Pausing before the setting changes makes resume run onResume again, as coming back from
        // Settings would.
        reading.pause();
        ListPreference bible = (ListPreference) open(home, R.id.settingapp, Settings.class).get().findPreference("bible");
        assertEquals("World English Bible", bible.getEntries()[1]);
        // Index 1 is the World English Bible, checked just above. setValue stores it under the key
        // bible, which Bible.verses reads.
        bible.setValue(bible.getEntryValues()[1].toString());
        reading.resume();
        assertTrue(text(reading.get(), R.id.verses).contains("Psalms 23:1 Yahweh is my shepherd; I shall lack nothing."));
    }

    @Test
    public void searchFindsVersesHoldingEveryWordAndRefusesAnEmptyQuery() throws Exception {
        Search search = open(home(), R.id.searchbible, Search.class).get();
        // A single space trims to empty and must raise the empty-query alert.
        type(search, R.id.query, " ", R.id.find);
        assertEquals(app.getString(R.string.empty_query), alert());
        type(search, R.id.query, "lord SHEPHERD", R.id.find);
        // An exact match means Psalms 23:1 is the only verse that holds both words, despite the
        // mixed case.
        assertEquals("Psalms 23:1 The LORD is my shepherd; I shall not want.", text(search, R.id.results));
        type(search, R.id.query, "shepherd light", R.id.find);
        assertEquals(app.getString(R.string.no_results), text(search, R.id.results));
    }

    @Test
    public void aboutShowsWhatTheAppIs() throws Exception {
        network(null);
        Activity about = open(home(), R.id.aboutapp, AdAboutActivity.class).get();
        // The text is read as the content frame's first child, so the layout's root must be that
        // TextView.
        TextView content = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.about_text), content.getText().toString());
    }

    @Test
    public void feedbackMailsTheTypedMessageAndRefusesAnEmptyOne() throws Exception {
        network(null);
        Activity feedback = open(home(), R.id.feedbackapp, AdFeedbackActivity.class).get();
        type(feedback, R.id.message, "", R.id.send);
        assertEquals(app.getString(R.string.empty_message), alert());
        assertNull(started(feedback));
        type(feedback, R.id.message, "Thank you!", R.id.send);
        Intent mail = shared(feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.feedback_email), mail.getDataString());
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Thank you!", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void verseOfTheDayShowsPlainTextAndTheAdAreaOnlyOnline() throws Exception {
        AdVerseofdayActivity verse = verse(home());
        // The pattern allows no angle brackets, so the server's HTML must show as rendered text
        // ending in one newline.
        assertTrue(text(verse, R.id.verseday).matches("[^<>]+\n"));
        // The server sends &amp;, so a literal & shows that the entity was decoded.
        assertTrue(text(verse, R.id.thoughts).contains(" & "));
        assertFalse(text(verse, R.id.myplayer).isEmpty());
        for (int id : new int[] {R.id.lthoughts, R.id.lprayer, R.id.layout_adView}) {
            assertEquals(View.VISIBLE, verse.findViewById(id).getVisibility());
        }
        network(null);
        verse = verse(home());
        assertEquals(View.GONE, verse.findViewById(R.id.layout_adView).getVisibility());
    }

    @Test
    public void shareSendsTheSelectedPartOrTheWholeVerse() throws Exception {
        network(null);
        AdVerseofdayActivity verse = verse(home());
        Spannable verseText = (Spannable) ((TextView) verse.findViewById(R.id.verseday)).getText();
        Menu menu = ((Toolbar) verse.findViewById(R.id.toolbarid)).getMenu();
        // The selection is given backwards, from 9 to 4, yet the expected text is substring(4, 9),
        // so the share must take the smaller end as its start.
        Selection.setSelection(verseText, 9, 4);
        menu.performIdentifierAction(R.id.action_share, 0);
        Intent sent = shared(verse);
        assertEquals(app.getString(R.string.app_verseday), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(verseText.toString().substring(4, 9), sent.getStringExtra(Intent.EXTRA_TEXT));
        Selection.removeSelection(verseText);
        menu.performIdentifierAction(R.id.action_share, 0);
        assertEquals(verseText.toString(), shared(verse).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upArrowLeavesTheVerseScreen() throws Exception {
        network(null);
        AdVerseofdayActivity verse = verse(home());
        shadowOf(verse).clickMenuItem(android.R.id.home);
        assertTrue(verse.isFinishing());
    }
}
