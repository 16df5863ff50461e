package com.zenvino.islamicfullscreenvideostatus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoDownloadAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads: the saved video files, with the splash screen's between-list promotions, laid out
 * and driven as the favourites screen.
 */
public class IslamicFullVdoDownloadActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The promotion that the next promotion row shows, the list positions of the promotion rows,
     * and the preferences where the adapter saves the tapped position under "scroll".
     */
    public static int adpos = 0;
    public static List<Integer> downadpos = new ArrayList<>();
    public static SharedPreferences preferences;

    DrawerLayout drawer;
    RecyclerView recyclerView;
    IslamicFullVdoDownloadAdapter downloadAdapter;
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islamicfullactivity_favorite);
        drawer = IslamicFullVdoMainActivity.setUpDrawer(this);
        preferences = getSharedPreferences("download", MODE_PRIVATE);
        recyclerView = findViewById(R.id.favrecycler);
        // No span lookup is set, so promotion rows take one cell like the videos.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        downloadAdapter = new IslamicFullVdoDownloadAdapter(this, list);
        recyclerView.setAdapter(downloadAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IslamicFullVdoMainActivity.call = false;
        IslamicFullVdoMainActivity.value = 0;
        // Both lists are rebuilt on every resume, so files downloaded or deleted meanwhile show
        // up.
        list.clear();
        downadpos.clear();
        // listFiles gives null when the folder is missing or unreadable. In that case, as with an
        // empty folder, the screen closes.
        File[] files = new File(Environment.getExternalStorageDirectory().getPath(), "IslamicFullScreenVideoStatusV1").listFiles();
        if (files == null || files.length == 0) {
            Toast.makeText(getApplicationContext(), "No downloaded video status", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        for (File file : files) {
            list.add(file.getAbsolutePath());
        }
        // A promotion row still takes a list index, so each one holds an empty entry.
        if (!IslamicFullVdoSplashActivity.betweenAd.isEmpty()) {
            // Slots come in ascending order, so each insert lands at its final index; earlier
            // inserts only shift later entries.
            downadpos.addAll(IslamicFullVdoMainActivity.slots(list.size(), IslamicFullVdoSplashActivity.betweenposi));
            for (int slot : downadpos) {
                list.add(slot, "");
            }
        }
        downloadAdapter.notifyDataSetChanged();
        // Restores the row last tapped, as saved by the adapter. This is 0 when nothing was saved.
        recyclerView.scrollToPosition(preferences.getInt("scroll", 0));
    }

    @Override
    public void onBackPressed() {
        // As on the favourites screen, back opens or closes the drawer.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        IslamicFullVdoMainActivity.openDrawerItem(this, item.getItemId());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
