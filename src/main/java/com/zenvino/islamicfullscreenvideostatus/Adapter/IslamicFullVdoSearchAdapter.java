/*
 * Supplies rows for a search result list, one freshly inflated text row per position. Each row
 * shows the item's title with slashes stripped and Java escape sequences turned back into
 * characters.
 */
package com.zenvino.islamicfullscreenvideostatus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;
import com.zenvino.islamicfullscreenvideostatus.R;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicFullVdoSearchAdapter extends BaseAdapter {

    private List<IslamicFullVdoVideoListPojo> searchpojos;
    private Context context;
    /**
     * This field is overwritten on each getView call, so it refers only to the last row built.
     */
    TextView title;

    public IslamicFullVdoSearchAdapter(Context context, List<IslamicFullVdoVideoListPojo> searchpojos) {
        this.context = context;
        this.searchpojos = searchpojos;
    }

    @Override
    public int getCount() {
        return searchpojos.size();
    }

    @Override
    public Object getItem(int position) {
        return searchpojos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.islamicfullrawsearch_layout, parent, false);

        title = view.findViewById(R.id.searchlisttext);
        String st=searchpojos.get(position).getTitle().replace("/","");
        title.setText(StringEscapeUtils.unescapeJava(st));

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
}
