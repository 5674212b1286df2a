/*
 * Lays out a guess chart in which each row shows a day label followed by four single values, four
 * jodi values and four pana values. Thirteen parallel lists, one per cell, are read at the same
 * position in onBindViewHolder. The row count is taken from single alone. The holder finds one
 * TextView per list by the matching id, so field, list and view names line up one to one.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterGuessChart extends RecyclerView.Adapter<AdapterGuessChart.ViewHolder> {
    Context context;
    ArrayList<String> day = new ArrayList<>();
    ArrayList<String> single = new ArrayList<>();
    ArrayList<String> single1 = new ArrayList<>();
    ArrayList<String> single2 = new ArrayList<>();
    ArrayList<String> single3 = new ArrayList<>();
    ArrayList<String> jodi = new ArrayList<>();
    ArrayList<String> jodi1 = new ArrayList<>();
    ArrayList<String> jodi2 = new ArrayList<>();
    ArrayList<String> jodi3 = new ArrayList<>();
    ArrayList<String> pana = new ArrayList<>();
    ArrayList<String> pana1 = new ArrayList<>();
    ArrayList<String> pana2 = new ArrayList<>();
    ArrayList<String> pana3 = new ArrayList<>();

    /**
     * Stores the caller's thirteen list references in this order: day, then single through
     * single3, jodi through jodi3 and pana through pana3. All arguments share one type, so
     * swapping two of them still compiles but puts the values in the wrong cells.
     */
    public AdapterGuessChart(Context context, ArrayList<String> day, ArrayList<String> single, ArrayList<String> single1, ArrayList<String> single2, ArrayList<String> single3, ArrayList<String> jodi, ArrayList<String> jodi1, ArrayList<String> jodi2, ArrayList<String> jodi3, ArrayList<String> pana, ArrayList<String> pana1, ArrayList<String> pana2, ArrayList<String> pana3) {
       this.context=context;
       this.day=day;
       this.single=single;
       this.single1=single1;
       this.single2=single2;
       this.single3=single3;
       this.jodi=jodi;
       this.jodi1=jodi1;
       this.jodi2=jodi2;
       this.jodi3=jodi3;
       this.pana=pana;
       this.pana1=pana1;
       this.pana2=pana2;
       this.pana3=pana3;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.guess_chart_view,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       // Every cell is set on each bind so that a recycled holder keeps nothing from its previous
       // row. For position 2 the row shows day.get(2), single.get(2) and so on through
       // pana3.get(2).
       holder.day.setText(day.get(position));
        holder.single.setText(single.get(position));
        holder.single1.setText(single1.get(position));
        holder.single2.setText(single2.get(position));
        holder.single3.setText(single3.get(position));
        holder.jodi.setText(jodi.get(position));
        holder.jodi1.setText(jodi1.get(position));
        holder.jodi2.setText(jodi2.get(position));
        holder.jodi3.setText(jodi3.get(position));
        holder.pana.setText(pana.get(position));
        holder.pana1.setText(pana1.get(position));
        holder.pana2.setText(pana2.get(position));
        holder.pana3.setText(pana3.get(position));
    }

    @Override
    public int getItemCount() {
        // Every other list must hold at least single.size() entries, or binding the last rows
        // throws IndexOutOfBoundsException.
        return single.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field holds the view whose id has the same name in the guess_chart_view layout.
         */
        TextView day,single,single1,single2,single3,jodi,jodi1,jodi2,jodi3,pana,pana1,pana2,pana3;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            day=itemView.findViewById(R.id.day);
            single=itemView.findViewById(R.id.single);
            single1=itemView.findViewById(R.id.single1);
            single2=itemView.findViewById(R.id.single2);
            single3=itemView.findViewById(R.id.single3);
            jodi=itemView.findViewById(R.id.jodi);
            jodi1=itemView.findViewById(R.id.jodi1);
            jodi2=itemView.findViewById(R.id.jodi2);
            jodi3=itemView.findViewById(R.id.jodi3);
            pana=itemView.findViewById(R.id.pana);
            pana1=itemView.findViewById(R.id.pana1);
            pana2=itemView.findViewById(R.id.pana2);
            pana3=itemView.findViewById(R.id.pana3);
        }
    }
}
