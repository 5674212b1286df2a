/*
 * A text view that loads one bundled font asset in each of its three constructors. The face
 * therefore applies whether the view is built in code or inflated from layout XML, with or without
 * a default style.
 */
package brisaren.matka.cool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class latotitle extends AppCompatTextView {

    public latotitle(final Context context) {
        super(context);
        // Typeface.createFromAsset reads the font on every construction and throws if the asset is
        // missing.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "SportingOutline-x3e85.ttf"));
    }

    public latotitle(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "SportingOutline-x3e85.ttf"));
    }

    public latotitle(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "SportingOutline-x3e85.ttf"));
    }

    /**
     * Only delegates to the superclass, so drawing is the same as AppCompatTextView's.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
