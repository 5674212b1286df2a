/*
 * Shows notification rows by reading three parallel lists, title, msg and date, at the same index
 * and inflating the notification layout for each row. The lists are held by reference, so the
 * caller changes them in place and then notifies the adapter.
 */
package brisaren.matka.cool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.ViewHolder> {
    ArrayList<String> title, msg, date;

    public AdapterNotification(ArrayList<String> title, ArrayList<String> msg, ArrayList<String> date) {
        this.title = title;
        this.msg = msg;
        this.date = date;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(title.get(position));
        holder.msg.setText(msg.get(position));
        holder.date.setText(date.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows title, so msg and date need at least as many entries or binding a
        // row throws.
        return title.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, msg, date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            msg = itemView.findViewById(R.id.msg);
            date = itemView.findViewById(R.id.date);
        }
    }
}
