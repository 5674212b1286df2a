/*
 * Shows the signed-in user's profile. onCreate binds four text views, wires back and calls
 * apicall. apicall posts the stored mobile and id to profile.php behind a ViewDialog and copies
 * the name, mobile, email and signup_date strings of the flat JSON reply into the matching views.
 * Both outcomes stop the request's own queue and hide the dialog; a network error also toasts.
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

public class Profile extends AppCompatActivity {

    TextView name, mobile, email, signup_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initViews();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        apicall();
    }

    private void apicall() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "profile.php",
                response -> {
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        // The views are filled in order, so if a key is missing getString throws
                        // there: the views before it show server values, the rest keep their
                        // layout text, and the exception is only logged.
                        JSONObject jsonObject = new JSONObject(response);
                        name.setText(jsonObject.getString("name"));
                        mobile.setText(jsonObject.getString("mobile"));
                        email.setText(jsonObject.getString("email"));
                        signup_date.setText(jsonObject.getString("signup_date"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    requestQueue.stop();
                    error.printStackTrace();
                    progressDialog.hideDialog();
                    Toast.makeText(Profile.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The mobile sent comes from shared preferences, not from the mobile view, and a
                // missing key is sent as an empty string.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Must run after setContentView, as onCreate does, so the ids resolve in activity_profile.
     */
    public void initViews() {
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        signup_date = findViewById(R.id.signup_date);
    }
}
