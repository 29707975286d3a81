// Stand-in for the AChartEngine charting library (org.achartengine), which is not served here:
// makes the chart views and draws their data plainly, one shape a value in its series' colour:
// pie slices proportional to the values, bars from 0 to each value, a straight polyline with a
// dot on each point. Titles, labels, legends, grids and margins are not drawn.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartFactory {

    /**
     * Unlike AChartEngine, which rejects a series whose item count differs from the renderer count
     * with an IllegalArgumentException when the view is made, this stub makes the view without any
     * check.
     */
    public static GraphicalView getPieChartView(Context context, final CategorySeries series,
                                                final DefaultRenderer renderer) {
        return new GraphicalView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                double total = 0;
                for (int i = 0; i < series.getItemCount(); i++) {
                    total += series.getValue(i);
                }
                if (total <= 0) {
                    return;
                }
                float side = Math.min(getWidth(), getHeight());
                RectF oval = new RectF((getWidth() - side) / 2, (getHeight() - side) / 2,
                        (getWidth() + side) / 2, (getHeight() + side) / 2);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                float start = -90;
                for (int i = 0; i < series.getItemCount(); i++) {
                    float sweep = (float) (360 * series.getValue(i) / total);
                    paint.setColor(renderer.getSeriesRendererAt(i).getColor());
                    canvas.drawArc(oval, start, sweep, true, paint);
                    start += sweep;
                }
            }
        };
    }

    /**
     * Unlike AChartEngine, this stub does not check that the dataset has as many series as the
     * renderer has series renderers. It also ignores type, so DEFAULT bars of several series
     * overlap too, instead of standing side by side.
     */
    public static GraphicalView getBarChartView(Context context, final XYMultipleSeriesDataset dataset,
                                                final XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // STACKED bars of several series share their x and are drawn over each other, in order.
        return new GraphicalView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                Scale scale = new Scale(dataset, renderer, getWidth(), getHeight());
                float halfWidth = (float) (scale.xPerUnit / 4);
                Paint paint = new Paint();
                for (int s = 0; s < dataset.getSeriesCount(); s++) {
                    XYSeries series = dataset.getSeriesAt(s);
                    paint.setColor(renderer.getSeriesRendererAt(s).getColor());
                    for (int i = 0; i < series.getItemCount(); i++) {
                        float x = scale.x(series.getX(i));
                        canvas.drawRect(x - halfWidth, scale.y(series.getY(i)), x + halfWidth, scale.y(0), paint);
                    }
                }
            }
        };
    }

    /** The line is drawn straight between points: smoothness is ignored. */
    public static GraphicalView getCubeLineChartView(Context context, final XYMultipleSeriesDataset dataset,
                                                     final XYMultipleSeriesRenderer renderer, float smoothness) {
        // Unlike AChartEngine, this stub makes the view without checking that the dataset has as
        // many series as the renderer has series renderers.
        return new GraphicalView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                Scale scale = new Scale(dataset, renderer, getWidth(), getHeight());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                for (int s = 0; s < dataset.getSeriesCount(); s++) {
                    XYSeries series = dataset.getSeriesAt(s);
                    XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(s);
                    paint.setColor(seriesRenderer.getColor());
                    paint.setStrokeWidth(seriesRenderer.getLineWidth());
                    Path line = new Path();
                    for (int i = 0; i < series.getItemCount(); i++) {
                        float x = scale.x(series.getX(i));
                        float y = scale.y(series.getY(i));
                        if (i == 0) {
                            line.moveTo(x, y);
                        } else {
                            line.lineTo(x, y);
                        }
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, y, renderer.getPointSize(), paint);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(line, paint);
                }
            }
        };
    }

    /** Maps chart values to view pixels, over the renderer's axis ranges or else the data's. */
    private static class Scale {
        private final double xMin, yMin, xPerUnit, yPerUnit;
        private final int height;

        Scale(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, int width, int height) {
            double dataXMin = Double.MAX_VALUE, dataXMax = -Double.MAX_VALUE;
            double dataYMin = 0, dataYMax = -Double.MAX_VALUE;
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                XYSeries series = dataset.getSeriesAt(s);
                for (int i = 0; i < series.getItemCount(); i++) {
                    dataXMin = Math.min(dataXMin, series.getX(i));
                    dataXMax = Math.max(dataXMax, series.getX(i));
                    dataYMin = Math.min(dataYMin, series.getY(i));
                    dataYMax = Math.max(dataYMax, series.getY(i));
                }
            }
            double xLow = orElse(renderer.getXAxisMin(), dataXMin - 0.5);
            double xMax = orElse(renderer.getXAxisMax(), dataXMax + 0.5);
            double yMax = orElse(renderer.getYAxisMax(), dataYMax);
            // An empty x range (a single point) is widened to one unit centred on it.
            xMin = xMax > xLow ? xLow : xLow - 0.5;
            yMin = orElse(renderer.getYAxisMin(), dataYMin);
            xPerUnit = width / (xMax > xLow ? xMax - xLow : 1);
            yPerUnit = height / (yMax > yMin ? yMax - yMin : 1);
            this.height = height;
        }

        private static double orElse(double value, double fallback) {
            return Double.isNaN(value) ? fallback : value;
        }

        float x(double value) {
            return (float) ((value - xMin) * xPerUnit);
        }

        float y(double value) {
            return (float) (height - (value - yMin) * yPerUnit);
        }
    }
}
