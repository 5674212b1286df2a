/*
 * Binds four parallel string lists into RecyclerView rows, one row per index, using the
 * free_guess_view layout. Entries at the same index in results, date, markets and pass together
 * describe one row. The lists are held by reference, so the caller owns them and must keep them in
 * step. Rows are read by position only when each row is bound.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterFreeGuess extends RecyclerView.Adapter<AdapterFreeGuess.ViewHolder> {
    Context context;
    ArrayList<String> results;
    ArrayList<String> date;
    ArrayList<String> markets;
    ArrayList<String> pass;

    public AdapterFreeGuess(Context context, ArrayList<String> results, ArrayList<String> date, ArrayList<String> markets, ArrayList<String> pass) {
        this.context = context;
        this.results = results;
        this.date = date;
        this.markets = markets;
        this.pass = pass;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_guess_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.market.setText(markets.get(position));
        holder.date.setText(date.get(position));
        holder.result.setText(results.get(position));
        // A pass value of exactly "0" hides the pass block, while any other string, even an empty
        // one, is shown as text. Both branches set visibility because a recycled holder keeps the
        // state of its previous row.
        if (pass.get(position).equals("0")) {
            holder.pass_view.setVisibility(View.GONE);
        } else {
            holder.pass_text.setText(pass.get(position));
            holder.pass_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from markets alone, so results, date and pass must be at least as long
        // or binding a row throws IndexOutOfBoundsException.
        return markets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView market, date, result, pass_text;
        LinearLayout pass_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            market = itemView.findViewById(R.id.market);
            date = itemView.findViewById(R.id.date);
            result = itemView.findViewById(R.id.result);
            pass_text = itemView.findViewById(R.id.pass_text);
            pass_view = itemView.findViewById(R.id.pass_view);
        }
    }
}
