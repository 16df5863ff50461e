/*
 * Builds the home screen's category grid from the settings reply held by the Application,
 * inserting empty placeholder entries where the category adapter shows full-width ad rows. It also
 * holds static helpers shared with other screens: slots computes placeholder positions,
 * setUpDrawer wires a screen's toolbar and drawer with that screen as listener, openDrawerItem
 * handles drawer taps and openStore opens a store listing. onResume clears the static call and
 * value flags.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rom4ek.arcnavigationview.ArcNavigationView;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoCategoryAdapter;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoCategoryPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the categories of the settings reply in a two-column grid, with native ad slots,
 * and the drawer.
 */
public class IslamicFullVdoMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the adapters before they leave for the store (value tells which row sent the user);
     * every screen resets both when it comes back.
     */
    public static boolean call = false;
    public static int value = 0;

    /**
     * Spacing of the category list's ad slots, passed to slots.
     */
    private static final int CATEGORY_AD_INTERVAL = 4;

    DrawerLayout drawer;
    /**
     * Categories plus the empty placeholders, in display order.
     */
    List<IslamicFullVdoCategoryPojo> categoryPojos = new ArrayList<>();
    /**
     * Positions of the placeholders, handed to the adapter together with categoryPojos.
     */
    List<Integer> ints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.islamicfullactivity_favorite);
            drawer = setUpDrawer(this);

            // getData returns null until setData has been called; the resulting
            // NullPointerException is caught below together with bad JSON.
            JSONArray data = ((IslamicFullVdoMyApplication) getApplicationContext()).getData();
            for (int i = 0; i < data.length(); i++) {
                JSONObject category = data.getJSONObject(i);
                categoryPojos.add(new IslamicFullVdoCategoryPojo(category.getString("id"), category.getString("title"),
                        category.getString("thumb"), category.getString("ads")));
            }
            // The adapter counts ad slots among the categories, so each slot holds an empty entry.
            ints.addAll(slots(categoryPojos.size(), CATEGORY_AD_INTERVAL));
            for (int slot : ints) {
                // Slots come in ascending order and are final positions, so each insert shifts the
                // later entries as needed: 10 categories every 4 give slots 4 and 8 and 12
                // entries.
                categoryPojos.add(slot, new IslamicFullVdoCategoryPojo("", "", "", ""));
            }

            final IslamicFullVdoCategoryAdapter adapter = new IslamicFullVdoCategoryAdapter(this, categoryPojos, ints);
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Ad rows span both columns of the two-column grid; every other row takes one.
                    return adapter.getItemViewType(position) == IslamicFullVdoCategoryAdapter.TYPEAD ? 2 : 1;
                }
            });
            RecyclerView recyclerView = findViewById(R.id.favrecycler);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } catch (JSONException | NullPointerException e) {
            // Any failure reading the reply closes the screen after a short message.
            Toast.makeText(this, "Some error occurred! Please try again after some time", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        call = false;
        value = 0;
    }

    @Override
    public void onBackPressed() {
        // drawer stays null if onCreate threw before setUpDrawer returned.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, back opens the last screen instead of leaving; this activity
            // is not finished.
            startActivity(new Intent(this, IslamicFullVdoLastActivity.class));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        openDrawerItem(this, item.getItemId());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The final list positions of rows inserted every {@code every} items among {@code count}
     * items, placed as the favourites screen places its promotions: 3, 6 for 6 items every 3.
     */
    static List<Integer> slots(int count, int every) {
        List<Integer> slots = new ArrayList<>();
        // The every > 0 test ends the loop at once for zero or negative spacing, returning an
        // empty list, and short-circuits before count / every can divide by zero. The bound counts
        // the inserted rows too: 6 items every 3 stop below 8, giving 3 and 6; slots are every
        // positions apart, so every minus one items lie between two of them.
        for (int j = every; every > 0 && j < count + count / every; j += every) {
            slots.add(j);
        }
        return slots;
    }

    /**
     * Sets up the toolbar and drawer of a screen laid out as the favourites screen.
     */
    static DrawerLayout setUpDrawer(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbarfav);
        activity.setSupportActionBar(toolbar);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        ArcNavigationView navigationView = activity.findViewById(R.id.nav_view);
        // The cast needs the activity to implement
        // NavigationView.OnNavigationItemSelectedListener, or it throws ClassCastException; the
        // layout must also hold toolbarfav, drawer_layout and nav_view.
        navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) activity);
        return drawer;
    }

    /**
     * The drawer's items, handled as the favourites screen handles them; a screen's own item does
     * nothing.
     */
    static void openDrawerItem(AppCompatActivity activity, int id) {
        // Maps each screen item's id to its activity; null means the id is not a screen item.
        Class<?> screen = id == R.id.nav_home ? IslamicFullVdoMainActivity.class
                : id == R.id.nav_fav ? IslamicFullVdoFavoriteActivity.class
                : id == R.id.nav_download ? IslamicFullVdoDownloadActivity.class
                : id == R.id.nav_more ? IslamicFullVdoMoreActivity.class
                : id == R.id.nav_privacy ? IslamicFullVdoPrivacyActivity.class : null;
        if (screen != null) {
            // Tapping the current screen's own item starts nothing, so no second copy is stacked.
            if (screen != activity.getClass()) {
                activity.startActivity(new Intent(activity, screen));
            }
        } else if (id == R.id.nav_rate) {
            // Rate opens this app's own store listing.
            openStore(activity, activity.getPackageName());
        } else if (id == R.id.nav_share) {
            Resources resources = activity.getResources();
            // The shared text is the app name and a web store link built from the package name.
            String shareBody = "Download " + resources.getText(R.string.app_name) + "\n App at:\n"
                    + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            activity.startActivity(sharingIntent);
        }
    }

    /**
     * Opens a package's store listing: the market scheme first, the web listing when nothing
     * handles it.
     */
    static void openStore(Context context, String packagename) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
    }
}
