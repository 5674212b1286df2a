/*
 * Shows a market's pana or jodi result chart in an 8-column grid, optionally narrowed to a chosen
 * month and year. onCreate reads the "id", "type" and "name" extras, sets the title, fetches the
 * chart, then fills the month and year lists used by the picker. Tapping the calendar view opens a
 * dialog whose submit stores month_text and year_text and fetches again. apicall posts the stored
 * user details and the market id to panel.php, adding month and year once they have been chosen.
 * It feeds the aligned result, type and date lists to AdapterChart for "pana" and to
 * AdapterJodiChart otherwise.
 */
package brisaren.matka.cool;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelChart extends AppCompatActivity {

    RecyclerView recycler;
    LinearLayout calender;

    /**
     * Position 0 of each list is a placeholder, so a month's spinner position equals its number.
     */
    ArrayList<String> months = new ArrayList<>();
    ArrayList<String> years = new ArrayList<>();

    /**
     * Holds the chosen month number as text ("1" to "12"); it stays empty until the first submit.
     */
    String month_text = "";
    /**
     * Holds the chosen year's text exactly as it appears in years; empty means no filter.
     */
    String year_text = "";
    /**
     * Must not be null, since equals is called on it in onCreate and in every response.
     */
    String type = "";
    TextView title;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_chart);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());


        initViews();


        id = getIntent().getStringExtra("id");
         type = getIntent().getStringExtra("type");


        // Any type other than "pana" is treated as a jodi chart, both for the title and for the
        // adapter.
        if(type.equals("pana")){

            title.setText(getIntent().getStringExtra("name") + " Pana Chart");
        }else {
            title.setText(getIntent().getStringExtra("name") + " Jodi Chart");

        }

        // The lists below are only read by the dialog, so fetching first is fine. This first
        // request carries no month or year because year_text is still empty.
        apicall();

        // The placeholder at index 0 puts January at position 1 and December at 12.
        months.add("Select Month");
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");


        Calendar cal = Calendar.getInstance();

        // Holds the placeholder and then the current year Y followed by Y-1, Y-2 and Y-3.
        years.add("Select Year");
        years.add(cal.get(Calendar.YEAR) + "");
        // Each add moves the calendar one year back before the next entry is read.
        cal.add(Calendar.YEAR, -1);

        years.add(cal.get(Calendar.YEAR) + "");

        cal.add(Calendar.YEAR, -1);
        years.add(cal.get(Calendar.YEAR) + "");

        cal.add(Calendar.YEAR, -1);
        years.add(cal.get(Calendar.YEAR) + "");

        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(PanelChart.this);
                LayoutInflater factory = LayoutInflater.from(PanelChart.this);
                final View calender_view = factory.inflate(R.layout.calender, null);

                Spinner month = calender_view.findViewById(R.id.month);
                Spinner year = calender_view.findViewById(R.id.year);

                ArrayAdapter<String> month_adapter = new ArrayAdapter<String>(PanelChart.this, R.layout.simple_list_item_3, months);

                month.setAdapter(month_adapter);

                ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(PanelChart.this, R.layout.simple_list_item_3, years);

                year.setAdapter(year_adapter);

                TextView close = calender_view.findViewById(R.id.close);

                // Reopening the dialog restores the previous choice: month_text "3" selects
                // position 3 (March), and the year is located by its text.
                if(!month_text.equals("")){
                    int m = Integer.parseInt(month_text);
                    int y = years.indexOf(year_text);

                    month.setSelection(m);
                    year.setSelection(y);

                }
                LinearLayout submit = calender_view.findViewById(R.id.submit);

                builder1.setView(calender_view);
                builder1.setCancelable(true);

                AlertDialog alert11 = builder1.create();
                // The transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                alert11.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


                alert11.show();

                submit.setOnClickListener(v -> {

                    // Position 0 is the placeholder, so it counts as no choice.
                    if (month.getSelectedItemPosition() == 0) {

                        Toast.makeText(PanelChart.this, "Select Month", Toast.LENGTH_SHORT).show();

                    } else if (year.getSelectedItemPosition() == 0) {
                        Toast.makeText(PanelChart.this, "Select Year", Toast.LENGTH_SHORT).show();

                    } else {

                        // Stores the position, which equals the month number: March is stored as
                        // "3".
                        month_text = month.getSelectedItemPosition() + "";
                        year_text = years.get(year.getSelectedItemPosition());

                        // The chart is fetched again with the new filter before the dialog closes.
                        apicall();

                        alert11.dismiss();

                    }


                });


                // Closing keeps the previous filter unchanged.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert11.dismiss();
                    }
                });
            }
        });



    }

    private void apicall() {

        ViewDialog progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        // A new queue is made per request and stopped in whichever callback fires.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "panel.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();


                        Log.e("result",response);
                        progressDialog.hideDialog();
                        try {

                            JSONObject jsonObject = new JSONObject(response);


                            ArrayList<String> result = new ArrayList<>();
                            ArrayList<String> typeS = new ArrayList<>();
                            ArrayList<String> date = new ArrayList<>();

                            // Each element must have "result", "type" and "date". A missing key
                            // throws and the catch leaves the grid as it was.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jb = jsonArray.getJSONObject(i);

                                result.add(jb.getString("result"));
                                typeS.add(jb.getString("type"));
                                date.add(jb.getString("date"));

                            }

                            // Eight cells per row; both adapters share this layout.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(PanelChart.this, 8);

                            if(type.equals("pana")){

                                AdapterChart rc = new AdapterChart(PanelChart.this, result, typeS, date);
                                recycler.setLayoutManager(gridLayoutManager);
                                recycler.setAdapter(rc);
                                // Scrolls to the last cell so the end of the chart is in view
                                // after loading.
                                recycler.scrollToPosition(result.size()-1);
                            }else{


                                AdapterJodiChart rc = new AdapterJodiChart(PanelChart.this, result, typeS, date);
                                recycler.setLayoutManager(gridLayoutManager);
                                recycler.setAdapter(rc);
                                recycler.scrollToPosition(result.size()-1);


                            }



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
                        Toast.makeText(PanelChart.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // "user" carries the stored id, while "id" below carries the market id from the
                // intent.
                params.put("mobile", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("mobile",""));
                params.put("user", getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("id",""));
                params.put("id",id);

                // Both month and year are keyed on year_text, since submit always sets month and
                // year together; they are sent together or not at all.
                if(!year_text.equals("")){
                    params.put("month",month_text);

                }
                if(!year_text.equals("")){
                    params.put("year",year_text);

                }
                return params;
            }
        };
        // Uses Volley's default timeout, retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        requestQueue.add(postRequest);
    }

    public void initViews() {

        recycler = findViewById(R.id.recycler);
        calender = findViewById(R.id.calender);
        title = findViewById(R.id.title);

    }

}
