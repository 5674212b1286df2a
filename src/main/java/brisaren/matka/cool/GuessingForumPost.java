/*
 * Shows one forum message passed in by intent and lets the user reply while quoting it. The
 * message's quote markup is converted to HTML for display. A reply is wrapped in the same markup,
 * together with the quoted author and date, and sent to forum_post.php. The screen closes on
 * success.
 */
package brisaren.matka.cool;

import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessingForumPost extends AppCompatActivity {
    TextView qoute;
    EditText quote_box;
    LinearLayout submit;
    String msg, username, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guessing_forum_post);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        initViews();
        msg = getIntent().getStringExtra("msg");
        username = getIntent().getStringExtra("username");
        date = getIntent().getStringExtra("date");
        // The markup maps to HTML: "[quote]" opens a small block, "~" closes it with a line break,
        // and "[/quote]" adds a dashed divider. So "[quote]user1 (d)~hi[/quote]ok" becomes
        // "<small>user1 (d)</small><br>hi<br>-------<br>ok".
        String cont = msg.replace("[quote]", "<small>").replace("[/quote]", "<br>-------<br>").replace("~", "</small><br>");
        qoute.setText(Html.fromHtml(cont, Html.FROM_HTML_MODE_COMPACT));
        submit.setOnClickListener(v -> {
            String reply = quote_box.getText().toString();
            if (reply.isEmpty()) {
                Toast.makeText(this, "Enter message", Toast.LENGTH_SHORT).show();
            } else {
                // The whole original message is embedded, including any quote it already
                // contained, so quotes nest as a chain of replies grows.
                post("[quote]" + username + " (" + date + ")~" + msg + "[/quote]" + reply);
            }
        });
    }

    private void post(String text) {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "forum_post.php",
                response -> {
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        Toast.makeText(this, new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                        // finish is reached only when the response parses and has a msg field.
                        // Otherwise the dialog is hidden and the typed reply stays on screen.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            requestQueue.stop();
            error.printStackTrace();
            progressDialog.hideDialog();
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The mobile and id saved at login identify the poster, and each is sent as an
                // empty string when nothing is stored.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                params.put("content", text);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    public void initViews() {
        qoute = findViewById(R.id.qoute);
        quote_box = findViewById(R.id.quote_box);
        submit = findViewById(R.id.submit);
    }
}
