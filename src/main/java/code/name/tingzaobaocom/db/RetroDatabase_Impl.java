/*
 * Builds Room's open helper by hand: a schema-version-1 delegate creates and validates the tables
 * through MediaHolder, and the TABLES list drives dropping, clearing and change tracking.
 */
package code.name.tingzaobaocom.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.io.IOException;
import java.util.HashMap;

import app.media.MediaHolder;

/**
 * What Room's builder loads for RetroDatabase: opens the database through MediaHolder's schema.
 */
public final class RetroDatabase_Impl extends RetroDatabase {
    /**
     * The five tables that dropAllTables, clearAllTables and the invalidation tracker act on; a
     * table left out here is neither dropped, cleared nor observed.
     */
    static final String[] TABLES = {"PlaylistEntity", "SongEntity", "HistoryEntity", "PlayCountEntity", "ReadingHistoryEntity"};

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // The cast needs the default framework open-helper factory; a database from
                // another factory would throw ClassCastException.
                MediaHolder.createTables((FrameworkSQLiteDatabase) db);
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Connects the invalidation tracker to the opened database; LiveData such as
                // ReadingHistoryDao.all depends on it to refresh.
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                try {
                    return MediaHolder.validateTables((FrameworkSQLiteDatabase) db);
                } catch (IOException e) {
                    // A read failure becomes an invalid result carrying the exception text, which
                    // Room reports instead of opening the database.
                    return new RoomOpenHelper.ValidationResult(false, e.toString());
                }
            }
        };
        RoomOpenHelper callback = new RoomOpenHelper(config, delegate,
                "0b0140a245f8c7507e5c4628b9a2d8f4", "0b0140a245f8c7507e5c4628b9a2d8f4");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps, so each name in TABLES is tracked under its own name.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Deletes the rows but keeps the tables, one statement per table.
        for (String table : TABLES) {
            db.execSQL("DELETE FROM `" + table + "`");
        }
    }
}
