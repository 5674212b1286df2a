/*
 * Collects a mobile number and hands it to OTPVerification for a result. Only when that returns
 * RESULT_OK is the number posted to login.php. The returned id and the number are saved in shared
 * preferences, where other screens read them for their requests, and MainActivity is opened in
 * place of this screen. The mobileNumber field carries the number across the OTP round trip.
 */
package brisaren.matka.cool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class Login extends AppCompatActivity {

    EditText mobile;
    LinearLayout submit;
    /**
     * Set on every submit tap and read later by apicall and getParams, so it must still hold the
     * verified number when the OTP result arrives.
     */
    String mobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        submit.setOnClickListener(v -> {
            mobileNumber = mobile.getText().toString().trim();
            // Only the length is checked, after trimming: nine characters fail, and ten or more
            // characters of any kind pass.
            if (mobileNumber.length() < 10) {
                Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
            } else {
                // Request code 1 ties this launch to the check in onActivityResult.
                startActivityForResult(new Intent(this, OTPVerification.class).putExtra("mobile", mobileNumber), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled verification, any other result code or any other request code leaves the
        // user on this screen with nothing sent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            apicall();
        }
    }

    private void apicall() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "login.php",
                response -> {
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // apply writes to disk in the background, but the values are visible in
                        // the in-memory preferences at once, so the next screen can read them.
                        getSharedPreferences(constant.prefs, MODE_PRIVATE).edit()
                                .putString("mobile", mobileNumber)
                                .putString("id", jsonObject.getString("id"))
                                .apply();
                        startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    } catch (JSONException e) {
                        // If the response has no id, nothing is saved, the dialog is hidden and
                        // the screen stays open.
                        e.printStackTrace();
                    }
                },
                error -> {
                    requestQueue.stop();
                    error.printStackTrace();
                    progressDialog.hideDialog();
                    Toast.makeText(Login.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobileNumber);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    public void initViews() {
        mobile = findViewById(R.id.mobile);
        submit = findViewById(R.id.submit);
    }
}
