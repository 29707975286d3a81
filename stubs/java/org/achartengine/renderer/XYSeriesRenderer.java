// Stand-in for the AChartEngine charting library (org.achartengine), which is not served here:
// how one line series is drawn; only colour and line width are used.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private float lineWidth = 1;

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setPointStyle(PointStyle style) {
    }

    public void setFillPoints(boolean fill) {
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
    }

    /** A fill below the line; not drawn by this stand-in. */
    public static class FillOutsideLine {

        public enum Type { BOUNDS_ALL }

        public FillOutsideLine(Type type) {
        }

        public void setColor(int color) {
        }
    }
}
