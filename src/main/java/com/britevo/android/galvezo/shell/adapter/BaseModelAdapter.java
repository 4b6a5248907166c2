/*
 * RecyclerView adapter base that inflates one row layout, chosen by the subclass, and fills it
 * from a list of models. Subclasses only pass a layout id; setData swaps in the whole list and
 * redraws every row.
 */
package com.britevo.android.galvezo.shell.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevo.android.galvezo.shell.R;
import com.britevo.android.galvezo.shell.model.BaseModel;
import com.britevo.android.galvezo.shell.util.Pics;

import java.util.ArrayList;
import java.util.List;

/** Binds BaseModel rows into a row layout with row_pic, row_name and optionally row_intro. */
public abstract class BaseModelAdapter extends RecyclerView.Adapter<BaseModelAdapter.Holder> {
    private final int layout;
    /**
     * Starts empty so getItemCount is 0 before setData. setData keeps the caller's list reference
     * itself, so passing null makes getItemCount throw.
     */
    private List<BaseModel> data = new ArrayList<>();

    protected BaseModelAdapter(int layout) {
        this.layout = layout;
    }

    public void setData(List<BaseModel> data) {
        this.data = data;
        // Full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseModel m = data.get(position);
        View v = holder.itemView;
        Pics.show(v.findViewById(R.id.row_pic), m.getPic());
        ((TextView) v.findViewById(R.id.row_name)).setText(m.getName());
        // row_intro is optional. findViewById returns null in layouts without it, and those rows
        // show only the picture and the name.
        TextView intro = v.findViewById(R.id.row_intro);
        if (intro != null) intro.setText(m.getIntro());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }
}
