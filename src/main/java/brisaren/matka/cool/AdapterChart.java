/*
 * Fills a chart list in which each row is either a date heading or a result split into open, jodi
 * and close cells. The three lists are parallel by position: type picks the row kind, date
 * supplies the heading text and result supplies the result string. onBindViewHolder reads all
 * three at the same index, while the row count comes from date alone.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterChart extends RecyclerView.Adapter<AdapterChart.ViewHolder> {
    Context context;
    ArrayList<String> result = new ArrayList<>();
    ArrayList<String> type = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();


    /**
     * Stores the caller's list references directly; result and type must hold at least as many
     * entries as date.
     */
    public AdapterChart(Context context, ArrayList<String> result,ArrayList<String> type,ArrayList<String> date) {
       this.context=context;
       this.result=result;
       this.type=type;
       this.date=date;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_view,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both views get their visibility set in each branch because holders are recycled between
        // date rows and result rows.
        if(type.get(position).equals("date")){
            holder.date.setText(Html.fromHtml(date.get(position), Html.FROM_HTML_MODE_COMPACT));
            holder.rs_view.setVisibility(View.GONE);
            holder.date.setVisibility(View.VISIBLE);
        }else{
            Log.e("result",result.get(position));
            // A result like "123-68-459" splits into "123", "68" and "459". open shows 1, 2 and 3
            // stacked on separate lines, jodi shows 68, and close shows 4, 5 and 9 stacked. The
            // string needs three dash-separated parts, and the first and third must each be at
            // least three characters long.
            String[] reslt=result.get(position).split("-");
            holder.open.setText(reslt[0].charAt(0)+"\n"+reslt[0].charAt(1)+"\n"+reslt[0].charAt(2));
            holder.jodi.setText(reslt[1]);
            holder.close.setText(reslt[2].charAt(0)+"\n"+reslt[2].charAt(1)+"\n"+reslt[2].charAt(2));
            holder.rs_view.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView open,jodi,close,date;
        LinearLayout rs_view;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            open=itemView.findViewById(R.id.open);
            jodi=itemView.findViewById(R.id.jodi);
            close=itemView.findViewById(R.id.close);
            date=itemView.findViewById(R.id.date);
            rs_view=itemView.findViewById(R.id.rs_view);
        }
    }
}
