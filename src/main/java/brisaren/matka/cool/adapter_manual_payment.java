/*
 * Lists payment options in a RecyclerView, with one row per index across three parallel lists of
 * QR image paths, UPI IDs and HTML bank text. Each row hides any section whose string is empty. A
 * QR image is loaded from under the server root, and the UPI ID can be copied to the clipboard.
 * The text list's size sets the row count, so the other two lists must be at least that long and
 * hold no null elements.
 */
package brisaren.matka.cool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

class adapter_manual_payment extends RecyclerView.Adapter<adapter_manual_payment.ViewHolder> {
    Context context;
    ArrayList<String> qrcode = new ArrayList<String>();
    ArrayList<String> upi = new ArrayList<String>();
    ArrayList<String> text = new ArrayList<String>();

    public adapter_manual_payment(Context context, ArrayList<String> qrcode, ArrayList<String> upi, ArrayList<String> text) {
        this.context=context;
        this.qrcode = qrcode;
        this.upi = upi;
        this.text = text;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manual_payment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Every branch sets visibility in both directions because holders are recycled. A row
        // reusing a holder from a row that had a UPI ID would otherwise keep showing that ID.
        if(!upi.get(position).equals(""))
        {
            holder.upi_id.setText(upi.get(position));
            holder.upi_view.setVisibility(View.VISIBLE);
            // The listener captures this bind's position, and rebinding replaces the listener with
            // one for the new row.
            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("UPI ID", upi.get(position));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            holder.upi_view.setVisibility(View.GONE);
        }

        if(!text.get(position).equals(""))
        {
            // The bank text is parsed as HTML, so tags in the string become formatting.
            holder.bank_text.setText(Html.fromHtml(text.get(position),Html.FROM_HTML_MODE_COMPACT));
            holder.bank_view.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.bank_view.setVisibility(View.GONE);
        }

        if(!qrcode.get(position).equals(""))
        {
            // The URL is the project root plus "wiki/" plus the stored path, so a qrcode entry
            // "qr1.png" loads project_root + "wiki/qr1.png".
            Glide.with(context).load(constant.project_root+"wiki/"+qrcode.get(position)).into(holder.qr_image);
            holder.qr_view.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.qr_view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counting from text means the qrcode or upi list throws IndexOutOfBoundsException in
        // onBindViewHolder if it is shorter.
        return text.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView upi_id;
        LinearLayout upi_view;
        LinearLayout qr_view;
        LinearLayout bank_view;
        TextView copy;
        TextView bank_text;
        ImageView qr_image;

        public ViewHolder(View view) {
            super(view);

            upi_id=view.findViewById(R.id.upi_id);
            upi_view=view.findViewById(R.id.upi_view);
            qr_view=view.findViewById(R.id.qr_view);
            bank_view=view.findViewById(R.id.bank_view);
            copy=view.findViewById(R.id.copy);
            bank_text=view.findViewById(R.id.bank_text);
            qr_image=view.findViewById(R.id.qr_image);
        }
    }
}
