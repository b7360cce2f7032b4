package com.meltazo.cekdataktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyUtil's rules, called as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class MyUtilTest {
    private final MyUtil util = MyUtil.instance();

    @Test
    public void registrationIdIsDroppedWhenTheAppVersionChanged() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", util.getRegistrationId(context));

        util.set_pref_RegistrationID(context, "reg-1", util.getVersionCode(context));
        assertEquals("reg-1", util.getRegistrationId(context));

        util.set_pref_RegistrationID(context, "reg-1", util.getVersionCode(context) - 1);
        assertEquals("", util.getRegistrationId(context));
    }

    @Test
    public void urlHelpers() {
        assertEquals("example.com", util.getUrlDomainName("http://www.example.com/public/index.php"));
        assertEquals("127.0.0.1:8080", util.getUrlDomainName("127.0.0.1:8080/public"));

        assertEquals("a/b", util.extractBaseUrl("a/b?x=1#y"));
        assertEquals("a", util.extractBaseUrl("a#y"));
        assertEquals("a/b", util.extractBaseUrl("a/b"));
        assertNull(util.extractBaseUrl(null));

        assertEquals("?x=1", util.extractGetParamFromUrl("a/b?x=1"));
        assertEquals("#y", util.extractGetParamFromUrl("a#y"));
        assertEquals("", util.extractGetParamFromUrl("a/b"));
        assertEquals("", util.extractGetParamFromUrl(null));

        assertEquals("a/b", util.changeLastBaseUrl("a/b/c"));
        assertEquals("abc", util.changeLastBaseUrl("abc"));
    }
}
