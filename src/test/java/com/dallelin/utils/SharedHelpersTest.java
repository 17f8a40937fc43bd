/*
 * Robolectric tests that fix the behaviour the screens and login rely on. They cover Base64
 * encoding in MD5Utils and the phone, number, emptiness and equality checks in StringUtil. They
 * also check which preference file each stored value lands in, the live-activity counter in
 * BaseApplication, the one-shot Event, and how DateUtil treats unparsable dates.
 */
package com.dallelin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dallelin.base.BaseActivity;
import com.dallelin.base.BaseApplication;
import com.dallelin.hyq.viewmodel.Event;
import com.dallelin.trade.manger.AppSpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shared helpers' rules that the screens and the login rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void passwordsAreSentAsUtf8Base64WithoutLineBreaks() {
        assertEquals("YWJj", MD5Utils.getBase64("abc"));
        // The two Chinese characters take three bytes each in UTF-8, so nine bytes give these
        // twelve Base64 characters; a different charset would change the result.
        assertEquals("5a+G56CBMTIz", MD5Utils.getBase64("密码123"));
        // Seventy bytes encode to 96 characters, longer than the 76-character lines of MIME-style
        // Base64, so any wrapping encoder would fail the next check.
        String longText = "0123456789012345678901234567890123456789012345678901234567890123456789";
        assertFalse(MD5Utils.getBase64(longText).contains("\n"));
        // Null must give an empty string rather than throw.
        assertEquals("", MD5Utils.getBase64(null));
    }

    @Test
    public void phoneAndTelephoneChecks() {
        assertTrue(StringUtil.isPhone("13800138000"));
        // Ten digits, a leading 2 and a trailing letter each fail, so here only eleven digits
        // starting with 1 pass.
        assertFalse(StringUtil.isPhone("1380013800"));
        assertFalse(StringUtil.isPhone("23800138000"));
        assertFalse(StringUtil.isPhone("1380013800a"));
        assertFalse(StringUtil.isPhone(null));
        // A landline with an area code and a mobile number both count as telephone numbers.
        assertTrue(StringUtil.isTel("010-12345678"));
        assertTrue(StringUtil.isTel("13800138000"));
        assertFalse(StringUtil.isTel("12-34"));
    }

    @Test
    public void numbersEmptinessAndEquality() {
        assertTrue(StringUtil.isNumber("42"));
        assertFalse(StringUtil.isNumber("4.2"));
        // Surrounding spaces are trimmed, while unparsable text and null both fall back to 0.
        assertEquals(7, StringUtil.toInt(" 7 "));
        assertEquals(0, StringUtil.toInt("x"));
        assertEquals(0, StringUtil.toInt(null));
        assertTrue(StringUtil.isEmpty("  "));
        // The literal text "null" counts as empty, like blank text.
        assertTrue(StringUtil.isEmpty("null"));
        assertTrue(StringUtil.isNotEmpty("a"));
        // The two equality helpers differ on null: isQualsStr rejects two nulls, equals accepts
        // them.
        assertFalse(StringUtil.isQualsStr(null, null));
        assertTrue(StringUtil.equals(null, null));
        assertTrue(StringUtil.isQualsStr("02", "02"));
    }

    @Test
    public void storedValuesStayInTheirOwnPreferenceFile() {
        Context context = RuntimeEnvironment.getApplication();
        // Relies on each Robolectric test starting with fresh preferences, so the defaults are
        // false and an empty string.
        assertFalse(AppSpUtils.isAgreePolicy(context));
        assertEquals("", AppSpUtils.getDeviceId(context));

        AppSpUtils.setIsAgreePolicy(context, true);
        AppSpUtils.setDeviceId(context, "dev-1");

        assertTrue(AppSpUtils.isAgreePolicy(context));
        assertEquals("dev-1", AppSpUtils.getDeviceId(context));
        // the policy flag lives in the "guide" file, not in the default one
        assertFalse(AppSpUtils.getPermission(context, "isAgreePolicy"));
        assertTrue(new SPFactory(context, "guide").getBooleanVale("isAgreePolicy", false));
        // A value in a named file must not leak into the default file read by SPFactory.
        SharePreferecesUtil.putString(context, "other", "k", "v");
        assertEquals("v", SharePreferecesUtil.getString(context, "other", "k", ""));
        assertEquals("", new SPFactory(context).getStringVale("k", ""));
    }

    @Test
    public void liveActivitiesAreCounted() {
        // The counter is static, so the test compares against its value before the activity rather
        // than a fixed number.
        int before = BaseApplication.numberAcCount;
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create();
        assertEquals(before + 1, BaseApplication.numberAcCount);
        // Destroying the activity must decrement what create incremented.
        controller.destroy();
        assertEquals(before, BaseApplication.numberAcCount);
    }

    @Test
    public void anEventIsHandledOnce() {
        Event<Boolean> event = new Event<>(true);
        assertTrue(event.getContentIfNotHandled());
        // Reading again after the first read gives null, so the event is consumed once.
        assertNull(event.getContentIfNotHandled());
    }

    @Test
    public void datesAreReformattedAndBadDatesKept() {
        assertEquals("2024-05-06", DateUtil.getDateStringByFormat("202405061230", "yyyyMMddHHmm", "yyyy-MM-dd"));
        // Unparsable input comes back unchanged, while the long-time parser returns 0.
        assertEquals("bad", DateUtil.getDateStringByFormat("bad", "yyyyMMddHHmm", "yyyy-MM-dd"));
        assertEquals(0, DateUtil.getLongTimeForDataS("bad", "yyyy-MM-dd"));
    }
}
