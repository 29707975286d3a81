/*
 * Writes a version-27 database by hand at the path the helper opens, then opens it through
 * Extractor so the upgrade runs, and checks that the old player and result survive and that
 * results with a level and settings with the later columns can then be stored and read.
 * oldDatabase must run before the Extractor is opened, as the upgrade only runs on a file whose
 * stored version is older. The two tests differ only in whether the old file already has a
 * settings table.
 */
package com.teltano.bille.dao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.teltano.bille.AppTest;
import com.teltano.bille.models.Result;
import com.teltano.bille.models.Settings;
import com.teltano.bille.models.UIManagers.Chart;

import org.junit.Test;

import java.io.File;

/** Databases of version 27, before the result level and the later settings columns. */
public class DatabaseHelperTest extends AppTest {

    @Test
    public void upgradeCreatesTheMissingSettingsTable() {
        // No settings table at all, so the upgrade has to create one before settings can be
        // stored.
        oldDatabase(false);
        Extractor extractor = new Extractor(context).open();
        assertKeptAndUsable(extractor);
        extractor.close();
    }

    @Test
    public void upgradeAddsTheLaterSettingsColumns() {
        oldDatabase(true);
        Extractor extractor = new Extractor(context).open();
        assertKeptAndUsable(extractor);
        // The row written in oldDatabase for player 1 and game 0 keeps its values, and the column
        // the upgrade added reads 0 for it.
        Settings old = extractor.getSettings(1, 0);
        assertEquals(Settings.CUSTOM, old.level);
        assertEquals(30, old.ballSize, 0);
        assertEquals(25, old.circleSize, 0);
        assertEquals(0, old.nbObstacles);
        extractor.close();
    }

    private void oldDatabase(boolean withSettings) {
        File file = context.getDatabasePath(com.teltano.stimart.common.dao.DatabaseHelper.DATABASE_NAME);
        // A fresh test context may have no databases folder yet, and openOrCreateDatabase needs it
        // to exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE person(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "name TEXT, firstName TEXT, icon TEXT)");
        db.execSQL("CREATE TABLE result(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, idPerson INTEGER,"
                + "creationDate , game INTEGER, duration , score INTEGER, interrupted INTEGER)");
        db.execSQL("INSERT INTO person(name, firstName) VALUES (?, ?)", new Object[]{"Martin", "Anna"});
        db.execSQL("INSERT INTO result(idPerson, creationDate, game, duration, score, interrupted) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{1, "2020-01-02 10:00", 3, 12, 7, 0});
        if (withSettings) {
            db.execSQL("CREATE TABLE settings(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, idPerson INTEGER,"
                    + "game INTEGER, level INTEGER, ballSize FLOAT, ballFriction FLOAT, circleSize FLOAT, gameTime INTEGER)");
            db.execSQL("INSERT INTO settings(idPerson, game, level, ballSize, ballFriction, circleSize, gameTime)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{1, 0, Settings.CUSTOM, 30, 10, 25, 0});
        }
        // Marking the file as version 27 is what makes the helper see an older schema and upgrade
        // it when the Extractor opens it.
        db.setVersion(27);
        db.close();
    }

    /** The old player and result are kept; results take a level and settings the later columns. */
    private void assertKeptAndUsable(Extractor extractor) {
        assertEquals("Anna", extractor.getResidentWithId(1).getFirstName());
        Chart[] played = extractor.getNumberOfGamesPlayed(1);
        assertEquals(1, played.length);
        assertEquals(3, played[0].getGameId());
        // Averages are indexed by game id; game 3 has only the old score of 7.
        assertEquals(7, extractor.getAverageScore(1)[3].getAverageScore(), 0);

        extractor.insertResult(new Result(1, 3, 20, 9f, Settings.HARD));
        // Only the new Hard result comes back, because the old one has no level to match.
        assertEquals(9, extractor.getGameResults(1, 3, Settings.HARD)[0].getScore(), 0);
        extractor.insertResult(new Result(1, 3, 20, 5f, Settings.EASY));
        extractor.insertResult(new Result(1, 3, 20, 6f, Settings.EASY));
        // The old result has no level, so the Easy bar counts the new plays only.
        assertEquals(2, extractor.getGamesDifficulties(1)[3][Settings.EASY].getCountLevel());
        extractor.insertSettings(new Settings(1, 5, Settings.CUSTOM, 40, 5, 0, 0, 60.5f, 2, 3));
        Settings stored = extractor.getSettings(1, 5);
        assertEquals(60.5f, stored.flowPower, 0);
        assertEquals(2, stored.nbObstacles);
        // flowPower, nbObstacles and width are columns the version-27 settings table lacked.
        assertEquals(3, stored.width);
    }
}
