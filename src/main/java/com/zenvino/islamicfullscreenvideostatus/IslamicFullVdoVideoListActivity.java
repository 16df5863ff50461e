/*
 * Fetches one category's videos, by the category id in the starting intent, and shows them in a
 * two-column grid. showVideos builds the display list in steps: the videos, then promotion rows
 * from the splash screen's list, then empty placeholders where the adapter shows native ad rows. A
 * search box filters the plain video list into a separate ListView whose taps open the video
 * player directly. The static fields carry the category title, its videos and the saved scroll
 * position to other screens.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoSearchAdapter;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoVideoListAdapter;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoImagePojo;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A category's videos, fetched from the server, with native ad rows and the splash screen's
 * between-list promotions, and a search over the category's titles.
 */
public class IslamicFullVdoVideoListActivity extends AppCompatActivity {

    /**
     * The open category's title (it goes into download file names), its videos (the player's
     * similar panel), the similar panel's tap counter, and the preferences where adapters save
     * the tapped position under "scroll".
     */
    public static String title;
    public static ArrayList<IslamicFullVdoVideoListPojo> similars = new ArrayList<>();
    public static int fullAd = 0;
    public static SharedPreferences sharedPreferences;

    /**
     * Spacing of native ad rows, counted over the list after promotions are inserted.
     */
    private static final int VIDEO_AD_INTERVAL = 8;

    /**
     * The display list: videos, promotion entries and ad placeholders, mixed by position.
     */
    ArrayList<IslamicFullVdoVideoListPojo> pojos = new ArrayList<>();
    /**
     * Native ad positions within pojos, passed to the adapter with it.
     */
    List<Integer> ints = new ArrayList<>();
    /**
     * Current search results, drawn only from similars.
     */
    List<IslamicFullVdoVideoListPojo> searchpojos = new ArrayList<>();
    IslamicFullVdoVideoListAdapter adapter;
    IslamicFullVdoSearchAdapter searchAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islamicfullactivity_video_list);
        sharedPreferences = getSharedPreferences("videolist", MODE_PRIVATE);
        // Each opening of a category starts at the top; later scrolls use whatever position the
        // adapters save afterwards.
        sharedPreferences.edit().putInt("scroll", 0).apply();
        title = getIntent().getStringExtra("cat");
        // A fresh list, so videos of a previously opened category are not kept for the player's
        // similar panel.
        similars = new ArrayList<>();

        recyclerView = findViewById(R.id.videorecycler);
        adapter = new IslamicFullVdoVideoListAdapter(this, pojos, ints);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Native ad rows span both columns; videos and promotions take one each.
                return adapter.getItemViewType(position) == IslamicFullVdoVideoListAdapter.TYPEAD ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        searchAdapter = new IslamicFullVdoSearchAdapter(this, searchpojos);
        ListView searchlist = findViewById(R.id.searchlist);
        searchlist.setAdapter(searchAdapter);
        searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search results hold only real videos, so their fields go straight to the player
                // as extras.
                IslamicFullVdoVideoListPojo pojo = searchpojos.get(position);
                Intent intent = new Intent(IslamicFullVdoVideoListActivity.this, IslamicFullVdoVideoActivity.class);
                intent.putExtra("vlink", pojo.getLink());
                intent.putExtra("vtitle", pojo.getTitle());
                intent.putExtra("vimage", pojo.getImage());
                intent.putExtra("vtime", pojo.getTime());
                intent.putExtra("vcat", pojo.getCatname());
                startActivity(intent);
            }
        });
        EditText searchtext = findViewById(R.id.searchtext);
        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so results follow the text as it is typed.
                search(s.toString());
            }
        });

        StringRequest request = new StringRequest(Request.Method.GET,
                videoListUrl() + "?id=" + getIntent().getStringExtra("id"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    showVideos(new JSONObject(response).getJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(IslamicFullVdoVideoListActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
                // Without the list there is nothing to show, so the screen closes.
                finish();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    private void showVideos(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject video = data.getJSONObject(i);
            similars.add(new IslamicFullVdoVideoListPojo(title, video.getString("link"), video.getString("title"),
                    video.getString("time"), video.getString("image")));
        }
        // similars keeps only real videos for search and the player; pojos starts as a copy and
        // then gets the extra rows.
        pojos.addAll(similars);
        // Promotion rows are "listads" entries whose link is the promoted package.
        List<IslamicFullVdoImagePojo> betweenAd = IslamicFullVdoSplashActivity.betweenAd;
        if (!betweenAd.isEmpty()) {
            int next = 0;
            for (int slot : IslamicFullVdoMainActivity.slots(pojos.size(), IslamicFullVdoSplashActivity.betweenposi)) {
                // Promotions are reused in turn: with two of them and three slots, the slots get
                // the first, the second and the first again.
                IslamicFullVdoImagePojo ad = betweenAd.get(next++ % betweenAd.size());
                pojos.add(slot, new IslamicFullVdoVideoListPojo("listads", ad.getAdpkg(), ad.getAdname(), "", ad.getAdimage()));
            }
        }
        // The adapter counts native ad rows among the videos, so each one holds an empty entry.
        ints.addAll(IslamicFullVdoMainActivity.slots(pojos.size(), VIDEO_AD_INTERVAL));
        // Ad slots are computed after promotions are in, so both sets of positions are final: with
        // 20 videos and a promotion spacing of 5, promotions go to 5, 10, 15 and 20 for 24
        // entries, then ads to 8, 16 and 24 for 27 rows.
        for (int slot : ints) {
            pojos.add(slot, new IslamicFullVdoVideoListPojo("", "", "", "", ""));
        }
        adapter.notifyDataSetChanged();
        // The response can arrive after onResume, so the saved position is applied again once rows
        // exist.
        recyclerView.scrollToPosition(sharedPreferences.getInt("scroll", 0));
    }

    /**
     * Lists the category's videos whose titles contain the text; empty text lists nothing.
     */
    void search(String text) {
        searchpojos.clear();
        // Trimmed and lowercased with Locale.ROOT, like each title below, so the match ignores
        // case the same way under every device locale.
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        if (!wanted.isEmpty()) {
            // Searching similars keeps promotions and placeholders out of the results.
            for (IslamicFullVdoVideoListPojo pojo : similars) {
                if (pojo.getTitle().toLowerCase(Locale.ROOT).contains(wanted)) {
                    searchpojos.add(pojo);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IslamicFullVdoMainActivity.call = false;
        IslamicFullVdoMainActivity.value = 0;
        // Coming back from the player restores the position saved under "scroll".
        recyclerView.scrollToPosition(sharedPreferences.getInt("scroll", 0));
    }

    /**
     * Implemented in native-lib, which the static block loads when the class is initialised,
     * before any instance can call this.
     */
    public native String videoListUrl();

    static {
        System.loadLibrary("native-lib");
    }
}
