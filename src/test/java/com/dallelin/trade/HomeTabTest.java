/*
 * Robolectric tests for the home tab of TradeMainActivity, each against StandIn's server after the
 * rule resets it. homeTab() logs in, builds the screen and pauses and resumes it, so that the
 * refresh run on coming back loads the modules. Some tests change the server's account or seed
 * before that call to pick the state the screen receives. The tests wait for texts, popups,
 * dialogs or started activities and then check the server's stored data. Helper methods find views
 * by their text, climb from a view to its meter card, find the showing dialog that has a given
 * title and find the embedded WebView.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.hyq.fragment.HyqFragment;
import com.dallelin.hyq.util.HyqCustomDialog;
import com.dallelin.hyq.viewmodel.MainViewModel;
import com.dallelin.iot.R;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.TradeMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab: its header and provider switch, the review state, and the gas meters with their locations. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Before each test the rule starts or resets the shared server and clears the app's login
     * state, activity list and toasts.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Must be called after any change to the server's account or seed, since the screen loads its
     * data from the server as it starts.
     */
    private static TradeMainActivity homeTab() {
        StandIn.logIn();
        ActivityController<TradeMainActivity> controller = Robolectric.buildActivity(TradeMainActivity.class).setup();
        // the module list that decides the meter card comes with the screen's refresh on coming back
        controller.pause().resume();
        return controller.get();
    }

    @Test
    public void theHeaderShowsTheAccountAndSwitchesProvider() {
        TradeMainActivity screen = homeTab();
        View root = screen.getWindow().getDecorView();
        // Both texts arrive from separate server replies, so this waits until the header shows
        // both.
        StandIn.waitFor(() -> StandIn.texts(root).contains("示例燃气有限公司") && StandIn.texts(root).contains("示例燃气服务商"));
        screen.findViewById(R.id.ll_fuwushang_click).performClick();
        RecyclerView providers = StandIn.popup().getContentView().findViewById(R.id.ry_company);
        StandIn.layOut(providers);
        // The row at position 1 is the second provider; choosing it must change the account's
        // provider code on the server.
        providers.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandIn.waitFor(() -> "BP0002".equals(standIn.server.account(StandIn.PHONE).get("bp").getAsString()));
    }

    @Test
    public void anAccountUnderReviewSeesTheReviewMark() {
        // Set before the screen is built, so the first load already reports the account as under
        // review.
        standIn.server.account(StandIn.PHONE).addProperty("bindStatus", "2");
        TradeMainActivity screen = homeTab();
        StandIn.waitFor(() -> screen.findViewById(R.id.img_shehezhong1) != null
                && screen.findViewById(R.id.img_shehezhong1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMetersAreListedAndALocationIsSaved() {
        TradeMainActivity screen = homeTab();
        View root = screen.getWindow().getDecorView();
        StandIn.waitFor(() -> StandIn.texts(root).contains("M0001") && StandIn.texts(root).contains("M0002"));
        // The field is found by the location text the seed gives the first meter.
        EditText location = (EditText) StandIn.find(root, v -> v instanceof EditText && "一号锅炉房".equals(((EditText) v).getText().toString()));
        View card = meterCard(location);
        // The edit icon must move focus into the location field.
        card.findViewById(R.id.img_edit).performClick();
        assertTrue(location.hasFocus());
        location.setText("二号锅炉房");
        // Losing focus is what saves the location, so no Done key press is needed.
        location.clearFocus();
        assertEquals("保存成功", StandIn.toast());
        assertEquals("二号锅炉房", standIn.server.seed.getAsJsonArray("meters").get(0).getAsJsonObject().get("location").getAsString());
        // leaving the field keeps the 12-character limit of the Done key
        card.findViewById(R.id.img_edit).performClick();
        // Thirteen characters, one over the limit: the save is refused and the field goes back to
        // the last saved text.
        location.setText("一二三四五六七八九十一二三");
        location.clearFocus();
        assertEquals("不能超过12个字", StandIn.toast());
        assertEquals("二号锅炉房", location.getText().toString());
        // each card's eye hides its own balance at the first tap
        View other = meterCard(text(root, "M0002"));
        // Each card is tapped once; both balances must be masked, so one card's tap must not
        // toggle the other.
        card.findViewById(R.id.img_show_hide).performClick();
        other.findViewById(R.id.img_show_hide).performClick();
        assertEquals("****", ((TextView) card.findViewById(R.id.tv_meter_value)).getText().toString());
        assertEquals("****", ((TextView) other.findViewById(R.id.tv_meter_value)).getText().toString());
    }

    private static View meterCard(View view) {
        while (view.getId() != R.id.item_root) view = (View) view.getParent();
        return view;
    }

    /** The view showing this text. */
    private static View text(View view, String text) {
        // isShown() skips views that are hidden themselves or inside a hidden parent, so only text
        // actually on screen matches.
        return StandIn.find(view, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void aModuleAndTheLatestMessagesOpenTheirPages() {
        TradeMainActivity screen = homeTab();
        View root = screen.getWindow().getDecorView();
        StandIn.waitFor(() -> text(root, "用气管理") != null);
        View module = text(root, "用气管理");
        while (!module.hasOnClickListeners()) module = (View) module.getParent();
        module.performClick();
        assertTrue(StandIn.nextStarted(screen).getExtras().getString("common_uri").contains("subPages/gas/manage"));
        // The latest-message line appears only after its own reply arrives.
        StandIn.waitFor(() -> text(root, "[用气提醒]您的气表余额不足，请及时缴费") != null);
        screen.findViewById(R.id.fl_hyq_msg_root).performClick();
        assertTrue(StandIn.nextStarted(screen).getExtras().getString("common_uri").contains("my-message/list"));
    }

    @Test
    public void aShortcutWhoseLinkComesFromTheServerOpensIt() {
        // a project account's "工程进度" (10798) asks the server for its entry address
        standIn.server.account(StandIn.PHONE).addProperty("userType", "2");
        TradeMainActivity screen = homeTab();
        MainViewModel models = new ViewModelProvider(screen).get(MainViewModel.class);
        // Setting userType to "2" before the screen loads gives the model list four entries; the
        // shortcut is tapped only after they have arrived.
        StandIn.waitFor(() -> models.getAllModels().getValue() != null && models.getAllModels().getValue().size() == 4);
        screen.findViewById(R.id.img_qjf).performClick();
        String page = StandIn.nextStarted(screen).getExtras().getString("common_uri");
        // The page address comes from the server's reply, and the assertion message prints the
        // actual address if it fails.
        assertTrue(page, page.startsWith("https://h5.example/subPages/project/progress?ticket=T10798"));
    }

    @Test
    public void theBadgeCountsToDosAndUnreadMessages() {
        com.google.gson.JsonObject todo = new com.google.gson.JsonObject();
        todo.addProperty("todoTitle", "您有一笔待缴费账单");
        // One to-do is added to the seed before the screen loads, so the badge must come to 2.
        standIn.server.seed.getAsJsonArray("todos").add(todo);
        TradeMainActivity screen = homeTab();
        StandIn.waitFor(() -> screen.findViewById(R.id.t_main_page_title_bar_unread_flag_view) != null
                && "2".equals(((TextView) screen.findViewById(R.id.t_main_page_title_bar_unread_flag_view)).getText().toString()));
    }

    @Test
    public void aShortcutWithoutItsModuleShowsWhoToAsk() {
        TradeMainActivity screen = homeTab();
        View root = screen.getWindow().getDecorView();
        StandIn.waitFor(() -> text(root, "用气管理") != null);
        // "充值缴费" (20287) is not among the stand-in's modules for this account
        screen.findViewById(R.id.img_qjf).performClick();
        StandIn.waitFor(() -> BaseDialog.getRunningDialogList().stream().anyMatch(d -> d instanceof BottomDialog
                && d.isShow() && "张三".equals(((TextView) ((BottomDialog) d).getCustomView().findViewById(R.id.tv_master_name)).getText().toString())));
    }

    /**
     * Returns the custom view of the first showing HyqCustomDialog whose view shows the title, or
     * null while none does.
     */
    private static View dialogWithTitle(String title) {
        for (BaseDialog d : BaseDialog.getRunningDialogList()) {
            if (d instanceof HyqCustomDialog && d.isShow() && ((HyqCustomDialog) d).getCustomView() != null) {
                View found = text(((HyqCustomDialog) d).getCustomView(), title);
                if (found != null) return ((HyqCustomDialog) d).getCustomView();
            }
        }
        return null;
    }

    @Test
    public void theConfigPopupShowsUntilIgnored() {
        com.google.gson.JsonObject popup = new com.google.gson.JsonObject();
        popup.addProperty("id", 12);
        popup.addProperty("title", "冬季用气提示");
        popup.addProperty("briefContent", "请注意用气安全");
        popup.addProperty("detailPageUrl", "https://h5.example/notice/12");
        // Put in the seed before the screen loads, so the first load receives the popup.
        standIn.server.seed.add("configPopup", popup);
        homeTab();
        StandIn.waitFor(() -> dialogWithTitle("冬季用气提示") != null);
        dialogWithTitle("冬季用气提示").findViewById(R.id.tv_ignore).performClick();
        StandIn.waitFor(() -> standIn.server.account(StandIn.PHONE).has("ignoredPopups"));
        // Ignoring the popup must store its id 12 on the account, so it is not shown again.
        assertEquals(12, standIn.server.account(StandIn.PHONE).getAsJsonArray("ignoredPopups").get(0).getAsInt());
    }

    @Test
    public void theEmbeddedPageLoadsAndPullingRefreshesTheTab() {
        TradeMainActivity screen = homeTab();
        View root = screen.getWindow().getDecorView();
        StandIn.waitFor(() -> StandIn.texts(root).contains("一号锅炉房"));
        HyqFragment home = null;
        // If several HyqFragment instances are attached, the last one in the manager's list is
        // used.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HyqFragment) home = (HyqFragment) fragment;
        }
        WebView embedded = web(home.getView());
        assertTrue(shadowOf(embedded).getLastLoadedUrl().contains("subPagesB/pages/hyq/index"));
        // The location is changed only on the server, so the new text can appear only if pulling
        // to refresh fetches the meters again.
        standIn.server.seed.getAsJsonArray("meters").get(0).getAsJsonObject().addProperty("location", "三号锅炉房");
        ((SmartRefreshLayout) home.getView().findViewById(R.id.refresh_hyq)).autoRefresh();
        StandIn.waitFor(() -> StandIn.texts(root).contains("三号锅炉房"));
    }

    /**
     * Depth-first search for the first WebView under the view, itself included; returns null if
     * there is none.
     */
    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
