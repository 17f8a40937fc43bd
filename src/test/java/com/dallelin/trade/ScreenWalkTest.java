/*
 * Walks from the launcher through the guide, login, provider choice, the tabs and settings to
 * logout, sending every tap as real touch events to a window of a fixed phone size drawn with
 * native graphics. This way the measured sizes and positions are the ones a device would lay out.
 * tap first draws the window over and over for about a second. It then asserts that the control is
 * shown, has a size, lies within the window and is what topmostClickable finds at its centre, and
 * only then dispatches a down and an up there. next checks which activity a screen started and
 * opens it.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.LoadingActivity;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.activity.SettingActivity;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.activity.set.FindPwdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start to logging out by touch, on a phone of 360 by 740 dp: each control tapped (on
 * screens, in a list and in dialogs) has a size, lies inside its window and is the one the touch
 * reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Taps the middle of the control through its window, as a finger does. */
    private static void tap(View control) {
        // Touches are dispatched to the root view, whose coordinate space is the one
        // getLocationInWindow reports.
        View window = control.getRootView();
        // the window is drawn as a screen shows it, so that a page sliding in settles
        Canvas screen = new Canvas();
        // The loop keeps drawing until a second has passed, whatever the views do; the bitmap is
        // replaced only when the window's size changes.
        long settled = System.currentTimeMillis() + 1000;
        StandIn.waitFor(() -> {
            // An unmeasured window has zero size, and Bitmap.createBitmap rejects a zero width or
            // height, so drawing waits for layout.
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                if (screen.getWidth() != window.getWidth() || screen.getHeight() != window.getHeight()) {
                    screen.setBitmap(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
                }
                window.draw(screen);
            }
            return System.currentTimeMillis() > settled;
        });
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Failure messages use the id's resource entry name, or the class name for a view without
        // an id.
        String name = control.getId() == View.NO_ID ? control.getClass().getSimpleName() : control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " is not shown", control.isShown());
        assertTrue(name + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
        // At xxhdpi the 360 dp window is 1080 px wide; a control 100 px wide at x 1000 would end
        // at 1100 and fail here.
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
        // The centre point: a 90 by 60 control at (30, 200) is tapped at (75, 230).
        int x = at[0] + control.getWidth() / 2, y = at[1] + control.getHeight() / 2;
        View reached = topmostClickable(window, x, y);
        // The touch counts as reaching the control when the topmost clickable view is the control
        // itself, a clickable view inside it, or a clickable parent holding it.
        assertTrue(name + " is covered", reached == control || isInside(reached, control) || isInside(control, reached));
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point, with the up 50 ms later, in the uptime base that
        // touch events use.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.waitFor(() -> true);
    }

    /**
     * Walks up the parent chain of view. The loop ends at the first parent that is not a View,
     * such as the window's root, and a null view is never inside anything.
     */
    private static boolean isInside(View view, View group) {
        for (Object parent = view == null ? null : view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == group) return true;
        }
        return false;
    }

    /** The view a touch at this point of the window goes to: the topmost clickable one. */
    private static View topmostClickable(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, since a later child is drawn over an earlier
            // one.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = topmostClickable(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        // When no child is hit, the view answers only if it is clickable itself; otherwise the
        // search falls back to its parent.
        return view.isClickable() ? view : null;
    }

    private static Activity next(Activity screen, Class<?> expected) {
        // Checks the class the screen asked for before opening it, so a wrong target fails with
        // both names in the message.
        Intent intent = StandIn.nextStarted(screen);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return StandIn.open(intent);
    }

    @Test
    public void fromTheStartToLoggingOutEachTappedControlIsReached() {
        Activity guide = StandIn.open(StandIn.nextStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get()));
        ViewPager pages = guide.findViewById(R.id.vp_ad);
        // The guide's start button is tapped on its last page.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        tap(guide.findViewById(R.id.img_text_lijitiyan));
        Activity login = next(guide, LoginActivity.class);
        tap(login.findViewById(R.id.login_forget_pwd));
        Activity recovery = next(login, FindPwdActivity.class);
        tap(recovery.findViewById(R.id.titlebar_btn_left_layout));
        assertTrue(recovery.isFinishing());
        // The login type toggles twice around a tap on the verification code button, which leaves
        // the password form in place for the login below.
        tap(login.findViewById(R.id.logintypeTv));
        tap(login.findViewById(R.id.login_btn_verifycodefortel));
        tap(login.findViewById(R.id.logintypeTv));
        StandIn.type(login, R.id.login_edt_usn, StandIn.PHONE);
        ((PwdTextView) login.findViewById(R.id.login_pwd)).getPwdView().setText(StandIn.PASSWORD);
        tap(login.findViewById(R.id.read_personal_agreement_checkbox));
        tap(login.findViewById(R.id.login_btn_sub));
        Activity main = next(login, TradeMainActivity.class);
        tap(main.findViewById(R.id.ll_fuwushang_click));
        // The provider list sits in a popup; the second row is chosen, and the test waits until
        // the server records the account's new bp value.
        RecyclerView providers = StandIn.popup().getContentView().findViewById(R.id.ry_company);
        tap(providers.findViewHolderForAdapterPosition(1).itemView);
        StandIn.waitFor(() -> "BP0002".equals(standIn.server.account(StandIn.PHONE).get("bp").getAsString()));
        tap(main.findViewById(R.id.t_trade_main_index_haomaiqi));
        tap(main.findViewById(R.id.t_trade_main_index_wode));
        // The Mine tab's views appear only after the tab switch, so the settings icon is awaited
        // before it is tapped.
        StandIn.waitFor(() -> main.findViewById(R.id.iv_setting) != null);
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = next(main, SettingActivity.class);
        tap(settings.findViewById(R.id.setting_lin_logout));
        // Logout asks for confirmation in an AlertDialog, and its positive button leads back to
        // LoginActivity.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        next(settings, LoginActivity.class);
    }
}
