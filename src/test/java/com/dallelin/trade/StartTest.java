/*
 * Covers three ways LoadingActivity leaves: the guide on a first run, the main screen after a
 * silent login with a stored password, and the login screen after an SMS login. next builds the
 * launcher screen and returns the class of the activity it started. guideSeen writes the guide
 * flag as false into the preferences the guide itself clears, so the launcher skips the guide.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.GuideFirstActivity;
import com.dallelin.trade.activity.LoadingActivity;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.manger.TradeConstance;
import com.dallelin.trade.model.LoginValidModel;
import com.dallelin.utils.SPFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen: guide on a first run, silent login with a stored password login, else login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static String next() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        return StandIn.nextStarted(loading).getComponent().getClassName();
    }

    private static void guideSeen() {
        new SPFactory(RuntimeEnvironment.getApplication(), TradeConstance.SHAPEPRE_GUIDE).setValue(TradeConstance.KEY_GUIDE, false);
    }

    @Test
    public void firstRunShowsTheGuideWhichLeadsToLoginOnce() {
        // Before any guide flag is written, the launcher goes to the guide.
        assertEquals(GuideFirstActivity.class.getName(), next());
        Activity guide = StandIn.open(new Intent(RuntimeEnvironment.getApplication(), GuideFirstActivity.class));
        ViewPager pager = guide.findViewById(R.id.vp_ad);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.img_text_lijitiyan).performClick();
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted(guide).getComponent().getClassName());
        // Leaving the guide writes the flag as false; reading it with a default of true shows that
        // it was written and is not just absent.
        assertFalse(new SPFactory(guide, TradeConstance.SHAPEPRE_GUIDE).getBooleanVale(TradeConstance.KEY_GUIDE, true));
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void storedPasswordLoginLogsInAgainAndOpensTheMainScreen() {
        guideSeen();
        StandIn.logIn();
        // Sessions expire and the request log is cleared, so the first request after the start
        // must be the login itself.
        standIn.server.expireSessions();
        standIn.server.requests.clear();
        assertEquals(TradeMainActivity.class.getName(), next());
        assertEquals("/trade/open/api/login/login", standIn.server.requests.get(0));
    }

    @Test
    public void smsLoginIsNotKeptAcrossStarts() {
        guideSeen();
        StandIn.logIn();
        // The stored login type becomes "2", and with it the launcher goes to the login screen
        // instead of logging in again.
        LoginValidModel.saveLoginType(RuntimeEnvironment.getApplication(), "2");
        assertEquals(LoginActivity.class.getName(), next());
    }
}
