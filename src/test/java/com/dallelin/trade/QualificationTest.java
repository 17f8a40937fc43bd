/*
 * Drives the trade qualification form through its real views under Robolectric, with the StandIn
 * rule's server receiving the app's requests and keeping what they stored. Every test begins with
 * registerAndApply, which registers a new account and follows the registration success screen into
 * QualificationActivity. fill types the fields, picks a company from the suggestion popup and a
 * company type from its dialog, and uploads two certificate photos through photo; submit then
 * presses the submit button. The main test checks the stored application, then the screen as it
 * reopens while pending and again after a refusal. The others cover the region picker, the
 * template downloads and the check for empty fields.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.QualificationActivity;
import com.dallelin.trade.activity.set.RegisterActivity;
import com.dallelin.trade.activity.success.QualitySucessAcitivty;
import com.dallelin.trade.subview.SetInfoSubView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Trade qualification: a new account applies from the registration success screen. */
@RunWith(RobolectricTestRunner.class)
public class QualificationTest {
    /**
     * The rule's server field is read after the flow to look up the stored account and the request
     * paths, and to mark an application refused.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * registerAndApply registers this number, and the test then uses it as the key into the
     * server's accounts, so both must use the same value.
     */
    private static final String PHONE = "13900000003";

    /** Registers a new account, then taps "立即认证" on the success screen. */
    private QualificationActivity registerAndApply() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // register fills and sends the registration form; its success screen is the next activity
        // the register screen started.
        standIn.register(screen, PHONE, "New12345");
        Activity success = StandIn.open(StandIn.nextStarted(screen));
        // The success screen's right title button is the apply button; its click starts
        // QualificationActivity, which is opened and handed back.
        success.findViewById(R.id.t_activity_right_btn_view).performClick();
        return StandIn.open(StandIn.nextStarted(success));
    }

    /**
     * Each form row is a SetInfoSubView; text goes into its inner info view, the same view the
     * read-only check in the main test looks at.
     */
    private static void field(Activity screen, int id, String text) {
        ((SetInfoSubView) screen.findViewById(id)).getInfoView().setText(text);
    }

    /** Takes a photo for a certificate: the camera writes the file it was given, then the upload runs. */
    private static void photo(QualificationActivity screen, int id) throws Exception {
        // Cleared so that the toast checked at the end can only come from this upload and not from
        // an earlier photo.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // The slot's click shows a chooser dialog; item 0 leads to the camera, whose intent
        // carries the output Uri read below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = StandIn.nextStarted(screen);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs here, so the test writes a few bytes to the file the intent names, as
        // a camera would before returning.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            file.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The upload starts only when RESULT_OK arrives for the camera intent; the screen then
        // reads that file, and the success toast follows.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("证书上传成功!", StandIn.toast());
    }

    private static void pickCompany(QualificationActivity screen) {
        // The typed text is only a prefix; picking the popup's first suggestion supplies the full
        // company name, which is the one that reaches the server in the main test.
        field(screen, R.id.t_activity_qualification_auth_company_name_view, "示例能源");
        ((ViewGroup) StandIn.popup().getContentView()).getChildAt(0).performClick();
    }

    private static void fill(QualificationActivity screen) throws Exception {
        // Camera and storage are granted first, so that neither photo step stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickCompany(screen);
        field(screen, R.id.t_activity_qualification_auth_tel_no_view, "021-12345678");
        field(screen, R.id.ss_auth_name, "李四");
        field(screen, R.id.ss_auth_card_number, "11010519491231002X");
        screen.findViewById(R.id.t_activity_qualification_auth_company_style_view).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView list = types.findViewById(R.id.t_popdialog_listview);
        // A RecyclerView has no view holders until it is laid out; without layOut,
        // findViewHolderForAdapterPosition below would return null.
        StandIn.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first type is confirmed with the dialog's OK view, after which the screen shows the
        // business safe slot checked next.
        types.findViewById(R.id.t_layout_select_ok_view).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.t_activity_qualification_auth_business_safe_view).getVisibility());
        photo(screen, R.id.t_activity_qualification_auth_business_license3to1_view);
        photo(screen, R.id.t_activity_qualification_auth_business_entrust_view);
    }

    private static void submit(QualificationActivity screen) {
        ShadowToast.reset();
        screen.findViewById(R.id.activity_quality_auth_oK).performClick();
        // The always-true condition lets the click's queued work run before the caller reads
        // toasts or started screens.
        StandIn.waitFor(() -> true);
    }

    @Test
    public void aNewAccountSubmitsAndTheApplicationIsThenShownUnderReview() throws Exception {
        QualificationActivity screen = registerAndApply();
        fill(screen);
        submit(screen);
        Intent done = StandIn.nextStarted(screen);
        // A successful submission starts QualitySucessAcitivty, whose 知道了 button finishes it.
        assertEquals(QualitySucessAcitivty.class.getName(), done.getComponent().getClassName());
        Activity known = StandIn.open(done);
        assertEquals("知道了", ((TextView) known.findViewById(R.id.tv_know)).getText().toString());
        known.findViewById(R.id.tv_know).performClick();
        assertTrue(known.isFinishing());
        // The success screen's result comes back as RESULT_CANCELED with no data, and the
        // qualification screen finishes on it.
        shadowOf(screen).receiveResult(done, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        // checkAssign is the body the server stored for the account; the name comes from the
        // picked suggestion, and companyType from the type chosen in the dialog.
        JsonObject sent = standIn.server.account(PHONE).getAsJsonObject("checkAssign");
        assertEquals("示例能源贸易有限公司", sent.get("companyName").getAsString());
        assertEquals("91310104000000001A", sent.get("licenseNo").getAsString());
        assertEquals("310000", sent.get("provinceCode").getAsString());
        assertEquals("100,80", sent.get("licenseType").getAsString());
        assertEquals("10", sent.get("companyType").getAsString());

        // A second opening for the same account shows the pending application: the button reads
        // 审核中 and has no listener, the fields are disabled and the region appears as text.
        QualificationActivity again = StandIn.open(new Intent(RuntimeEnvironment.getApplication(), QualificationActivity.class));
        View ok = again.findViewById(R.id.activity_quality_auth_oK);
        // The status arrives after the screen opens, so the test waits for the label instead of
        // reading it at once.
        StandIn.waitFor(() -> "审核中".equals(((TextView) ok).getText().toString()));
        assertFalse(ok.hasOnClickListeners());
        assertTrue(StandIn.texts(again.getWindow().getDecorView()).contains("示例能源贸易有限公司"));
        assertFalse(((SetInfoSubView) again.findViewById(R.id.t_activity_qualification_auth_company_name_view)).getInfoView().isEnabled());
        assertTrue(StandIn.texts(again.getWindow().getDecorView()).contains("上海市上海市徐汇区"));

        // refuse marks the account's application refused with a remark; a third opening shows that
        // remark in the status line, along with 已拒绝, and the button reads 提交 again.
        standIn.server.refuse(PHONE, "营业执照不清晰");
        QualificationActivity refused = StandIn.open(new Intent(RuntimeEnvironment.getApplication(), QualificationActivity.class));
        StandIn.waitFor(() -> StandIn.texts(refused.getWindow().getDecorView()).contains("您的【买家】权限认证：申请失败\n备注：营业执照不清晰"));
        assertTrue(StandIn.texts(refused.getWindow().getDecorView()).contains("已拒绝"));
        assertEquals("提交", ((TextView) refused.findViewById(R.id.activity_quality_auth_oK)).getText().toString());
    }

    @Test
    public void theRegionIsPickedLevelByLevel() {
        QualificationActivity screen = registerAndApply();
        screen.findViewById(R.id.t_activity_qualification_auth_select_city_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The region dialog's third child is its list of names; the same ListView is clicked at
        // each level, so province, city and district are each found by scanning its current items.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(R.id.regionPpw)).getChildAt(2);
        for (String name : new String[]{"河北省", "廊坊市", "广阳区"}) {
            int i = 0;
            while (!name.equals(list.getAdapter().getItem(i))) i++;
            list.performItemClick(null, i, i);
        }
        // Picking the district closes the dialog, and the row's value joins the three names with
        // no separator.
        assertFalse(dialog.isShowing());
        assertEquals("河北省廊坊市广阳区", ((SetInfoSubView) screen.findViewById(R.id.t_activity_qualification_auth_select_city_view)).getValue());
    }

    @Test
    public void theTemplateToDownloadFollowsTheAuthorizationType() throws Exception {
        QualificationActivity screen = registerAndApply();
        // The entrust template button starts a viewer with a file name and a local path; the
        // file's content names the template the server sent, which shows that the right download
        // was fetched.
        screen.findViewById(R.id.iv_auth_pdf).performClick();
        Intent pdf = StandIn.nextStarted(screen);
        assertEquals("授权委托书.pdf", pdf.getStringExtra("fileName"));
        assertTrue(new String(Files.readAllBytes(Paths.get(pdf.getStringExtra("filePath")))).contains("auth_weituoshu.pdf"));
        // Choosing tv_fa_ren hides the entrust template button and leaves the card number
        // template, which opens a different file.
        screen.findViewById(R.id.tv_fa_ren).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.iv_auth_pdf).getVisibility());
        screen.findViewById(R.id.iv_card_number_pdf).performClick();
        assertEquals("法人身份证明书.pdf", StandIn.nextStarted(screen).getStringExtra("fileName"));
    }

    @Test
    public void theScreenRefusesAFormWithARequiredFieldEmpty() throws Exception {
        QualificationActivity screen = registerAndApply();
        // The company is picked but the phone field is left empty, so the phone number is the
        // first check to fail.
        pickCompany(screen);
        field(screen, R.id.t_activity_qualification_auth_tel_no_view, "");
        submit(screen);
        assertEquals("请输入公司电话号码", StandIn.toast());
        field(screen, R.id.t_activity_qualification_auth_tel_no_view, "021-12345678");
        field(screen, R.id.ss_auth_name, "李四");
        field(screen, R.id.ss_auth_card_number, "11010519491231002X");
        // With the typed fields filled, the next missing item is the certificate file, since no
        // photo was taken.
        submit(screen);
        assertEquals("请上传营业证书资质文件", StandIn.toast());
        // Neither refused submit reached the server: no checkAssign request is recorded.
        assertFalse(standIn.server.requests.contains("/trade/open/api/license/checkAssign"));
    }
}
