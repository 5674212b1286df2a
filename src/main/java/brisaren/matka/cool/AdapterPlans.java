/*
 * Lists plans from five parallel lists and opens ManualDeposit when a row's card is tapped,
 * passing that row's sn, amount and title as extras. The price gets a rupee sign prefix and
 * validity a " Days" suffix, so amount "500" and validity "30" display as "₹ 500" and "30 Days".
 * The row count follows title.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterPlans extends RecyclerView.Adapter<AdapterPlans.ViewHolder> {
    Context context;
    ArrayList<String> title;
    ArrayList<String> description;
    ArrayList<String> amount;
    ArrayList<String> sn;
    ArrayList<String> validity;

    public AdapterPlans(Context context, ArrayList<String> title, ArrayList<String> description, ArrayList<String> amount, ArrayList<String> sn, ArrayList<String> validity) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.amount = amount;
        this.sn = sn;
        this.validity = validity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plans, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(title.get(position));
        holder.description.setText(description.get(position));
        holder.price.setText("₹ " + amount.get(position));
        holder.validity.setText(validity.get(position) + " Days");
        // The listener captures the position at bind time and reads the lists at that index when
        // tapped. FLAG_ACTIVITY_NEW_TASK lets the start work from the stored Context even when it
        // is not an Activity.
        holder.card.setOnClickListener(v -> context.startActivity(new Intent(context, ManualDeposit.class).putExtra("sn", sn.get(position)).putExtra("amount", amount.get(position)).putExtra("title", title.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    @Override
    public int getItemCount() {
        // The count is taken from title, so description, amount, sn and validity must each be at
        // least as long.
        return title.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description, price, validity;
        LinearLayout card;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            price = itemView.findViewById(R.id.price);
            validity = itemView.findViewById(R.id.validity);
            card = itemView.findViewById(R.id.card);
        }
    }
}
