/*
 * Opens the main screen on its profile tab and checks what the tab shows and where its rows lead,
 * using account data from the rule's server. myTab logs in, builds the screen, taps the profile
 * tab and waits until the tab's settings icon exists. To see the profile follow a change, a test
 * edits the account on the server and builds the screen again.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.SettingActivity;
import com.dallelin.trade.activity.TradeMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "My" tab: the account's profile, its rows, and the provider pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static TradeMainActivity myTab() {
        StandIn.logIn();
        TradeMainActivity screen = Robolectric.buildActivity(TradeMainActivity.class).setup().get();
        screen.findViewById(R.id.t_trade_main_index_wode).performClick();
        // findViewById returns null until the profile fragment's view is in place, so this waits
        // for the settings icon to appear.
        StandIn.waitFor(() -> screen.findViewById(R.id.iv_setting) != null);
        return screen;
    }

    @Test
    public void theProfileShowsTheAccountAndItsRowsOpenTheirPages() {
        TradeMainActivity screen = myTab();
        View root = screen.getWindow().getDecorView();
        // The company name arrives from the server, so the test waits until it appears among the
        // window's texts.
        StandIn.waitFor(() -> StandIn.texts(root).contains("示例燃气有限公司"));
        screen.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), StandIn.nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.t_payment_record).performClick();
        Intent page = StandIn.nextStarted(screen);
        // The row opens a web page whose address travels in the common_uri extra.
        assertTrue(page.getExtras().getString("common_uri").contains("gasPaymentOrder"));
    }

    @Test
    public void theRecordPageOfABuyerCarriesItsUserIdAndANewAccountIsAskedToCertify() {
        TradeMainActivity screen = myTab();
        TextView record = screen.findViewById(R.id.iv_khda);
        // The seeded account's label is set once its data has loaded; tapping it then opens the
        // record page.
        StandIn.waitFor(() -> "完善信息".equals(record.getText().toString()));
        record.performClick();
        String page = StandIn.nextStarted(screen).getExtras().getString("common_uri");
        // The trailing & pins the id to exactly U10001, not a longer id that starts with it.
        assertTrue(page, page.contains("userId=U10001&"));
        // an account with no buyer role (as a new one) is asked to certify
        standIn.server.account(StandIn.PHONE).add("roles", new com.google.gson.JsonArray());
        // A fresh screen is needed, so the profile reloads the account now that its roles are
        // empty.
        TradeMainActivity again = myTab();
        StandIn.waitFor(() -> "去认证".equals(((TextView) again.findViewById(R.id.iv_khda)).getText().toString()));
    }

    @Test
    public void theProviderPopupSwitchesProvider() {
        TradeMainActivity screen = myTab();
        StandIn.waitFor(() -> screen.findViewById(R.id.tv_service_name).isShown());
        screen.findViewById(R.id.tv_service_name).performClick();
        // The provider list sits in the popup the tap opened; laying it out by hand creates the
        // view holders before one is clicked.
        RecyclerView providers = StandIn.popup().getContentView().findViewById(R.id.ry_company);
        StandIn.layOut(providers);
        providers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is the second provider; choosing it changes the account's bp on the server to
        // BP0002.
        StandIn.waitFor(() -> "BP0002".equals(standIn.server.account(StandIn.PHONE).get("bp").getAsString()));
    }
}
