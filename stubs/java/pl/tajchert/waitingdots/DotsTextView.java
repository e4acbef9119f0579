// Stand-in for pl.tajchert.waitingdots.DotsTextView of the waitingdots library: the served
// waitingdots 0.1.0 holds the view as pl.tajchert.sample.DotsTextView, which this hands on to.
package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The jumping dots view under the name the splash layout uses.
 */
public class DotsTextView extends pl.tajchert.sample.DotsTextView {
    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
