/*
 * Shows forum posts page by page and lets the user post a message. apicall fetches a page from
 * forum.php: page 1 clears the four lists shared with AdapterForums, later pages append to them,
 * and the adapter is then redrawn. loadMore asks for the next page only while the loading and
 * lastEmpty flags allow it. post sends text to forum_post.php and, on success, reloads page 1.
 * Each request gets its own Volley queue, which is stopped on response or error.
 */
package brisaren.matka.cool;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class GuessingForum extends AppCompatActivity {
    RecyclerView recycler;
    EditText quote_box;
    LinearLayout submit;
    /**
     * These four lists are parallel, one entry per post, and are shared by reference with the
     * adapter, so they are changed in place rather than replaced.
     */
    ArrayList<String> username = new ArrayList<>();
    ArrayList<String> new_member = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> content = new ArrayList<>();
    AdapterForums adapter;
    /**
     * page holds the last page whose data was applied. It advances only in the response handler,
     * so a failed request leaves it unchanged.
     */
    int page = 1;
    /**
     * loading is set before each request and cleared in both callbacks, which keeps loadMore from
     * sending overlapping page requests.
     */
    boolean loading = false;
    boolean lastEmpty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guessing_forum);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        initViews();
        adapter = new AdapterForums(this, username, new_member, date, content);
        recycler.setLayoutManager(new GridLayoutManager(this, 1));
        recycler.setAdapter(adapter);
        submit.setOnClickListener(v -> {
            String text = quote_box.getText().toString();
            if (text.isEmpty()) {
                Toast.makeText(this, "Enter message", Toast.LENGTH_SHORT).show();
            } else {
                post(text);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so this call also does the first load. It then reloads page 1
        // each time the screen returns to the front.
        apicall(1);
    }

    public void loadMore() {
        // For example, with page 2 loaded and a non-empty last response, this requests page 3. A
        // call made while a request is pending is dropped, not queued.
        if (!loading && !lastEmpty) {
            apicall(page + 1);
        }
    }

    private void apicall(int p) {
        loading = true;
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "forum.php",
                response -> {
                    requestQueue.stop();
                    loading = false;
                    progressDialog.hideDialog();
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        // The data array is read before clearing, so a response without it leaves
                        // the old list in place. Clearing only for page 1 lets later pages append.
                        if (p == 1) {
                            username.clear();
                            new_member.clear();
                            date.clear();
                            content.clear();
                        }
                        page = p;
                        // An empty page still sets page to p but marks the end, so loadMore does
                        // nothing until a page-1 response with posts resets the flag.
                        lastEmpty = jsonArray.length() == 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            username.add(jb.getString("username"));
                            new_member.add(jb.getString("new_member"));
                            date.add(jb.getString("date"));
                            content.add(jb.getString("content"));
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            requestQueue.stop();
            loading = false;
            error.printStackTrace();
            progressDialog.hideDialog();
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The mobile and id values come from the preferences written at login, and each
                // defaults to an empty string when absent.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                params.put("page", p + "");
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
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
                        String msg = new JSONObject(response).getString("msg");
                        quote_box.setText("");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        // After a successful post the list is rebuilt from page 1, so the new
                        // message appears wherever the server places it.
                        apicall(1);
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
                params.put("content", text);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    public void initViews() {
        recycler = findViewById(R.id.recycler);
        quote_box = findViewById(R.id.quote_box);
        submit = findViewById(R.id.submit);
    }
}
