/*
 * Shows the user's favorite videos in a two-column grid, keeping only favorites whose link appears
 * inside the path of a file in the app's storage folder. Each resume rebuilds the list: getData
 * scans that folder, getallData matches the scan against the favorites store, inserts ad
 * placeholder rows and attaches a native-ad wrapper adapter to the grid. A bottom banner tries
 * AdMob first and falls back to a Facebook banner if that fails. When no favorite matches a stored
 * file, a toast appears and the activity finishes.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import com.google.android.material.navigation.NavigationView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoFBNativeAdAdapter;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoFavoriteAdapter;
import com.zenvino.islamicfullscreenvideostatus.DBHelper.IslamicFullVdoFavorite;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;
import com.rom4ek.arcnavigationview.ArcNavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class IslamicFullVdoFavoriteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    RecyclerView recyclerView;
    MaterialProgressBar bar;
    IslamicFullVdoFavoriteAdapter favoriteAdapter;
    /**
     * Rows read from the favorites store; replaced on every getallData and onRestart call rather
     * than filled in place.
     */
    List<IslamicFullVdoVideoListPojo> favoritePojos = new ArrayList<>();
    /**
     * Rows actually shown: matched favorites plus blank ad placeholders. favoriteAdapter holds
     * this same list object, so it is cleared and refilled, never reassigned.
     */
    List<IslamicFullVdoVideoListPojo> allPojos = new ArrayList<>();
    IslamicFullVdoFavorite favorite;
    /**
     * Static, so the preferences handle outlives this instance; it holds "FavSize", "favorite
     * position" and "scroll".
     */
    public static SharedPreferences favoritesharedPreferences;
    /**
     * Indexes in allPojos where blank ad placeholders were inserted; static, so every instance
     * shares it, and it is rebuilt by each getallData call.
     */
    public static List<Integer> favAdpos = new ArrayList<>();

    AdView adView;
    com.google.android.gms.ads.AdView mAdview;
    RelativeLayout favadlayout;
    RelativeLayout.LayoutParams layoutParams;
    IslamicFullVdoMyApplication myApplication;
    /**
     * Wraps favoriteAdapter and places native ads among its items; the grid is bound to this
     * wrapper, not to favoriteAdapter directly.
     */
    IslamicFullVdoFBNativeAdAdapter mainFBAdapter;

    public static int adType = 0;
    File[] files;
    /**
     * Absolute paths of the files found in the storage folder by the latest getData call.
     */
    List<String> list = new ArrayList<>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup shows a toast and closes the screen instead of leaving a
        // half-built UI.
        try {
            setContentView(R.layout.islamicfullactivity_favorite);
            Toolbar toolbar = findViewById(R.id.toolbarfav);
            setSupportActionBar(toolbar);
            favoritesharedPreferences = getSharedPreferences("fav", MODE_PRIVATE);
            favorite = new IslamicFullVdoFavorite(this);
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));


            drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            // The application object supplies the ad unit ids used for the banner and native ads.
            myApplication = (IslamicFullVdoMyApplication) getApplicationContext();
            recyclerView = findViewById(R.id.favrecycler);
            favadlayout = findViewById(R.id.favadlayout);
            bar = findViewById(R.id.favbar);
            bar.setVisibility(View.VISIBLE);
            // The banner is only attempted when an AdMob id is set; the Facebook fallback is
            // reached only through its failure callback.
            if (null != myApplication.getBanner_id()) {
                showbanner();
            }
            favoriteAdapter = new IslamicFullVdoFavoriteAdapter(this, allPojos);
            // Native ads are spaced by an interval of 6 among the favorite items.
            mainFBAdapter = IslamicFullVdoFBNativeAdAdapter.Builder.with(myApplication.getNative_id(), favoriteAdapter,
                    this).adItemIterval(6).build();

            ArcNavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        } catch (Exception e) {
            Toast.makeText(myApplication, "Some error occurred! Please try again after some time", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Loads data only on the main thread, since it touches views and the adapters directly;
     * onResume calls it every time the screen returns.
     */
    private void getallData() {
        getData();
        favoritePojos.clear();
        allPojos.clear();
        favAdpos.clear();
        // A favorite counts only if its link is a substring of some scanned file path, so
        // favorites whose files were deleted drop out of the grid.
        favoritePojos = favorite.getAll();
        if (!favoritePojos.isEmpty() && !list.isEmpty()) {
            // The stored count lets onRestart detect that favorites were added or removed while
            // this screen was hidden.
            favoritesharedPreferences.edit().putInt("FavSize", favoritePojos.size()).apply();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < favoritePojos.size(); j++) {
                    // Nested scan over every file and every favorite; one file can yield several
                    // rows if several links occur in its path, and each row carries that file's
                    // path.
                    if (list.get(i).contains(favoritePojos.get(j).getLink())) {
                        allPojos.add(new IslamicFullVdoVideoListPojo(favoritePojos.get(j).getCatname(), favoritePojos.get(j)
                                .getLink(), favoritePojos.get(j).getTitle(),
                                favoritePojos.get(j).getTime(), favoritePojos.get(j).getImage(),
                                list.get(i)));
                    }
                }
            }

            // Favorites exist but none match a file on disk, so there is nothing to show.
            if (allPojos.isEmpty()) {
                favoritePojos.clear();
                bar.setVisibility(View.INVISIBLE);
                Toast.makeText(myApplication, "No favorite video available", Toast.LENGTH_SHORT).show();
                finish();
            } else if (IslamicFullVdoSplashActivity.betweenposi != 0 && IslamicFullVdoSplashActivity.betweenAd != null
                    && IslamicFullVdoSplashActivity.betweenAd.size() != 0) {
                // Insert an empty placeholder item every betweenposi positions for in-between ads
                int i = allPojos.size() / IslamicFullVdoSplashActivity.betweenposi;
                // The loop bound is the grown size, so positions are counted after earlier
                // insertions. With 10 rows and betweenposi 4: i = 2 + 10 = 12, placeholders go in
                // at j = 4 and 8, giving 12 rows and favAdpos [4, 8].
                i = i + allPojos.size();
                for (int j = 1; j < i; j++) {
                    if (j % IslamicFullVdoSplashActivity.betweenposi == 0) {
                        allPojos.add(j, new IslamicFullVdoVideoListPojo("", "",
                                "", "", ""));
                        favAdpos.add(j);
                    }

                }
            }
        } else {
            // Reached when the favorites store is empty or the folder held no files.
            favoritePojos.clear();
            bar.setVisibility(View.INVISIBLE);
            Toast.makeText(myApplication, "No favorite video status", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Runs even after finish(), because finish only schedules closing; the adapter must still
        // see the cleared list.
        favoriteAdapter.notifyDataSetChanged();

        // Two columns; rows that the wrapper marks as native ads take both spans, so each ad fills
        // a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Native ad rows span the full width
                return (mainFBAdapter.getItemViewType(position)
                        == IslamicFullVdoFBNativeAdAdapter.TYPE_FB_NATIVE_ADS) ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // The view cache is sized to the wrapper's full count, ads included, so already-bound rows
        // are kept instead of being re-bound while scrolling.
        recyclerView.setItemViewCacheSize(mainFBAdapter.getItemCount());
        recyclerView.setAdapter(mainFBAdapter);
        // A saved position of 0 means none was stored; otherwise the saved value is converted
        // through the wrapper before scrolling.
        if (favoritesharedPreferences.getInt("favorite position", 0) == 0) {
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(mainFBAdapter.convertAdPosition2OrgPosition(
                    favoritesharedPreferences.getInt("favorite position", 0)));
        }
        bar.setVisibility(View.INVISIBLE);
        favoriteAdapter.notifyDataSetChanged();
        mainFBAdapter.notifyDataSetChanged();
    }

    public void getData() {
        // Favorites are matched against files in this fixed folder under external storage; nothing
        // is read if the folder is missing.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), "IslamicFullScreenVideoStatusV1");
        if (mediaStorageDir.isDirectory()) {
            list.clear();
            // listFiles can return null on an I/O error, so the null check keeps list empty in
            // that case.
            files = mediaStorageDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    list.add(file.getAbsolutePath());
                }

            }
        } else {
            // With no folder, list keeps its previous contents, and getallData still runs after
            // this call.
            Toast.makeText(myApplication, "No favorite video available", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        favoritePojos.clear();
        favoritePojos = favorite.getAll();
        // The comparison uses the count saved in getallData. onResume, which follows onRestart,
        // rebuilds the list anyway.
        if (favoritesharedPreferences.getInt("FavSize", 0) != favoritePojos.size()) {
            getallData();
        }
    }

    @SuppressLint("NewApi")
    private void showbanner() {
        // The banner is created in code and placed at the bottom of favadlayout.
        mAdview = new com.google.android.gms.ads.AdView(this);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdview.setLayoutParams(layoutParams);
        mAdview.setAdSize(AdSize.BANNER);
        mAdview.setAdUnitId(myApplication.getBanner_id());
        favadlayout.addView(mAdview);
        // Load Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
        // The listener is attached after loadAd is called; a failure reported later still reaches
        // it and triggers the fallback.
        mAdview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fall back to a Facebook banner when the AdMob banner fails
                favadlayout.removeView(mAdview);
                // The Facebook banner is tried only when its id is set, and reuses the AdMob
                // banner's layout parameters.
                if (myApplication.getFb_bannerid() != null) {
                    fbbanner();
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void fbbanner() {
        adView = new AdView(this, myApplication.getFb_bannerid(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Relies on layoutParams having been set in showbanner, which is the only caller path into
        // this method.
        adView.setLayoutParams(layoutParams);
        favadlayout.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed Facebook banner is removed so the bottom bar stays empty.
                favadlayout.removeView(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These static flags on the main activity are reset whenever this screen comes to the
        // front or is destroyed.
        IslamicFullVdoMainActivity.call = false;
        IslamicFullVdoMainActivity.value = 0;
        // Rebuilds the list and rescans the folder on every resume, so files removed elsewhere
        // disappear from the grid.
        getallData();
        if (null != mAdview) {
            mAdview.resume();
        }
        if (null != recyclerView) {
            // Runs after getallData, so this "scroll" position is the last scroll requested on
            // resume.
            recyclerView.scrollToPosition(favoritesharedPreferences.getInt("scroll", 0));
        }

    }

    @Override
    protected void onPause() {
        if (null != mAdview) {
            mAdview.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IslamicFullVdoMainActivity.call = false;
        IslamicFullVdoMainActivity.value = 0;
        // Both banners are destroyed here if they were created; either may be null when no ad id
        // was set.
        if (null != mAdview) {
            mAdview.removeAllViews();
            mAdview.destroy();
        }
        if (null != adView) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onBackPressed() {
        // Back toggles the drawer instead of leaving the screen; leaving happens through the
        // drawer items.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            startActivity(new Intent(IslamicFullVdoFavoriteActivity.this, IslamicFullVdoMainActivity.class));
        } else if (id == R.id.nav_fav) {
        } else if (id == R.id.nav_download) {
            startActivity(new Intent(IslamicFullVdoFavoriteActivity.this, IslamicFullVdoDownloadActivity.class));

        } else if (id == R.id.nav_more) {
            startActivity(new Intent(IslamicFullVdoFavoriteActivity.this, IslamicFullVdoMoreActivity.class));

        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(IslamicFullVdoFavoriteActivity.this, IslamicFullVdoPrivacyActivity.class));

        }else if (id == R.id.nav_rate) {

            // Opens the store app first; if no app handles the market link, the web page for the
            // same package is opened.
            final Uri uri = Uri.parse("market://details?id=" + getPackageName());
            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        } else if (id == R.id.nav_share) {
            Resources resources = getResources();
            String shareBody = "Download " + resources.getText(R.string.app_name) + "\n App at:\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);

        }

        // The drawer is closed for every item, including the favorites entry, which is the current
        // screen and has no action.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
