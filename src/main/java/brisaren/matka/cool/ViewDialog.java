/*
 * Modal progress overlay shown around network calls. showDialog builds a fresh untitled,
 * non-cancelable Dialog with a transparent background and a Glide-loaded image; hideDialog
 * dismisses it.
 */
package brisaren.matka.cool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ViewDialog {

    Activity activity;
    Dialog dialog;

    public ViewDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Glide.with(activity).load(R.drawable.loadgid).into((ImageView) dialog.findViewById(R.id.custom_loading_imageView));
        dialog.show();
    }

    public void hideDialog() {
        // Guarded so that a call before showDialog, or a second call, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
