/*
 * Puts one player's results into the database through Extractor, opens ChartActivity with
 * Robolectric and checks what it draws. Chart contents are pulled out by reflection from each
 * GraphicalView's fields, bar and line values come from the first XY series, and the averages come
 * from the laid-out rows of the RecyclerView. The tests cover three states: the general page with
 * pies, per-level bars and game paging; the detail page's line chart as the game and level buttons
 * change; and a player with no results.
 */
package com.teltano.bille.activities.menuActivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.bille.AppTest;
import com.teltano.bille.R;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Result;
import com.teltano.stimart.common.models.Person;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** On a landscape tablet screen, as the app is laid out for. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class ChartActivityTest extends AppTest {

    /** Circle easy twice, follow hard once, line medium once; then opens the statistics. */
    private ChartActivity openWithResults() {
        // The results below are stored under this player's id, and the screen header later shows
        // the name as "Anna Martin".
        Person player = connectPlayer("Martin", "Anna");
        Extractor extractor = new Extractor(context).open();
        // As the assertions read them, the arguments are: player id; game index; a value summed
        // per game in the top-right pie (10 + 20 = 30 for game 0); the score that is averaged and
        // plotted; and the level index (0 easy, 1 medium, 2 hard).
        extractor.insertResult(new Result(player.getId(), 0, 10, 10f, 0));
        extractor.insertResult(new Result(player.getId(), 0, 20, 20f, 0));
        extractor.insertResult(new Result(player.getId(), 1, 5, 12.34f, 2));
        extractor.insertResult(new Result(player.getId(), 2, 40, 5f, 1));
        // The extractor is closed before the activity is built, and the activity then reads these
        // rows itself.
        extractor.close();
        // setup() takes the activity through creation up to resumed and visible, so the charts
        // exist before they are inspected.
        return Robolectric.buildActivity(ChartActivity.class).setup().get();
    }

    @Test
    public void screenOpensWithPiesBarsAndAverages() throws Exception {
        ChartActivity chart = openWithResults();

        assertEquals("Anna Martin", text(chart, R.id.idPersonTV));
        GraphicalView counts = chartIn(chart, R.id.topLeftChart);
        // One slice per game that has results: game 0 has two plays and games 1 and 2 have one
        // each, so there are no slices for the other three games.
        assertArrayEquals(new double[]{2, 1, 1}, values(data(counts, CategorySeries.class)), 0);
        assertArrayEquals(new double[]{30, 5, 40}, values(data(chartIn(chart, R.id.topRightChart), CategorySeries.class)), 0);
        DefaultRenderer slices = data(counts, DefaultRenderer.class);
        for (int game = 0; game < 3; game++) {
            // Each slice's color is ChartActivity.colors at the same game index.
            assertEquals(ChartActivity.colors[game], slices.getSeriesRendererAt(game).getColor());
        }
        // All six games get a row, and "-" marks a game with no results. Circles averages 10 and
        // 20 to "15 s", the 12.34 score shows as "12.3 %", and Line shows a bare 5.
        assertEquals(Arrays.asList("Circles 15 s", "Follow the circle 12.3 %", "Line 5",
                "Point -", "Water polo -", "Hot-air balloon -"), averages(chart));

        // Bars of plays per level (easy, medium, hard, custom), one game at a time.
        assertBars(chart, "Circles", 2, 0, 0, 0);
        // Circles is the first game, so the backward arrow is hidden.
        assertEquals(View.GONE, chart.findViewById(R.id.beforeChart).getVisibility());
        // Each click on the forward arrow moves the bar chart to the next game.
        chart.findViewById(R.id.afterChart).performClick();
        assertBars(chart, "Follow the circle", 0, 0, 1, 0);
        chart.findViewById(R.id.afterChart).performClick();
        assertBars(chart, "Line", 0, 1, 0, 0);
        // Three more clicks go from Line through Point and Water polo to Hot-air balloon, the
        // sixth and last game.
        for (int i = 0; i < 3; i++) {
            chart.findViewById(R.id.afterChart).performClick();
        }
        assertBars(chart, "Hot-air balloon", 0, 0, 0, 0);
        // On the last game the forward arrow is hidden; one backward click returns to Water polo,
        // and then both arrows show.
        assertEquals(View.GONE, chart.findViewById(R.id.afterChart).getVisibility());
        chart.findViewById(R.id.beforeChart).performClick();
        assertBars(chart, "Water polo", 0, 0, 0, 0);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.afterChart).getVisibility());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.beforeChart).getVisibility());
    }

    @Test
    public void gameAndLevelButtonsRedrawTheLineChart() throws Exception {
        ChartActivity chart = openWithResults();
        // The detail button shows the detail layout and hides the general one.
        chart.findViewById(R.id.detailButton).performClick();
        assertEquals(View.VISIBLE, chart.findViewById(R.id.detailLayout).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.generalLayout).getVisibility());

        // The default selection is Circles at easy, which plots its two results, 10 then 20.
        assertArrayEquals(new double[]{10, 20}, line(chart), 0);
        chart.findViewById(R.id.lineGameButton).performClick();
        chart.findViewById(R.id.mediumChartButton).performClick();
        // Line at medium gives a single point at 5, which is its score and not its 40, so the line
        // chart plots scores.
        assertArrayEquals(new double[]{5}, line(chart), 0);
        // The line takes the selected game's color, index 2 for Line.
        assertEquals(ChartActivity.colors[2], data(chartIn(chart, R.id.chartContainer),
                XYMultipleSeriesRenderer.class).getSeriesRendererAt(0).getColor());

        chart.findViewById(R.id.hardChartButton).performClick();
        // Line has no hard result, so the container has no chart view and the no-data text names
        // the hard level instead.
        assertNull(chartIn(chart, R.id.chartContainer));
        assertTrue(chart.findViewById(R.id.noData).isShown());
        assertEquals(context.getString(R.string.no_data_game, context.getString(R.string.hard_difficult)),
                text(chart, R.id.noData));

        chart.findViewById(R.id.generalButton).performClick();
        assertEquals(View.VISIBLE, chart.findViewById(R.id.generalLayout).getVisibility());
        chart.findViewById(R.id.backButton).performClick();
        // The back button finishes the activity.
        assertTrue(chart.isFinishing());
    }

    @Test
    public void playerWithoutResultsGetsNoDataTexts() throws Exception {
        // This player has no stored results.
        connectPlayer("Petit", "Ben");
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class).setup().get();

        // Both general no-data texts show the same no_data string.
        for (int id : new int[]{R.id.noDataGamesPlayed, R.id.noDataDuration}) {
            assertTrue(chart.findViewById(id).isShown());
            assertEquals(context.getString(R.string.no_data), text(chart, id));
        }
        assertNull(chartIn(chart, R.id.topLeftChart));
        // The detail text is filled in for the default easy level even though the detail page was
        // never opened.
        assertEquals(context.getString(R.string.no_data_game, context.getString(R.string.easy_difficult)),
                text(chart, R.id.noData));
        assertNull(chartIn(chart, R.id.chartContainer));
        // With no data the bar chart still shows the first game, with every level at 0.
        assertBars(chart, "Circles", 0, 0, 0, 0);
        assertEquals(Arrays.asList("Circles -", "Follow the circle -", "Line -",
                "Point -", "Water polo -", "Hot-air balloon -"), averages(chart));
    }

    private static String text(ChartActivity chart, int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first GraphicalView child, or null when the container holds only other views;
     * null is how the tests detect that no chart was drawn.
     */
    private static GraphicalView chartIn(ChartActivity chart, int containerId) {
        ViewGroup container = chart.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof GraphicalView) {
                return (GraphicalView) container.getChildAt(i);
            }
        }
        return null;
    }

    /** The chart data a view was made with (the stand-in's views keep it in their fields). */
    private static <T> T data(GraphicalView view, Class<T> type) throws IllegalAccessException {
        // Looks only at fields declared on the view's own runtime class, and takes the first one
        // whose declared type equals the requested class exactly; a subclass type does not match.
        for (Field field : view.getClass().getDeclaredFields()) {
            if (field.getType() == type) {
                field.setAccessible(true);
                return type.cast(field.get(view));
            }
        }
        // A missing field fails the test with the type name in the message.
        throw new AssertionError("no " + type.getSimpleName() + " in " + view);
    }

    private static double[] values(CategorySeries series) {
        double[] values = new double[series.getItemCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = series.getValue(i);
        }
        return values;
    }

    private static double[] ys(GraphicalView view) throws IllegalAccessException {
        // Only the dataset's first series is read; the bar and line charts checked here each use
        // one series.
        XYSeries series = data(view, XYMultipleSeriesDataset.class).getSeriesAt(0);
        double[] ys = new double[series.getItemCount()];
        for (int i = 0; i < ys.length; i++) {
            ys[i] = series.getY(i);
        }
        return ys;
    }

    private static double[] line(ChartActivity chart) throws IllegalAccessException {
        return ys(chartIn(chart, R.id.chartContainer));
    }

    /**
     * Compares the bar chart's title and its y values exactly, with a delta of 0.
     */
    private static void assertBars(ChartActivity chart, String game, double... perLevel) throws IllegalAccessException {
        assertEquals(game, text(chart, R.id.gameNameBarChart));
        assertArrayEquals(perLevel, ys(chartIn(chart, R.id.bottomLeftChart)), 0);
    }

    /** The average list's rows as laid out: game name and average. */
    private static List<String> averages(ChartActivity chart) {
        RecyclerView list = chart.findViewById(R.id.bestScoreRV);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // this needs all six rows on the screen at once.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.gameNameTV)).getText() + " "
                    + ((TextView) row.findViewById(R.id.bestScoreTV)).getText());
        }
        return rows;
    }
}
