/*
 * Shows forum posts from four parallel lists indexed by position and converts each post body's
 * bracket markup into HTML before display. Binding the row five from the end asks the hosting
 * GuessingForum to load more posts. Tapping a row's quote area opens GuessingForumPost with that
 * post's raw content, username and date.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AdapterForums extends RecyclerView.Adapter<AdapterForums.ViewHolder> {
    Context context;
    ArrayList<String> username = new ArrayList<>();
    ArrayList<String> new_member = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> content = new ArrayList<>();
 
    public AdapterForums(Context context, ArrayList<String> username, ArrayList<String> new_member, ArrayList<String> date, ArrayList<String> content) {
       this.context=context;
       this.username=username;
       this.new_member=new_member;
       this.date=date;
       this.content=content;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_view,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.username.setText(username.get(position));
        // Only the string "1" shows the new-member badge; any other value hides it, which also
        // resets a recycled holder.
        if(new_member.get(position).equals("1")){
            holder.new_member.setVisibility(View.VISIBLE);
        }else{
            holder.new_member.setVisibility(View.GONE);
        }
        holder.date.setText(date.get(position));
        String cont=content.get(position);
        // The order of replacements matters. For "[quote]hi[/quote]~ok" the three steps give
        // "<small>hi<br>-------<br></small><br>ok", so the quote renders small above a dashed line
        // and the reply follows at normal size.
        cont= cont.replace("[quote]","<small>");
        cont=cont.replace("[/quote]","<br>-------<br>");
        cont=cont.replace("~","</small><br>");
        holder.content.setText(Html.fromHtml(cont, Html.FROM_HTML_MODE_COMPACT));
        // With 20 posts this fires when position 15 is bound. context must be a GuessingForum or
        // the cast fails, and the call repeats whenever that row is bound again.
        if(username.size()-5==position){
            ((GuessingForum)context).loadMore();
        }
        holder.quoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw content with its bracket markup is sent, not the converted HTML shown in
                // the row.
                context.startActivity(new Intent(context, GuessingForumPost.class).putExtra("msg", content.get(position)).putExtra("username", username.get(position)).putExtra("date", date.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows username, so new_member, date and content must be at least as
        // long.
        return username.size();
    }

    public boolean getLast() {

        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView username,content,new_member,date;
        LinearLayout quoute;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            username=itemView.findViewById(R.id.username);
            content=itemView.findViewById(R.id.content);
            new_member=itemView.findViewById(R.id.new_member);
            date=itemView.findViewById(R.id.date);
            quoute=itemView.findViewById(R.id.quoute);
        }
    }
}
