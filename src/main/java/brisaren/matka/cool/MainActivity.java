/*
 * Runs the home screen. onCreate binds the views, asks for notification permission and wires each
 * tile and drawer item to another screen. On every resume and every pull-to-refresh, apicall posts
 * the stored mobile and id to home.php. The JSON reply fills three result lists and a scrolling
 * banner, points the support links at the contact number, and caches the contact, the
 * payment-method flags and plan_active in shared preferences. The paid-guess tiles later read
 * plan_active to choose between the paid screen and the subscription screen.
 */
package brisaren.matka.cool;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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

public class MainActivity extends AppCompatActivity {
    ImageView menu;
    private DrawerLayout drawer;
    /**
     * All eighteen layouts are assigned in initViews, and onCreate calls setOnClickListener on
     * each one. So every id must exist in activity_main, or findViewById returns null and onCreate
     * throws.
     */
    LinearLayout profile,weekly_chart,pana_chart,notification_nav,voting,lucky,guessing,notification_top,timetable,subscription,free_guess,share,support,paid_guess,jodi_chart,free_guess2,paid_guess2,add_market;
    /**
     * These three lists are filled from the "live", "results" and "king" arrays of the home.php
     * reply, each through its own AdapterResult.
     */
    RecyclerView live_results,results,king;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout logout;
    ImageView whatsapp;
    /**
     * Assigned in onCreate after initViews. The paid-guess tiles read plan_active from it, and
     * apicall writes plan_active into it.
     */
    SharedPreferences preferences;
    /**
     * Banner that shows the server's home_text as a single scrolling line, or is hidden when that
     * text is empty.
     */
    TextView home_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because findViewById only resolves ids in the inflated
        // layout. It must also run before the listener setup below, which uses the bound fields.
        initViews();
        preferences = getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        getNotificationPermission();
        // today_lucky is looked up inline rather than kept in a field. It opens the same screen as
        // the lucky tile.
        findViewById(R.id.today_lucky).setOnClickListener(v->{
            startActivity(new Intent(this,LuckyGames.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        profile.setOnClickListener(v->{
            startActivity(new Intent(this,Profile.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        weekly_chart.setOnClickListener(v->{
            startActivity(new Intent(this,WeeklyChart.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        pana_chart.setOnClickListener(v->{
            // Pana and jodi charts share one screen, and the "type" extra ("pana" or "jodi") tells
            // it which chart to load.
            startActivity(new Intent(MainActivity.this,JodiCharts.class).putExtra("type","pana").setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        jodi_chart.setOnClickListener(v->{
            startActivity(new Intent(MainActivity.this,JodiCharts.class).putExtra("type","jodi").setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        notification_top.setOnClickListener(v->{
            startActivity(new Intent(this,Notification.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        timetable.setOnClickListener(v->{
            startActivity(new Intent(this,Timetable.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        voting.setOnClickListener(v->{
            startActivity(new Intent(this,VotingPoll.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        lucky.setOnClickListener(v->{
            startActivity(new Intent(this,LuckyGames.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        guessing.setOnClickListener(v->{
            startActivity(new Intent(this,GuessingForum.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        notification_nav.setOnClickListener(v->{
            startActivity(new Intent(this,Notification.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        subscription.setOnClickListener(v->{
            startActivity(new Intent(this,Subscription.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        add_market.setOnClickListener(v->{
            startActivity(new Intent(this,AddMarket.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        paid_guess.setOnClickListener(v->{
            // plan_active defaults to "0" until apicall has stored a value. So before the first
            // successful home.php reply, or after logout, this tile leads to Subscription.
            if(preferences.getString("plan_active","0").equals("1")){
                startActivity(new Intent(this,PaidGuessing.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
            }else{
                startActivity(new Intent(this,Subscription.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
            }
        });
        free_guess.setOnClickListener(v->{
            startActivity(new Intent(this,FreeGuessing.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        paid_guess2.setOnClickListener(v->{
            // Same gate as paid_guess: only the exact string "1" opens PaidGuessing.
            if(preferences.getString("plan_active","0").equals("1")){
                startActivity(new Intent(this,PaidGuessing.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
            }else{
                startActivity(new Intent(this,Subscription.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
            }
        });
        free_guess2.setOnClickListener(v->{
            startActivity(new Intent(this,FreeGuessing.class).setFlags(FLAG_ACTIVITY_NEW_TASK));
        });
        // The menu icon toggles the start-edge drawer: it closes the drawer when open and opens it
        // otherwise.
        menu.setOnClickListener(v->{
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        logout.setOnClickListener(v->{
            // Clears every key in the prefs file, including mobile, id, plan_active and the cached
            // contact. The next home.php call therefore posts empty strings until Splash's flow
            // stores them again.
            getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).edit().clear().apply();
            Intent in = new Intent(getApplicationContext(), Splash.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK);
            in.setFlags(FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            // Finishing removes the home screen from the back stack, so Back from Splash does not
            // return here.
            finish();
        });
        share.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The share text ends with a Play Store link built from this app's own package name,
            // so it follows the package id at run time.
            intent.putExtra(Intent.EXTRA_TEXT, "Download "+getResources().getString(R.string.app_name)+" to get latest matka result, Click on link to download - https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(intent, "Share via"));
        });
        // Pull-to-refresh reuses apicall. The spinner is turned off inside its response or error
        // listener, not here.
        swipeRefreshLayout.setOnRefreshListener(()->{
            apicall();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one passed to requestPermissions in
        // getNotificationPermission.
        switch (requestCode) {
            case 1: {
                // grantResults is empty when the permission dialog is dismissed without a choice,
                // so the length check guards the index. Only a grant stores permission_asked as
                // "1".
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferences preferences = getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
                    preferences.edit().putString("permission_asked","1").apply();
                }
                break;
            }
        }
    }
    public void getNotificationPermission() {
        try {
            // S_V2 is API 32. POST_NOTIFICATIONS is a runtime permission only from API 33, so
            // older devices skip the request. This runs on every onCreate without reading
            // permission_asked.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        // Runs after onCreate on first launch and again each time the user returns from another
        // screen, so the lists, banner and plan flag are refreshed on every return.
        apicall();
        super.onResume();
    }

    // Builds a WhatsApp chat link, adding the +91 country code when it is missing
    public static String getWhatsapp(String number){
        if(number.contains("+91")){
            return "http://wa.me/"+number;
        }else {
            return "http://wa.me/+91"+number;
        }
    }

    private void apicall(){
        // A new progress dialog is shown per call. Both the success listener and the error
        // listener hide it.
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        // Each call builds its own queue, and both listeners stop it once this single request is
        // done. Repeated refreshes therefore do not share a queue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix+"home.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        progressDialog.hideDialog();
                        // Clears the pull-to-refresh spinner before parsing, so the spinner stops
                        // even if the JSON below fails.
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            JSONObject root = new JSONObject(response);
                            // org.json getString throws JSONException when "contact" is missing.
                            // Control then jumps to the catch block and none of the updates below
                            // run.
                            getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).edit().putString("contact",root.getString("contact")).apply();
                            // payment_methods itself is optional. When present, its razorpay,
                            // manual and upi keys must all exist, or the remaining updates are
                            // skipped. The upi flag is stored under the key "upienable".
                            if(root.has("payment_methods")){
                                JSONObject jsonObject = root.getJSONObject("payment_methods");
                                getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).edit().putString("razorpay",jsonObject.getString("razorpay")).apply();
                                getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).edit().putString("manual",jsonObject.getString("manual")).apply();
                                getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).edit().putString("upienable",jsonObject.getString("upi")).apply();
                            }
                            // The support listeners are only attached here, after a reply parses
                            // this far. Each lambda captures this reply's root, and a later
                            // refresh replaces the listener with one bound to the newer root.
                            whatsapp.setOnClickListener(v->{
                                String url = null;
                                try {
                                    url = getWhatsapp(root.getString("contact"));
                                    getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).edit().putString("contact",root.getString("contact")).apply();
                                } catch (JSONException e) {
                                    // Contact was already read from this same root above, so
                                    // getString is not expected to fail here. If it does, the
                                    // click throws instead of opening a link.
                                    throw new RuntimeException(e);
                                }
                                Uri uri = Uri.parse(url);
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(sendIntent);
                            });
                            findViewById(R.id.support_bottom_nav).setOnClickListener(v->{
                                String url = null;
                                try {
                                    url = getWhatsapp(root.getString("contact"));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                Uri uri = Uri.parse(url);
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(sendIntent);
                            });
                            support.setOnClickListener(v->{
                                String url = null;
                                try {
                                    url = getWhatsapp(root.getString("contact"));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                Uri uri = Uri.parse(url);
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(sendIntent);
                            });
                            // An empty string hides the banner. Otherwise the marquee only scrolls
                            // when the TextView is selected and single-line, which is why those
                            // calls follow setText.
                            if(root.getString("home_text").equals("")){
                                home_text.setVisibility(View.GONE);
                            }else{
                                home_text.setText(root.getString("home_text"));
                                home_text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                home_text.setSelected(true);
                                home_text.setSingleLine(true);
                                home_text.setVisibility(View.VISIBLE);
                            }
                            // Stored as the raw string from the server. The paid-guess tiles
                            // compare it against "1".
                            preferences.edit().putString("plan_active",root.getString("plan_active")).apply();
                            // Each of the three sections is optional. When one is absent, its
                            // RecyclerView keeps the adapter from an earlier reply. The lists are
                            // filled in parallel, so index i in every list describes the same
                            // entry.
                            if(root.has("live")){
                                ArrayList<String> name = new ArrayList<>();
                                ArrayList<String> result = new ArrayList<>();
                                ArrayList<String> open_time = new ArrayList<>();
                                ArrayList<String> close_time = new ArrayList<>();
                                ArrayList<String> id = new ArrayList<>();
                                ArrayList<String> type = new ArrayList<>();
                                ArrayList<String> HIGHLIGHT = new ArrayList<>();
                                JSONArray jsonArray = root.getJSONArray("live");
                                for(int i = 0 ; i < jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    name.add(jsonObject.getString("NAME"));
                                    result.add(jsonObject.getString("result"));
                                    open_time.add(jsonObject.getString("TIME1"));
                                    close_time.add(jsonObject.getString("TIME2"));
                                    id.add(jsonObject.getString("ID"));
                                    // Every live entry must have NAME, result, TIME1, TIME2, ID
                                    // and HIGHLIGHT. A missing key throws and abandons the rest of
                                    // the parse, including the results and king sections.
                                    HIGHLIGHT.add(jsonObject.getString("HIGHLIGHT"));
                                    // The type tag is passed to AdapterResult for each entry:
                                    // "live", "main" or "king", depending on the array it came
                                    // from.
                                    type.add("live");
                                }
                                AdapterResult rc = new AdapterResult(MainActivity.this,name,result,open_time,close_time,id,type,HIGHLIGHT);
                                // A GridLayoutManager with a span count of 1 lays items out in a
                                // single column.
                                live_results.setLayoutManager(new GridLayoutManager(MainActivity.this,1));
                                live_results.setAdapter(rc);
                            }
                            if(root.has("results")){
                                ArrayList<String> name = new ArrayList<>();
                                ArrayList<String> result = new ArrayList<>();
                                ArrayList<String> open_time = new ArrayList<>();
                                ArrayList<String> close_time = new ArrayList<>();
                                ArrayList<String> id = new ArrayList<>();
                                ArrayList<String> type = new ArrayList<>();
                                ArrayList<String> HIGHLIGHT = new ArrayList<>();
                                JSONArray jsonArray = root.getJSONArray("results");
                                for(int i = 0 ; i < jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    name.add(jsonObject.getString("NAME"));
                                    result.add(jsonObject.getString("result"));
                                    open_time.add(jsonObject.getString("TIME1"));
                                    close_time.add(jsonObject.getString("TIME2"));
                                    id.add(jsonObject.getString("ID"));
                                    // Entries from "results" are tagged "main". Otherwise they are
                                    // read with the same keys as the live entries.
                                    type.add("main");
                                    HIGHLIGHT.add(jsonObject.getString("HIGHLIGHT"));
                                }
                                AdapterResult rc = new AdapterResult(MainActivity.this,name,result,open_time,close_time,id,type,HIGHLIGHT);
                                results.setLayoutManager(new GridLayoutManager(MainActivity.this,1));
                                results.setAdapter(rc);
                            }
                            if(root.has("king")){
                                ArrayList<String> name = new ArrayList<>();
                                ArrayList<String> result = new ArrayList<>();
                                ArrayList<String> open_time = new ArrayList<>();
                                ArrayList<String> close_time = new ArrayList<>();
                                ArrayList<String> id = new ArrayList<>();
                                ArrayList<String> type = new ArrayList<>();
                                ArrayList<String> HIGHLIGHT = new ArrayList<>();
                                JSONArray jsonArray = root.getJSONArray("king");
                                for(int i = 0 ; i < jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    name.add(jsonObject.getString("NAME"));
                                    // King entries have no single result field, so the text is
                                    // composed from old and result. For example, old "12" and
                                    // result "34" become "{12} → [34]".
                                    result.add("{"+jsonObject.getString("old")+"} \u2192 ["+jsonObject.getString("result")+"]");
                                    open_time.add(jsonObject.getString("TIME"));
                                    // King entries have only one TIME. Empty strings fill
                                    // close_time and HIGHLIGHT so all parallel lists stay the same
                                    // length for AdapterResult.
                                    close_time.add("");
                                    id.add(jsonObject.getString("ID"));
                                    type.add("king");
                                    HIGHLIGHT.add("");
                                }
                                AdapterResult rc = new AdapterResult(MainActivity.this,name,result,open_time,close_time,id,type,HIGHLIGHT);
                                king.setLayoutManager(new GridLayoutManager(MainActivity.this,1));
                                king.setAdapter(rc);
                            }
                        }
                        catch (JSONException e) {
                            // Anything written to preferences or the views before the failing key
                            // stays applied. The swipe spinner was already cleared, so only the
                            // dialog needs hiding here.
                            e.printStackTrace();
                            progressDialog.hideDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers network failures, timeouts and non-2xx replies after Volley's
                        // retries. The queue is stopped and both spinners cleared before the
                        // toast.
                        requestQueue.stop();
                        error.printStackTrace();
                        progressDialog.hideDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MainActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form-encoded POST body. Missing values are sent as empty strings
                // rather than omitted.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).getString("mobile",""));
                params.put("id", getSharedPreferences(constant.prefs,Context.MODE_PRIVATE).getString("id",""));
                return params;
            }
        };
        // The initial timeout is Volley's default of 2.5 s with one retry and a backoff multiplier
        // of 1.0, so the retry waits 5 s. Volley's HttpURLConnection stack passes this value as the
        // connect and read timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }
    /**
     * Binds every field used by onCreate and apicall. Each id must exist in activity_main for the
     * click-listener setup to succeed.
     */
    public void initViews() {
        menu = findViewById(R.id.menu);
        drawer = findViewById(R.id.drawer);
        profile = findViewById(R.id.profile);
        weekly_chart = findViewById(R.id.weekly_chart);
        pana_chart = findViewById(R.id.pana_chart);
        jodi_chart = findViewById(R.id.jodi_chart);
        notification_top = findViewById(R.id.notification_top);
        live_results = findViewById(R.id.live_results);
        results = findViewById(R.id.results);
        king = findViewById(R.id.king);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        logout = findViewById(R.id.logout);
        whatsapp = findViewById(R.id.whatsapp_icon);
        timetable = findViewById(R.id.timetable);
        voting = findViewById(R.id.voting);
        lucky = findViewById(R.id.lucky);
        guessing = findViewById(R.id.guessing);
        notification_nav = findViewById(R.id.notification_nav);
        subscription = findViewById(R.id.subscription);
        free_guess = findViewById(R.id.free_guess);
        paid_guess = findViewById(R.id.paid_guess);
        free_guess2 = findViewById(R.id.free_guess2);
        paid_guess2 = findViewById(R.id.paid_guess2);
        home_text = findViewById(R.id.home_text);
        share = findViewById(R.id.share);
        support = findViewById(R.id.support);
        add_market = findViewById(R.id.add_market);
    }
}
