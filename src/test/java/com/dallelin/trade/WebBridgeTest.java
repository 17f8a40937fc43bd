/*
 * Tests the bridge through which a web page calls native code. A JSON message with action, params
 * and an optional callback goes to BaseJsBridge.action on the page's "icome" interface, and the
 * answer comes back as a script callback(result) evaluated in the same WebView. Pages come from
 * the main screen's news fragments (openAPage), its AI fragment (aiPage) or TradeX5WebViewActivity
 * (openAnX5Page), each after StandIn.logIn. call and scan record the last evaluated script before
 * sending and wait for a different one, so consecutive calls use different callback names.
 * answerPermission plays the system's reply to a pending permission request, and a speech server
 * is started once and shared by the tests.
 */
package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dallelin.iot.R;
import com.dallelin.standin.SpeechStandIn;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.trade.fragment.MainMenuH5Fragment;
import com.dallelin.trade.fragment.MainMenuH5Fragment2;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.NetApiConfig;
import com.hjq.permissions.XXPermissions;
import com.torlalia.jsbridge.BaseJsBridge;
import com.torlalia.jsbridge.utils.EquipUtils;
import com.torlalia.jsbridge.view.component.cameral.CameraActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowWebView;

/** A page reaches native code through "icome": the message goes to the app's handler (system, device, share), the reply back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * The rule's server field supplies the seeded data and the log of request paths that some
     * tests count.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The WebView that call and scan talk to; tests point it at another page before calling there.
     */
    private WebView page;
    /**
     * Every news fragment's WebView in fragment manager order; the message test needs at least two
     * of them.
     */
    private final java.util.List<WebView> pages = new java.util.ArrayList<>();

    /** Sends the page's message and returns the script the app answers with. */
    private String call(String message) {
        ShadowWebView shadow = shadowOf(page);
        // A reply is known only by change: the previous script is kept, and the wait ends once a
        // different one has been evaluated.
        String before = shadow.getLastEvaluatedJavascript();
        ((BaseJsBridge) shadow.getJavascriptInterface("icome")).action(message);
        // A reply identical to the previous script would never end this wait, which is why the
        // tests vary the callback name between calls.
        StandIn.waitFor(() -> shadow.getLastEvaluatedJavascript() != null && !shadow.getLastEvaluatedJavascript().equals(before));
        return shadow.getLastEvaluatedJavascript();
    }

    /** The news tab's web page on the main screen. */
    private void openAPage() {
        StandIn.logIn();
        TradeMainActivity screen = Robolectric.buildActivity(TradeMainActivity.class).setup().get();
        // Gives the main screen's queued work a turn, so its fragments and their views exist
        // before the search.
        StandIn.waitFor(() -> true);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // page ends up as the last news fragment's view, while pages keeps them all.
            if (fragment instanceof MainMenuH5Fragment) pages.add(page = (WebView) StandIn.find(fragment.getView(), v -> v instanceof WebView));
        }
        assertTrue(page != null);
    }

    @Test
    public void aPageSavesTextAndReadsItBack() {
        openAPage();
        // Text is kept under appId and key; saving answers "0", and reading returns the stored
        // text.
        assertEquals("cb1(\"0\")", call("{\"action\":\"system.saveToFile\",\"params\":{\"appId\":\"news\",\"key\":\"draft\",\"text\":\"燃气 42\"},\"callback\":\"cb1\"}"));
        assertEquals("cb2(\"燃气 42\")", call("{\"action\":\"system.readFromFile\",\"params\":{\"appId\":\"news\",\"key\":\"draft\"},\"callback\":\"cb2\"}"));
        // A key that was never saved reads back as an empty string, not as an error.
        assertEquals("cb3(\"\")", call("{\"action\":\"system.readFromFile\",\"params\":{\"appId\":\"news\",\"key\":\"none\"},\"callback\":\"cb3\"}"));
    }

    @Test
    public void anUnknownFunctionIsRefused() {
        openAPage();
        // An unsupported action answers code -1 and names the action in the message.
        assertEquals("cb({\"code\":-1,\"message\":\"不支持的方法:rocket.fly\"})", call("{\"action\":\"rocket.fly\",\"params\":{},\"callback\":\"cb\"}"));
    }

    @Test
    public void sharingFromAPageGoesToWeChatOrSaysItIsMissing() throws Exception {
        openAPage();
        // A file share without fileName is refused before anything else is tried.
        assertEquals("cb1({\"code\":-1,\"message\":\"文件名为空\"})",
                call("{\"action\":\"system.share\",\"params\":{\"platForm\":\"WEIXIN\",\"mediaType\":\"FILE\"},\"callback\":\"cb1\"}"));
        File bill = new File(page.getContext().getFilesDir(), "bill.pdf");
        Files.write(bill.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // With a name and an existing file, the share answers code 0; shareLink has no callback,
        // so the toast is its only visible answer.
        assertEquals("cb2({\"code\":0,\"message\":\"success\"})", call("{\"action\":\"system.share\",\"params\":{\"platForm\":\"WEIXIN\","
                + "\"mediaType\":\"FILE\",\"fileName\":\"bill.pdf\",\"filePath\":\"" + bill.getAbsolutePath() + "\"},\"callback\":\"cb2\"}"));
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"system.shareLink\",\"params\":"
                + "{\"title\":\"账单\",\"webUrl\":\"https://h5.example/bill\",\"scene\":1}}");
        assertEquals("没有安装微信", StandIn.toast());
    }

    @Test
    public void deviceFunctionsAnswerThePageAndAScanIsReturned() {
        openAPage();
        assertEquals("d1(\"phone\")", call("{\"action\":\"device.deviceType\",\"params\":{},\"callback\":\"d1\"}"));
        assertEquals("d2(\"0\")", call("{\"action\":\"device.getNetworkConnect\",\"params\":{},\"callback\":\"d2\"}"));
        // Camera permission is granted first; the same call in
        // aDeniedPermissionIsReportedToThePage answers "0" after a refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("p1(\"1\")", call("{\"action\":\"permission.camera\",\"params\":{},\"callback\":\"p1\"}"));
        // The network type text is not fixed here, so only a non-empty quoted value is required.
        assertTrue(call("{\"action\":\"device.getNetworkType\",\"params\":{},\"callback\":\"d4\"}").matches("d4\\(\".+\"\\)"));
        // a ping without its address gets no answer: the next answer the page sees is the next call's
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"device.pingIpAddress\",\"params\":{},\"callback\":\"d5\"}");
        assertEquals("d6(\"phone\")", call("{\"action\":\"device.deviceType\",\"params\":{},\"callback\":\"d6\"}"));
        // ANDROID_ID is set so that the id EquipUtils derives is defined; the reply must equal
        // exactly that value.
        android.provider.Settings.Secure.putString(page.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("d7(\"" + EquipUtils.getAndroidId(page.getContext()) + "\")", call("{\"action\":\"devices.getEquipId\",\"params\":{},\"callback\":\"d7\"}"));
        // scan opens the scan screen and returns the page's answer, with the entered code wrapped
        // as qrcode.
        assertEquals("d3({\"qrcode\":\"GAS-001\"})", scan("device.scanQRCode", "d3", "GAS-001"));
    }

    /** The page asks for a scan; the scan screen reads the code; returns the page's answer. */
    private String scan(String action, String callback, String code) {
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"" + action + "\",\"params\":{},\"callback\":\"" + callback + "\"}");
        // The action starts the scan screen from the page's host activity; this turn lets that
        // start be recorded.
        StandIn.waitFor(() -> true);
        Activity scan = StandIn.open(StandIn.nextStarted((Activity) page.getContext()));
        // In the scan screen's content root, child 1 is the text field for the code and child 2 is
        // the button that sends it; the test relies on this order.
        ViewGroup form = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(1)).setText(code);
        String before = shadowOf(page).getLastEvaluatedJavascript();
        form.getChildAt(2).performClick();
        // String.valueOf turns a missing earlier script into "null", so the check also works when
        // the page has evaluated nothing yet.
        StandIn.waitFor(() -> !String.valueOf(before).equals(shadowOf(page).getLastEvaluatedJavascript()));
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void aMessagePostedOnOnePageReachesAnotherPagesListener() {
        openAPage();
        // The first news page registers for the bill channel with onBill as its callback, and the
        // post comes from the second page.
        WebView listener = pages.get(0);
        ((BaseJsBridge) shadowOf(listener).getJavascriptInterface("icome"))
                .action("{\"action\":\"system.handleMessage\",\"params\":{\"channel\":\"bill\"},\"callback\":\"onBill\"}");
        StandIn.waitFor(() -> true);
        page = pages.get(1);
        // Ensures that the listener and the poster are different WebViews.
        assertTrue(listener != page);
        // The poster gets code 0, and the listener receives the message object as a JSON string,
        // hence the escaped quotes.
        assertEquals("m1({\"code\":0,\"message\":\"success\"})",
                call("{\"action\":\"system.postMessage\",\"params\":{\"channel\":\"bill\",\"message\":{\"amount\":88}},\"callback\":\"m1\"}"));
        StandIn.waitFor(() -> shadowOf(listener).getLastEvaluatedJavascript() != null);
        assertEquals("onBill(\"{\\\"amount\\\":88}\")", shadowOf(listener).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageDownloadsAFileAndUploadsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAPage();
        // Without fileUrl the download is refused with a parameter error.
        assertEquals("f1({\"code\":-1,\"message\":\"参数错误：文件下载地址为空\"})",
                call("{\"action\":\"system.download\",\"params\":{\"fileName\":\"a.pdf\"},\"callback\":\"f1\"}"));
        String reply = call("{\"action\":\"system.download\",\"params\":{\"fileUrl\":\"" + NetApiConfig.AUTHWEITUOSHU
                + "\",\"fileName\":\"weituoshu.pdf\"},\"callback\":\"f2\"}");
        // Strips the callback wrapper: in "f2({...})" index 3 is the opening brace and the last
        // character is the closing parenthesis, so this works for any two-character callback name.
        JSONObject answer = new JSONObject(reply.substring(3, reply.length() - 1));
        assertEquals(0, answer.getInt("code"));
        // The reply's data carries the saved path, and the file's content names the template the
        // server sent.
        File saved = new File(answer.getJSONObject("data").getString("filePath"));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("auth_weituoshu.pdf"));

        // The upload sends the saved file with a session cookie built from the user's token, and
        // the server's response text must contain a fileId.
        String uploaded = call("{\"action\":\"system.upload\",\"params\":{\"path\":\"" + saved.getAbsolutePath() + "\",\"uploadUrl\":\""
                + NetApiConfig.SERVERADDRS + "open/api/fileInfo/upload\",\"headers\":{\"Cookie\":\"JSESSIONID="
                + UserManger.getInstance().getToken() + "\"}},\"callback\":\"u1\"}");
        assertTrue(uploaded, new JSONObject(uploaded.substring(3, uploaded.length() - 1)).getString("response").contains("fileId"));
        // a file of the app's private storage is not handed to the page's server
        File secret = new File(page.getContext().getFilesDir(), "secret.txt");
        // A one-byte file in filesDir; the bridge answers isComplete "1" with a refusal message
        // instead of uploading it.
        Files.write(secret.toPath(), new byte[]{1});
        assertEquals("u2({\"isComplete\":\"1\",\"errMsg\":\"参数错误，不能上传该文件\"})", call("{\"action\":\"system.upload\",\"params\":{\"path\":\""
                + secret.getAbsolutePath() + "\",\"uploadUrl\":\"" + NetApiConfig.SERVERADDRS + "open/api/fileInfo/upload\"},\"callback\":\"u2\"}"));
        // object storage: the file is PUT at the signed address and read back from the object's address
        String stored = call("{\"action\":\"system.ossupload\",\"params\":{\"path\":\"" + saved.getAbsolutePath()
                + "\",\"uploadUrl\":\"https://bucket.oss.example/bills/weituoshu.pdf?Signature=s1\"},\"callback\":\"o1\"}");
        // The reply's url is the upload address without its query string.
        String object = new JSONObject(stored.substring(3, stored.length() - 1)).getString("url");
        assertEquals("https://bucket.oss.example/bills/weituoshu.pdf", object);
        // NetApiConfig.redirect gives the address the test reads the object from; the bytes there
        // must equal the uploaded file.
        try (java.io.InputStream in = new java.net.URL(NetApiConfig.redirect(object)).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(saved.toPath()), in.readAllBytes()));
        }
        File empty = new File(saved.getParent(), "empty.pdf");
        // An empty file sent to qingStorUpload makes the server answer 400, which is reported to
        // the page as code -1.
        empty.createNewFile();
        assertEquals("o2({\"code\":-1,\"message\":\"上传失败:400\"})", call("{\"action\":\"system.qingStorUpload\",\"params\":{\"path\":\""
                + empty.getAbsolutePath() + "\",\"uploadUrl\":\"https://bucket.qingstor.example/empty.pdf\"},\"callback\":\"o2\"}"));
    }

    private void openAnX5Page() {
        StandIn.logIn();
        // Opens TradeX5WebViewActivity on a page address with the bundle built by its own
        // getMyBundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeX5WebViewActivity.class)
                .putExtras(TradeX5WebViewActivity.getMyBundle("", "https://h5.example/pages/index", true, 0, "", false, false, true));
        TradeX5WebViewActivity screen = Robolectric.buildActivity(TradeX5WebViewActivity.class, intent).setup().get();
        StandIn.waitFor(() -> true);
        // The X5 container wraps a view whose inner view is a WebView here, so the same shadow
        // helpers apply to it.
        page = (WebView) screen.myWebView.getWebview().getView();
    }

    @Test
    public void aScannedWeighbridgeTicketIsLookedUpOnTheServer() {
        openAnX5Page();
        // A scanned ticket address is looked up on the server: a known code answers code 0 with
        // the server's record, and an unknown one answers 磅单不存在.
        String reply = scan("trade.scanQR", "q1", "https://hyn-api.example/app/electronicPound/v2/qrCode?code=P20261201001");
        assertTrue(reply, reply.startsWith("q1({\"code\":0,") && reply.contains("沪A12345"));
        reply = scan("trade.scanQR", "q2", "https://hyn-api.example/app/electronicPound/v2/qrCode?code=P0");
        assertTrue(reply, reply.contains("磅单不存在"));
    }

    @Test
    public void theX5PageContainerAnswersThroughTheSameBridge() {
        openAnX5Page();
        assertEquals("v1(\"1.0.0\")", call("{\"action\":\"system.getVersionName\",\"params\":{},\"callback\":\"v1\"}"));
        // getUserInfo answers the logged-in user's data, which contains the seeded account's code.
        assertTrue(call("{\"action\":\"trade.getUserInfo\",\"params\":{},\"callback\":\"u\"}").contains("C10001"));
        // A message without an action is answered as an unsupported action with an empty name.
        assertEquals("v2({\"code\":-1,\"message\":\"不支持的方法:\"})", call("{\"params\":{},\"callback\":\"v2\"}"));
    }

    @Test
    public void aPickedFileReachesThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAPage();
        Activity host = (Activity) page.getContext();
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome"))
                .action("{\"action\":\"device.selectFile\",\"params\":{\"sourceType\":\"DOCUMENT\",\"mimeType\":\"PDF\"},\"callback\":\"s1\"}");
        // selectFile starts an ACTION_CHOOSER, and the picked document's Uri is handed back to the
        // page with code 0.
        Intent chooser = StandIn.nextStarted(host);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String before = shadowOf(page).getLastEvaluatedJavascript();
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://com.android.providers.downloads.documents/document/7")));
        StandIn.waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null && !shadowOf(page).getLastEvaluatedJavascript().equals(before));
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("s1({\"code\":0,"));
        // Slashes in the reply are JSON-escaped, so backslashes are removed before looking for the
        // Uri.
        assertTrue(reply, reply.replace("\\", "").contains("content://com.android.providers.downloads.documents/document/7"));
        // the AI page's file input gets the file picked for it
        WebView ai = aiPage((FragmentActivity) host);
        // A one-slot array holds the callback's Uris, since a lambda can only capture effectively
        // final locals.
        android.net.Uri[][] chosen = new android.net.Uri[1][];
        // The AI page's chrome client starts a picker at once, and the picker's result reaches the
        // callback unchanged.
        shadowOf(ai).getWebChromeClient().onShowFileChooser(ai, uris -> chosen[0] = uris, pdf());
        Intent picker = StandIn.nextStarted(host);
        android.net.Uri bill = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/9");
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(bill));
        assertEquals(bill, chosen[0][0]);
    }

    /** The AI tab's web page on the main screen. */
    private static WebView aiPage(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMenuH5Fragment2) return (WebView) StandIn.find(fragment.getView(), v -> v instanceof WebView);
        }
        // Reached only when the main screen holds no AI fragment.
        throw new AssertionError("no AI page");
    }

    /** A page's file input that takes PDFs. */
    private static android.webkit.WebChromeClient.FileChooserParams pdf() {
        // Only the accept types and the mode matter to these tests; the other answers are empty.
        return new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            @Override public int getMode() { return MODE_OPEN; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    public void aPhotoFromTheCustomCameraAndAFileForTheFileInputReachThePage() throws Exception {
        openAnX5Page();
        Activity host = (Activity) page.getContext();
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"device.media\",\"params\":"
                + "{\"menu\":\"camera\",\"isCustomCamera\":true,\"imgStrAndPath\":\"2\"},\"callback\":\"c1\"}");
        // device.media with the custom camera starts the app's own camera screen.
        Intent camera = StandIn.nextStarted(host);
        File photo = new File(host.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        String before = shadowOf(page).getLastEvaluatedJavascript();
        // The camera screen answers with result code 44, the successCode value given to
        // CameraActivity in the rebuild test, and with the photo's path, which the page's reply
        // must carry.
        shadowOf(host).receiveResult(camera, 44, new Intent().putExtra("isImage", true).putExtra("filePath", photo.getAbsolutePath()));
        StandIn.waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null && !shadowOf(page).getLastEvaluatedJavascript().equals(before));
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("c1(") && reply.contains("\"code\":0") && reply.replace("\\", "").contains(photo.getAbsolutePath()));
        // a file for the page's file input, from the document picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        android.net.Uri[][] chosen = new android.net.Uri[1][];
        // On the X5 page the file input first shows a popup of choices instead of starting a
        // picker at once.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, pdf());
        // the chooser's title, then "从相册选择"
        ((ViewGroup) StandIn.popup().getContentView()).getChildAt(1).performClick();
        Intent picker = StandIn.nextStarted(host);
        android.net.Uri bill = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/8");
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(bill));
        assertEquals(bill, chosen[0][0]);
    }

    @Test
    public void aPreviewedFileIsDownloadedAndShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAPage();
        // previewFile downloads the card template and starts a preview screen, which shows 下载完成
        // once the download is done.
        call("{\"action\":\"device.previewFile\",\"params\":{\"fileUrl\":\"" + NetApiConfig.AUTHCARDNUMBER
                + "\",\"fileName\":\"card.pdf\"},\"callback\":\"f1\"}");
        Activity preview = StandIn.open(StandIn.nextStarted((Activity) page.getContext()));
        StandIn.waitFor(() -> StandIn.texts(preview.getWindow().getDecorView()).contains("下载完成"));
    }

    @Test
    public void theUpdateCheckWithoutACallbackAnswersItself() {
        openAnX5Page();
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"system.checkUpdate\",\"params\":{}}");
        // checkUpdate without a callback is answered by the soft_update_no toast instead of a
        // script.
        assertEquals(page.getContext().getString(R.string.soft_update_no), StandIn.toast());
    }

    @Test
    public void aPageStartsTheUpdateAndTheInstallerOpens() {
        openAnX5Page();
        // The link points at the server's download path for the seeded latest version; after the
        // download, an installer intent with the APK MIME type is started.
        String link = java.net.URI.create(System.getProperty("easygas.server")).resolve("/app/download/"
                + standIn.server.seed.getAsJsonObject("latestVersion").get("appVersionNo").getAsString() + ".apk").toString();
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"system.updateAPP\",\"params\":{\"downloadLink\":\"" + link + "\"}}");
        assertEquals("application/vnd.android.package-archive", StandIn.nextStarted((Activity) page.getContext()).getType());
    }

    @Test
    public void aLocationIsAskedOnceThePrivacyPolicyIsAgreed() {
        // Location is granted up front, so the only failure left is the location client's own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        openAPage();
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"hyn.closePrivacyDialog\",\"params\":{}}");
        // no network here: the location client's own failure reaches the page
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"device.getLocation\",\"params\":{},\"callback\":\"l1\"}");
        // the client gives up once its own servers can't be reached, which may take a while
        StandIn.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("l1"), 60_000);
        // Only the l1 prefix is awaited; the reply must then carry a code and the failure text.
        String reply = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(reply, reply.startsWith("l1({\"code\":") && reply.contains("未能获取到您的位置"));
    }

    /**
     * Static, so the speech server is started once for the class; JUnit creates a new test
     * instance for each test, and an instance field would start it again.
     */
    private static SpeechStandIn speech;

    /** The permission request the page's call is waiting on gets the system's answer. */
    private void answerPermission(String permission, int result) {
        FragmentActivity host = (FragmentActivity) page.getContext();
        // XXPermissions asks through a RequestFragment attached to the host, so the test waits for
        // one to appear.
        StandIn.waitFor(() -> host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof XXPermissions.RequestFragment));
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof XXPermissions.RequestFragment) {
                // The result goes straight to each such fragment, as the system would deliver it
                // after its dialog.
                fragment.onRequestPermissionsResult(1025, new String[]{permission}, new int[]{result});
            }
        }
    }

    @Test
    public void recordedAudioGoesToTheSpeechServerAndItsRepliesReachThePage() throws Exception {
        if (speech == null) {
            // The port comes from the easygas.speech property, and the server is given the key
            // store file at this path.
            speech = new SpeechStandIn(java.net.URI.create(System.getProperty("easygas.speech")).getPort(), "stubs/server/speech.p12");
            speech.start();
        }
        // the microphone hears a known pattern, a buffer at a time as fast as it fills
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Byte i of every read is i % 100 + 1, so a 4-byte read gives 1, 2, 3, 4, and
                // index 100 wraps back to 1.
                for (int i = 0; i < size; i++) buffer[offset + i] = (byte) (i % 100 + 1);
                // Each read blocks 40 ms, which paces the buffers as a microphone fills them.
                android.os.SystemClock.sleep(40);
                return size;
            }
        });
        openAPage();
        String start = "{\"action\":\"device.startAudioRecord\",\"params\":{\"androdH5\":\"onAudio\"}}";
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action(start);
        // On the first attempt recording is refused, and the app only shows a toast.
        answerPermission(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        assertEquals("请打开录音权限", StandIn.toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action(start);
        StandIn.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("onAudio("));
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        // Strips "onAudio(" (eight characters) and the closing parenthesis; audioData is the
        // recorded bytes in Base64.
        byte[] heard = java.util.Base64.getDecoder().decode(new JSONObject(reply.substring(8, reply.length() - 1)).getString("audioData"));
        assertTrue(heard.length > 0);
        // The page gets the microphone's bytes in order, starting from the beginning of a read.
        for (int i = 0; i < heard.length; i++) assertEquals(i % 100 + 1, heard[i]);
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"device.stopAudioRecord\",\"params\":{}}");
        // Stopping the recording closes the connection to the speech server, and the test waits
        // for exactly one close.
        StandIn.waitFor(() -> speech.closed == 1);
    }

    @Test
    public void aDeniedPermissionIsReportedToThePage() {
        openAPage();
        String before = shadowOf(page).getLastEvaluatedJavascript();
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"permission.camera\",\"params\":{},\"callback\":\"p2\"}");
        // the system's answer: the user refused
        answerPermission(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        StandIn.waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null && !shadowOf(page).getLastEvaluatedJavascript().equals(before));
        assertEquals("p2(\"0\")", shadowOf(page).getLastEvaluatedJavascript());
    }

    /** A page's request for protected resources; records the web view client's answer. */
    private static class Asked extends android.webkit.PermissionRequest {
        /**
         * The resources the page asks for; granted stays null until grant is called, and deny sets
         * denied.
         */
        final String[] resources;
        String[] granted;
        boolean denied;

        Asked(String... resources) { this.resources = resources; }
        @Override public android.net.Uri getOrigin() { return android.net.Uri.parse("https://h5.example"); }
        @Override public String[] getResources() { return resources; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    @Test
    public void thePageGetsTheMicrophoneOnlyOnceTheAppHoldsItAndNoOtherResource() {
        openAPage();
        WebView ai = aiPage((FragmentActivity) page.getContext());
        openAnX5Page();
        String audio = android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;
        Asked before = new Asked(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE, audio);
        // Before the app holds RECORD_AUDIO, the AI page denies at once without asking.
        shadowOf(ai).getWebChromeClient().onPermissionRequest(before);
        assertTrue(before.denied && before.granted == null);
        // the X5 page container asks the system, and the user refuses
        Asked refused = new Asked(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE, audio);
        shadowOf(page).getWebChromeClient().onPermissionRequest(refused);
        // The refusal is delivered to the pending request, and the page's request is denied.
        answerPermission(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        assertTrue(refused.denied && refused.granted == null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission held, both pages grant only the audio resource, never the video one
        // they also asked for.
        for (WebView web : new WebView[]{ai, page}) {
            Asked after = new Asked(android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE, audio);
            shadowOf(web).getWebChromeClient().onPermissionRequest(after);
            StandIn.waitFor(() -> after.granted != null || after.denied);
            assertTrue(java.util.Arrays.equals(new String[]{audio}, after.granted) && !after.denied);
        }
    }

    @Test
    public void theAIPageIsAnsweredOnlyWhileATrustedSiteIsShown() {
        openAPage();
        page = aiPage((FragmentActivity) page.getContext());
        // While the gptList page is shown, calls get their answers.
        page.loadUrl("https://h5.example/pages/gptList/gptList");
        assertEquals("d1(\"phone\")", call("{\"action\":\"device.deviceType\",\"params\":{},\"callback\":\"d1\"}"));
        // a link in an answer leads to another site
        page.loadUrl("https://elsewhere.example/article");
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"device.deviceType\",\"params\":{},\"callback\":\"d2\"}");
        // no answer, however long the page waits
        long end = System.currentTimeMillis() + 2000;
        // Two seconds pass with nothing new, so the last script is still the earlier d1 reply.
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("d1(\"phone\")", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void aLinkInThePageIsLoadedOnceByTheApp() {
        openAPage();
        // shouldOverrideUrlLoading returns true, so the web view does not load the link itself;
        // the app loads it instead, and the page's url becomes the link.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://h5.example/pages/next"));
        assertEquals("https://h5.example/pages/next", page.getUrl());
    }

    @Test
    public void aPhotoTakenWhileTheCameraScreenWasRebuiltStillReachesTheCaller() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("isImage", true).putExtra("successCode", 44);
        org.robolectric.android.controller.ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, start).setup();
        // The camera screen starts the system capture as soon as it is set up, and that intent
        // carries the output Uri.
        Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        // the system rebuilds the screen from its saved state while the camera is open
        android.os.Bundle state = new android.os.Bundle();
        // Saving state, destroying the screen and rebuilding it from the bundle is what the system
        // does while the camera is in front.
        camera.saveInstanceState(state).pause().stop().destroy();
        camera = Robolectric.buildActivity(CameraActivity.class, start).setup(state);
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The file is named by the Uri's last segment inside the picker directory, where the
        // rebuilt screen still has to look.
        File photo = new File(com.ypx.imagepicker.utils.PBitmapUtils.getPickerFileDirectory(camera.get()), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.get().isFinishing());
        // The rebuilt screen still finishes with the successCode from its intent and the photo's
        // path.
        assertEquals(44, shadowOf(camera.get()).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(camera.get()).getResultIntent().getStringExtra("filePath"));
    }

    @Test
    public void aPageOpensAPageOfAnotherApp() {
        openAnX5Page();
        // checkActivities(true) makes Robolectric refuse to start activities that nothing
        // resolves, so the other app's page is missing and the app shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String open = "{\"action\":\"system.openApp\",\"params\":{\"appid\":\"a1\",\"packageName\":\"com.other.app\","
                + "\"appUrl\":\"otherapp://com.other.app.BillActivity?path=bill&no=7\"}}";
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action(open);
        assertEquals("未找到该应用页面", StandIn.toast());
        // with the other app installed, its page opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action(open);
        // With the check off, the start goes through: the intent targets the other package and
        // carries the appUrl's query parameters as extras, among them no.
        Intent opened = StandIn.nextStarted((Activity) page.getContext());
        assertEquals("com.other.app", opened.getComponent().getPackageName());
        assertEquals("7", opened.getStringExtra("no"));
    }

    @Test
    public void aPackageTheServerDoesNotHaveIsNotAskedForAgain() throws Exception {
        openAnX5Page();
        // A version for which the server has no APK.
        String link = java.net.URI.create(System.getProperty("easygas.server")).resolve("/trade/static/app/0.0.0.apk").toString();
        ((BaseJsBridge) shadowOf(page).getJavascriptInterface("icome")).action("{\"action\":\"system.updateAPP\",\"params\":{\"downloadLink\":\"" + link + "\"}}");
        assertEquals("下载失败", StandIn.toast());
        // Five seconds of looper time followed by half a second of real time give any retry
        // scheduled after the failure a chance to run before the requests are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly one request for that package was made.
        assertEquals(1, standIn.server.requests.stream().filter(p -> p.contains("0.0.0.apk")).count());
    }
}
