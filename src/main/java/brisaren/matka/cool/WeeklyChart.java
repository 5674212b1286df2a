/*
 * Shows a weekly chart for two markets, read from the server. onCreate binds the views, wires the
 * back button, then getapi posts the stored mobile number and user id to the weekly endpoint. On
 * success the response fills two HTML text views and two titles. Each market's days array is then
 * split into thirteen parallel string lists, which feed an AdapterGuessChart shown as a
 * single-column grid. A progress dialog covers the request and is hidden on success, on a JSON
 * parse failure or on a network error.
 */
package brisaren.matka.cool;

import android.os.Bundle;
import android.text.Html;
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

public class WeeklyChart extends AppCompatActivity {
    /**
     * These view fields are bound by initViews and written only from the response callback in
     * getapi.
     */
    RecyclerView kalyan_recycler;
    RecyclerView main_recycler;
    TextView data,data2,kalyan_title,main_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_chart);
        // initViews runs before getapi, so the fields are already set when the asynchronous
        // response callback writes into them.
        initViews();
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        getapi();
    }

    /**
     * Sends one POST through a queue built for this call alone, and fills the screen from the JSON
     * reply in the listener.
     */
    private void getapi() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        // A fresh queue is made on every call, and both listeners stop it once the single request
        // has finished.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "weekly.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        // The replacement runs on the raw body, so it also reaches fields such as
                        // fromto and day, which are set as plain text without going through
                        // Html.fromHtml.
                        response = response.replace("&#10003;", "✔");
                        progressDialog.hideDialog();
                        // Any missing key or wrong type throws JSONException and jumps to the
                        // catch. Views already set before the failing key keep their new text, and
                        // later views stay unchanged.
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Html.FROM_HTML_MODE_COMPACT needs API 24 or later.
                            data.setText(Html.fromHtml(jsonObject.getString("data"), Html.FROM_HTML_MODE_COMPACT));
                            data2.setText(Html.fromHtml(jsonObject.getString("data2"), Html.FROM_HTML_MODE_COMPACT));
                            // Both titles put the same fromto value on a second line under the
                            // market name.
                            kalyan_title.setText("कल्याण\n"+jsonObject.getString("fromto"));
                            main_title.setText("MAIN BAZAR\n"+jsonObject.getString("fromto"));

                            // Index i of every list comes from days[i], so all thirteen lists stay
                            // the same length and the adapter can read one row per index.
                            ArrayList<String> day=new ArrayList<>();
                            ArrayList<String> single=new ArrayList<>();
                            ArrayList<String> single1=new ArrayList<>();
                            ArrayList<String> single2=new ArrayList<>();
                            ArrayList<String> single3=new ArrayList<>();
                            ArrayList<String> jodi=new ArrayList<>();
                            ArrayList<String> jodi1=new ArrayList<>();
                            ArrayList<String> jodi2=new ArrayList<>();
                            ArrayList<String> jodi3=new ArrayList<>();
                            ArrayList<String> pana=new ArrayList<>();
                            ArrayList<String> pana1=new ArrayList<>();
                            ArrayList<String> pana2=new ArrayList<>();
                            ArrayList<String> pana3=new ArrayList<>();

                            JSONObject kalyan = jsonObject.getJSONObject("kalyan");
                            JSONArray days = kalyan.getJSONArray("days");

                            // For example, a days array of 7 objects gives each list 7 entries,
                            // and the adapter then has 7 rows.
                            for(int i=0;i<days.length();i++){
                                JSONObject jsonObject1 = days.getJSONObject(i);
                                day.add(jsonObject1.getString("day"));
                                single.add(jsonObject1.getString("single"));
                                single1.add(jsonObject1.getString("single1"));
                                single2.add(jsonObject1.getString("single2"));
                                single3.add(jsonObject1.getString("single3"));
                                jodi.add(jsonObject1.getString("jodi"));
                                jodi1.add(jsonObject1.getString("jodi1"));
                                jodi2.add(jsonObject1.getString("jodi2"));
                                jodi3.add(jsonObject1.getString("jodi3"));
                                pana.add(jsonObject1.getString("pana"));
                                pana1.add(jsonObject1.getString("pana1"));
                                pana2.add(jsonObject1.getString("pana2"));
                                pana3.add(jsonObject1.getString("pana3"));
                            }

                            // A span count of 1 lays the rows out as one vertical column.
                            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(WeeklyChart.this, 1);

                            // The argument order has to match AdapterGuessChart's constructor,
                            // because every argument is an ArrayList<String> and a swap would
                            // still compile.
                            AdapterGuessChart adapter = new AdapterGuessChart(WeeklyChart.this,day,single,single1,single2,single3,jodi,jodi1,jodi2,jodi3,pana,pana1,pana2,pana3);
                            kalyan_recycler.setLayoutManager(layoutManager);
                            kalyan_recycler.setAdapter(adapter);


                            ArrayList<String> mday=new ArrayList<>();
                            ArrayList<String> msingle=new ArrayList<>();
                            ArrayList<String> msingle1=new ArrayList<>();
                            ArrayList<String> msingle2=new ArrayList<>();
                            ArrayList<String> msingle3=new ArrayList<>();
                            ArrayList<String> mjodi=new ArrayList<>();
                            ArrayList<String> mjodi1=new ArrayList<>();
                            ArrayList<String> mjodi2=new ArrayList<>();
                            ArrayList<String> mjodi3=new ArrayList<>();
                            ArrayList<String> mpana=new ArrayList<>();
                            ArrayList<String> mpana1=new ArrayList<>();
                            ArrayList<String> mpana2=new ArrayList<>();
                            ArrayList<String> mpana3=new ArrayList<>();

                            // Same parsing as the kalyan block, applied to the main object and
                            // given its own lists, layout manager and adapter.
                            JSONObject main = jsonObject.getJSONObject("main");
                            JSONArray mdays = main.getJSONArray("days");

                            for(int i=0;i<mdays.length();i++){
                                JSONObject jsonObject1 = mdays.getJSONObject(i);
                                mday.add(jsonObject1.getString("day"));
                                msingle.add(jsonObject1.getString("single"));
                                msingle1.add(jsonObject1.getString("single1"));
                                msingle2.add(jsonObject1.getString("single2"));
                                msingle3.add(jsonObject1.getString("single3"));
                                mjodi.add(jsonObject1.getString("jodi"));
                                mjodi1.add(jsonObject1.getString("jodi1"));
                                mjodi2.add(jsonObject1.getString("jodi2"));
                                mjodi3.add(jsonObject1.getString("jodi3"));
                                mpana.add(jsonObject1.getString("pana"));
                                mpana1.add(jsonObject1.getString("pana1"));
                                mpana2.add(jsonObject1.getString("pana2"));
                                mpana3.add(jsonObject1.getString("pana3"));
                            }

                            RecyclerView.LayoutManager layoutManagerm = new GridLayoutManager(WeeklyChart.this, 1);

                            AdapterGuessChart madapter = new AdapterGuessChart(WeeklyChart.this,mday,msingle,msingle1,msingle2,msingle3,mjodi,mjodi1,mjodi2,mjodi3,mpana,mpana1,mpana2,mpana3);
                            main_recycler.setLayoutManager(layoutManagerm);
                            main_recycler.setAdapter(madapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the dialog is hidden and no message is shown, so
                            // the screen keeps whatever was filled before the error.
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
                        // The same message is shown whatever kind of VolleyError arrived.
                        Toast.makeText(WeeklyChart.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("user", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                return params;
            }
        };
        // Default timeout, retry count and backoff. Under this policy Volley may send the POST
        // again after a timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Looks up each view from activity_weekly_chart and must run after setContentView.
     */
    public void initViews()
    {
        data=findViewById(R.id.data);
        data2=findViewById(R.id.data2);
        main_recycler=findViewById(R.id.main_recycler);
        kalyan_recycler=findViewById(R.id.kalyan_recycler);
        kalyan_title=findViewById(R.id.kalyan_title);
        main_title=findViewById(R.id.main_title);
    }
}
