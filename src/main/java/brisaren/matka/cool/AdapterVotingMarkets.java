/*
 * Lists market names and, when a row is tapped, opens VotingScreen with that row's name, id, open
 * and close as extras. Only the name is displayed; the other three lists are only forwarded. All
 * four lists are indexed by the same position, and the count follows name.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterVotingMarkets extends RecyclerView.Adapter<AdapterVotingMarkets.ViewHolder> {
    Context context;
    ArrayList<String> name, id, open, close;

    public AdapterVotingMarkets(Context context, ArrayList<String> name, ArrayList<String> id, ArrayList<String> open, ArrayList<String> close) {
        this.context = context;
        this.name = name;
        this.id = id;
        this.open = open;
        this.close = close;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.voting_markets, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(name.get(position));
        // The whole row view is the click target, and the position is captured when the row is
        // bound. FLAG_ACTIVITY_NEW_TASK lets the start succeed from whatever Context was passed
        // in.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, VotingScreen.class)
                .putExtra("name", name.get(position))
                .putExtra("id", id.get(position))
                .putExtra("open", open.get(position))
                .putExtra("close", close.get(position))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    @Override
    public int getItemCount() {
        return name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
