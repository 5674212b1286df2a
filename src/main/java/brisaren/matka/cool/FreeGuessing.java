/*
 * Loads free-guess data for each market and lists, per market, its guess text, a date and a pass
 * summary. apicall sends a POST with the stored mobile and id and, once a day has been picked,
 * that date. It runs when the screen opens, on swipe refresh and after each date choice. The
 * response holds a "markets" array of names and a "data" object keyed by those names. Each entry
 * there may have OPEN, JODI and PATTI sections, which are folded into four parallel lists for
 * AdapterFreeGuess. The date field is shared by the picker callback, which writes it, and
 * getParams, which reads it.
 */
package brisaren.matka.cool;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeGuessing extends AppCompatActivity {
SwipeRefreshLayout swipeRefreshLayout;
RecyclerView recycler;
TextView cal;
LinearLayout calender;
/**
 * Stays empty until a day is picked, and while it is empty the request carries no date parameter.
 */
String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_guessing);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        // Must come before apicall and the listener setup, which read swipeRefreshLayout,
        // recycler, cal and calender.
        initViews();
        apicall();
        swipeRefreshLayout.setOnRefreshListener(this::apicall);
        final Calendar newCalendar = Calendar.getInstance();
        // The dialog opens on today's date.
        DatePickerDialog datePicker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            // The shown text uses the default locale, while the sent value is fixed to Locale.US.
            // That keeps month numbers and digits in the request ASCII in every locale.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            date = format2.format(newDate.getTime());
            cal.setText(format.format(newDate.getTime()));
            apicall();
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment, so future days cannot be chosen.
        datePicker.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show();
            }
        });
    }

    private void apicall() {
        // Each call creates its own dialog and its own request queue. Overlapping calls, such as a
        // refresh during a load, each show and hide their own dialog.
        final ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST,  constant.prefix+"free_guess.php",
                response -> {
                    // The queue was made for this single request, so it is stopped once the
                    // response arrives.
                    requestQueue.stop();
                    // Only a swipe-started load shows the spinner. Loads from onCreate or the date
                    // picker have nothing to stop here.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    progressDialog.hideDialog();
                    try {
                        final JSONObject jsonObject1 = new JSONObject(response);
                        ArrayList<String> markets = new ArrayList<>();
                        // getJSONArray and getJSONObject throw JSONException when a key is
                        // missing. The catch below then runs, and the list on screen stays as it
                        // was.
                        final JSONArray arrayJson = jsonObject1.getJSONArray("markets");
                        for(int i = 0; i<arrayJson.length();i++) {
                            markets.add(arrayJson.getString(i));

                        }
                        ArrayList<String> results = new ArrayList<>();
                        ArrayList<String> date = new ArrayList<>();
                        ArrayList<String> market_names = new ArrayList<>();
                        ArrayList<String> pass = new ArrayList<>();
                        JSONObject data = jsonObject1.getJSONObject("data");
                        // Each name from "markets" is looked up in "data". A name with no entry
                        // there throws and aborts the whole list, not just that market.
                        for(int z = 0;z<markets.size();z++){
                            final JSONObject rows = data.getJSONObject(markets.get(z));
                            // passed starts as just "PASS - ". Comparing against that prefix tells
                            // whether an earlier section has added to it yet.
                            String passed = "PASS - ";
                            String dt = "";
                            String text = "";
                            if (rows.has("OPEN")){
                                JSONObject res = rows.getJSONObject("OPEN");
                                // PASS "1" marks open, "2" close and "3" both, and any other value
                                // adds nothing. For example, PASS "3" with only OPENPASS "12"
                                // gives "PASS - (12) OPEN, CLOSE".
                                if (res.getString("PASS").equals("1")) {
                                    if (res.has("OPENPASS")) {
                                        passed += "(" + res.getString("OPENPASS") + ") OPEN";
                                    } else {
                                        passed += "OPEN";
                                    }
                                } else if (res.getString("PASS").equals("2")) {
                                    if (res.has("CLOSEPASS")) {
                                        passed += "(" + res.getString("CLOSEPASS") + ") CLOSE";
                                    } else {
                                        passed += "CLOSE";
                                    }
                                }  else if (res.getString("PASS").equals("3")) {
                                    if (res.has("OPENPASS") && res.has("CLOSEPASS")) {
                                        passed += "(" + res.getString("OPENPASS") + ") OPEN" + " | ";
                                        passed += "(" + res.getString("CLOSEPASS") + ") CLOSE" ;
                                    } else if (res.has("OPENPASS") ) {
                                        passed += "(" + res.getString("OPENPASS") + ") OPEN" + ", " + "CLOSE";
                                    } else  if (res.has("CLOSEPASS")) {
                                        passed += "OPEN" +  ", " + "(" + res.getString("CLOSEPASS") + ") CLOSE" ;
                                    }else {
                                        passed += "OPEN" + ", " + "CLOSE";
                                    }
                                }
                                // Each present section overwrites dt, so the date comes from the
                                // last one present, checked in the order Pana, then Jodi, then
                                // Open.
                                dt = res.getString("DATE");
                                // text gets one line per section that is present, in the order
                                // Open, Jodi, Pana.
                                text += "Open: " + res.getString("FIRST") + "-" + res.getString("SECOND") + "-" + res.getString("THIRD") + "-" + res.getString("FORTH");
                            }
                            if (rows.has("JODI")){
                                JSONObject res = rows.getJSONObject("JODI");
                                if (res.getString("PASS").equals("1")) {
                                    if (res.has("JODIPASS")) {
                                        // The bar separator is added only when the Open section
                                        // already wrote something. For example, Open PASS "1"
                                        // without OPENPASS followed by Jodi JODIPASS "7" gives
                                        // "PASS - OPEN | (7) JODI".
                                        if (!passed.equals("PASS - ")) {
                                            passed += " | (" + res.getString("JODIPASS") + ") JODI";
                                        } else {
                                            passed += "(" + res.getString("JODIPASS") + ") JODI";
                                        }
                                    } else {
                                        if (!passed.equals("PASS - ")) {
                                            passed += " | JODI";
                                        } else {
                                            passed += "JODI";
                                        }
                                    }
                                }
                                dt = res.getString("DATE");
                                // Adds a newline only when an earlier section already wrote a
                                // line, so the text never starts with an empty line.
                                text += text.equals("")?"":"\n";
                                text += "Jodi: " + res.getString("FIRST") + "-" + res.getString("SECOND") + "-" + res.getString("THIRD") + "-" + res.getString("FORTH") + "-" + res.getString("FIFTH") + "-" + res.getString("SIXTH") + "-" + res.getString("SEVEN") + "-" + res.getString("EIGHT");
                            }
                            if (rows.has("PATTI")){
                                JSONObject res = rows.getJSONObject("PATTI");
                                if (res.getString("PASS").equals("1")) {
                                    // Without PANAPASS a comma joins PANNA to earlier parts, and
                                    // with PANAPASS a bar does. For example, Jodi passing without
                                    // JODIPASS and then Patti passing without PANAPASS gives "PASS
                                    // - JODI, PANNA".
                                    if (!res.has("PANAPASS")) {
                                        if (!passed.equals("PASS - ")) {
                                            passed += ", PANNA";
                                        } else {
                                            passed += "PANNA";
                                        }
                                    } else {
                                        if (!passed.equals("PASS - ")) {
                                            passed += " | (" + res.getString("PANAPASS") + ") PANNA";
                                        } else {
                                            passed += "(" + res.getString("PANAPASS") + ") PANNA";
                                        }
                                    }
                                }
                                text += text.equals("")?"":"\n";
                                dt = res.getString("DATE");
                                text += "Pana: " + res.getString("FIRST") + "-" + res.getString("SECOND") + "-" + res.getString("THIRD") + "-" + res.getString("FORTH");
                            }
                            // Nothing passed for this market
                            if(passed.equals("PASS - ")){
                                passed = "0";
                            }
                            // Collapses the text to "Loading" only when every value in every
                            // present section is "Loading", for example "Open:
                            // Loading-Loading-Loading-Loading". A market with no sections has an
                            // empty text, which does not match because the group must occur at
                            // least once.
                            if(text.matches("((Open|Jodi|Pana): Loading(-Loading)*\n?)+")){
                                text = "Loading";
                            }
                            // All four lists grow together, so index z lines up in each of them
                            // for the adapter.
                            market_names.add(markets.get(z));
                            date.add(dt);
                            results.add(text);
                            pass.add(passed);
                        }
                        // Every successful response builds a new adapter and layout manager,
                        // replacing the whole list, including after a date change.
                        AdapterFreeGuess rc = new AdapterFreeGuess(this, results, date, market_names, pass);
                        recycler.setLayoutManager(new GridLayoutManager(this, 1));
                        recycler.setAdapter(rc);

                    } catch (JSONException e) {
                        // The spinner was already stopped above the try, so a parse failure only
                        // hides the dialog and leaves the old list in place.
                        e.printStackTrace();
                        progressDialog.hideDialog();
                    }
                }, error -> {
            // A network or server error stops this call's queue, clears both progress indicators
            // and shows a toast, and the previous list stays.
            requestQueue.stop();
            error.printStackTrace();
            progressDialog.hideDialog();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this,"Check your internet connection",Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile", ""));
                params.put("id", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id", ""));
                if(!date.equals("")) {
                    params.put("date", date);
                }
                return params;
            }
        };
        // One retry at most. With a multiplier of 1.0 the retry waits twice as long.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the request to the queue starts it. Both callbacks run on the main thread, which
        // is why they can touch views directly.
        requestQueue.add(postRequest);
    }
    /**
     * Finds the four views that apicall and the date picker use.
     */
    public void initViews(){
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        recycler = findViewById(R.id.recycler);
        cal = findViewById(R.id.cal);
        calender = findViewById(R.id.calender);
    }
}
