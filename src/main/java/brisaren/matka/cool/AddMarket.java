/*
 * Contact screen with a back button, a submit button and four text links. Each of these opens a
 * fixed web address through openLink.
 */
package brisaren.matka.cool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AddMarket extends AppCompatActivity {
    LinearLayout submit;
    TextView link1,link2,link3,link4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_market);
        submit = findViewById(R.id.submit);
        link1 = findViewById(R.id.link1);
        link2 = findViewById(R.id.link2);
        link3 = findViewById(R.id.link3);
        link4 = findViewById(R.id.link4);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        // Submit opens a different address from the four links below it.
        submit.setOnClickListener(view -> {
            openLink("https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID");
        });
        link1.setOnClickListener(view -> {
            openLink("https://site-one.example/");
        });
        link2.setOnClickListener(view -> {
            openLink("https://www.site-two.example/");
        });
        link3.setOnClickListener(view -> {
            openLink("https://site-three.example/");
        });
        link4.setOnClickListener(view -> {
            openLink("https://site-four.example/");
        });

    }

    /**
     * Hands the parsed address to whatever app handles ACTION_VIEW. If no app can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    public void openLink(String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }
}
