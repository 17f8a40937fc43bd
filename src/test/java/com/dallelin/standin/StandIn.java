package com.dallelin.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallelin.base.BaseApplication;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.set.RegisterActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.AreaCodeModel;
import com.dallelin.trade.net.login.LoginBussiness;
import com.dallelin.trade.net.subscriber.TradeSubscriberManger;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test helper: the stand-in server at the address the build sets in easygas.server (one per JVM,
 * back to its seed data before each test); waits for the app's asynchronous work; follows the
 * screens the app starts.
 */
public class StandIn extends ExternalResource {
    private static StandInServer shared;
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        if (shared == null) {
            shared = new StandInServer(java.net.URI.create(System.getProperty("easygas.server")).getPort());
            shared.start();
        } else {
            shared.reset();
        }
        // The app keeps its login in singletons and statics, which outlive a test's application;
        // a request still in flight from the test before would answer into this one.
        TradeSubscriberManger.getInstance().allUnsubscribed();
        long settle = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The app fetched the area codes at start, before this server was up or with the
        // requests just dropped: fetch them once more, as a start with the server up does.
        if (AreaCodeModel.getInstance().getAllAreaCode(RuntimeEnvironment.getApplication()).getAreas().isEmpty()) {
            AreaCodeModel.getInstance().getAreaCodeFromServer(RuntimeEnvironment.getApplication());
            waitFor(() -> !AreaCodeModel.getInstance().getAllAreaCode(RuntimeEnvironment.getApplication()).getAreas().isEmpty());
        }
        UserManger.getInstance().clearALLInfo(RuntimeEnvironment.getApplication());
        LoginBussiness.isSuccessAutoLogin = false;
        java.lang.reflect.Field activities = BaseApplication.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(null)).clear();
        BaseApplication.numberAcCount = 0;
        ShadowToast.reset();
        // Some pages relayout on every layout pass (as on a device, once a frame): frames run
        // only when the clock moves (a frame each time the looper runs), so that loop can't spin.
        ShadowChoreographer.setPaused(true);
        server = shared;
    }

    public static final String PHONE = "13800000001", PASSWORD = "Abc12345";

    /** Logs in with the seed account as the login screen does, then fetches the user info. */
    public static void logIn() {
        boolean[] done = new boolean[1];
        UserManger.getInstance().loginByUse(PHONE, PASSWORD, "", true, new UserManger.ILoginCallBack() {
            @Override
            public void loginSuccess() {
                GetServerModel.getServerModelBuidler().getUserInfo((ok, user, personal, msg) -> done[0] = ok);
            }

            @Override
            public void loginFail(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        waitFor(() -> done[0]);
        UserManger.getInstance().saveUserinfo(RuntimeEnvironment.getApplication(), PHONE, PASSWORD);
    }

    /** Fills the registration form with a code the stand-in sent, and submits it. */
    public void register(RegisterActivity screen, String phone, String password) {
        type(screen, R.id.findpwd_edt_telphone, phone);
        screen.onClick(screen.findViewById(R.id.findpwd_chx_getyanzheng));
        waitFor(() -> server.smsCode(phone) != null);
        type(screen, R.id.findpwd_edt_yanzheng, server.smsCode(phone));
        ((PwdTextView) screen.findViewById(R.id.resetpwd_edt_newpwd)).getPwdView().setText(password);
        ((PwdTextView) screen.findViewById(R.id.resetpwd_edt_renew)).getPwdView().setText(password);
        screen.onClick(screen.findViewById(R.id.submit));
    }

    /** The text of the latest toast, once one shows. */
    public static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into a text field as the user would. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static final java.time.Duration FRAME = java.time.Duration.ofMillis(16);

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    /** The same, for work that may take longer than usual. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
    }

    /** The next screen the activity started, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The pop-up window showing, once one shows. */
    public static PopupWindow popup() {
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        return popup[0];
    }

    /** Lays a list out across the 1080 px screen, as a frame would, so that its rows exist. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The first view under this one (itself included) that matches, depth first. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown on the screen, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (hint != null && hint.length() > 0) texts.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
