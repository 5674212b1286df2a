package brisaren.matka.cool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class latotitle extends AppCompatTextView {

    public latotitle(final Context context) {
        super(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "SportingOutline-x3e85.ttf");
        setTypeface(typeface);
    }

    public latotitle(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "SportingOutline-x3e85.ttf");
        setTypeface(typeface);
    }

    public latotitle(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "SportingOutline-x3e85.ttf");
        setTypeface(typeface);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
