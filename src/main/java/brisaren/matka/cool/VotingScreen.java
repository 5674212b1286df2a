/*
 * Shows a ten-row "open" poll and a ten-row "close" poll for one game passed in the intent, and
 * lets the user vote on a row by tapping its label. Every resume posts to voting.php and every
 * accepted tap posts to place_vote.php, and both replies go through updateView, which fills the
 * seek bars and labels from the JSON and stores open_chance and close_chance. Those two counts are
 * written only by updateView and are read by the tap listeners, so taps do nothing until a reply
 * with a positive count has arrived. The intent extras open and close decide in onCreate whether
 * each side's listeners are attached at all.
 */
package brisaren.matka.cool;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VotingScreen extends AppCompatActivity {

    /**
     * Progress bars for the ten close rows (seek_barN) and the ten open rows (seek_bar_openN);
     * initViews disables all twenty, so they only display the percentages that updateView writes.
     */
    SeekBar seek_bar0, seek_bar1, seek_bar2, seek_bar3, seek_bar4, seek_bar5, seek_bar6, seek_bar7, seek_bar8, seek_bar9, seek_bar_open0, seek_bar_open1, seek_bar_open2, seek_bar_open3, seek_bar_open4, seek_bar_open5, seek_bar_open6, seek_bar_open7, seek_bar_open8, seek_bar_open9;

    /**
     * tv_percent_openN labels show an open row's percentage and, when listeners are attached, act
     * as that row's vote button.
     */
    TextView tv_percent_open0, tv_percent_open1, tv_percent_open2, tv_percent_open3, tv_percent_open4, tv_percent_open5, tv_percent_open6, tv_percent_open7, tv_percent_open8, tv_percent_open9, close_title, open_title, title, msg;

    /**
     * Close-side counterparts of the open labels; the digit in each name is the value sent as
     * votex when it is tapped.
     */
    TextView tv_percent0, tv_percent1, tv_percent2, tv_percent3, tv_percent4, tv_percent5, tv_percent6, tv_percent7, tv_percent8, tv_percent9;

    /**
     * Intent extras, copied once in onCreate; id is sent with every request, and open and close
     * are compared with "1" to enable voting on each side.
     */
    String name, id, close, open;
    /**
     * Votes still allowed on each side, as last reported by the server; both start at 0, so every
     * tap is ignored until the first reply is parsed.
     */
    int open_chance, close_chance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_screen);

        // Views must be looked up before anything below sets text or listeners on them.
        initViews();

        seek_bar0.setEnabled(false);

        // All four extras are read as strings; open and close count as enabled only when they
        // equal exactly "1".
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        close = getIntent().getStringExtra("close");
        open = getIntent().getStringExtra("open");

        title.setText(name + " Voting Poll");

        close_title.setText(name + " Open");
        open_title.setText(name + " Close");

        // Attaches the ten open listeners only when the open extra is "1"; otherwise the labels
        // stay plain text and the open side cannot be voted on from here.
        if (open.equals("1")) {
            tv_percent_open0.setOnClickListener(v -> {
                // The count is read when the tap happens, not when the listener is attached, so a
                // later reply that lowers open_chance to 0 disables further taps without touching
                // the listeners.
                if (open_chance>0) {
                    vote("0","OPEN");
                }
            });
            tv_percent_open1.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("1","OPEN");
                }
            });
            tv_percent_open2.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("2","OPEN");
                }
            });
            tv_percent_open3.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("3","OPEN");
                }
            });
            tv_percent_open4.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("4","OPEN");
                }
            });
            tv_percent_open5.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("5","OPEN");
                }
            });
            tv_percent_open6.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("6","OPEN");
                }
            });
            tv_percent_open7.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("7","OPEN");
                }
            });
            tv_percent_open8.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("8","OPEN");
                }
            });
            tv_percent_open9.setOnClickListener(v -> {
                if (open_chance>0) {
                    vote("9","OPEN");
                }
            });
        }

        // Same wiring for the close labels, keyed on the close extra and close_chance, sending
        // type CLOSE instead of OPEN.
        if (close.equals("1")) {
            tv_percent0.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("0","CLOSE");
                }
            });
            tv_percent1.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("1","CLOSE");
                }
            });
            tv_percent2.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("2","CLOSE");
                }
            });
            tv_percent3.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("3","CLOSE");
                }
            });
            tv_percent4.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("4","CLOSE");
                }
            });
            tv_percent5.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("5","CLOSE");
                }
            });
            tv_percent6.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("6","CLOSE");
                }
            });
            tv_percent7.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("7","CLOSE");
                }
            });
            tv_percent8.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("8","CLOSE");
                }
            });
            tv_percent9.setOnClickListener(v -> {
                if (close_chance>0) {
                    vote("9","CLOSE");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one right after onCreate, so the poll is
        // reloaded whenever the screen comes back to the foreground.
        apicall();
        super.onResume();
    }

    /**
     * Posts one vote for row vote (a digit "0" to "9") on side type ("OPEN" or "CLOSE"); the
     * server's reply is treated as the full updated poll and handed to updateView, so the screen
     * and both chance counts refresh from that one response.
     */
    private void vote(String vote, String type) {
        // Shown before the request and hidden in both the success and the error listener, so each
        // outcome dismisses it exactly once.
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        // A fresh queue is built per call and stopped in whichever listener fires, which ends its
        // worker threads after this single request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "place_vote.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        progressDialog.hideDialog();
                        // Volley delivers responses on the main thread, so updateView can change
                        // views directly here.
                        updateView(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        error.printStackTrace();
                        progressDialog.hideDialog();
                        Toast.makeText(VotingScreen.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both "mobile" and "user" come from the shared preferences file named by
                // constant.prefs and fall back to an empty string when no value is stored;
                // getParams is sent as the form body of the POST.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", id);
                params.put("votex", vote);
                params.put("type", type);
                params.put("user", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                return params;
            }
        };
        // Uses Volley's default timeout, retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }

    /**
     * Loads the current poll for the game in id. Its reply goes through the same updateView as a
     * vote reply.
     */
    private void apicall() {
        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Same request shape as vote, but to voting.php and without the votex and type fields.
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "voting.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        progressDialog.hideDialog();
                        updateView(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        error.printStackTrace();
                        progressDialog.hideDialog();
                        Toast.makeText(VotingScreen.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", id);
                params.put("user", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }

    public void updateView(String response) {
        // Writes the raw reply to the error log under tag "res" before parsing.
        Log.e("res", response);
        try {
            // Expects an object with integer fields open_chance and close_chance and arrays open
            // and close of {num, voting} entries; if any of these is missing the JSONException
            // ends the update at that point, and views set before it keep their new values.
            JSONObject jsonObject1 = new JSONObject(response);

            // These assignments change what the tap listeners accept from now on; for example a
            // reply with open_chance 0 turns every open label into display only.
            open_chance = jsonObject1.getInt("open_chance");
            close_chance = jsonObject1.getInt("close_chance");

            // The suffix tells the user a row is tappable; it is added only if the side has votes
            // left and its listeners were attached in onCreate.
            String open_symbol = " %";
            if (open_chance > 0 && open.equals("1")) {
                open_symbol = " % - Click to Vote";
            }

            // Entries are matched by their num string, not by position, so the server may send
            // them in any order; for {"num":"3","voting":"40"} with the suffix active,
            // seek_bar_open3 moves to 40 and tv_percent_open3 reads "40 % - Click to Vote".
            JSONArray jsonArray = jsonObject1.getJSONArray("open");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only "0" through "9" are handled; any other num is skipped, and a repeated num
                // leaves the last entry's value on screen.
                switch (jsonObject.getString("num")) {
                    case "0":
                        seek_bar_open0.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open0.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "1":
                        seek_bar_open1.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open1.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "2":
                        seek_bar_open2.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open2.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "3":
                        seek_bar_open3.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open3.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "4":
                        seek_bar_open4.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open4.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "5":
                        seek_bar_open5.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open5.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "6":
                        seek_bar_open6.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open6.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "7":
                        seek_bar_open7.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open7.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "8":
                        seek_bar_open8.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open8.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                    case "9":
                        seek_bar_open9.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent_open9.setText(jsonObject.getString("voting") + open_symbol);
                        break;
                }
            }

            // Same rule as open_symbol, but driven by close_chance and the "close" extra.
            String close_symbol = " %";
            if (close_chance > 0 && close.equals("1")) {
                close_symbol = " % - Click to Vote";
            }
            // Filled exactly like the open array, but into the seek_barN and tv_percentN views.
            JSONArray jsonArray2 = jsonObject1.getJSONArray("close");
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                switch (jsonObject.getString("num")) {
                    case "0":
                        seek_bar0.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent0.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "1":
                        seek_bar1.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent1.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "2":
                        seek_bar2.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent2.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "3":
                        seek_bar3.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent3.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "4":
                        seek_bar4.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent4.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "5":
                        seek_bar5.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent5.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "6":
                        seek_bar6.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent6.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "7":
                        seek_bar7.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent7.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "8":
                        seek_bar8.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent8.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                    case "9":
                        seek_bar9.setProgress(Integer.parseInt(jsonObject.getString("voting")));
                        tv_percent9.setText(jsonObject.getString("voting") + close_symbol);
                        break;
                }
            }

            // Picks one message from the two counts; for example open_chance 2 and close_chance 0
            // gives "Vote for 2 times in open to view the open results".
            if (open_chance > 0 && close_chance > 0) {
                msg.setText("Vote for " + open_chance + " times in open and " + close_chance + " in close to view the results");
                msg.setVisibility(View.VISIBLE);
            } else if (open_chance > 0) {
                msg.setText("Vote for " + open_chance + " times in open to view the open results");
                msg.setVisibility(View.VISIBLE);
            } else if (close_chance > 0) {
                msg.setText("Vote for " + close_chance + " times in close to view the close results");
                msg.setVisibility(View.VISIBLE);
            } else {
                // With no votes left on either side the message is removed from the layout instead
                // of being left blank.
                msg.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Parse failures are only printed; the screen keeps whatever it showed before the
            // failing field.
            e.printStackTrace();
        }
    }

    /**
     * Binds every field to its layout view by a matching id and must run after setContentView,
     * since findViewById looks in the current content view.
     */
    public void initViews() {
        // The back control behaves like the system back action.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        close_title = findViewById(R.id.close_title);
        open_title = findViewById(R.id.open_title);
        msg = findViewById(R.id.msg);
        title = findViewById(R.id.title);
        seek_bar_open0 = findViewById(R.id.seek_bar_open0);
        seek_bar_open1 = findViewById(R.id.seek_bar_open1);
        seek_bar_open2 = findViewById(R.id.seek_bar_open2);
        seek_bar_open3 = findViewById(R.id.seek_bar_open3);
        seek_bar_open4 = findViewById(R.id.seek_bar_open4);
        seek_bar_open5 = findViewById(R.id.seek_bar_open5);
        seek_bar_open6 = findViewById(R.id.seek_bar_open6);
        seek_bar_open7 = findViewById(R.id.seek_bar_open7);
        seek_bar_open8 = findViewById(R.id.seek_bar_open8);
        seek_bar_open9 = findViewById(R.id.seek_bar_open9);
        tv_percent_open0 = findViewById(R.id.tv_percent_open0);
        tv_percent_open1 = findViewById(R.id.tv_percent_open1);
        tv_percent_open2 = findViewById(R.id.tv_percent_open2);
        tv_percent_open3 = findViewById(R.id.tv_percent_open3);
        tv_percent_open4 = findViewById(R.id.tv_percent_open4);
        tv_percent_open5 = findViewById(R.id.tv_percent_open5);
        tv_percent_open6 = findViewById(R.id.tv_percent_open6);
        tv_percent_open7 = findViewById(R.id.tv_percent_open7);
        tv_percent_open8 = findViewById(R.id.tv_percent_open8);
        tv_percent_open9 = findViewById(R.id.tv_percent_open9);

        seek_bar0 = findViewById(R.id.seek_bar0);
        seek_bar1 = findViewById(R.id.seek_bar1);
        seek_bar2 = findViewById(R.id.seek_bar2);
        seek_bar3 = findViewById(R.id.seek_bar3);
        seek_bar4 = findViewById(R.id.seek_bar4);
        seek_bar5 = findViewById(R.id.seek_bar5);
        seek_bar6 = findViewById(R.id.seek_bar6);
        seek_bar7 = findViewById(R.id.seek_bar7);
        seek_bar8 = findViewById(R.id.seek_bar8);
        seek_bar9 = findViewById(R.id.seek_bar9);
        tv_percent0 = findViewById(R.id.tv_percent0);
        tv_percent1 = findViewById(R.id.tv_percent1);
        tv_percent2 = findViewById(R.id.tv_percent2);
        tv_percent3 = findViewById(R.id.tv_percent3);
        tv_percent4 = findViewById(R.id.tv_percent4);
        tv_percent5 = findViewById(R.id.tv_percent5);
        tv_percent6 = findViewById(R.id.tv_percent6);
        tv_percent7 = findViewById(R.id.tv_percent7);
        tv_percent8 = findViewById(R.id.tv_percent8);
        tv_percent9 = findViewById(R.id.tv_percent9);
        // Disabling the bars stops the user from dragging them, so their position always reflects
        // the last server reply.
        seek_bar0.setEnabled(false);
        seek_bar1.setEnabled(false);
        seek_bar2.setEnabled(false);
        seek_bar3.setEnabled(false);
        seek_bar4.setEnabled(false);
        seek_bar5.setEnabled(false);
        seek_bar6.setEnabled(false);
        seek_bar7.setEnabled(false);
        seek_bar8.setEnabled(false);
        seek_bar9.setEnabled(false);
        seek_bar_open0.setEnabled(false);
        seek_bar_open1.setEnabled(false);
        seek_bar_open2.setEnabled(false);
        seek_bar_open3.setEnabled(false);
        seek_bar_open4.setEnabled(false);
        seek_bar_open5.setEnabled(false);
        seek_bar_open6.setEnabled(false);
        seek_bar_open7.setEnabled(false);
        seek_bar_open8.setEnabled(false);
        seek_bar_open9.setEnabled(false);

    }
}
