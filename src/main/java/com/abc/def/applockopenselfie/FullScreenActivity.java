/*
 * Shows local images in a full-screen pager that the user can swipe through, starting at a chosen
 * index, and requests an interstitial ad. The launching intent supplies the "list" of file paths
 * and the "pos" start page. The inner PagerAdapter inflates one page layout per path and loads the
 * image into it with Glide. The ad is shown as soon as it finishes loading.
 */
package com.abc.def.applockopenselfie;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullScreenActivity extends Activity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_full);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_int));


        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Runs whenever the ad finishes loading, so the ad appears over whichever page is
                // open at that moment.
                mInterstitialAd.show();
            }
        });



        ViewPager pager = findViewById(R.id.pager);

        // "pos" defaults to 0. getCount reads the array's length, so a "list" extra must be
        // present.
        int position = getIntent().getIntExtra("pos", 0);
        String[] imageUrls = getIntent().getStringArrayExtra("list");
        FullScreenImageAdapter adapter = new FullScreenImageAdapter(FullScreenActivity.this, imageUrls);
        pager.setAdapter(adapter);

        // Set after the adapter is attached, so the index refers to pages that exist.
        pager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class FullScreenImageAdapter extends PagerAdapter {
        private String[] imagePaths;
        private Activity activity;


        private FullScreenImageAdapter(Activity activity,
                                       String[] imagePaths) {
            this.activity = activity;
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return this.imagePaths.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View v, @NonNull Object obj) {
            // Each page object is the inflated view itself, so a check of identity is enough.
            return v == obj;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View imgDisplay;
            imgDisplay = inflater.inflate(R.layout.fullscreen_image, container, false);
            ImageView img = imgDisplay.findViewById(R.id.imgDisplay);

            Glide.with(activity).load("file://" + Uri.parse(imagePaths[position])).into(img);
            container.addView(imgDisplay);
            return imgDisplay;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root of the fullscreen_image layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }
}
