/*
 * Checks the home screen under Robolectric: the launcher intent resolves to it, its buttons and
 * menu start the expected intents, and back leads through the exit screen. The interstitial test
 * depends on the ad's timing. loadAd marks the ad loaded only once the main looper runs its posted
 * task. show() clears that flag and calls onAdClosed at once, so the test idles the looper to see
 * the reload.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.zara.cartoon.uk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class StartActivityTest extends AppTestCase {

    private StartActivity home() {
        return Robolectric.setupActivity(StartActivity.class);
    }

    private Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherStartsHomeScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zara.cartoon.uk");
        // Resolving through the package manager checks the manifest's launcher entry, not just
        // that the class exists.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(StartActivity.class.getName(), info.activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppStarting);

        StartActivity activity = home();
        assertEquals("Sketch Photo Editor", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(activity.findViewById(R.id.btnSketchEffect));
        assertNotNull(activity.findViewById(R.id.btnPhotoEffect));
        assertNotNull(activity.findViewById(R.id.adView));
        // Each promoted-app icon must have an animation attached by the time setup finishes.
        for (int id : new int[]{R.id.imgApp1, R.id.imgApp2, R.id.imgApp3, R.id.imgApp4}) {
            assertNotNull(activity.findViewById(id).getAnimation());
        }
    }

    @Test
    public void sketchEffectShowsLoadedAdThenOpensImportPic() {
        StartActivity activity = home();
        // The ad is read by field name through reflection, since the test has no other handle on
        // it.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitial");
        // This relies on the load posted during setup having run by the time setupActivity
        // returns.
        assertTrue(ad.isLoaded());

        activity.findViewById(R.id.btnSketchEffect).performClick();
        assertEquals(ImportPic.class.getName(), next(activity).getComponent().getClassName());
        // show() clears the loaded flag, so false here means the ad was shown before ImportPic
        // opened.
        assertFalse("the ad was shown", ad.isLoaded());

        // no ad loaded yet: ImportPic opens at once
        activity.findViewById(R.id.btnSketchEffect).performClick();
        // With loaded false, the click skips the ad and starts ImportPic directly.
        assertEquals(ImportPic.class.getName(), next(activity).getComponent().getClassName());

        // Running the looper completes the reload that onAdClosed requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a new ad was requested after the close", ad.isLoaded());
    }

    @Test
    public void photoEffectOpensImportPic() {
        StartActivity activity = home();
        activity.findViewById(R.id.btnPhotoEffect).performClick();
        assertEquals(ImportPic.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void promotedAppsOpenTheirStorePages() {
        StartActivity activity = home();
        for (int id : new int[]{R.id.imgApp1, R.id.imgApp2, R.id.imgApp3, R.id.imgApp4}) {
            activity.findViewById(id).performClick();
            // Each icon's tag holds the package id that its store link is built from.
            assertEquals("market://details?id=" + activity.findViewById(id).getTag(), next(activity).getDataString());
        }
    }

    @Test
    public void menuRatesSharesAndOpensPrivacy() {
        StartActivity activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.zara.cartoon.uk", next(activity).getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share_app);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Sketch Photo Editor Try it Now : com.zara.cartoon.uk", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        assertEquals("https://policy.example/", next(activity).getDataString());

        // With no market activity resolvable, the rate action must fall back to a toast instead of
        // throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitScreen() {
        StartActivity activity = home();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent getMore = next(activity);
        assertEquals(GetMoreActivity.class.getName(), getMore.getComponent().getClassName());

        // Built from the queued intent so the exit screen starts exactly as back started it.
        GetMoreActivity exit = Robolectric.buildActivity(GetMoreActivity.class, getMore).setup().get();
        exit.findViewById(R.id.btnMoreApps).performClick();
        Intent store = next(exit);
        assertEquals("market", store.getData().getScheme());
        assertEquals("pub:" + FileUtils.DEV_ACC_NAME, store.getData().getQueryParameter("q"));
        // Opening the store link leaves the exit screen open. Only the Exit button finishes it.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
    }
}
