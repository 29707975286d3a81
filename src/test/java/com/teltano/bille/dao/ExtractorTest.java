/*
 * Fills one database with results of two players and checks that each statistics query of
 * Extractor counts only the asked player's rows, grouped by game and, where asked, by level. Each
 * Result here is built as player, game, duration, score and level, as the expected sums show.
 */
package com.teltano.bille.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teltano.bille.AppTest;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.UIManagers.Chart;
import com.teltano.stimart.common.models.Person;

import org.junit.Test;

/** The queries the statistics charts rest on. */
public class ExtractorTest extends AppTest {

    @Test
    public void chartQueriesKeepToThePlayerGameAndLevel() {
        Extractor extractor = new Extractor(context).open();
        int anna = (int) extractor.insertResident(new Person(0, "Martin", "Anna", null));
        int ben = (int) extractor.insertResident(new Person(0, "Petit", "Ben", null));
        extractor.insertResult(new Result(anna, 5, 30, 4f, 3));
        extractor.insertResult(new Result(anna, 0, 12, 12f, 1));
        extractor.insertResult(new Result(anna, 5, 20, 8f, 3));
        extractor.insertResult(new Result(anna, 5, 10, 6f, 0));
        // Ben's rows share game 0 with Anna, so a query not filtered by player would change her
        // count, sum and average.
        extractor.insertResult(new Result(ben, 0, 99, 99f, 1));
        extractor.insertResult(new Result(ben, 2, 50, 50f, 0));

        Chart[] counts = extractor.getNumberOfGamesPlayed(anna);
        Chart[] durations = extractor.getDurationOfGamesPlayed(anna);
        assertEquals(2, counts.length);
        assertEquals(2, durations.length);
        // The order of games is not asserted, so each entry is checked against its own game id.
        for (int i = 0; i < 2; i++) {
            boolean circle = counts[i].getGameId() == 0;
            assertEquals(circle ? 1 : 3, counts[i].getCountGame());
            // Game 5 sums 30 + 20 + 10 = 60; game 0 has a single play of 12.
            assertEquals(durations[i].getGameId() == 0 ? 12 : 60, durations[i].getSumDuration(), 0);
        }

        Chart[] averages = extractor.getAverageScore(anna);
        float[] perGame = new float[averages.length];
        for (int game = 0; game < averages.length; game++) {
            assertEquals(game, averages[game].getGameId());
            perGame[game] = averages[game].getAverageScore();
        }
        float none = Extractor.NO_SCORE;
        // One entry per game id from 0 to 5; game 5 averages (4 + 8 + 6) / 3 = 6, and unplayed
        // games carry NO_SCORE.
        assertArrayEquals(new float[]{12, none, none, none, none, 6}, perGame, 0);

        Chart[][] levels = extractor.getGamesDifficulties(anna);
        int[][] perLevel = new int[levels.length][];
        for (int game = 0; game < levels.length; game++) {
            perLevel[game] = new int[levels[game].length];
            for (int level = 0; level < levels[game].length; level++) {
                perLevel[game][level] = levels[game][level].getCountLevel();
            }
        }
        int[] unplayed = {0, 0, 0, 0};
        // Game 5 was played once at level 0 and twice at level 3; every game has four level slots,
        // all zero when unplayed.
        assertArrayEquals(new int[][]{{0, 1, 0, 0}, unplayed, unplayed, unplayed, unplayed, {1, 0, 0, 2}}, perLevel);

        // Only game 5 at level 3 comes back, in insertion order; the level-0 score of 6 is left
        // out.
        assertArrayEquals(new float[]{4, 8}, scores(extractor.getGameResults(anna, 5, 3)), 0);
        assertArrayEquals(new float[]{12}, scores(extractor.getGameResults(anna, 0, 1)), 0);
        // Anna has no game 2 result, and Ben's does not count.
        assertArrayEquals(new float[0], scores(extractor.getGameResults(anna, 2, 0)), 0);
        extractor.close();
    }

    private static float[] scores(Result[] results) {
        float[] scores = new float[results.length];
        for (int i = 0; i < results.length; i++) {
            scores[i] = results[i].getScore();
        }
        return scores;
    }
}
