/*
 * Shows a jodi chart as a grid built from three parallel lists indexed by adapter position. Each
 * cell is either a date cell, showing the date entry parsed as HTML, or a result cell, showing one
 * part of a dash-separated result. The type entry at the same index decides which one it is.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterJodiChart extends RecyclerView.Adapter<AdapterJodiChart.ViewHolder>{
        Context context;
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> type = new ArrayList<>();
        ArrayList<String> date = new ArrayList<>();

/**
 * Keeps the three lists passed in rather than copies, so every list must have an entry at each
 * index up to date.size() - 1.
 */
public AdapterJodiChart(Context c, ArrayList<String>result, ArrayList<String>type, ArrayList<String>date) {
        this.context = c;
        this.result = result;
        this.type = type;
        this.date = date;
        }

@Override
public AdapterJodiChart.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jodi_chart_view, parent, false);
        return new ViewHolder(v);
        }

@Override
public void onBindViewHolder(AdapterJodiChart.ViewHolder holder, int position) {
            // Both branches set both visibilities. A recycled holder keeps the visibility from its
            // previous binding, so a result cell that used to be a date cell would otherwise still
            // show the date.
            if (type.get(position).equals("date")) {
                holder.date.setText(Html.fromHtml(date.get(position), Html.FROM_HTML_MODE_COMPACT));
                holder.rs_view.setVisibility(View.GONE);
                holder.date.setVisibility(View.VISIBLE);
            } else {
                // Only the part after the first dash is shown. For "123-45-678" the split gives
                // three parts and the cell shows "45". A value with no dash, such as "**", gives
                // one part and is shown whole.
                String[] exp = result.get(position).split("-");
                if (exp.length > 1) {
                    holder.jodi.setText(exp[1]);
                } else {
                    holder.jodi.setText(exp[0]);
                }
                holder.rs_view.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.GONE);
            }
        }

@Override
public int getItemCount() {
        // The date list sets the cell count. If result or type is shorter, get throws
        // IndexOutOfBoundsException while binding.
        return date.size();
        }

public class ViewHolder extends RecyclerView.ViewHolder {
        TextView open, close, jodi, date;
        LinearLayout rs_view;

    public ViewHolder(View view) {
        super(view);

        open = view.findViewById(R.id.open);
        jodi = view.findViewById(R.id.jodi);
        close = view.findViewById(R.id.close);
        date = view.findViewById(R.id.date);
        rs_view = view.findViewById(R.id.rs_view);
    }

}}
