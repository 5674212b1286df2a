/*
 * Lists markets with their name and current result, highlights some rows, and opens a detail
 * screen when a row's arrow is tapped. Seven parallel lists are read by the same position. The
 * type entry picks the detail screen, and the name, result, times and id entries travel to it as
 * intent extras.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterResult extends RecyclerView.Adapter<AdapterResult.ViewHolder> {
    Context context;
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> result = new ArrayList<>();
    ArrayList<String> open_time = new ArrayList<>();
    ArrayList<String> close_time = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    ArrayList<String> type = new ArrayList<>();
    ArrayList<String> HIGHLIGHT = new ArrayList<>();

    /**
     * Stores the caller's lists directly. Every list must be at least as long as name, because
     * name.size() is the row count.
     */
    public AdapterResult(Context c, ArrayList<String> name, ArrayList<String> result, ArrayList<String> open_time, ArrayList<String> close_time, ArrayList<String> id,ArrayList<String> type, ArrayList<String> HIGHLIGHT) {
        this.context= c;
        this.name=name;
        this.result=result;
        this.open_time =open_time;
        this.close_time =close_time;
        this.id = id;
        this.type = type;
        this.HIGHLIGHT = HIGHLIGHT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Name, result and background are all set on every bind, so recycled rows never keep
        // another market's values.
        holder.name.setText(name.get(position));
        // A live market without a result yet shows a loading text instead of the placeholder
        holder.result.setText(type.get(position).equals("live")&&result.get(position).equals("***-**-***")?"Loading...":result.get(position));
        // An empty HIGHLIGHT entry gives a white row and any other value gives yellow. For
        // example, "1" and "yes" both turn the row yellow.
        holder.parentview.setBackgroundColor(HIGHLIGHT.get(position).equals("")?context.getColor(R.color.white):context.getColor(R.color.yellow));
        // Types "main" and "live" open Details and every other type opens DetailsMatkaKing. Both
        // screens get the same five extras under the same keys. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work even when context is not an Activity.
        holder.next.setOnClickListener(v -> {
            if (type.get(position).equals("main") || type.get(position).equals("live")) {
                context.startActivity(new Intent(context, Details.class).putExtra("name",name.get(position)).putExtra("result",result.get(position)).putExtra("open_time",open_time.get(position)).putExtra("close_time",close_time.get(position)).putExtra("id",id.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                context.startActivity(new Intent(context, DetailsMatkaKing.class).putExtra("name",name.get(position)).putExtra("result",result.get(position)).putExtra("open_time",open_time.get(position)).putExtra("close_time",close_time.get(position)).putExtra("id",id.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The name list sets the row count, and the other six lists are indexed up to that size.
        return name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, result;
        ImageView chart, next;
        RelativeLayout parentview;

        public ViewHolder(View view) {
            super(view);

            name =  view.findViewById(R.id.name);
            result =  view.findViewById(R.id.result);
            chart =  view.findViewById(R.id.chart);
            next =  view.findViewById(R.id.next);
            parentview =  view.findViewById(R.id.parentview);

        }
    }

}
