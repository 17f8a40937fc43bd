/*
 * Feeds push messages and SMS links to the app's receivers and entry activity the way the push
 * client and the system would, then follows the activities they start. arrive puts the main screen
 * in front, hands a notification to TradeJpushMessageReceiver, opens the GlobalDialogActivity it
 * starts and taps OK. What that tap does depends on whether the push's userId and relId match the
 * logged-in user and company. Tapped notifications and SMS links instead lead to
 * TradeMainActivity, with the payload in an extra.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.activity.dialog.GlobalDialogActivity;
import com.dallelin.trade.receiver.JPushMsgForTradeReceiver;
import com.dallelin.trade.receiver.TradeJpushMessageReceiver;
import com.dallelin.trade.sms.SmsReciveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/** Push messages as the push client hands them to the app's receivers, and SMS links. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The opened page must begin with this address, so the checks use startsWith.
     */
    private static final String PAGE = "https://h5.example/subPages/message/detail?id=7";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A push arriving while the main screen is in front; returns the dialog it opens. */
    private static Activity arrive(String userId, String relId) {
        StandIn.logIn();
        Robolectric.buildActivity(TradeMainActivity.class).setup();
        // Clears the main screen's own starts, so the next started activity read below is the one
        // the receiver starts.
        shadowOf(app()).clearNextStartedActivities();
        NotificationMessage message = new NotificationMessage();
        message.notificationId = 3;
        // The extras are JSON text; userId and relId are what the dialog compares with the
        // logged-in user and company.
        message.notificationExtras = "{\"title\":\"用气提醒\",\"content\":\"余额不足\",\"uri\":\"" + PAGE
                + "\",\"relId\":\"" + relId + "\",\"userId\":\"" + userId + "\"}";
        // The receiver is given the application context, so its start is read from the
        // application's shadow, not from an activity's.
        new TradeJpushMessageReceiver().onNotifyMessageArrived(app(), message);
        Intent dialog = shadowOf(app()).getNextStartedActivity();
        assertEquals(GlobalDialogActivity.class.getName(), dialog.getComponent().getClassName());
        Activity screen = StandIn.open(dialog);
        screen.findViewById(R.id.global_dialog_ok_btn).performClick();
        return screen;
    }

    @Test
    public void aPushInFrontShowsTheDialogWhoseOkOpensThePage() {
        Activity dialog = arrive("U10001", "BP0001");
        Intent page = StandIn.nextStarted(dialog);
        assertTrue(page.getExtras().getString("common_uri").startsWith(PAGE));
        // The dialog finishes itself once it has opened the page.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aPushForAnotherUserOrCompanyIsNotOpened() {
        Activity dialog = arrive("U99999", "BP0001");
        // A different userId gets this toast and opens nothing; the second call keeps the user but
        // changes relId, which gets the company toast.
        assertEquals(" 用户已更改，请切换用户重新登录后再前往查看。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialog).getNextStartedActivity());
        dialog = arrive("U10001", "BP0002");
        assertEquals(" 企业已更改，请手动切换并前往查看。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedNotificationOpensTheMainScreenWithTheMessage() {
        StandIn.logIn();
        Robolectric.buildActivity(TradeMainActivity.class).setup();
        shadowOf(app()).clearNextStartedActivities();
        String extras = "{\"code\":\"1001\",\"uri\":\"" + PAGE + "\"}";
        // ACTION_NOTIFICATION_OPENED is the action of a tapped notification; the JSON in
        // EXTRA_EXTRA must reach the main screen unchanged as its extras.
        new JPushMsgForTradeReceiver().onReceive(app(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(TradeMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(extras, main.getStringExtra("extras"));
    }

    @Test
    public void anSmsLinkHandsItsLastSegmentToTheMainScreen() {
        StandIn.logIn();
        // The link's path is a single segment, which is expected as sms_extras.
        Activity sms = Robolectric.buildActivity(SmsReciveActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torlalia://hyq.sms/a1B2c3"))).setup().get();
        Intent main = StandIn.nextStarted(sms);
        assertEquals(TradeMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("a1B2c3", main.getStringExtra("sms_extras"));
        // the main screen asks the server for the link's page once its start-up checks are done
        standIn.server.seed.addProperty("clawOpen", true);
        standIn.server.seed.addProperty("chatInitiated", true);
        standIn.server.account(StandIn.PHONE).addProperty("protocolAgreed", true);
        // Opening the started main screen lets it ask the server for the link's page; the page it
        // then starts carries a billNo in its query.
        String page = StandIn.nextStarted(StandIn.open(main)).getExtras().getString("common_uri");
        assertTrue(page, page.startsWith("https://h5.example/subPages/bill/index?billNo=B202612"));
    }
}
