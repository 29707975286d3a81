// Stand-in for the AChartEngine charting library (org.achartengine), which is not served here:
// the bar chart's kind, the only member the app uses.
package org.achartengine.chart;

public class BarChart {

    public enum Type { STACKED }
}
