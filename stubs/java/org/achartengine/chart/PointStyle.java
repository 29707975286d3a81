// Stand-in for the AChartEngine charting library (org.achartengine), which is not served here:
// the shape of the line chart's points (drawn as dots here).
package org.achartengine.chart;

public enum PointStyle { DIAMOND }
