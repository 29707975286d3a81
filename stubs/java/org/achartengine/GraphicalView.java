// Stand-in for the AChartEngine charting library (org.achartengine), which is not served here:
// the view a chart is drawn in. ChartFactory makes one per chart and draws its data in onDraw.
package org.achartengine;

import android.content.Context;
import android.view.View;

public abstract class GraphicalView extends View {

    protected GraphicalView(Context context) {
        super(context);
    }
}
