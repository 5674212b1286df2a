/*
 * Dashboard for one market, filled from the intent extras that AdapterResult sets. The jodi and
 * pana tiles both open PanelChart with the same id and name, and differ only in the "type" extra.
 */
package brisaren.matka.cool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Details extends AppCompatActivity {
String name, result, open_time, close_time, id;
TextView title, resultView,openTime,closeTime;
LinearLayout jodi,pana;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Must run before the setText calls below, because the view fields stay null until
        // initViews assigns them.
        initViews();
        // getStringExtra returns null for a missing key. A missing name then makes the title "null
        // Dashboard", since Java string concatenation turns null into "null".
        name = getIntent().getStringExtra("name");
        result = getIntent().getStringExtra("result");
        open_time = getIntent().getStringExtra("open_time");
        close_time = getIntent().getStringExtra("close_time");
        id = getIntent().getStringExtra("id");
        title.setText(name+" Dashboard");
        resultView.setText(result);
        openTime.setText(open_time);
        closeTime.setText(close_time);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        // PanelChart tells the two charts apart by "type": "jodi" here and "pana" in the pana
        // tile.
        jodi.setOnClickListener(view -> {
            startActivity(new Intent(this,PanelChart.class).putExtra("id",id).putExtra("type","jodi").putExtra("name",name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        pana.setOnClickListener(view -> {
            startActivity(new Intent(this,PanelChart.class).putExtra("type","pana").putExtra("name",name).putExtra("id",id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });

    }

    public void initViews(){
        jodi = findViewById(R.id.jodi);
        pana = findViewById(R.id.pana);
        title = findViewById(R.id.title);
        openTime = findViewById(R.id.open_time);
        closeTime = findViewById(R.id.close_time);
        resultView = findViewById(R.id.result);
    }
}
