/*
 * Supplies rows for an adapter-backed list of other apps. Each getView call inflates a fresh row,
 * loads the entry's icon with Glide and sets its name under a fixed 35 dp text height.
 */
package com.zenvino.islamicfullscreenvideostatus.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoMorePojo;
import com.zenvino.islamicfullscreenvideostatus.R;

import java.util.ArrayList;

public class IslamicFullVdoMoreAdapter extends BaseAdapter
{


    private ArrayList<IslamicFullVdoMorePojo> morePojos;
    private Context context;


    public IslamicFullVdoMoreAdapter(ArrayList<IslamicFullVdoMorePojo> morePojos, Context context) {
        this.morePojos = morePojos;
        this.context=context;

    }
    /**
     * The conversion uses the system display density, not the passed context's resources. At
     * density 2.0, 35 dp gives 70 px, truncated toward zero.
     */
    public static int dpToPx(Context ctx, int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public int getCount() {
        return morePojos.size();
    }

    @Override
    public Object getItem(int i) {
        return morePojos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, and a new row is inflated on every call.
        view = LayoutInflater.from(context).inflate(R.layout.islamicfullraw_itemmore,viewGroup,false);

        ImageView imageView = view.findViewById(R.id.thumbImage);
        TextView textView= view.findViewById(R.id.name);
        Glide.with(context).load(morePojos.get(i).getIcon()).into(imageView);
        // A fixed height keeps each row's name area uniform whatever the text length.
        textView.setHeight(dpToPx(context,35));
        textView.setText(morePojos.get(i).getName());

        return view;
    }

}
