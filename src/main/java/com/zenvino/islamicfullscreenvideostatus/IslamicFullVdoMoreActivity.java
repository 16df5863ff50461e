/*
 * Shows a grid of other apps fetched with one Volley GET from the more-apps address held by the
 * Application, and opens a tapped app's store listing. The grid's adapter is bound to morePojos
 * while it is still empty; the response handler fills that same list and then notifies the
 * adapter.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvino.islamicfullscreenvideostatus.Adapter.IslamicFullVdoMoreAdapter;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoMorePojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * More apps: the apps listed at the address the splash screen stored, in a grid; a tap opens the
 * app's store listing.
 */
public class IslamicFullVdoMoreActivity extends AppCompatActivity {

    /**
     * Shared with the adapter, so a tapped grid position indexes straight into it.
     */
    ArrayList<IslamicFullVdoMorePojo> morePojos = new ArrayList<>();
    IslamicFullVdoMoreAdapter moreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islamicfullactivity_more);
        GridView gridView = findViewById(R.id.moregrid);
        moreAdapter = new IslamicFullVdoMoreAdapter(morePojos, this);
        gridView.setAdapter(moreAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IslamicFullVdoMainActivity.openStore(IslamicFullVdoMoreActivity.this, morePojos.get(position).getPackagename());
            }
        });

        String url = ((IslamicFullVdoMyApplication) getApplicationContext()).getMoreid();
        // Volley delivers both listeners on the main thread, so the list and adapter are touched
        // directly.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object whose data array holds entries with name, icon and
                    // package; a parse error is only logged, and the notify below is then skipped.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject app = data.getJSONObject(i);
                        morePojos.add(new IslamicFullVdoMorePojo(app.getString("name"), app.getString("icon"), app.getString("package")));
                    }
                    moreAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the screen stays open with an empty grid.
                Toast.makeText(IslamicFullVdoMoreActivity.this, "Check your connection", Toast.LENGTH_SHORT).show();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }
}
