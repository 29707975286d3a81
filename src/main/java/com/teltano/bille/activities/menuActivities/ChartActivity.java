/*
 * Shows one person's game statistics on a two-mode screen. The general view has two pie charts
 * (games played and time played per game), a bar chart of one game's plays per difficulty level,
 * and a list built by ChartScoreAdapter. The detail view has a line chart of scores for one game
 * and level. onCreate looks up the views, builds the per-game arrays, reads each data set through
 * Extractor for Person.currentPerson and draws every chart. onClick then changes the selected game
 * or level, clears the bottom-left and line-chart containers and redraws both. The pie charts are
 * drawn only once, in onCreate.
 */
package com.teltano.bille.activities.menuActivities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.bille.R;
import com.teltano.bille.dao.Extractor;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.Chart;
import com.teltano.bille.models.UIManagers.ChartScoreAdapter;
import com.teltano.bille.utils.MySharedPreferences;
import com.teltano.stimart.common.models.Person;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;

/**
 * Each chart method writes its dataset and renderer fields first, and the matching update method
 * then reads them and adds a new GraphicalView. Each build step must therefore run before its
 * update step.
 */
public class ChartActivity extends Activity {

    /**
     * Static and rebuilt in setLists on each onCreate; the array order must match gameButtons,
     * onClick's game indices and the other per-game arrays.
     */
    public static int[] colors;
    /**
     * Pale fill colours under the line chart, indexed by currentGame in the same order as colors.
     */
    public static int[] colorsLight;
    public static final String TAG = "ChartActivity";
    private String[] gameNames;
    private String[] titleCharts;
    private String[] yCharts;
    private RelativeLayout chartContainer;
    private DefaultRenderer defaultRenderer;
    private CategorySeries distributionSeries;
    private Extractor extractor;
    /**
     * Index of the game shown in the bar chart, moved by the before/after arrows; it is
     * independent of currentGame.
     */
    private int gameID;
    private RelativeLayout bottomLeftChart, bottomRightChart, topLeftChart, topRightChart;
    /**
     * Game shown in the line chart, 0 to 5, matching gameButtons, colors, titleCharts and yCharts.
     */
    private int currentGame;
    /**
     * Level shown in the line chart, 0 to 2, matching levelButtons; levelsNames has a fourth entry
     * that only the bar chart uses.
     */
    private int currentLevel;
    public Button[] gameButtons;
    private LinearLayout detailLayout;
    private RelativeLayout generalLayout;
    private RadioGroup radioGroup;
    private RadioButton generalButton, detailButton;
    private XYMultipleSeriesDataset dataSet;
    private XYMultipleSeriesRenderer renderer;
    private TextView noDataGamesPlayed, noDataDuration, noDataTV;
    private TextView gameNameBarChart;
    /**
     * Cell margin and size in pixels, worked out in screenLayout's layout listener; they stay 0
     * until that listener has run.
     */
    private int marginRL, widthRL, heightRL;
    private Button beforeChartButton, afterChartButton;
    private RelativeLayout topLayout;
    private Switch generalOrDetailSwitch;
    /**
     * Four level labels; the bar chart places them at x = 1 to 4.
     */
    private String[] levelsNames;
    private XYMultipleSeriesDataset barDataset;
    private XYMultipleSeriesRenderer barRenderer;
    private TextView idPersonTV;
    public Button[] levelButtons;
    private LinearLayout chartLegend;
    private RecyclerView bestScoreRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_layout);

        // Set all the UI components
        setUIComponents();

        //Set colors, Titles, names, etc.
        setLists();

        //Set layout
        screenLayout();

        // set best score recycler view adapter
        setupAdapter();

        // Stores the institution type preference as "pro" every time the screen is created.
        new MySharedPreferences(this).setInstitutionType("pro");
        // These start values must match the highlighted buttons below, where index 0 is set dark
        // gray.
        currentGame = 0;
        currentLevel = 0;
        gameID = 0;
        extractor = new Extractor(this);

        // The general view is shown first, in line with the radio listener's general case.
        detailLayout.setVisibility(View.GONE);
        // Set the person name on top
        idPersonTV.setText(Person.currentPerson.getFirstName() + " " + Person.currentPerson.getName());

        // Only the first game and first level are highlighted, matching currentGame = 0 and
        // currentLevel = 0.
        gameButtons[0].setTextColor(Color.DKGRAY);
        levelButtons[0].setTextColor(Color.DKGRAY);

        // Create the first two charts, no custom level for charts.
        createPieChart(numberOfGamesPlayed(), true, topLeftChart, noDataGamesPlayed);
        // The same createPieChart draws both pies; the boolean picks whether each slice is a game
        // count or a summed duration.
        createPieChart(durationOfGamesPlayed(), false, topRightChart, noDataDuration);

        // Create the bar chart.
        Chart[][] charts = levelOfGamesPlayed();
        // getGamesDifficulties returns one Chart array per game, and createBarChart indexes it by
        // gameID.
        Log.d(TAG, "onCreate: result.len = " + charts.length);
        // gameID is 0 here, so the first game's level bars are drawn.
        createBarChart(charts, bottomLeftChart, gameID);

        // Create the line chart
        Result[] results = getGameResults(currentGame, currentLevel);
        // Drawn even while the detail view is hidden, so the detail view is ready when the radio
        // switches to it.
        createChart(results, noDataTV);
    }

    /**
     * Every click, including one with an id not listed here, goes on to the highlight and redraw
     * steps below.
     */
    public void onClick(View view) {
        // After onBackPressed returns, the method still goes on through the redraw steps.
        if (view.getId() == R.id.backButton) {
            onBackPressed();
        }

        // Bottom left chart controls
        else if (view.getId() == R.id.beforeChart) {
            // The arrows are hidden at the ends by createBarChart, which keeps gameID between 0
            // and colors.length - 1.
            gameID--;
        } else if (view.getId() == R.id.afterChart) {
            gameID++;
        }

        // Line chart controls
        else if (view.getId() == R.id.circleGameButton) {
            currentGame = 0;
        } else if (view.getId() == R.id.followGameButton) {
            currentGame = 1;
        } else if (view.getId() == R.id.lineGameButton) {
            currentGame = 2;
        } else if (view.getId() == R.id.pointGameButton) {
            currentGame = 3;
        } else if (view.getId() == R.id.waterPoloGameButton) {
            currentGame = 4;
        } else if (view.getId() == R.id.flyingBallGameButton) {
            currentGame = 5;
        } else if (view.getId() == R.id.easyChartButton) {
            currentLevel = 0;
        } else if (view.getId() == R.id.mediumChartButton) {
            currentLevel = 1;
        } else if (view.getId() == R.id.hardChartButton) {
            currentLevel = 2;
        }

        // Highlight the selected game and level
        for (Button button : gameButtons) {
            // All buttons are reset to the base colour first, so exactly one game and one level
            // stay dark gray.
            button.setTextColor(getResources().getColor(R.color.welcome_game_background));
        }
        for (Button button : levelButtons) {
            button.setTextColor(getResources().getColor(R.color.welcome_game_background));
        }
        gameButtons[currentGame].setTextColor(Color.DKGRAY);
        levelButtons[currentLevel].setTextColor(Color.DKGRAY);

        // Remove everything before update
        bottomLeftChart.removeAllViews();
        // The update methods only add views, so without these removals each click would stack a
        // new chart on top of the old one.
        chartContainer.removeAllViews();

        // Create the line chart
        Result[] results = getGameResults(currentGame, currentLevel);
        // Both charts are rebuilt even when the click changed only one of them, since the click
        // source is not passed on.
        createChart(results, noDataTV);

        // Create the bar chart.
        createBarChart(levelOfGamesPlayed(), bottomLeftChart, gameID);
    }

    /**
     * Builds a cubic line chart of results in list order, with result i placed at x = i + 1. When
     * there are no results, it shows the no-data message instead.
     */
    private void createChart(Result[] results, TextView noData) {
        // The fields are replaced on every call, because updateLineChart reads them.
        dataSet = new XYMultipleSeriesDataset();
        renderer = new XYMultipleSeriesRenderer();

        if (results != null && results.length != 0) {
            Log.i(TAG, "essai");
            // One series only; renderer index 0 in setYLabelsColor below refers to it.
            XYSeries series = new XYSeries("BarChart");
            for (int i = 0; i < results.length; i++) {
                series.add(i + 1, results[i].getScore());
            }

            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(colors[currentGame]);
            seriesRenderer.setPointStyle(PointStyle.DIAMOND);
            seriesRenderer.setFillPoints(true);
            seriesRenderer.setDisplayChartValues(false);
            seriesRenderer.setLineWidth(2);

            renderer.addSeriesRenderer(seriesRenderer);
            dataSet.addSeries(series);

            // BOUNDS_ALL fills the area under the whole line with the pale colour of the current
            // game.
            FillOutsideLine lineF = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
            lineF.setColor(colorsLight[currentGame]);
            seriesRenderer.addFillOutsideLine(lineF);

            renderer.setApplyBackgroundColor(true);
            renderer.setBackgroundColor(Color.TRANSPARENT);
            renderer.setMarginsColor(getResources().getColor(R.color.welcome_game_background));
            renderer.setChartTitleTextSize(getResources().getInteger(R.integer.chart_title_text_size));

            renderer.setLabelsColor(Color.GRAY);
            // Margins are top, left, bottom, right in pixels; the wider left margin makes room for
            // the Y title and padded labels.
            renderer.setMargins(new int[]{30, 80, 30, 40});
            renderer.setMarginsColor(getResources().getColor(R.color.chart_grey));
            renderer.setShowGridX(false);
            renderer.setShowGridY(false);
            renderer.setYTitle(yCharts[currentGame]);
            // Panning and zooming work only along X, so the Y range set below stays fixed.
            renderer.setPanEnabled(true, false);
            renderer.setZoomEnabled(true, false);
            renderer.setChartTitle(titleCharts[currentGame]);

            //Y Axis min and max values
            renderer.setYAxisMin(-1);
            // The Y axis runs from -1 to 10 above the best score; for example, scores of 40 and 55
            // give an axis from -1 to 65.
            renderer.setYAxisMax(series.getMaxY() + 10);

            renderer.setYLabelsPadding(20);
            renderer.setPointSize(8);

            //space between x labels
            renderer.setXLabelsPadding(1f);


            // Up to five results all fit on the axis, for example 3 results give x from 1 to 3.
            if (results.length < 6) {
                //X Axis min and max values
                renderer.setXAxisMin(1);
                renderer.setXAxisMax(results.length);

            } else {
                // Show only the last results
                renderer.setXAxisMin(results.length - 5);
                // With 10 results the window runs from 5 to 10 and shows the last six points; the
                // earlier ones are reached by panning.
                renderer.setXAxisMax(results.length);
            }

            // Label colors
            renderer.setXLabelsColor(Color.GRAY);
            // setXLabels(0) below removes the numeric X labels, so only the date labels added in
            // the loop appear.
            renderer.setYLabelsColor(0, Color.GRAY);

            // No legend
            renderer.setShowLegend(false);

            //Clean labels
            renderer.setXLabels(0);

            // Labels for dates
            SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_time_format_without_year));
            // Each point gets its creation date as its X label, at the same x = i + 1 as its
            // score.
            for (int i = 0; i < results.length; i++) {
                String dateStr = dateFormat.format(results[i].getCreationDate());
                // Splits the formatted date after its fifth character onto two lines. A format
                // that gives fewer than five characters would make substring throw.
                String uptDateStr = dateStr.substring(0, 5) + "\n" + dateStr.substring(5, dateStr.length());
                renderer.addXTextLabel(i + 1, uptDateStr);
            }

            // Limits for pan (scroll over the chart)
            renderer.setPanLimits(new double[]{0.2, results.length + 0.2, 0.2, results.length + 0.2});

            // The pan limits set just above are min X, max X, min Y, max Y, so panning stays
            // within 0.2 and n + 0.2 around the n points.
            updateLineChart();
        } else {
            // With null or empty results, nothing is added except the no-data text.
            checkDataCharts(noData);
        }
    }

    /**
     * Draws one pie into the given container, which shadows the field of the same name. isCount
     * true uses each Chart's game count, false its summed duration.
     */
    private void createPieChart(Chart[] charts, boolean isCount, RelativeLayout chartContainer, TextView noDataTV) {
        // These fields are reset before the empty check, so a call with no data still discards the
        // previous pie's series.
        distributionSeries = new CategorySeries("Series");
        defaultRenderer = new DefaultRenderer();

        // On no data, only the given TextView is shown and no chart view is added.
        if (charts == null || charts.length == 0) {
            checkDataPieCharts(noDataTV);
            return;
        }

        // Slice names are taken by array position i, while slice colours come from the game id of
        // each Chart.
        String[] gamesName = new String[]{getResources().getString(R.string.game_name_circle),
                getResources().getString(R.string.game_name_line),
                getResources().getString(R.string.game_name_follow_circle),
                getResources().getString(R.string.game_name_point),
                getResources().getString(R.string.game_name_water_polo),
                getResources().getString(R.string.game_name_flying_ball)};

        SimpleSeriesRenderer renderer;
        Log.d(TAG, "createPieChart: len:" + charts.length);
        // Assumes at most six entries; a seventh would run past gamesName.
        for (int i = 0; i < charts.length; i++) {
            double value;

            // Example: a Chart with game count 12 and summed duration 300 adds a slice of 12 when
            // isCount is true and 300 when it is false.
            if(isCount){
                value = charts[i].getCountGame();
            }
            else {
                value = charts[i].getSumDuration();
            }

            distributionSeries.add(gamesName[i], value);
            renderer = new SimpleSeriesRenderer();
            Log.d(TAG, "createPieChart: id:" + charts[i].getGameId());
            // Renderers are added in the same order as the slices, so slice i gets renderer i.
            renderer.setColor(colors[charts[i].getGameId()]);
            defaultRenderer.addSeriesRenderer(renderer);
        }

        // The slice values stay on, but the later setShowLabels(false) overrides the earlier true,
        // so no category labels are drawn.
        defaultRenderer.setDisplayValues(true);
        defaultRenderer.setClickEnabled(false);
        defaultRenderer.setPanEnabled(false);
        defaultRenderer.setShowLabels(true);
        defaultRenderer.setShowLegend(false);
        defaultRenderer.setLabelsColor(getResources().getColor(R.color.black));
        defaultRenderer.setZoomEnabled(false);
        defaultRenderer.setZoomButtonsVisible(false);
        defaultRenderer.setShowLabels(false);
        // Uses the distributionSeries and defaultRenderer just filled.
        updatePieChart(chartContainer);
    }

    /**
     * Draws one game's play counts per level as bars and updates the game title and the
     * before/after arrows for that game.
     */
    private void createBarChart(Chart[][] charts, RelativeLayout chartContainer, int gameID) {

        // Entry i of charts[gameID] becomes the bar at x = i + 1, lined up with levelsNames[i].
        XYSeries series = new XYSeries("BarChart");
        for (int i = 0; i < charts[gameID].length; i++) {
            series.add(i + 1, charts[gameID][i].getCountLevel());
        }

        // Kept in fields because updateBarChart reads them.
        barDataset = new XYMultipleSeriesDataset();
        barDataset.addSeries(series);

        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(colors[gameID]);
        seriesRenderer.setFillPoints(true);
        seriesRenderer.setDisplayChartValues(false);

        barRenderer = new XYMultipleSeriesRenderer();
        // Bars stand vertically, with levels along X and counts along Y.
        barRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        barRenderer.setYTitle(getResources().getString(R.string.chart_games_played));
        barRenderer.setXTitle("\n" + getResources().getString(R.string.x_chart_difficulty_level));
        barRenderer.setShowLegend(false);
        barRenderer.setZoomButtonsVisible(false);
        barRenderer.setZoomEnabled(false);
        barRenderer.setBackgroundColor(Color.TRANSPARENT);
        barRenderer.setMarginsColor(getResources().getColor(R.color.welcome_game_background));
        barRenderer.setInScroll(false);
        barRenderer.setApplyBackgroundColor(true);
        barRenderer.setLabelsColor(getResources().getColor(R.color.gray));
        barRenderer.setXLabelsAlign(Paint.Align.CENTER);
        // Y labels are drawn aligned to the left side of the chart.
        barRenderer.setYAxisAlign(Paint.Align.LEFT, 0);
        barRenderer.setMargins(new int[]{10, 60, 20, 30});
        barRenderer.setMarginsColor(getResources().getColor(R.color.chart_grey));

        barRenderer.setXLabels(0);
        barRenderer.setYAxisMin(0);
        barRenderer.setZoomEnabled(false, false);
        // With the maximum of levelsNames.length + 0.5 below, the axis runs from 0.5 to 4.5,
        // centring each bar on its whole-number slot.
        barRenderer.setXAxisMin(0.5);
        barRenderer.setPanEnabled(false);
        barRenderer.setXLabelsColor(getResources().getColor(R.color.gray));
        barRenderer.setYLabelsColor(0, getResources().getColor(R.color.gray));
        barRenderer.setClickEnabled(false);
        // Spacing is a fraction of the bar width and leaves gaps between the level bars.
        barRenderer.setBarSpacing(0.5);
        barRenderer.setPanEnabled(false, false);

        //Labels with the levels text
        for (int i = 0; i < levelsNames.length; i++) {
            // Labels go at 1 to 4 whether or not charts[gameID] has a value for each level.
            barRenderer.addXTextLabel(i + 1, levelsNames[i]);
        }
        barRenderer.setXAxisMax(levelsNames.length + 0.5);
        barRenderer.addSeriesRenderer(seriesRenderer);

        // The title text and colour use gameID, the same index that picks the bar colour.
        gameNameBarChart.setText(gameNames[gameID]);
        gameNameBarChart.setTextColor(colors[gameID]);
        // The arrows limit browsing: at game 0 only "after" shows, and at the last colour index
        // (5) only "before" shows.
        if (gameID == 0) {
            beforeChartButton.setVisibility(View.GONE);
            afterChartButton.setVisibility(View.VISIBLE);
        } else if (gameID > 0 && gameID < colors.length - 1) {
            beforeChartButton.setVisibility(View.VISIBLE);
            afterChartButton.setVisibility(View.VISIBLE);

        } else if (gameID == colors.length - 1) {
            // Last game: hiding the after arrow stops gameID from passing the end of the arrays.
            beforeChartButton.setVisibility(View.VISIBLE);
            afterChartButton.setVisibility(View.GONE);
        }
        // Adds the bar chart view to the given container.
        updateBarChart(chartContainer);
    }

    /**
     * Each Extractor query is wrapped in open and close, so no database handle stays open between
     * charts.
     */
    private Chart[] numberOfGamesPlayed() {
        extractor.open();
        Chart[] countGamesId = extractor.getNumberOfGamesPlayed(Person.currentPerson.getId());
        // Closed before the length is logged and before the result is returned.
        extractor.close();
        Log.d(TAG, "numberOfGamesPlayed: " + countGamesId.length);
        return countGamesId;
    }

    /**
     * Same open, query, close pattern as numberOfGamesPlayed, for summed durations.
     */
    private Chart[] durationOfGamesPlayed() {
        extractor.open();
        Chart[] durationGamesId = extractor.getDurationOfGamesPlayed(Person.currentPerson.getId());
        extractor.close();
        Log.d(TAG, "durationOfGames: " + durationGamesId);
        return durationGamesId;
    }

    /**
     * Returns a two-level array, first by game and then by level entry, as createBarChart reads
     * it.
     */
    private Chart[][] levelOfGamesPlayed() {
        extractor.open();
        // The whole table is read again on every click, even when only the line chart changed.
        Chart[][] levelGamesId = extractor.getGamesDifficulties(Person.currentPerson.getId());
        extractor.close();
        Log.d(TAG, "levelOfGame: " + levelGamesId);
        return levelGamesId;
    }

    // Set recycler view adapter
    private void setupAdapter() {
        // The adapter gets the game indices 0 to games_number - 1 as its items.
        int gamesNumber = getResources().getInteger(R.integer.games_number);
        ArrayList<Integer> list = new ArrayList<>();

        for (int i = 0; i < gamesNumber; i++) {
            list.add(i);
        }

        // A vertical LinearLayoutManager is needed before the RecyclerView can lay out any item.
        bestScoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the adapter's context.
        ChartScoreAdapter adapter = new ChartScoreAdapter(this,
                list);
        bestScoreRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads the current person's results for one game index and level index, opening and closing
     * the Extractor around the query.
     */
    private Result[] getGameResults(int gameID, int level) {

        // Parameters shadow the gameID field; the callers pass currentGame here, not the bar-chart
        // index.
        extractor.open();
        Result[] results = extractor.getGameResults(Person.currentPerson.getId(), gameID, level);
        extractor.close();
        Log.i(TAG, "results extractor = " + results.length);

        return results;
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout.
     */
    public void setUIComponents() {

        // chartContainer holds the line chart and also becomes the parent of noDataTV when
        // checkDataCharts adds it.
        chartContainer = findViewById(R.id.chartContainer);
        detailLayout = findViewById(R.id.detailLayout);
        generalLayout = findViewById(R.id.generalLayout);
        topLeftChart = findViewById(R.id.topLeftChart);
        topRightChart = findViewById(R.id.topRightChart);
        bottomRightChart = findViewById(R.id.bottomRightChart);
        bottomLeftChart = findViewById(R.id.bottomLeftChart);
        bestScoreRecyclerView = findViewById(R.id.bestScoreRV);
        noDataGamesPlayed = findViewById(R.id.noDataGamesPlayed);
        noDataDuration = findViewById(R.id.noDataDuration);
        gameNameBarChart = findViewById(R.id.gameNameBarChart);
        beforeChartButton = findViewById(R.id.beforeChart);
        afterChartButton = findViewById(R.id.afterChart);
        topLayout = findViewById(R.id.topLayout);
        idPersonTV = findViewById(R.id.idPersonTV);
        noDataTV = findViewById(R.id.noData);
        chartLegend = findViewById(R.id.chartLegend);

        // Setup radios
        radioGroup = findViewById(R.id.radioGroup);
        // Looked up and stored; the listener below switches views by checkedId alone.
        generalButton = findViewById(R.id.generalButton);
        detailButton = findViewById(R.id.detailButton);


        // Set radio listener
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Any id other than generalButton shows the detail view.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // General view: the pies, bar chart and legend are visible.
                if(checkedId == R.id.generalButton){
                    detailLayout.setVisibility(View.GONE);
                    generalLayout.setVisibility(View.VISIBLE);
                    chartLegend.setVisibility(View.VISIBLE);
                }
                else{
                    // Detail view: only the line chart area is visible.
                    detailLayout.setVisibility(View.VISIBLE);
                    generalLayout.setVisibility(View.GONE);
                    // INVISIBLE, unlike GONE, keeps the legend's space in the layout.
                    chartLegend.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Builds the parallel per-game arrays. Index i of colors, gameNames, colorsLight, titleCharts,
     * yCharts and gameButtons must all describe the same game, since onClick and the chart methods
     * share one index.
     */
    public void setLists() {

        //Set the colors for each game
        colors = new int[]{getResources().getColor(R.color.orange),
                getResources().getColor(R.color.chart_red),
                getResources().getColor(R.color.blue),
                getResources().getColor(R.color.yellow),
                getResources().getColor(R.color.water_blue),
                getResources().getColor(R.color.sunset_pink)};

        // Order circle, follow, line, point, water polo, flying ball, matching gameButtons and the
        // indices in onClick.
        gameNames = new String[]{
                getString(R.string.game_name_circle),
                getString(R.string.game_name_follow_circle),
                getString(R.string.game_name_line),
                getString(R.string.game_name_point),
                getString(R.string.game_name_water_polo),
                getString(R.string.game_name_flying_ball)};

        // Four entries; the first three match levelButtons and currentLevel 0 to 2.
        levelsNames = new String[]{
                getString(R.string.easy_difficult),
                getString(R.string.medium_difficult),
                getString(R.string.hard_difficult),
                getString(R.string.custom_difficult)};

        // Must keep the same length as colors, because createChart indexes both with currentGame.
        colorsLight = new int[]{getResources().getColor(R.color.orange_light),
                getResources().getColor(R.color.red_light),
                getResources().getColor(R.color.blue_light),
                getResources().getColor(R.color.yellow_light),
                getResources().getColor(R.color.blue_light),
                getResources().getColor(R.color.pink_light)};

        // Line-chart titles, indexed by currentGame.
        titleCharts = new String[]{getString(R.string.title_chart_circle_game),
                getString(R.string.title_chart_follow_circle_game),
                getString(R.string.title_chart_line_game),
                getString(R.string.title_chart_point_game),
                getString(R.string.title_chart_water_polo_game),
                getString(R.string.title_chart_flying_ball_game)};

        // Y-axis titles; the third and fourth games share one resource.
        yCharts = new String[]{getString(R.string.title_y_chart_circle_game),
                getString(R.string.title_y_chart_follow_circle_game),
                getString(R.string.title_y_chart_game),
                getString(R.string.title_y_chart_game),
                getString(R.string.title_y_chart_water_polo_game),
                getString(R.string.title_y_chart_flying_ball_game)};

        // Found here rather than in setUIComponents; onCreate must call setLists before it sets
        // gameButtons[0]'s colour.
        gameButtons = new Button[]{
                findViewById(R.id.circleGameButton),
                findViewById(R.id.followGameButton),
                findViewById(R.id.lineGameButton),
                findViewById(R.id.pointGameButton),
                findViewById(R.id.waterPoloGameButton),
                findViewById(R.id.flyingBallGameButton)};

        // Three buttons, so currentLevel and the highlight index stay between 0 and 2.
        levelButtons = new Button[]{
                findViewById(R.id.easyChartButton),
                findViewById(R.id.mediumChartButton),
                findViewById(R.id.hardChartButton)};
    }


    /**
     * Pie charts only show the given TextView; it is assumed to be laid out already in the pie
     * cell.
     */
    private void checkDataPieCharts(TextView noDataTV) {
        noDataTV.setVisibility(View.VISIBLE);
        noDataTV.setText(getString(R.string.no_data));
    }

    /**
     * Puts the no-data text into chartContainer with the name of the current level.
     */
    private void checkDataCharts(TextView noData) {
        // onClick's removeAllViews detaches this view, and addView would throw if it already had a
        // parent. Removing first makes the re-add work in both cases.
        chartContainer.removeView(noData);
        chartContainer.addView(noData);
        noData.setVisibility(View.VISIBLE);
        // The string resource takes the level name as its format argument, for example
        // levelsNames[0] for the easy level.
        noData.setText(getString(R.string.no_data_game, levelsNames[currentLevel]));
        // Raises the text above any other child of the container.
        noData.bringToFront();

    }

    /**
     * Adds a new cubic line view built from the dataSet and renderer fields; createChart must fill
     * them first.
     */
    private void updateLineChart() {
        // 0.2f is the curve smoothness passed to the cubic line chart.
        GraphicalView cubicLineView = ChartFactory.getCubeLineChartView(this,
                dataSet, renderer, 0.2f);
        chartContainer.addView(cubicLineView);

    }

    /**
     * Adds a new view each call, so the container must be empty for the pie to appear alone.
     */
    private void updatePieChart(RelativeLayout chartContainer) {
        GraphicalView pieChart = ChartFactory.getPieChartView(this,
                distributionSeries, defaultRenderer);
        chartContainer.addView(pieChart);

    }

    /**
     * Draws the bar chart from the fields createBarChart has just set.
     */
    private void updateBarChart(RelativeLayout chartContainer) {
        // STACKED with a single series draws one plain bar per level.
        GraphicalView barChart = ChartFactory.getBarChartView(this,
                barDataset, barRenderer, BarChart.Type.STACKED);

        chartContainer.addView(barChart);

    }

    /**
     * Registers a layout listener that works out the size of one of four chart cells. The listener
     * stays attached, so the values are recalculated on every layout pass.
     */
    private void screenLayout() {
        // Only serves as the hook for layout passes; the sizes come from the display metrics, not
        // from this view.
        final LinearLayout rootLayout = findViewById(R.id.rootLayout);

        // topLayout and chartLegend heights are only known after layout, which is why the sums run
        // here and not in onCreate.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Full display size in pixels, including parts of the screen the activity may not
                // use.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                // Get the chart margin
                marginRL = (int) getResources().getDimension(R.dimen.chart_margin);

                // Get top layout height, the legend height.
                int topLayoutHeight = topLayout.getHeight();
                // Reads 0 while the legend is GONE, but it keeps its height when INVISIBLE.
                int legendHeight = chartLegend.getHeight();

                // Two columns with four margins in total, e.g. width 1200 and margin 40 give (1200
                // - 160) / 2 = 520.
                widthRL = (width - marginRL * 4) / 2;
                // Two rows with eight margins in total, e.g. height 1920, top 200, legend 100 and
                // margin 40 give (1920 - 200 - 100 - 320) / 2 = 650.
                heightRL = (height - topLayoutHeight - legendHeight - marginRL * 4 * 2) / 2;
            }
        });
    }

    /**
     * Gives each listed view the computed cell size and a small margin. Its results are only
     * meaningful after screenLayout's listener has set widthRL and heightRL.
     */
    private void setupLayouts(int[] idArray) {
        // Each id must point to a LinearLayout whose parent is a RelativeLayout, or the cast below
        // fails.
        for (int anIdArray : idArray) {
            LinearLayout linearLayout = findViewById(anIdArray);
            // The existing params are changed in place so that other rules set in the layout are
            // kept.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            // Set height and width
            params.width = widthRL;
            // Margins are a sixth of marginRL, integer-divided: 40 gives 6 pixels on each side.
            params.height = heightRL;
            // Set margin
            params.setMargins(marginRL / 6, marginRL / 6, marginRL / 6, marginRL / 6);
            // Setting the params again is what makes the view request a new layout with the new
            // size.
            linearLayout.setLayoutParams(params);
        }
    }
}
