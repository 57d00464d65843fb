/*
 * Base ListView adapter. It inflates the platform two-line row once per recycled view and leaves
 * filling text1 and text2 to subclasses through bind. Subclasses change the protected list
 * directly, and getCount, getItem and getView all read it by position.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行两行文字的列表适配器
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list = new ArrayList<T>();

    public TwoLineAdapter(Context context) {
        this.context = context;
    }

    protected abstract void bind(int position, T item, TextView text1, TextView text2);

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
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text, so every bind must set both lines.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        bind(position, list.get(position), (TextView) convertView.findViewById(android.R.id.text1),
                (TextView) convertView.findViewById(android.R.id.text2));
        return convertView;
    }
}
