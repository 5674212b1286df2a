/*
 * Shows one timetable row per index from the parallel name, open and close lists, writing the open
 * and close strings as given into their TextViews. The lists are held by reference, so the owner
 * must edit them together and notify the adapter.
 */
package brisaren.matka.cool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterTimetable extends RecyclerView.Adapter<AdapterTimetable.ViewHolder> {
    ArrayList<String> name, open, close;

    public AdapterTimetable(ArrayList<String> name, ArrayList<String> open, ArrayList<String> close) {
        this.name = name;
        this.open = open;
        this.close = close;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timetable, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(name.get(position));
        holder.open_time.setText(open.get(position));
        holder.close_time.setText(close.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count comes from name, so if open or close is shorter than name, binding throws
        // IndexOutOfBoundsException.
        return name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, open_time, close_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            open_time = itemView.findViewById(R.id.open_time);
            close_time = itemView.findViewById(R.id.close_time);
        }
    }
}
