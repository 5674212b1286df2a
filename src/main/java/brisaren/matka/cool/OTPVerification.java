/*
 * Verifies a mobile number with a one-time code. onCreate reads the number from the "mobile"
 * extra, generates a four-digit code on the device, and apicall posts both to send_otp.php. When
 * the server replies, a 60-second CountDownTimer relabels the resend button each second and
 * finally sets it to "Resend OTP"; only that exact label lets a tap call apicall again. Submit
 * compares the typed digits with the stored code, and on a match returns RESULT_OK with
 * verification=success to the caller and finishes. onDestroy cancels the timer so no tick updates
 * a destroyed screen.
 */
package brisaren.matka.cool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPVerification extends AppCompatActivity {

    private TextView mobile_number,resendButton;
    LinearLayout submit;
    /**
     * Replaced with a new dialog on each apicall.
     */
    ViewDialog progressDialog;

    Context context;

    String mobileNumber = "";

    EditText otp_box;

    /**
     * Set only once in onCreate, so a resend posts the same code again.
     */
    String otp = "";

    /**
     * Holds the most recently started timer, which onDestroy cancels.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        context = this;

        // Must run before anything below touches the view fields.
        initViews();


         mobileNumber = getIntent().getStringExtra("mobile");
         // nextInt(10000) gives 0 to 9999 and %04d pads it to four digits, so 42 becomes "0042";
         // Locale.US keeps the digits ASCII.
         otp = String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));


        mobile_number.setText(mobileNumber);
        // The first code is sent as soon as the screen opens.
        apicall();

        resendButton.setOnClickListener(v -> {
            // During the countdown the label reads "resend otp after N sec", so taps are ignored
            // until onFinish restores this exact text.
            if (resendButton.getText().toString().equals("Resend OTP")) {
                apicall();
            }
        });


        submit.setOnClickListener(v -> {

                if (otp  == null)
                {
                    return;
                }
                // Anything but exactly four characters is rejected, so "12" and "12345" both show
                // the prompt.
                if (getOtp().isEmpty() || getOtp().length() != 4)
                {
                    Toast.makeText(this, "Enter OTP", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The comparison is on strings, so leading zeros count: "0042" matches but
                    // "42" is already rejected by the length check.
                    if (getOtp().equals(otp))
                    {

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("verification", "success");
                        // The caller receives the "verification" extra through its activity
                        // result.
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();


                    }
                    else
                    {
                        Toast.makeText(context, "Invalid OTP", Toast.LENGTH_SHORT).show();
                    }
                }

        });


    }

    /**
     * Creates a fresh request queue for each call; both callbacks stop it once the single request
     * completes.
     */
    private void apicall() {

        progressDialog = new ViewDialog(this);
        progressDialog.showDialog();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.POST, constant.prefix + "send_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("response",response);
                        progressDialog.hideDialog();
                        try {
                            // Any parseable JSON counts as sent, and its content is not inspected.
                            // A parse failure skips the toast and the timer, so the resend label
                            // keeps whatever it showed before.
                            JSONObject jsonObject = new JSONObject(response);

                                Toast.makeText(context, "OTP Sent", Toast.LENGTH_SHORT).show();


                            // Runs for 60 s and ticks every 1 s; the label uses whole seconds by
                            // integer division, so 45300 ms left shows "45 sec".
                            countDownTimer = new CountDownTimer(60000, 1000) {

                                public void onTick(long millisUntilFinished)
                                {
                                    resendButton.setText("resend otp after "+ (millisUntilFinished/1000) + " sec");
                                }

                                public void onFinish()
                                {
                                    resendButton.setText("Resend OTP");
                                }

                            }.start();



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
                        // Every Volley error, including server error statuses, produces this same
                        // message.
                        Toast.makeText(context, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body: the number, a fixed code value and the
                // generated otp.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobileNumber);
                params.put("code", "YOUR_API_CODE");
                params.put("otp", otp);


                return params;
            }
        };
        // Uses Volley's default timeout, retry count and backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        requestQueue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public String getOtp() {
        // Returns the raw text without trimming, so a space counts toward the four-character
        // check.
        return otp_box.getText().toString();
    }

    public void initViews() {

        mobile_number = findViewById(R.id.mobile_number);
        submit = findViewById(R.id.submit);
        resendButton = findViewById(R.id.resend_button);

        otp_box = findViewById(R.id.otp);


    }


}
