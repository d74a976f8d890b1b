/*
 * Robolectric tests that reach FullScreenViewActivity the way a user does, through a tap in the My
 * Work grid over three empty picture files. They check which page the pager opens on and which ad
 * ids are requested. They check that a banner click is logged to analytics. They also check that
 * back shows the interstitial only when the device is online, and opens My Work in both cases. The
 * stub ads and analytics write to android.util.Log, so each check reads the log for the "Ads",
 * "Analytics" or "onAdClosed" tag.
 */
package com.drarotix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drarotix.camera.util.ClsCommon;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void savePictures() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        // The files are created out of order. Sorted by name they become Image_12, Image_3,
        // Image_7, so position 2 is Image_7. The files are empty, so no picture decodes, but the
        // number of pages still counts them.
        for (String name : new String[]{"Image_7.jpg", "Image_12.jpg", "Image_3.jpg"}) {
            new File(folder, name).createNewFile();
        }
    }

    FullScreenViewActivity view(Intent intent) {
        return Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
    }

    /** Opens the viewer as My Work does when the picture at this position is tapped. */
    FullScreenViewActivity tap(int position) {
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        GridView grid = myWork.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // A null view is enough, because the click listener uses only the position.
        grid.performItemClick(null, position, position);
        return view(shadowOf(myWork).getNextStartedActivity());
    }

    @Test
    public void myWorkOpensViewerOnTappedPictureAndViewerPagesThroughAll() {
        ViewPager pager = tap(2).findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on the tapped position, which is 2.
        assertEquals(2, pager.getCurrentItem());

        // Started without a "position" extra, the viewer falls back to the first page.
        pager = view(new Intent(context, FullScreenViewActivity.class)).findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void bannerLoadsInItsContainerAndItsClickIsLogged() {
        ViewGroup container = tap(0).findViewById(R.id.adViewBanner5);
        // The banner is added to this container when the screen is built, as its only child.
        AdView banner = (AdView) container.getChildAt(0);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.equals("banner " + ClsCommon.ADV_BANNER_ID)));

        // In the stub, a click calls onAdLeftApplication, and the viewer answers by logging an
        // add_to_cart event tagged "Camera Banner".
        banner.performClick();
        String event = ShadowLog.getLogsForTag("Analytics").get(0).msg;
        assertTrue(event, event.startsWith("add_to_cart "));
        assertTrue(event, event.contains("content_type=Camera Banner"));
        assertTrue(event, event.contains("item_id=Camera Banner"));
    }

    @Test
    public void storedAdIdsComeBeforeClsCommonIds() {
        // All three keys are needed because isContains requires every one of them. commit writes
        // them before the activities below read them.
        context.getSharedPreferences("AdvPref", 0).edit().putString("AppId", "app")
                .putString("BannerId", "banner").putString("InterId", "inter").commit();
        // Only the camera screen initialises the ad SDK, so it is started here to produce the
        // "initialize app" log.
        Robolectric.buildActivity(CameraPreviewSampleActivity.class).setup();
        tap(0);
        String logs = ShadowLog.getLogsForTag("Ads").toString();
        assertTrue(logs, logs.contains("initialize app") && logs.contains("banner banner")
                && logs.contains("interstitial inter"));
    }

    @Test
    public void backOnlineShowsTheInterstitialThenOpensMyWork() {
        FullScreenViewActivity activity = tap(1);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.equals("interstitial " + ClsCommon.ADV_INTERSTITIAL_ID)));
        // Robolectric reports a connected network by default, and the stub interstitial is already
        // loaded, so back shows it. The stub closes it at once, which leads to exactly one
        // onAdClosed log and then My Work.
        activity.onBackPressed();
        assertEquals(1, ShadowLog.getLogsForTag("onAdClosed").size());
        assertEquals(MyWorkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineOpensMyWorkAtOnce() {
        FullScreenViewActivity activity = tap(1);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes ClsCommon.isNetworkAvailable return false, so back
        // skips the ad.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("onAdClosed").isEmpty());
        assertEquals(MyWorkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
