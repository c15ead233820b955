/*
 * Shows a list of Model_rekap grade rows in a RecyclerView: each row inflates list_nilai,
 * HolderData looks up its five TextViews once, and binding copies the item's five strings into
 * them. The adapter keeps the list it was given and reads it on each call, so the count and rows
 * follow that list whenever the RecyclerView asks again.
 */
package com.example.siaumjversi2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.siaumjversi2.R;
import com.example.siaumjversi2.model.Model_rekap;

import java.util.List;

public class AdapterNilai extends RecyclerView.Adapter<AdapterNilai.HolderData> {
    private final Context context;
    /**
     * The caller's own list, not a copy; it must not be null, since getItemCount calls size() on
     * it.
     */
    private final List<Model_rekap> mItems;

    public AdapterNilai(Context context, List<Model_rekap> items) {
        this.context = context;
        this.mItems = items;
    }

    @Override
    public HolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderData(LayoutInflater.from(context).inflate(R.layout.list_nilai, parent, false));
    }

    @Override
    public void onBindViewHolder(HolderData holder, int position) {
        Model_rekap md = mItems.get(position);
        holder.kodemk.setText(md.kodemk);
        holder.namamk.setText(md.namamk);
        holder.grade.setText(md.grade);
        // bobot is a String, so setText shows it as text rather than taking it as a resource id.
        holder.bobot.setText(md.bobot);
        holder.nilai.setText(md.nilai);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class HolderData extends RecyclerView.ViewHolder {
        final TextView kodemk, namamk, grade, bobot, nilai;

        HolderData(View v) {
            super(v);
            kodemk = v.findViewById(R.id.kodemk);
            namamk = v.findViewById(R.id.namamk);
            grade = v.findViewById(R.id.grade);
            bobot = v.findViewById(R.id.bobot);
            nilai = v.findViewById(R.id.nilai);
        }
    }
}
