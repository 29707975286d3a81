/*
 * Reads and writes the result and settings tables through the db field set by open() and released
 * by close(), so every query method needs open() to have been called first. Game results are
 * inserted one row per game. They are read back either raw for a person, game and level, or
 * grouped by game into Chart arrays holding counts, summed durations, average scores and per-level
 * counts. getAverageScore and getGamesDifficulties expand the grouped rows into fixed grids sized
 * by nbGames, so every game id, and every level 0 to 3, has an entry even without rows. Settings
 * are kept per person and game, with separate insert and update calls and a reader that maps the
 * first matching row.
 */
package com.teltano.bille.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;
import com.teltano.bille.models.UIManagers.Chart;

public class Extractor extends com.teltano.stimart.common.dao.Extractor
{
    private static final String TAG = "Extractor";
    private DatabaseHelper dbHelper;
    /**
     * Size of the game dimension in the grids built by getAverageScore and getGamesDifficulties;
     * rows whose game id is nbGames or more never land in those grids.
     */
    public int nbGames = 6;

    public static final String TABLE_RESULT = "result";
    public static final String COL_ID = "id";
    public static final String COL_ID_PERSON = "idPerson";
    public static final String COL_CREATION_DATE = "creationDate";
    public static final String COL_ID_GAME = "game";
    public static final String COL_DURATION = "duration";
    public static final String COL_SCORE = "score";
    public static final String COL_COUNT = "count";
    public static final String COL_SUM_DURATION = "sumDuration";
    public static final String COL_AVERAGE_SCORE = "averageScore";
    public static final String COL_LEVEL = "level";

    /**
     * Same column name as COL_LEVEL; the result table refers to it through this constant and the
     * settings table through COL_LEVEL.
     */
    public static final String COL_GAME_LEVEL = "level";
    public static final String COL_GAME_INTERRUPTED = "interrupted";
    public static final String COL_COUNT_LEVEL = "countLevel";

    /**
     * creationDate and duration are declared without a type, so SQLite keeps each value in
     * whatever type it was inserted with.
     */
    static final String TABLE_RESULT_CREATE = "CREATE TABLE "
            + TABLE_RESULT + "("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COL_ID_PERSON + " INTEGER,"
            + COL_CREATION_DATE + " ,"
            + COL_ID_GAME + " INTEGER,"
            + COL_DURATION + " ,"
            + COL_SCORE + " INTEGER,"
            + COL_GAME_LEVEL + " INTEGER,"
            + COL_GAME_INTERRUPTED + " INTEGER);";

    public static final String COL_BALL_SIZE = "ballSize";
    public static final String COL_BALL_FRICTION = "ballFriction";
    public static final String COL_CIRCLE_SIZE = "circleSize";
    public static final String COL_GAME_TIME = "gameTime";
    public static final String COL_GAME_OBSTACLES = "nbObstacles";
    public static final String COL_GAME_FLOWPOWER = "flowPower";
    public static final String COL_GAME_WIDTH = "width";

    public static final String TABLE_SETTINGS = "settings";
    /**
     * Columns are read back by name, so their order is not relied on; the trailing numbers count
     * positions from id at 0, e.g. width at 10.
     */
    static final String TABLE_SETTINGS_CREATE = "CREATE TABLE "
            + TABLE_SETTINGS + "("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COL_ID_PERSON + " INTEGER,"
            + COL_ID_GAME + " INTEGER,"
            + COL_LEVEL + " INTEGER,"
            + COL_BALL_SIZE + " FLOAT, "
            + COL_BALL_FRICTION + " FLOAT, "
            + COL_CIRCLE_SIZE + " FLOAT, "
            + COL_GAME_TIME + " INTEGER, "
            + COL_GAME_OBSTACLES + " INTEGER, " //8
            + COL_GAME_FLOWPOWER + " FLOAT , " //9
            + COL_GAME_WIDTH + " INTEGER);"; //10

    /**
     * Run by DatabaseHelper.onUpgrade only when the column is missing; these must stay in step
     * with the column constants and CREATE statements so that upgraded and freshly created
     * databases end up with the same columns.
     */
    static final String ALTER_TABLE_RESULT = "ALTER TABLE result ADD level INT";
    static final String ALTER_TABLE_SETTINGS_OBSTACLES = "ALTER TABLE settings ADD nbObstacles INTEGER;";
    static final String ALTER_TABLE_SETTINGS_FLOWPOWER = "ALTER TABLE settings ADD flowPower FLOAT;";
    static final String ALTER_TABLE_SETTINGS_WIDTH = "ALTER TABLE settings ADD width INTEGER;";

