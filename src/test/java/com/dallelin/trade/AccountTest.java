/*
 * Robolectric tests for the account's own screens, each run against StandIn's server after the
 * rule resets it. Each test logs in with the seed account and builds its screen directly. It
 * drives the screen by clicks and by text set on the fields, and waits on the main looper for the
 * network replies. It then checks the screen's reaction (error text, toast, dialog or started
 * activity) together with the account data the server now holds. SMS codes are read back from the
 * server after the screen asks for one, and some tests edit the server's account or seed between
 * steps to change what the next request returns.
 */
package com.dallelin.trade;

import static com.dallelin.standin.StandIn.PASSWORD;
import static com.dallelin.standin.StandIn.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;

import com.dallelin.hyn.net.GetServerModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.activity.PushSettingActivity;
import com.dallelin.trade.activity.SettingActivity;
import com.dallelin.trade.activity.user.ChangePhoneActivity;
import com.dallelin.trade.activity.user.UserDataActivity;
import com.dallelin.trade.activity.user.ChangePwdActivity;
import com.dallelin.trade.activity.user.ModifyUserNameActivity;
import com.dallelin.trade.manger.UserManger;
import com.ralrovel.easygas.wdiget.HyqUpdateDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account's own screens: changing the avatar, password, name and phone, the settings' cache, update check and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Before each test the rule starts or resets the shared server and clears the app's login
     * state, activity list and toasts.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * PwdTextView wraps an edit view; the text goes into that inner view, which is the one the
     * screen reads.
     */
    private static void password(ChangePwdActivity screen, int id, String text) {
        ((PwdTextView) screen.findViewById(id)).getPwdView().setText(text);
    }

    @Test
    public void changingThePasswordChecksTheRepeatThenLogsOut() {
        StandIn.logIn();
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        password(screen, R.id.t_changepwd_pwd, PASSWORD);
        password(screen, R.id.t_changepwd_new, "Next1234");
        password(screen, R.id.t_changepwd_newagain, "Next1235");
        // This first submit has a repeat that differs from the new password, so only the error
        // text changes and nothing is sent.
        screen.findViewById(R.id.btv_submit).performClick();
        assertEquals("两次密码不一致，请重新输入!", ((TextView) screen.findViewById(R.id.tv_error)).getText().toString());
        password(screen, R.id.t_changepwd_newagain, "Next1234");
        screen.findViewById(R.id.btv_submit).performClick();
        // A successful change ends the session and starts the login screen; nextStarted waits
        // until the app has started that screen.
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted(screen).getComponent().getClassName());
        // The password stored on the server shows that the request carried the new value.
        assertEquals("Next1234", standIn.server.account(PHONE).get("password").getAsString());
        assertFalse(UserManger.getInstance().isLogin());
    }

    @Test
    public void changingTheNameNeedsANewNameAndTheSmsCode() {
        StandIn.logIn();
        ModifyUserNameActivity screen = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        ((PwdTextView) screen.findViewById(R.id.pv_username)).getPwdView().setText("张三");
        // Submitting the name the account already has is refused with a toast before any SMS code
        // is checked.
        screen.findViewById(R.id.btv_change_user_name_submit).performClick();
        assertEquals("姓名没有修改", StandIn.toast());
        ((PwdTextView) screen.findViewById(R.id.pv_username)).getPwdView().setText("李四");
        screen.findViewById(R.id.t_changephone_getyanzheng).performClick();
        // The code request is asynchronous; waiting until the server records a code for the phone
        // keeps the next line from reading null.
        StandIn.waitFor(() -> standIn.server.smsCode(PHONE) != null);
        ((PwdTextView) screen.findViewById(R.id.pv_code)).getPwdView().setText(standIn.server.smsCode(PHONE));
        screen.findViewById(R.id.btv_change_user_name_submit).performClick();
        // The screen finishes only after the server accepts the change, so this waits for the
        // reply.
        StandIn.waitFor(() -> screen.isFinishing());
        assertEquals("李四", standIn.server.account(PHONE).get("customerPersonalName").getAsString());
        // Both the server's record and the app's cached user message must hold the new name.
        assertEquals("李四", UserManger.getInstance().getUserMessage().getCustomer().getCustomerPersonalName());
    }

    @Test
    public void changingThePhoneNeedsItsSmsCode() {
        StandIn.logIn();
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // A number the seed account does not use, so the code and the moved account can be looked
        // up by it afterwards.
        String phone = "13900000003";
        ((PwdTextView) screen.findViewById(R.id.t_changepwd_new)).getPwdView().setText(phone);
        screen.findViewById(R.id.t_changephone_getyanzheng).performClick();
        StandIn.waitFor(() -> standIn.server.smsCode(phone) != null);
        ((PwdTextView) screen.findViewById(R.id.t_changephone_inputyanzheng)).getPwdView().setText(standIn.server.smsCode(phone));
        screen.findViewById(R.id.btv_submit).performClick();
        StandIn.waitFor(() -> screen.isFinishing());
        // The seed account is now found under the new number, still with its own customer id.
        assertEquals("C10001", standIn.server.account(phone).get("customerId").getAsString());
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        StandIn.logIn();
        // the "My" tab loads the personal centre's data before its avatar opens this screen
        boolean[] loaded = new boolean[1];
        // Passing true makes getUserInfo also load the personal centre data that UserDataActivity
        // reads for the avatar.
        GetServerModel.getServerModelBuidler().getUserInfo((ok, user, personal, msg) -> loaded[0] = ok, true);
        StandIn.waitFor(() -> loaded[0]);
        UserDataActivity screen = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        screen.findViewById(R.id.rl_personal_head).performClick();
        // A condition that is always true still idles the main looper once, which lets the click's
        // queued work start the picker.
        StandIn.waitFor(() -> true);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(screen.getFilesDir(), "me.png");
        // A few PNG signature bytes make a file to pick; the test checks only the upload and the
        // stored path, not the image itself.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Delivering the result the way the picker would hands the file's URI to the screen, which
        // then uploads it and saves the returned path.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StandIn.waitFor(() -> standIn.server.account(PHONE).has("customerIconPath"));
        assertTrue(standIn.server.requests.contains("/trade/open/api/fileInfo/upload"));
        String path = standIn.server.account(PHONE).get("customerIconPath").getAsString();
        // The app has applied the upload once its local head photo ends with the path the server
        // stored.
        StandIn.waitFor(() -> UserManger.getInstance().getPersonalInfoBean().getHeadPhoto().endsWith(path));
        // the personal centre, loaded again, gives the path: the personal page fetches it from the server
        loaded[0] = false;
        GetServerModel.getServerModelBuidler().getUserInfo((ok, user, personal, msg) -> loaded[0] = ok, true);
        StandIn.waitFor(() -> loaded[0]);
        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // The second screen loads the avatar by requesting the stored path from the server, which
        // records that request.
        StandIn.waitFor(() -> standIn.server.requests.contains("/trade/" + path) && again.findViewById(R.id.t_userdate_img_head) != null);
    }

    @Test
    public void theUpdateCheckOffersOnlyANewerVersion() {
        StandIn.logIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_info_update).performClick();
        // With the seed's latest version, the check finds nothing newer and only shows a toast.
        assertEquals(screen.getString(R.string.soft_update_no), StandIn.toast());
        // Clearing the toast lets the next check prove that it shows no toast at all.
        ShadowToast.reset();
        // Raising the server's latest version number makes the next check offer the update dialog
        // instead.
        standIn.server.seed.getAsJsonObject("latestVersion").addProperty("appVersionNo", "1.0.1");
        screen.findViewById(R.id.setting_info_update).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HyqUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // "立即更新" downloads the package from the link the server gives, then opens the installer
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_txt_now).performClick();
        Intent install = StandIn.nextStarted(screen);
        // The started intent carries the package-archive MIME type that opens the installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingAsksAMasterToHandOverItsCompaniesFirst() {
        StandIn.logIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_info_unrigster).performClick();
        CustomDialog[] dialog = new CustomDialog[1];
        // The matching dialog is stored in the array while the list is searched, because the
        // lambda cannot assign a local variable.
        StandIn.waitFor(() -> BaseDialog.getRunningDialogList().stream().anyMatch(d -> d instanceof CustomDialog
                && (dialog[0] = (CustomDialog) d).getCustomView() != null));
        RecyclerView companies = dialog[0].getCustomView().findViewById(R.id.ry_logoff);
        // RecyclerView creates its rows only in a layout pass, so without this texts() would find
        // none.
        StandIn.layOut(companies);
        assertEquals(java.util.List.of("示例燃气服务商"), StandIn.texts(companies));
        dialog[0].dismiss();
        // once it manages no company, cancelling goes straight to the cancellation page
        standIn.server.account(PHONE).remove("company");
        screen.findViewById(R.id.setting_info_unrigster).performClick();
        assertTrue(StandIn.nextStarted(screen).getExtras().getString("common_uri").contains("logoutAccount"));
    }

    @Test
    public void pushSettingsSwitchOneKindOfMessageOrAll() {
        StandIn.logIn();
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.t_noted_list_view);
        // The list fills asynchronously from the server; the seed gives two kinds of push message.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        StandIn.layOut(list);
        // Tapping the first row turns off SMS for that kind, which the server stores as "0".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.t_noted_layout).performClick();
        JsonArray settings = standIn.server.account(PHONE).getAsJsonArray("pushSettings");
        StandIn.waitFor(() -> "0".equals(settings.get(0).getAsJsonObject().get("mobilePhoneSend").getAsString()));
        // no kind is sent by SMS now: the channel's switch is off, and turning it on turns on every kind
        StandIn.waitFor(() -> !((CheckBox) screen.findViewById(R.id.t_pushsetting_duanxing)).isChecked());
        // Turning the SMS channel back on must set every kind to "1", not just the one turned off.
        screen.findViewById(R.id.t_pushsetting_duanxing).performClick();
        StandIn.waitFor(() -> "1".equals(settings.get(0).getAsJsonObject().get("mobilePhoneSend").getAsString())
                && "1".equals(settings.get(1).getAsJsonObject().get("mobilePhoneSend").getAsString()));
        // The second kind's sending flag is unaffected by the SMS switch.
        assertEquals("1", settings.get(1).getAsJsonObject().get("ifSend").getAsString());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCache() throws Exception {
        StandIn.logIn();
        // A 2048-byte file in the image loader's disk cache gives the clear something to remove.
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "avatar");
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_info_huancun).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("清空成功", StandIn.toast());
        // The file being gone shows the confirm button really cleared the disk cache, not only
        // that it showed the toast.
        assertFalse(cached.exists());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        StandIn.logIn();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout asks for confirmation first; nothing happens until the dialog's positive button
        // is clicked.
        screen.findViewById(R.id.setting_lin_logout).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted(screen).getComponent().getClassName());
        assertFalse(UserManger.getInstance().isLogin());
        // Both login flags must be cleared, not only isLogin.
        assertFalse(UserManger.getInstance().isLoginValid());
        // The settings screen finishes itself as well as starting the login screen.
        assertEquals(true, screen.isFinishing());
    }
}
