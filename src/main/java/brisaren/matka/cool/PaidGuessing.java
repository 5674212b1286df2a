/*
 * Shows a list of paid guesses for each market. apicall posts the mobile number and id saved in
 * shared preferences to paid_guess.php and parses the reply. It builds four index-aligned lists
 * (market name, date, guess text and pass status) and hands them to an AdapterFreeGuess in a
 * one-column grid. It runs once from onCreate and again on every swipe-to-refresh. The reply must
 * hold a "markets" array of keys and a "data" object keyed by those same strings, each entry
 * optionally carrying OPEN, JODI and PATTI sections.
 */
package brisaren.matka.cool;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class PaidGuessing extends AppCompatActivity {

    RecyclerView recycler;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_guessing);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());


        // The fields must be bound before apicall and the refresh listener use them.
        initViews();
        apicall();
        // Each refresh runs the whole request again, with a new dialog and a new queue.
        swipeRefreshLayout.setOnRefreshListener(this::apicall);

    }

    private void apicall() {

        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        // A new queue is made per request and stopped in whichever callback fires.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "paid_guess.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();

                        progressDialog.hideDialog();
                        // The spinner is only running when the request came from a
                        // pull-to-refresh, so it is cleared only then.
                        if(swipeRefreshLayout.isRefreshing())
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {

                            JSONObject jsonObject1 = new JSONObject(response);

                            ArrayList<String> game_id = new ArrayList<>();
                            // The order of this array decides the row order of the list.
                            JSONArray jsonArray = jsonObject1.getJSONArray("markets");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                game_id.add(jsonArray.getString(i));
                            }


                            // Each market adds exactly one entry to each of these four lists,
                            // which keeps them aligned by index for the adapter.
                            ArrayList<String> guess = new ArrayList<>();
                            ArrayList<String> dates = new ArrayList<>();
                            ArrayList<String> game_name = new ArrayList<>();
                            ArrayList<String> pass_status = new ArrayList<>();

                            JSONObject jsonObject = jsonObject1.getJSONObject("data");
                            for (int i = 0; i < game_id.size(); i++) {


                                // A market listed in "markets" but missing from "data" throws
                                // here. The catch then drops the whole list, so the previous
                                // adapter stays.
                                JSONObject jb = jsonObject.getJSONObject(game_id.get(i));

                                String text = "";
                                // Passing section names are appended to this prefix; if it is
                                // still bare at the end, no section passed.
                                String status = "PASS - ";
                                String date = "";


                                // OPEN adds a line "Open: FIRST-SECOND" and, when PASS is "1",
                                // adds OPEN to the status.
                                if (jb.has("OPEN")) {
                                    JSONObject open = jb.getJSONObject("OPEN");

                                    if (open.getString("PASS").equals("1")) {

                                        status = status + "OPEN";
                                    }

                                    date = open.getString("DATE");
                                    text = text + "Open: " + open.getString("FIRST") + "-" + open.getString("SECOND");

                                }

                                if (jb.has("JODI")) {
                                    JSONObject Jodi = jb.getJSONObject("JODI");

                                    if (Jodi.getString("PASS").equals("1")) {
                                        // A comma separates names only after the first one, so
                                        // OPEN and JODI passing gives "PASS - OPEN, JODI".
                                        if(!status.equals("PASS - ")){

                                            status = status + ", JODI";
                                        }else{
                                            status = status + "JODI";

                                        }
                                    }
                                    // Each section overwrites date, so the last section present
                                    // decides it: PATTI if present, otherwise JODI, otherwise
                                    // OPEN.
                                    date = Jodi.getString("DATE");
                                    // The newline goes only between lines, so the text never
                                    // starts with a blank line.
                                    if (!text.equals("")) {

                                        text = text + "\n";
                                    }
                                    text = text + "Jodi: " + Jodi.getString("FIRST") + "-" + Jodi.getString("SECOND") + "-" + Jodi.getString("THIRD") + "-" + Jodi.getString("FORTH");
                                }


                                if (jb.has("PATTI")) {
                                    JSONObject Patti = jb.getJSONObject("PATTI");

                                    // The status calls this section PANNA while its text line is
                                    // labelled "Pana".
                                    if (Patti.getString("PASS").equals("1")) {

                                        if(!status.equals("PASS - ")){

                                            status = status + ", PANNA";
                                        }else{
                                            status = status + "PANNA";

                                        }
                                    }

                                    if (!text.equals("")) {

                                        text = text + "\n";
                                    }
                                    date = Patti.getString("DATE");
                                    text = text + "Pana: " + Patti.getString("FIRST") + "-" + Patti.getString("SECOND") + "-" + Patti.getString("THIRD") + "-" + Patti.getString("FORTH");
                                }


                                // When no section passed, the status becomes "0" instead of the
                                // bare prefix. For example, OPEN with PASS "0" and no other
                                // sections gives "0" and one line of text.
                                if(status.equals("PASS - ")){
                                    status = "0";
                                }

                                // The market key itself is the name shown.
                                game_name.add(game_id.get(i));
                                dates.add(date);
                                guess.add(text);
                                pass_status.add(status);

                            }

                            // A new adapter is built on each response, replacing the whole list
                            // rather than merging with it.
                            AdapterFreeGuess rc = new AdapterFreeGuess(PaidGuessing.this, guess, dates,game_name,pass_status);
                            recycler.setLayoutManager(new GridLayoutManager(PaidGuessing.this, 1));
                            recycler.setAdapter(rc);


                        } catch (JSONException e) {
                            e.printStackTrace();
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
                        // Cleared without checking, unlike the success path; this is harmless if
                        // no refresh is running.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(PaidGuessing.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Missing preferences are sent as empty strings.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile",""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id",""));

                return params;
            }
        };
        // Uses Volley's default timeout, retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        requestQueue.add(postRequest);
    }

    public void initViews() {

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        recycler = findViewById(R.id.recycler);

    }

}
