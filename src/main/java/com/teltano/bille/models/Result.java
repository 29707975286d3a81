/*
 * Holds one game outcome: person id, game id, level, time, score and creation date. Most
 * constructors chain into Result(int, float), which stamps the current date, while the (score,
 * date) constructor parses a stored date string instead. The static helpers read one resource
 * string whose entries are split on ';' and whose fields are split on ','; buildGameParameters
 * returns one entry's fields and filterByGame groups results by the number in each entry's first
 * field.
 */
package com.teltano.bille.models;

import android.content.res.Resources;
import android.util.Log;

import com.teltano.bille.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Result {
    private int personId;
    private int gameId;
    private int level = 0;
    private float time;
    private float score;
    private Date creationDate;


    public Result(int id, float time)
    {
        this.personId = id;
        this.time = time;
        this.creationDate = new Date();
        Log.i("Result", "date "+ this.creationDate);
    }

    /**
     * Only score and date are set, so person id, game id, level and time keep their defaults of 0.
     */
    public Result(float score, String date) {
        this.score = score;
        this.setCreationDate(date);
    }

    public Result(int id, int gameId, float time) {
        this(id, time);
        this.gameId = gameId;
    }

    public Result(int id, int gameId, float time, int level) {
        this(id, gameId, time);
        this.level = level;
    }

    public Result(int id, float time, float score, int level) {
        this(id, time);
        this.level = level;
        this.score = score;
    }

    public Result(int id, int gameId, float time, float score) {
        this(id, gameId, time);
        this.score = score;
    }

    public Result(int id, int gameId, float time, float score, int level) {
        this(id, gameId, time, score);
        this.level = level;
    }

    public Result(int id, float time, int level) {
        this(id, time);
        this.level = level;
    }

    // crée un tableau de String à deux dimension contenant les numéros des jeux et les noms des jeux
    public static String[] buildGameParameters(int gameId, Resources resources) {
        String[] games = resources.getString(R.string.games_names_and_numbers).split(";");
        // Each row is replaced by its split result, so its length follows the entry's field count
        // rather than 2.
        String[][] ret = new String[games.length][2];
        int i = 0;
        for(String g : games) {
            ret[i++] = g.split(",");
        }
        // Picks by position in the list, not by the parsed number; an id at or past the entry
        // count throws ArrayIndexOutOfBoundsException.
        return ret[gameId];
    }

    // transform un tableau de résultats en liste de listes :  : 1 liste / jeu
    public static ArrayList<ArrayList<Result>> filterByGame(Result[] results, Resources resources) {
        String[] gameNamesAndIds = resources.getString(R.string.games_names_and_numbers).split(";");
        ArrayList<ArrayList<Result>> games = new ArrayList<>();
        ArrayList<Result> currentGame;
        for(String gnId : gameNamesAndIds) {
            currentGame = new ArrayList<>();
            int i = 0;
            try {
                // An unparsable first field leaves i at 0, so that group collects results with
                // game id 0.
                i = Integer.parseInt(gnId.split(",")[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            for(Result result : results) {
                if (result.getGameId() == i)
                    currentGame.add(result);
            }
            // One list per entry, in resource order, even when empty; results whose game id
            // matches no entry appear in none.
            games.add(currentGame);
        }
        return games;
    }

    // ajoute date au résultat formulé précédemment
    public void setCreationDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            this.creationDate = format.parse(date);
        } catch (ParseException pe) {
            // An unparsable string falls back to the current time instead of failing.
            this.creationDate = new Date();
        }
    }
    // formate la date et convert en string
    public String getDate() {
        // Uses the same pattern as setCreationDate, so the output parses back to the same minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(this.creationDate);
    }



    //setter getter
    public Date getCreationDate() { return creationDate; }
    public int getGameId() { return  gameId; }
    public int getLevel() { return level; }
    public int getPersonId() { return personId; }
    public float getScore() { return score; }
    public float getTime() { return time; }
    public void setScore(float score) { this.score = score; }
    @SuppressWarnings("unused")
    public void setTime(int time) { this.time = time; }
}
