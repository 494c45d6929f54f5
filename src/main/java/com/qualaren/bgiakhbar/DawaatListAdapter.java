/*
 * Backs the links list with rows built from a list of maps. getView inflates column_row only when
 * no recycled row is passed in, then fills that row's label and link text views from the map at
 * the same position. getItem hands back the map itself and getItemId is just the position, so ids
 * follow list order and shift whenever entries are inserted or removed.
 */
package com.qualaren.bgiakhbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Links list adapter: each row shows a map's FIRST_COLUMN label and SECOND_COLUMN URL. getItem
 * returns the row's map itself, whose string form the links screen's click parses.
 */
public class DawaatListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Kept as the reference passed in, not copied, so later changes to the caller's list show up
     * after notifyDataSetChanged.
     */
    private final ArrayList<HashMap> list;

    public DawaatListAdapter(Activity activity, ArrayList<HashMap> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.column_row, parent, false);
        }
        // Both values are cast to String, so a map holding a non-String under FIRST_COLUMN or
        // SECOND_COLUMN throws ClassCastException while the row is being built.
        HashMap map = list.get(position);
        ((TextView) v.findViewById(R.id.label)).setText((String) map.get(Constant.FIRST_COLUMN));
        ((TextView) v.findViewById(R.id.link)).setText((String) map.get(Constant.SECOND_COLUMN));
        return v;
    }
}
