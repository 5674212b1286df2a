/*
 * Shows the payment options for one manual deposit and sends the user's transaction id for it.
 * onCreate reads the sn and amount extras, shows the amount, and calls apicall. apicall posts the
 * stored mobile and id to manual_payment.php and turns the reply's data array into three
 * index-aligned lists (qrcode, upi, text) for a one-column grid. Tapping submit with a non-empty
 * id calls request, which posts the same credentials plus sn, amount and that id to
 * manual_request.php, toasts the reply's msg and finishes the screen. Each call shows a ViewDialog
 * and builds its own request queue, and both the response and error paths stop the queue and hide
 * the dialog.
 */
package brisaren.matka.cool;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualDeposit extends AppCompatActivity {
    TextView amount;
    RecyclerView recycler;
    EditText transaction_id;
    LinearLayout submit;
    /**
     * Set once in onCreate from the launching intent and posted unchanged by request; if the
     * amount extra is absent, the label reads "₹ null".
     */
    String sn, amount_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_deposit);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // Must run before the lines below, which use amount and submit, and after setContentView,
        // whose layout findViewById searches.
        initViews();
        sn = getIntent().getStringExtra("sn");
        amount_text = getIntent().getStringExtra("amount");
        amount.setText("₹ " + amount_text);
        apicall();
        submit.setOnClickListener(v -> {
            String txn = transaction_id.getText().toString();
            // Only an empty field is refused; text made only of spaces is sent as typed.
            if (txn.isEmpty()) {
                Toast.makeText(this, "Enter transaction id", Toast.LENGTH_SHORT).show();
            } else {
                request(txn);
            }
        });
    }

    private void apicall() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "manual_payment.php",
                response -> {
                    // The dialog is hidden before parsing, so a malformed reply still ends the
                    // wait; the JSONException is only logged and the list gets no adapter.
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        ArrayList<String> qrcode = new ArrayList<>();
                        ArrayList<String> upi = new ArrayList<>();
                        ArrayList<String> text = new ArrayList<>();
                        // Every entry must have qrcode, upi and text, since getString throws on a
                        // missing key and the loop stops there.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            qrcode.add(jb.getString("qrcode"));
                            upi.add(jb.getString("upi"));
                            text.add(jb.getString("text"));
                        }
                        recycler.setLayoutManager(new GridLayoutManager(this, 1));
                        recycler.setAdapter(new adapter_manual_payment(this, qrcode, upi, text));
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
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                return params;
            }
        };
        // Volley's default timeout, retry count and backoff multiplier, set explicitly on the
        // request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    private void request(String txn) {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "manual_request.php",
                response -> {
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        // A reply without msg throws before finish, so the screen stays open; any
                        // msg, success or not, toasts and closes it.
                        Toast.makeText(this, new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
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
                // Read from shared preferences when Volley builds the body, so a missing key is
                // sent as an empty string.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                params.put("sn", sn);
                params.put("amount", amount_text);
                params.put("transaction_id", txn);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Public, and called from onCreate; each id must exist in activity_manual_deposit or its field
     * stays null.
     */
    public void initViews() {
        amount = findViewById(R.id.amount);
        recycler = findViewById(R.id.recycler);
        transaction_id = findViewById(R.id.transaction_id);
        submit = findViewById(R.id.submit);
    }
}
