// Stand-in for the AChartEngine charting library (org.achartengine), which is not served here:
// the settings of an XY (line or bar) chart. Only the axis ranges and the point size are used;
// an axis bound left unset (NaN) follows the data.
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Stores nothing for its orientation, grid, title, label, pan, zoom and bar-spacing setters, which
 * ignore their arguments, unlike AChartEngine, where they change how the chart is drawn or
 * responds to touch.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    public enum Orientation { HORIZONTAL }

    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private float pointSize = 3;

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setOrientation(Orientation orientation) {
    }

    public void setMarginsColor(int color) {
    }

    public void setShowGridX(boolean show) {
    }

    public void setShowGridY(boolean show) {
    }

    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanLimits(double[] limits) {
    }

    public void setXLabels(int count) {
    }

    public void addXTextLabel(double x, String text) {
    }

    public void setXLabelsPadding(float padding) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
    }

    public void setBarSpacing(double spacing) {
    }
}
