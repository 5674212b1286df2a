/*
 * Fetches a single record from lucky.php when created and writes its date and finalank strings
 * into two TextViews. The request carries the mobile and id saved at login and shows a progress
 * dialog while pending. It uses a Volley queue created for this one call and stopped when the call
 * ends, whether it succeeds or fails.
 */
package brisaren.matka.cool;

import android.os.Bundle;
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

public class LuckyGames extends AppCompatActivity {

    TextView date, finalank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_games);
        initViews();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // The data loads only in onCreate, so coming back to this screen does not refresh it.
        apicall();
    }

    private void apicall() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "lucky.php",
                response -> {
                    // Stopping the queue in both handlers ends the dispatcher threads of this
                    // per-call queue, since every call creates a new one.
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        date.setText(jsonObject.getString("date"));
                        finalank.setText(jsonObject.getString("finalank"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    requestQueue.stop();
                    error.printStackTrace();
                    progressDialog.hideDialog();
                    Toast.makeText(LuckyGames.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                // Empty strings are sent when no login data is stored.
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    public void initViews() {
        date = findViewById(R.id.date);
        finalank = findViewById(R.id.finalank);
    }
}
