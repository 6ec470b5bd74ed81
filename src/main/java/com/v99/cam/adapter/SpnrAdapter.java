/*
 * Spinner adapter that draws its items from a list of strings. It styles the closed view in 13sp
 * blue and the dropdown rows in 14sp black, using the platform's stock spinner layouts.
 */
package com.v99.cam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpnrAdapter extends ArrayAdapter {
    private Context mContext;
    private ArrayList mArrayList;
    public SpnrAdapter(Context context, int resource, List list) {
        super(context, resource, list);
        mContext = context;
        // The cast means the list passed in must be an ArrayList, or construction throws
        // ClassCastException.
        mArrayList = (ArrayList)list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflation happens only when no recycled row is offered.
        if(row == null){
            row = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item,parent,false);
        }
        TextView tv = row.findViewById(android.R.id.text1);
        // Each item is cast to String, so a non-String element throws here.
        tv.setText((String)mArrayList.get(position));
        tv.setTextSize(14);
        tv.setTextColor(Color.BLACK);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same recycling as the dropdown, but with the compact closed-spinner layout.
        View row = convertView;
        if(row == null){
            row = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = row.findViewById(android.R.id.text1);
        tv.setText((String)mArrayList.get(position));
        tv.setTextSize(13);
        tv.setTextColor(Color.BLUE);
        return row;
    }
}
