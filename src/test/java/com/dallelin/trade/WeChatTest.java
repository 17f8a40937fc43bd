/*
 * Checks two ends of the app's WeChat handling. WXEntryActivity turns a mini program's launch
 * response into a sticky MessageEvent whose type marks the return and whose message is the
 * response's extMsg. PDFViewAcitivty shows the name passed in its fileName extra, not the file's
 * own name.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyq.activity.PDFViewAcitivty;
import com.dallelin.standin.StandIn;
import com.ralrovel.easygas.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** WeChat's answer to this application id (the return from a mini program) and the PDF viewer that shares to it. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aMiniProgramReturnPostsItsMessage() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"payResult\":\"ok\"}";
        entry.onResp(resp);
        // The event is sticky, so the test can read it after onResp has posted it without
        // registering a subscriber.
        MessageEvent event = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        assertEquals("miniprogramback", event.getTYPE());
        assertEquals("{\"payResult\":\"ok\"}", event.getMsg());
    }

    @Test
    public void aPdfOpensUnderItsName() throws Exception {
        File bill = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bill-2026.pdf");
        Files.write(bill.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.UTF_8));
        // The viewer is given the path and a display name as extras; the test waits until the
        // display name appears among the window's texts.
        PDFViewAcitivty viewer = Robolectric.buildActivity(PDFViewAcitivty.class,
                new Intent().putExtra("filePath", bill.getAbsolutePath()).putExtra("fileName", "账单.pdf")).setup().get();
        StandIn.waitFor(() -> StandIn.texts(viewer.getWindow().getDecorView()).contains("账单.pdf"));
    }
}
