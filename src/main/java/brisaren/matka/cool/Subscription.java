/*
 * Loads the user's subscription plans with one POST to get_plans.php, sending the stored mobile
 * and id, while a progress dialog is shown. On success it colours and fills the plan status, saves
 * plan_active and image_up to preferences, and turns the "data" array into five index-aligned
 * lists passed to AdapterPlans in a single-column grid. A network error hides the dialog and shows
 * a toast. initViews must run before apicall, because the response callback writes to the views it
 * finds.
 */
package brisaren.matka.cool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subscription extends AppCompatActivity {

    TextView plan,msg;
    RecyclerView recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        initViews();
        findViewById(R.id.back).setOnClickListener(v->{
            onBackPressed();
        });
        apicall();
    }
    @SuppressLint("SetTextI18n")
    private void apicall() {

        // Every exit path of the request, success, parse failure or network error, hides this
        // dialog.
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        // A new queue is made per call and stopped inside both callbacks, so it never outlives the
        // single request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "get_plans.php",
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();

                        progressDialog.hideDialog();
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // Only the exact string "0" counts as inactive: red text and a
                            // subscribe prompt. Any other value, such as "1", takes the green
                            // branch.
                            if(jsonObject1.getString("plan_active").equals("0")){
                                plan.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                                msg.setText("Subscribe to view Paid Guessing");
                            }else{
                                plan.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                                msg.setText("Purchasing again will add more days to current subscription");
                            }
                            SharedPreferences preferences = getSharedPreferences(constant.prefs,Context.MODE_PRIVATE);
                            // Both preferences are written before plan_status and data are read. A
                            // response missing those later keys still updates the stored flags
                            // before the JSONException skips the list.
                            preferences.edit().putString("plan_active",jsonObject1.getString("plan_active")).apply();
                            preferences.edit().putString("image_up",jsonObject1.getString("image_up")).apply();

                            plan.setText(jsonObject1.getString("plan_status"));
                            ArrayList<String> title = new ArrayList<>();
                            ArrayList<String> description = new ArrayList<>();
                            ArrayList<String> amount = new ArrayList<>();
                            ArrayList<String> sn = new ArrayList<>();
                            ArrayList<String> validity = new ArrayList<>();
                            // The five lists stay index-aligned: entry i of each comes from item i
                            // of the array. If any item lacks one of the five keys, getString
                            // throws and no adapter is set at all.
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for(int i = 0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                title.add(jsonObject.getString("title"));
                                description.add(jsonObject.getString("description"));
                                amount.add(jsonObject.getString("amount"));
                                sn.add(jsonObject.getString("sn"));
                                // The adapter's validity list is filled from the "days" field.
                                validity.add(jsonObject.getString("days"));

                            }
                            AdapterPlans rc = new AdapterPlans(Subscription.this,title,description,amount,sn,validity);
                            // A span count of 1 lays the plans out as a single column.
                            recycler.setLayoutManager(new GridLayoutManager(Subscription.this,1));
                            recycler.setAdapter(rc);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The dialog was already hidden at the start of onResponse, so this
                            // repeats that call.
                            progressDialog.hideDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        error.printStackTrace();
                        progressDialog.hideDialog();
                        Toast.makeText(Subscription.this,"Check your internet connection",Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Missing preferences are sent as empty strings rather than being left out of the
                // form body.
                params.put("mobile", getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("mobile", ""));
                params.put("user",  getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("id", ""));

                return params;
            }

        };
        // The timeout, retry count and backoff keep Volley's defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley calls both listeners back on the main thread, which lets them touch the views
        // directly.
        requestQueue.add(postRequest);

    }


    public void initViews(){
        plan = findViewById(R.id.plan);
        recycler = findViewById(R.id.recycler);
        msg = findViewById(R.id.msg);
    }
}
