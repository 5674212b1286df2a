/*
 * Shows the splash image, subscribes the device to the "all" messaging topic, and only after that
 * subscription task completes waits 2.8 seconds before routing onward. The task's completion
 * listener fires whether the subscription succeeds or fails, so routing never depends on its
 * outcome, but a slow task delays the whole splash. A stored "mobile" preference sends the user to
 * MainActivity, otherwise to Login.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

public class Splash extends AppCompatActivity {


    ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logo = findViewById(R.id.logo);

        Glide.with(this).load(R.drawable.splash_img).into(logo);

        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(task -> {
                    // The delay is posted to the main looper so the activity start and finish run
                    // on the UI thread, whatever thread the listener is called on.
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            SharedPreferences sp = getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
                            // Only null is treated as logged out, so an empty stored mobile still
                            // counts as a logged-in user.
                            String user = sp.getString("mobile", null);
                            if(user!=null){
                                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // setFlags replaces the flags added on the previous line, so only
                                // FLAG_ACTIVITY_NEW_TASK is left on the intent.
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);
                                // Finishing the splash keeps Back from returning to it.
                                finish();
                            }else {
                                Intent in = new Intent(getApplicationContext(), Login.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);
                                finish();
                            }
                        }
                    }, 2800);

                });

    }
}
