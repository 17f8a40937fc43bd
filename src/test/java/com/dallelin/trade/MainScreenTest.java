package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyq.util.HyqCustomDialog;
import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.TradeMainActivity;

import com.kongzue.dialogx.interfaces.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its pages and tabs, the privacy popup and the assistant's tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static TradeMainActivity mainScreen() {
        StandIn.logIn();
        TradeMainActivity screen = Robolectric.buildActivity(TradeMainActivity.class).setup().get();
        StandIn.waitFor(() -> true);
        return screen;
    }

    private static boolean popupShows(String tag) {
        return BaseDialog.getRunningDialogList().stream().anyMatch(d -> d instanceof HyqCustomDialog && d.isShow()
                && ((HyqCustomDialog) d).getCustomView() != null && tag.equals(((HyqCustomDialog) d).getCustomView().getTag()));
    }

    private static boolean privacyPopupShows() {
        return popupShows("privacy");
    }

    @Test
    public void anH5PopupSetOnTheServerShowsOnceTheStartChecksAreDone() {
        standIn.server.seed.addProperty("clawOpen", true);
        standIn.server.seed.addProperty("chatInitiated", true);
        standIn.server.account(StandIn.PHONE).addProperty("protocolAgreed", true);
        standIn.server.seed.getAsJsonObject("h5Popup").addProperty("isPopup", true);
        standIn.server.seed.getAsJsonObject("h5Popup").addProperty("paramUrl", "https://h5.example/activity/winter");
        mainScreen();
        StandIn.waitFor(() -> popupShows("H5Dialog"));
    }

    @Test
    public void opensOnTheFirstTabAndEachTabShowsItsPage() {
        TradeMainActivity screen = mainScreen();
        ViewPager pager = screen.findViewById(R.id.t_trade_main_viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        screen.findViewById(R.id.t_trade_main_index_wode).performClick();
        assertEquals(5, pager.getCurrentItem());
        screen.findViewById(R.id.t_trade_main_index_haomaiqi).performClick();
        assertEquals(1, pager.getCurrentItem());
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
        standIn.server.account(StandIn.PHONE).remove("protocolAgreed");
        EventBus.getDefault().post(new MessageEvent("login_in"));
        StandIn.waitFor(MainScreenTest::privacyPopupShows);
    }

    @Test
    public void theAssistantTabFollowsTheClawStatus() {
        View closed = mainScreen().findViewById(R.id.main_tab_claw_view);
        StandIn.waitFor(() -> standIn.server.requests.contains("/intelligent-service/open/claw/status"));
        assertEquals(View.GONE, closed.getVisibility());
        standIn.server.seed.addProperty("clawOpen", true);
        View open = mainScreen().findViewById(R.id.main_tab_claw_view);
        StandIn.waitFor(() -> open.getVisibility() == View.VISIBLE);
    }
}