    /**
     * Average placed by getAverageScore in the entry of any game that has no results.
     */
    public static final float NO_SCORE = -1;

    public Extractor(Context context)
    {
        super(context);
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Recreates the helper if it is null, then opens a writable database and returns this, so a
     * caller can write new Extractor(context).open().
     */
    @Override
    public Extractor open()
    {
        if (dbHelper == null) {
            this.dbHelper = new DatabaseHelper(context);
        }
        db = this.dbHelper.getWritableDatabase();

        return this;
    }

    /**
     * Closes the database before its helper; each null check skips whatever was never opened or
     * created.
     */
    @Override
    public void close()
    {
        if (db != null) {
            db.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Maps SQL NULL, detected through getString, to -1 so that a missing value stays distinct from
     * a real 0.
     */
    protected static int getIntWithDefaultValue(Cursor c, int columnIndex) {
        if (c.getString(columnIndex) == null) {
            return -1;
        }
        return c.getInt(columnIndex);
    }

    /**
     * Maps the cursor's current row to a Result of score and date. An empty cursor gives null, and
     * a cursor not yet moved is first placed on its first row. Callers that loop with moveToNext
     * are already positioned, so each call reads the row the loop is on.
     */
    private static Result cursorToResult(Cursor c)
    {
        Log.d(TAG, "cursorToResult: debut");
        if (c.getCount() == 0) {
            Log.d(TAG, "cursorToResult: fin1");
            return null;
        }
        if (c.getPosition() == -1) {
            c.moveToFirst();
        }
        String date = (c.getString(c.getColumnIndex(COL_CREATION_DATE)));
        float score = c.getFloat(c.getColumnIndex(COL_SCORE));

        Log.d(TAG, "cursorToResult: fin2");
        return new Result(score , date);
    }

    /**
     * Reads the game id and the COUNT alias from one grouped row; the alias name must match the
     * one getNumberOfGamesPlayed puts in its query.
     */
    private static Chart cursorToChartNumber(Cursor c) {
        Log.d(TAG, "cursorToChartNumber: début");
        if (c.getCount() == 0) {
            Log.d(TAG, "cursorToChartNumber: fin1");
            return null;
        }
        if (c.getPosition() == -1) {
            c.moveToFirst();
        }
        int idGame = c.getInt(c.getColumnIndex(COL_ID_GAME));
        int number = c.getInt(c.getColumnIndex(COL_COUNT));

        Log.d(TAG, "cursorToChartNumber: fin2");
        return new Chart(idGame, number);
    }

    /**
     * Reads the per-game duration total under the sumDuration alias that getDurationOfGamesPlayed
     * gives it.
     */
    private static Chart cursorToChartDuration(Cursor c) {
        Log.d(TAG, "cursorToChartDuration: début");
        if (c.getCount() == 0) {
            Log.d(TAG, "cursorToChartDuration: fin 1");
            return null;
        }
        if (c.getPosition() == -1) {
            c.moveToFirst();
        }
        int idPerson = c.getInt(c.getColumnIndex(COL_ID_PERSON));
        int idGame = c.getInt(c.getColumnIndex(COL_ID_GAME));
        float duration = c.getFloat(c.getColumnIndex(COL_SUM_DURATION));

        Log.d(TAG, "cursorToChartDuration: fin2");
        return new Chart(idPerson, idGame, duration);
    }

    /**
     * Reads the AVG alias produced by getAverageScore; the alias name must match
     * COL_AVERAGE_SCORE.
     */
    private static Chart cursorToAverageScore(Cursor c) {
        Log.d(TAG, "cursorToAverageScore: début");
        if (c.getCount() == 0) {
            Log.d(TAG, "cursorToAverageScore: fin1");
            return null;
        }
        if (c.getPosition() == -1) {
            c.moveToFirst();
        }

        int idPerson = c.getInt(c.getColumnIndex(COL_ID_PERSON));
        int idGame = c.getInt(c.getColumnIndex(COL_ID_GAME));
        float average = c.getFloat(c.getColumnIndex(COL_AVERAGE_SCORE));
        Log.d(TAG, "cursorToAverageScore: fin2");
        // This four-argument form puts -1 in second position and the game id third, unlike
        // cursorToGameLevel, which puts the game id second.
        return new Chart(idPerson,-1,idGame, average);
    }

    private static Chart cursorToGameLevel(Cursor c) {
        Log.d(TAG, "cursorToGameLevel: début");
        if (c.getCount() == 0) {
            Log.d(TAG, "cursorToGameLevel: fin1");
            return null;
        }
        if (c.getPosition() == -1) {
            c.moveToFirst();
        }
        int idPerson = c.getInt(c.getColumnIndex(COL_ID_PERSON));
        int idGame = c.getInt(c.getColumnIndex(COL_ID_GAME));
        // Results saved before the level column was added hold NULL there, so they come out as
        // level -1 and fill no slot in getGamesDifficulties.
        int level = getIntWithDefaultValue(c, c.getColumnIndex(COL_GAME_LEVEL));
        int countLevel = c.getInt(c.getColumnIndex(COL_COUNT_LEVEL));
        Log.d(TAG, "cursorToGameLevel: fin2");
        return new Chart(idPerson,idGame,level,countLevel);
    }

    /**
     * Stores one game result with interrupted written as false, which SQLite keeps as 0. It
     * returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
     */
    public long insertResult(Result result)
    {
        Log.d(TAG, "insertResult: début");
        ContentValues cv = new ContentValues();
        cv.put(COL_ID_PERSON,result.getPersonId());
        cv.put(COL_CREATION_DATE,result.getDate());
        cv.put(COL_ID_GAME,result.getGameId());
        cv.put(COL_DURATION, result.getTime());
        cv.put(COL_SCORE , result.getScore());
        cv.put(COL_GAME_INTERRUPTED,false);
        cv.put(COL_GAME_LEVEL,result.getLevel());

        Log.d(TAG, "insertResult: fin");
        return db.insert(TABLE_RESULT, null, cv);
    }

    /**
     * Returns every score and date stored for one person, game and level. The array is sized to
     * the row count, so no match gives a zero-length array rather than null.
     */
    public Result[] getGameResults(int idPerson, int idGame, int level)
    {

        Log.d(TAG, "getGameResults: debut");

        String query = "SELECT " +COL_SCORE+ ", "+COL_CREATION_DATE+" FROM "+TABLE_RESULT+" " +
                "WHERE "+COL_ID_PERSON+" = '"+idPerson+"' AND "+COL_ID_GAME+" = '"+idGame+"' AND "+COL_GAME_LEVEL+" = '"+level+"' ";

        Log.i(TAG,"query = "+query);
        Cursor cursor = db.rawQuery(query, null);
        Result[] results = null;

        if (cursor != null) {
            results = new Result[cursor.getCount()];

            int i = 0;
            while (cursor.moveToNext())
            {
                results[i] = cursorToResult(cursor);
                i++;
            }
            cursor.close();
        }
        Log.d(TAG, "getGameResults: f");
        return results;
    }

    public Chart[] getNumberOfGamesPlayed(int personId) {

        Log.d(TAG, "getNumberOfGamesPlayed: d");

        // Groups this person's results by game; e.g. three rows for game 2 and one for game 5
        // yield two Charts, (2, 3) and (5, 1). Games never played get no entry.
        String query = "SELECT "+ COL_ID_GAME + ", " +"COUNT (*) as "+COL_COUNT+" FROM " +TABLE_RESULT+
                " WHERE "+COL_ID_PERSON+" = '"+personId +" ' GROUP BY "+COL_ID_GAME;
        Log.v(TAG,"la query EST LALALALALALALA:"+query);
        Cursor cursor = db.rawQuery(query, null);
        Chart[] chart = null;
        if (cursor != null) {
            chart = new Chart[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext())
            {
                 chart[i] = cursorToChartNumber(cursor);
                Log.d(TAG, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAcharts[" + i +"]" + chart[i].toString());

                i++;
            }
            cursor.close();
        }
        Log.v(TAG, "chart est LALALALALAL" + chart);

        Log.d(TAG, "getNumberOfGamesPlayed: f");
        return chart;
    }

    public Chart[] getDurationOfGamesPlayed(int personId) {
        Log.d(TAG, "getDurationOfGamesPlayed: début");
        // Sums durations per game; the person id is selected as well because cursorToChartDuration
        // reads it.
        String query = "SELECT "+ COL_ID_PERSON + ", "+ COL_ID_GAME + ", " +"SUM("+COL_DURATION+") as "+COL_SUM_DURATION+" FROM " +TABLE_RESULT+
                " WHERE "+COL_ID_PERSON+" = '"+personId +" ' GROUP BY "+COL_ID_GAME;

        Cursor cursor = db.rawQuery(query, null);
        Chart[] chart = null;
        if (cursor != null) {
            chart = new Chart[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext())
            {
                chart[i] = cursorToChartDuration(cursor);
                i++;
            }
            cursor.close();
        }

        Log.d(TAG, "getDurationOfGamesPlayed: fin");
        return chart;
    }

    public Chart[] getAverageScore(int personId) {
        Log.d(TAG, "getAverageScore: debut");
        String query = "SELECT "+ COL_ID_PERSON + ", "+ COL_ID_GAME + ", " +"AVG("+COL_SCORE+") as "+COL_AVERAGE_SCORE+" FROM " +TABLE_RESULT+
                " WHERE "+COL_ID_PERSON+" = '"+personId +" ' GROUP BY "+COL_ID_GAME;
        Cursor cursor = db.rawQuery(query, null);
        Chart[] chartsDB = null;
        Chart[] chartsAverage = null;

        if (cursor != null) {
            chartsDB = new Chart[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext())
            {
                chartsDB[i] = cursorToAverageScore(cursor);
                i++;
            }
        }
        cursor.close();

        // Builds one entry for each game id from 0 to nbGames-1, preset to NO_SCORE, then copies
        // in any average found among the grouped rows. With nbGames 6 and averages only for games
        // 1 and 4, the scores come out as [-1, a1, -1, -1, a4, -1].
        chartsAverage = new Chart[nbGames];
        for (int id = 0 ; id < nbGames ; id++)
        {
            chartsAverage[id] = new Chart(personId,0,id,NO_SCORE);
            for (int j = 0 ; j < chartsDB.length ; j++)
            {
                Log.i(TAG,"chartsDB = " + chartsDB.length);
                if(chartsDB[j].getGameId() == id)
                {
                    chartsAverage[id].averageScore = chartsDB[j].getAverageScore();
                    Log.i(TAG,"chartsAverage = " + chartsAverage[id].averageScore + " id = " + id + " gameId = " + chartsDB[j].getGameId() + " suite = " + chartsDB[j].averageScore);
                    break;
                }
            }
        }
        for (int id = 0 ; id < nbGames ; id++)
        {
            Log.i("YOLO","score " + id + "= " + chartsAverage[id].getAverageScore());
        }
        Log.d(TAG, "getAverageScore: fin");
        return chartsAverage;
    }

    /**
     * Counts results per game and level, then spreads them into an nbGames by 4 grid whose cells
     * start at 0; e.g. five results of game 3 at level 2 put 5 in cell [3][2]. Levels outside 0 to
     * 3, including -1 from NULL levels, are not placed.
     */
    public Chart[][] getGamesDifficulties(int personId) {
        String query = "SELECT "+ COL_ID_GAME + ", " +"COUNT (*) as "+ COL_COUNT_LEVEL+", " + COL_ID_PERSON+", "+COL_GAME_LEVEL+" FROM " +TABLE_RESULT+
                " WHERE "+COL_ID_PERSON+" = '"+personId +" ' GROUP BY "+COL_ID_GAME+", "+COL_GAME_LEVEL;

        Cursor cursor = db.rawQuery(query, null);
        Chart[] chartsDB = null;
        Chart[][] chartsLevels = null;

        if (cursor != null) {
            chartsDB = new Chart[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext())
            {
                chartsDB[i] = cursorToGameLevel(cursor);
                i++;
            }
        }
        cursor.close();
        chartsLevels = new Chart[nbGames][4];
        for (int id = 0 ; id < nbGames ; id++) {
            for (int level = 0 ; level < 4 ; level++) {
                chartsLevels[id][level] = new Chart(personId,id,level,0);
                // Linear search over the grouped rows for each cell; with 6 games and 4 levels
                // this is 24 scans of a list that holds at most one row per game and level pair.
                for (int j = 0; j < chartsDB.length; j++) {
                    if (chartsDB[j].getGameId() == id && chartsDB[j].getLevelId() == level) {
                        chartsLevels[id][level].countLevel = chartsDB[j].getCountLevel();
                        break;
                    }
                }
            }
        }
        return chartsLevels;
    }

    /**
     * Overwrites every settings column of the rows matching this person and game. If none match,
     * nothing is written, so a first save goes through insertSettings instead.
     */
    public void updateSettings(Settings settings) {
        Log.d(TAG,"updateSettings début");
        settings.logSettings();
        ContentValues cv = new ContentValues();
        cv.put(COL_ID_PERSON, settings.personId);
        cv.put(COL_ID_GAME, settings.gameId);
        cv.put(COL_LEVEL,settings.level);
        cv.put(COL_BALL_SIZE, settings.ballSize);
        cv.put(COL_BALL_FRICTION, settings.ballFriction);
        cv.put(COL_CIRCLE_SIZE, settings.circleSize);
        cv.put(COL_GAME_TIME, settings.gameTime);
        cv.put(COL_GAME_OBSTACLES, settings.nbObstacles);
        cv.put(COL_GAME_FLOWPOWER, settings.flowPower);
        cv.put(COL_GAME_WIDTH, settings.width);

        String whereClause = COL_ID_PERSON + " = " + settings.personId + " AND " + COL_ID_GAME + " = " + settings.gameId;
        Log.d(TAG, "update if "+whereClause);
        db.update(TABLE_SETTINGS, cv, whereClause, null);
        Log.d(TAG,"updateSettings: f");
    }

    /**
     * Adds a row without looking for an existing one, so two calls for the same person and game
     * leave two rows, and getSettings then maps only the first.
     */
    public void insertSettings(Settings settings) {
        Log.d(TAG, "insertSettings debut");
        settings.logSettings();
        ContentValues cv = new ContentValues();
        cv.put(COL_ID_PERSON, settings.personId);
        cv.put(COL_ID_GAME, settings.gameId);
        cv.put(COL_LEVEL,settings.level);
        cv.put(COL_BALL_SIZE, settings.ballSize);
        cv.put(COL_BALL_FRICTION, settings.ballFriction);
        cv.put(COL_CIRCLE_SIZE, settings.circleSize);
        cv.put(COL_GAME_TIME, settings.gameTime);
        cv.put(COL_GAME_OBSTACLES, settings.nbObstacles);
        cv.put(COL_GAME_FLOWPOWER, settings.flowPower);
        cv.put(COL_GAME_WIDTH, settings.width);

        db.insert(TABLE_SETTINGS, null, cv);
        Log.d(TAG,"insertSettings: f");
    }

    /**
     * Returns null when no row matches this person and game; the cursor is closed here once it has
     * been mapped.
     */
    public Settings getSettings(int idPerson, int idGame)
    {
        Log.d(TAG,"getSettings");
        String where = COL_ID_PERSON + " = " + idPerson + " AND " + COL_ID_GAME + " = " + idGame;
        Cursor cursor = db.query(TABLE_SETTINGS,null,where,null,null,null,null);
        Settings settings = cursorToSettings(cursor);
        cursor.close();
        if (settings != null) {
            settings.logSettings();
        }

        Log.d(TAG, "getSettings: fin");

        return settings;
    }

    /**
     * Same empty and positioning handling as cursorToResult; only the first row is mapped even if
     * several rows match.
     */
    private Settings cursorToSettings(Cursor c)
    {
        Log.d(TAG, "cursorToSettings: debut");
        if (c.getCount() == 0) {
            Log.d(TAG, "cursorToSettings: fin1");
            return null;
        }
        if (c.getPosition() == -1) {
            c.moveToFirst();
        }
        int idPerson = c.getInt(c.getColumnIndex(COL_ID_PERSON));
        int idGame = c.getInt(c.getColumnIndex(COL_ID_GAME));

        int level = c.getInt(c.getColumnIndex(COL_LEVEL));

        float ballSize = c.getFloat(c.getColumnIndex(COL_BALL_SIZE));
        float ballFriction = c.getFloat(c.getColumnIndex(COL_BALL_FRICTION));
        float circleSize = c.getFloat(c.getColumnIndex(COL_CIRCLE_SIZE));

        int gameTime = c.getInt(c.getColumnIndex(COL_GAME_TIME));

        int nbObstacles = c.getInt(c.getColumnIndex(COL_GAME_OBSTACLES));
        float flowPower = c.getFloat(c.getColumnIndex(COL_GAME_FLOWPOWER));
        int width = c.getInt(c.getColumnIndex(COL_GAME_WIDTH));

        Log.d(TAG, "cursorToSettings: fin2");
        // flowPower is passed before nbObstacles, the reverse of the column order; changes here
        // must follow the Settings constructor's parameter order.
        return new Settings(idPerson, idGame, level, ballSize, ballFriction, circleSize, gameTime, flowPower, nbObstacles, width );
    }
}
