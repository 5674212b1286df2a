/*
 * Shows one market's jodi chart as an eight-column grid. The market id and name come from the
 * starting intent. apicall posts the id to king_chart.php together with the stored user data,
 * builds three parallel lists from the reply, hands them to AdapterJodiChart and scrolls to the
 * last cell. The layout manager and adapter are attached only once a reply parses.
 */
package brisaren.matka.cool;

import android.os.Bundle;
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

public class MaktaKingChart extends AppCompatActivity {
    RecyclerView recycler;
    TextView title;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matka_king_chart);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        initViews();
        id = getIntent().getStringExtra("id");
        title.setText(getIntent().getStringExtra("name") + " Jodi Chart");
        apicall();
    }

    private void apicall() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "king_chart.php",
                response -> {
                    requestQueue.stop();
                    progressDialog.hideDialog();
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        ArrayList<String> result = new ArrayList<>();
                        ArrayList<String> type = new ArrayList<>();
                        // result, type and date at index i come from the same JSON object and
                        // together describe one chart cell.
                        ArrayList<String> date = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            result.add(jb.getString("result"));
                            type.add(jb.getString("type"));
                            date.add(jb.getString("date"));
                        }
                        // Eight spans per row fill the cells left to right, so for example 20
                        // entries make two full rows of eight and a third row of four.
                        recycler.setLayoutManager(new GridLayoutManager(this, 8));
                        recycler.setAdapter(new AdapterJodiChart(this, result, type, date));
                        // Jumps to the last entry so the end of the returned list is in view; with
                        // 40 entries the target index is 39.
                        recycler.scrollToPosition(result.size() - 1);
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
                // The stored user id goes under "user" because "id" carries the market id here,
                // unlike the other screens, which send the user under "id".
                params.put("user", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                // The market id is sent as received; it was read in onCreate before apicall runs.
                params.put("id", id);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    public void initViews() {
        recycler = findViewById(R.id.recycler);
        title = findViewById(R.id.title);
    }
}
