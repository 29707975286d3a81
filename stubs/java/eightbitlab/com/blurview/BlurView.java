/*
 * Stand-in for the BlurView library (eightbitlab), which is not served: a plain container; the
 * platform stand-in's Tools.blur veils its background.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
