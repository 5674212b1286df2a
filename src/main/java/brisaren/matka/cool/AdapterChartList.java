/*
 * Shows one row per chart name and starts PanelChart when a row is tapped, passing that row's id
 * and name plus a type extra. The type string given to the constructor is fixed for the whole list
 * and is read when a row is clicked, not when it is bound.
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

/**
 * Lists chart names. Clicking one opens PanelChart for that entry. name and id are parallel, and
 * the row count comes from name.
 */
class AdapterChartList extends RecyclerView.Adapter<AdapterChartList.ViewHolder> {
    Context context;
    ArrayList<String> name = new ArrayList<>();
    /**
     * Only the exact value "jodi" sends type "jodi"; every other value, including this empty
     * default, sends "pana".
     */
    String type="";
    ArrayList<String> id = new ArrayList<>();


    public AdapterChartList(Context context, ArrayList<String> name,String type,ArrayList<String> id) {
       this.context=context;
       this.name=name;
       this.type=type;
       this.id=id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_list,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener captures the position at bind time. id and name must still hold that
        // index when the row is clicked.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("jodi")){
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an
                    // Activity, such as an application context.
                    context.startActivity(new Intent(context, PanelChart.class).putExtra("id",id.get(position)).putExtra("type", "jodi").putExtra("name", name.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }else{
                    context.startActivity(new Intent(context, PanelChart.class).putExtra("id", id.get(position)).putExtra("type", "pana").putExtra("name", name.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
            }
        });
        // The text is set on every bind because a recycled holder still shows the previous row's
        // name.
        holder.name.setText(name.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows name, so id must have at least as many entries for a click on any
        // row to find its id.
        return name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            view=itemView.findViewById(R.id.view);
        }
    }
}
