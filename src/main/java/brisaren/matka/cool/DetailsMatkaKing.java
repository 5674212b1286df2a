/*
 * Shorter dashboard for markets that are not "main" or "live". It shows the name, result and open
 * time, and its single jodi tile opens MaktaKingChart with type "jodi".
 */
package brisaren.matka.cool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DetailsMatkaKing extends AppCompatActivity {
    String name, result, open_time, id;
    TextView title, resultView,openTime;
    LinearLayout jodi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_matka_king);
        // Has to come before the extras are written into the views, which are null until initViews
        // finds them.
        initViews();
        name = getIntent().getStringExtra("name");
        result = getIntent().getStringExtra("result");
        // The close_time extra that AdapterResult also sends is not read here.
        open_time = getIntent().getStringExtra("open_time");
        id = getIntent().getStringExtra("id");
        title.setText(name+" Dashboard");
        resultView.setText(result);
        openTime.setText(open_time);
        jodi.setOnClickListener(view -> {
            startActivity(new Intent(this,MaktaKingChart.class).putExtra("id",id).putExtra("type","jodi").putExtra("name",name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());

    }

    public void initViews(){
        jodi = findViewById(R.id.jodi);
        title = findViewById(R.id.title);
        openTime = findViewById(R.id.open_time);
        resultView = findViewById(R.id.result);
    }
}
