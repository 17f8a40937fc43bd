/*
 * Opens the logged-in main screen against the rule's server and checks its view pager, tab buttons
 * and tap targets, and the dialogs it raises after start-up. Flags set on the server's seed or on
 * the account before mainScreen decide which start-up path the screen takes. With clawOpen,
 * chatInitiated and protocolAgreed all set, it goes on to request the H5 popup. Dialogs are found
 * through DialogX's running dialog list and matched by the tag on their custom view.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyq.fragment.HmqFragment;
import com.dallelin.hyq.fragment.HyqFragment;
import com.dallelin.hyq.fragment.MyFragment;
import com.dallelin.hyq.util.HyqCustomDialog;
import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.TradeMainActivity;

import com.kongzue.dialogx.interfaces.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen: its pages and tabs, the privacy popup and the assistant's tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static TradeMainActivity mainScreen() {
        // The screen starts with a valid session, and the wait after setup comes before any test
        // reads its views.
        StandIn.logIn();
        TradeMainActivity screen = Robolectric.buildActivity(TradeMainActivity.class).setup().get();
        StandIn.waitFor(() -> true);
        return screen;
    }

    private static boolean popupShows(String tag) {
        // Only showing HyqCustomDialog instances whose custom view carries the tag match; other
        // DialogX dialogs and untagged views are ignored.
        return BaseDialog.getRunningDialogList().stream().anyMatch(d -> d instanceof HyqCustomDialog && d.isShow()
                && ((HyqCustomDialog) d).getCustomView() != null && tag.equals(((HyqCustomDialog) d).getCustomView().getTag()));
    }

    private static boolean privacyPopupShows() {
        return popupShows("privacy");
    }

    @Test
    public void anH5PopupSetOnTheServerShowsOnceTheStartChecksAreDone() {
        // All three flags pass the start-up checks without the privacy popup, leaving the H5 popup
        // as the next request.
        standIn.server.seed.addProperty("clawOpen", true);
        standIn.server.seed.addProperty("chatInitiated", true);
        standIn.server.account(StandIn.PHONE).addProperty("protocolAgreed", true);
        standIn.server.seed.getAsJsonObject("h5Popup").addProperty("isPopup", true);
        // With isPopup true and a paramUrl, the popup answer makes the screen show a dialog tagged
        // H5Dialog, which the wait below looks for.
        standIn.server.seed.getAsJsonObject("h5Popup").addProperty("paramUrl", "https://h5.example/activity/winter");
        mainScreen();
        StandIn.waitFor(() -> popupShows("H5Dialog"));
    }

    @Test
    public void opensOnTheFirstTabAndEachTabShowsItsPage() {
        TradeMainActivity screen = mainScreen();
        ViewPager pager = screen.findViewById(R.id.t_trade_main_viewpager);
        // The adapter holds six pages; the profile tab selects index 5 and the second tab index 1.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        screen.findViewById(R.id.t_trade_main_index_wode).performClick();
        assertEquals(5, pager.getCurrentItem());
        screen.findViewById(R.id.t_trade_main_index_haomaiqi).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** The views under the page that are shown and take a tap, yet have no size or reach past its sides (the window's, 1080 px). */
    private static void unreachable(View page, View view, List<String> found) {
        // Hidden views and their subtrees are skipped, since isShown is false for every descendant
        // of a hidden view.
        if (!view.isShown()) return;
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        page.getLocationInWindow(origin);
        // x is measured from the page's own left edge, so a page offset in the window is judged
        // from its origin.
        int x = at[0] - origin[0];
        // For example, a clickable view at x 1000 and 100 px wide ends at 1100, past 1080, so it
        // is reported; one at x -20 or with height 0 is reported too.
        if (view.hasOnClickListeners() && (view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || x + view.getWidth() > 1080)) {
            // Views without an id are reported by toString, so they still name themselves in the
            // failure message.
            found.add(view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) unreachable(page, ((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * 360dp at xxhdpi, a density of 3, is 1080 px wide, the bound that unreachable checks against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theTabsTapTargetsHaveASizeInsideTheWindow() {
        TradeMainActivity screen = mainScreen();
        int[] tabs = {R.id.t_trade_main_index_haoyongqi, R.id.t_trade_main_index_haomaiqi, R.id.t_trade_main_index_wode};
        Class<?>[] pages = {HyqFragment.class, HmqFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(tabs[i]).performClick();
            // Waits 1.5 seconds of wall-clock time after each tab tap, so the page's layout and
            // loading settle before it is measured.
            long settled = System.currentTimeMillis() + 1500;
            StandIn.waitFor(() -> System.currentTimeMillis() > settled);
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                // Only the fragment that belongs to this tab is checked; the fragment manager may
                // also hold pages from earlier tabs.
                if (page.getClass() != pages[i]) continue;
                List<String> found = new ArrayList<>();
                unreachable(page.getView(), page.getView(), found);
                // Comparing with an empty list makes a failure print the offending views, labelled
                // by page class.
                assertEquals(pages[i].getSimpleName(), new ArrayList<>(), found);
            }
        }
    }

    @Test
    public void thePrivacyPopupShowsWhileDueAndNotOnceAgreed() {
        // the screen asks for it after the assistant's check, once the user has chatted with it
        standIn.server.seed.addProperty("clawOpen", true);
        standIn.server.seed.addProperty("chatInitiated", true);
        standIn.server.account(StandIn.PHONE).addProperty("protocolAgreed", true);
        mainScreen();
        // not due: the screen goes on to ask for its H5 popup instead
        StandIn.waitFor(() -> standIn.server.requests.contains("/hyn/api/crmgas/sys/popup"));
        assertFalse(privacyPopupShows());
        // Removing the flag makes the popup due again, and the login_in event makes the screen run
        // its check once more.
        standIn.server.account(StandIn.PHONE).remove("protocolAgreed");
        EventBus.getDefault().post(new MessageEvent("login_in"));
        StandIn.waitFor(MainScreenTest::privacyPopupShows);
    }

    @Test
    public void theAssistantTabFollowsTheClawStatus() {
        // The first screen opens with the default seed, and the visibility is only asserted once
        // the claw status request has been made.
        View closed = mainScreen().findViewById(R.id.main_tab_claw_view);
        StandIn.waitFor(() -> standIn.server.requests.contains("/intelligent-service/open/claw/status"));
        assertEquals(View.GONE, closed.getVisibility());
        // A second main screen is built after clawOpen is set, so its own status request reads the
        // open flag.
        standIn.server.seed.addProperty("clawOpen", true);
        View open = mainScreen().findViewById(R.id.main_tab_claw_view);
        StandIn.waitFor(() -> open.getVisibility() == View.VISIBLE);
    }
}
