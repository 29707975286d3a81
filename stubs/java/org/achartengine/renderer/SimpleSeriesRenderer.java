// Stand-in for the AChartEngine charting library (org.achartengine), which is not served here:
// how one series (or pie slice) is drawn; only its colour is used.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisplayChartValues(boolean display) {
    }
}
