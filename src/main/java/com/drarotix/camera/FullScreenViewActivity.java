/*
 * Shows the images listed by Utils.getFilePaths in a swipeable full-screen pager, starting at the
 * "position" extra, with a banner ad below and an interstitial loaded in the background. onCreate
 * sets up the pager, then the analytics and preference objects and the banner container, and only
 * then builds both ads. Back press shows the interstitial when the network is up and the ad has
 * loaded. Otherwise it goes straight to MyWorkActivity with CLEAR_TOP. When the interstitial is
 * shown, its onAdClosed handler does that same navigation.
 */
package com.drarotix.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drarotix.camera.util.ClsCommon;
import com.drarotix.camera.util.FullScreenImageAdapter;
import com.drarotix.camera.util.SharePrefrClass;
import com.drarotix.camera.util.Utils;

public class FullScreenViewActivity extends Activity {

    private AdView mAdView;
    RelativeLayout rlAdContainer;
    FirebaseAnalytics mFirebaseAnalytics;
    SharePrefrClass sharePrefrClass;
    InterstitialAd mInterstitialAd;

    private void setupInterstitialAd() {

        // Loading starts as soon as the ad is built, so it can be ready by the time back is
        // pressed.
        mInterstitialAd = new InterstitialAd(this);

        // The ad unit id comes from saved preferences when they hold one, and from the ClsCommon
        // constant otherwise.
        if (sharePrefrClass.isContains()) {
            mInterstitialAd.setAdUnitId(sharePrefrClass.getAdvInterId());
        } else {
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
        }

        AdRequest adRequestFull = ClsCommon.GetAdRequest();
        mInterstitialAd.loadAd(adRequestFull);

        // Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                Log.e("onAdClosed", "onAdClosed");
                super.onAdClosed();

                // Closing the interstitial finishes the back navigation that onBackPressed
                // delayed.
                Intent in = new Intent(getApplicationContext(),
                        MyWorkActivity.class);

                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(in);

                finish();

            }
        });
    }

    public void bindAdvertisement() {

        // The banner uses the saved id when one is present, is loaded with a default AdRequest,
        // and is added to the container found in onCreate.
        mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        Log.e("Check", " Check " + sharePrefrClass.isContains());
        if (sharePrefrClass.isContains()) {
            mAdView.setAdUnitId(sharePrefrClass.getAdvBannerId());
        } else {
            mAdView.setAdUnitId(ClsCommon.ADV_BANNER_ID);
        }

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle bundle = new Bundle();
                // Leaving the app through the banner is logged as an ADD_TO_CART event, with the
                // app name plus " Banner" as item id, name and content type.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_name) + " Banner");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
            }
        });

        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBanner);
        rlAdContainer.addView(mAdView);
    }

    @Override
    public void onBackPressed() {

        // With no network the interstitial is never shown, and the user goes straight to
        // MyWorkActivity.
        if (ClsCommon.isNetworkAvailable(FullScreenViewActivity.this)) {

            Log.e("1", "1");

            // isLoaded is false while loading is still under way or after it has failed, and both
            // cases skip the ad.
            if (mInterstitialAd.isLoaded()) {
                Log.e("2", "2");
                mInterstitialAd.show();
            } else {
                Intent in = new Intent(getApplicationContext(),
                        MyWorkActivity.class);

                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(in);

                finish();
            }

        } else {
            Intent in = new Intent(getApplicationContext(),
                    MyWorkActivity.class);

            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(in);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screenview);

        ViewPager viewPager = findViewById(R.id.viewpager);

        Utils utils = new Utils(getApplicationContext());

        Intent i = getIntent();

        // Defaults to 0, the first image, when the extra is absent.
        int position = i.getIntExtra("position", 0);

        FullScreenImageAdapter adapter = new FullScreenImageAdapter(
                FullScreenViewActivity.this, utils.getFilePaths());

        viewPager.setAdapter(adapter);

        // The position is applied after the adapter is set, so the pager has pages to move to.
        viewPager.setCurrentItem(position);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // sharePrefrClass, mFirebaseAnalytics and rlAdContainer must be set before
        // bindAdvertisement and setupInterstitialAd, which read them.
        sharePrefrClass = new SharePrefrClass(this);
        rlAdContainer = findViewById(R.id.adViewBanner5);

        bindAdvertisement();

        setupInterstitialAd();
    }
}
