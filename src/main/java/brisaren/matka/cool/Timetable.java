/*
 * Lists markets with their open and close times from timetable.php. onCreate binds the recycler,
 * wires back and calls apicall. apicall shows a ViewDialog, posts the stored mobile and id, and
 * turns the reply's data array into index-aligned name, open and close lists for AdapterTimetable
 * in a one-column grid. Both outcomes stop the request's own queue and hide the dialog; a network
 * error also toasts, and a malformed reply is only logged.
 */
package brisaren.matka.cool;

import android.os.Bundle;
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

public class Timetable extends AppCompatActivity {

    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        // initViews comes before apicall so the response handler finds recycler set.
        initViews();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        apicall();
    }

    private void apicall() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "timetable.php",
                response -> {
                    // The queue was made for this one request, so it is stopped as soon as the
                    // reply arrives.
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        ArrayList<String> name = new ArrayList<>();
                        ArrayList<String> open = new ArrayList<>();
                        ArrayList<String> close = new ArrayList<>();
                        // Each item of data needs name, open and close; a missing key throws, ends
                        // the loop and leaves the list without an adapter, e.g. one bad item in
                        // ten hides all ten.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            name.add(jb.getString("name"));
                            open.add(jb.getString("open"));
                            close.add(jb.getString("close"));
                        }
                        recycler.setLayoutManager(new GridLayoutManager(Timetable.this, 1));
                        recycler.setAdapter(new AdapterTimetable(name, open, close));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    requestQueue.stop();
                    error.printStackTrace();
                    progressDialog.hideDialog();
                    Toast.makeText(Timetable.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read at send time from shared preferences; absent keys go out as empty strings.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Called once from onCreate, after setContentView.
     */
    public void initViews() {
        recycler = findViewById(R.id.recycler);
    }
}
