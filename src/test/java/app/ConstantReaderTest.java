/*
 * Checks ConstantReader's reflective lookup of static fields on the class named by adsClassName.
 * While that class is absent, each getter returns its default, and the pay getter also posts a
 * toast naming the field. Once adsClassName names the nested Constants class, its values come
 * back. A missing field, or one read with a getter for another type, gives the default. tearDown
 * restores the class name and sets adsClass and payClass back to null.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Build constants read by reflection: the field when present, the default otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ConstantReaderTest {

    /**
     * Public static fields, so reflection can read them without an instance.
     */
    public static class Constants {
        public static int LEVEL = 4;
        public static boolean HWAds = true;
        public static String APISIX_APPID = "app-7";
    }

    @After
    public void tearDown() {
        ConstantReader.adsClassName = "com.adv.core.AdsConstant";
        ConstantReader.adsClass = null;
        ConstantReader.payClass = null;
    }

    @Test
    public void absentClassGivesDefaultsAndThePayGetterWarnsWithTheFieldName() {
        assertEquals(9, ConstantReader.getIntConstant("LEVEL", 9));
        assertFalse(ConstantReader.getBooleanConstant("HWAds", false));
        assertEquals("d", ConstantReader.getStringConstant("APISIX_APPID", "d"));
        assertEquals("fallback", ConstantReader.getPayStringConstant("GOOGLE_KEY", "msg", "fallback"));
        // The toast is posted to the main looper, so it appears only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("GOOGLE_KEY"));
    }

    @Test
    public void presentFieldsAreReadAndMissingOnesDefault() {
        ConstantReader.adsClassName = Constants.class.getName();
        assertEquals(4, ConstantReader.getIntConstant("LEVEL", 9));
        assertTrue(ConstantReader.getBooleanConstant("HWAds", false));
        assertEquals("app-7", ConstantReader.getStringConstant("APISIX_APPID", "d"));
        // APISIX_APPID holds a String, so the int getter falls back to 9.
        assertEquals(9, ConstantReader.getIntConstant("APISIX_APPID", 9));
        assertEquals("d", ConstantReader.getStringConstant("NONE", "d"));
    }
}
