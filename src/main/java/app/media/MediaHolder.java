/*
 * Wraps one object in the public field target and one int in kind, and each method casts target to
 * the type it needs. That type is a Glide Resources for transcode, an AudioAttributes.Builder for
 * the audio methods, a Koin Level for logging, a reflective Constructor for construct, a Messenger
 * or a MediaBrowserService.Result for the sendResult overloads, and a fragment or ComponentName
 * for toString. Which methods can run therefore depends on what target was set to, and a
 * mismatched call fails with a ClassCastException. The two static methods create and then check a
 * Room schema of five tables plus Room's master table.
 */
package app.media;

import android.content.ComponentName;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.media.MediaBrowserService;

import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi21;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.koin.core.logger.Level;

import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.TableInfo;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.gson.internal.ObjectConstructor;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves several library callback interfaces, so a single instance is only meaningful
 * for the role its target was built for.
 */
public class MediaHolder implements ResourceTranscoder, ObjectConstructor {
  /**
   * Read only by toString, where 8 and 9 pick a special text form and every other value falls back
   * to Object's form.
   */
  public final int kind;
  /**
   * Untyped on purpose for this design: each method casts it, so it must hold the type that method
   * expects before the method is called.
   */
  public Object target;

  /**
   * Leaves target null, so it must be assigned before any method that casts and uses it.
   */
  public MediaHolder(int type) {
    this.kind = type;
  }

  public MediaHolder(int type, Object target) {
    this.kind = type;
    this.target = target;
  }

  /**
   * Kind 3 with a fresh builder prepares the instance for setMusicUsage and getAudioAttributes,
   * which share this one builder.
   */
  public MediaHolder() {
    this.kind = 3;
    this.target = new AudioAttributes.Builder();
  }

  public void a(int i4) {}

  @Override
  public Resource transcode(Resource value, Options options) {
    if (value == null) {
      return null;
    } else {
      return LazyBitmapDrawableResource.obtain((Resources) this.target, value);
    }
  }

  public void c(int i4) {}

  public void d(int i4, float f4) {}

  /**
   * Builds a new AudioAttributes from the builder's current state on each call, so usage settings
   * made earlier through setMusicUsage are included and later ones are not.
   */
  public AudioAttributesImpl getAudioAttributes() {
    AudioAttributesImplApi21 impl = new AudioAttributesImplApi21();
    // The built attributes are stored straight into the wrapper's field rather than passed through
    // a constructor.
    impl.mAudioAttributes = ((AudioAttributes.Builder) target).build();
    return impl;
  }

  // Only validates the arguments; nothing is displayed.
  public static void display(Level level, String msg) {
    Intrinsics.checkNotNullParameter(level, "level");
    Intrinsics.checkNotNullParameter(msg, "msg");
  }

  public void debug(String msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    // Goes through log so the same level filter applies to debug messages.
    this.log(Level.DEBUG, msg);
  }

  public boolean isAt(Level lvl) {
    Intrinsics.checkNotNullParameter(lvl, "lvl");
    // Enum compareTo follows declaration order, so this is true when the stored threshold is
    // declared at or before lvl. For example, if both are the same level, compareTo returns 0 and
    // the message passes.
    return ((Level) this.target).compareTo(lvl) <= 0;
  }

  @Override
  public Object construct() {
    // Only a no-argument constructor is invoked, so target must be a Constructor whose parameter
    // list is empty.
    Constructor<?> constructor = (Constructor<?>) target;
    try {
      return constructor.newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(
              "Failed to invoke " + constructor + " with no args", e.getTargetException());
    } catch (IllegalAccessException e) {
      // Access problems are raised as an AssertionError, outside the RuntimeException path that
      // the other two failures take.
      throw new AssertionError(e);
    }
  }

  public void log(Level lvl, String msg) {
    Intrinsics.checkNotNullParameter(lvl, "lvl");
    Intrinsics.checkNotNullParameter(msg, "msg");
    // The level check comes first, so messages below the stored threshold never reach display.
    if (this.isAt(lvl)) {
      display(lvl, msg);
    }
  }

  /**
   * Packs a media item id, options and an optional item list into a Bundle and sends it as message
   * code 3 through the Messenger overload below.
   */
  public void sendResult(
          String parentId, List list, Bundle options) throws RemoteException {
    Bundle bundle = new Bundle();
    bundle.putString("data_media_item_id", parentId);
    bundle.putBundle("data_options", options);
    // The key is written with an explicit null value, so it is present in the bundle but empty.
    bundle.putBundle("data_notify_children_changed_options", null);
    // A null list leaves the list key out entirely instead of storing an empty list.
    if (list != null) {
      ArrayList<Parcelable> parcelables;
      // putParcelableArrayList needs an ArrayList, so any other List is copied into one. The
      // elements are not checked, so they must already be Parcelable.
      if (list instanceof ArrayList) {
        parcelables = (ArrayList) list;
      } else {
        parcelables = new ArrayList(list);
      }
      bundle.putParcelableArrayList("data_media_item_list", parcelables);
    }
    this.sendResult(3, bundle);
  }

  /**
   * Requires target to be a Messenger. RemoteException from send, such as when the receiving
   * process has died, is passed to the caller.
   */
  public void sendResult(int what, Bundle data) throws RemoteException {
    // Message.obtain reuses a pooled message instead of allocating one each time.
    Message message = Message.obtain();
    message.what = what;
    message.arg1 = 2;
    message.setData(data);
    ((Messenger) this.target).send(message);
  }

  /**
   * Turns parcel-encoded results back into MediaItem objects before handing them to the
   * MediaBrowserService.Result held in target.
   */
  public void sendResult(Object result) {
    // A List is treated as a list of Parcels, a single Parcel as one item, and anything else,
    // including null, is delivered as a null result.
    if (result instanceof List) {
      ArrayList arrayList = null;
      List items = (List) result;
      if (items != null) {
        arrayList = new ArrayList();
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
          Parcel parcel = (Parcel) iterator.next();
          // Each parcel is rewound to position 0 because createFromParcel reads from the current
          // position, which may sit at the end after writing.
          parcel.setDataPosition(0);
          arrayList.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
          // The parcel is recycled right after it is read, so the caller must not use it again
          // once it has been passed in.
          parcel.recycle();
        }
      }

      ((MediaBrowserService.Result) this.target).sendResult(arrayList);
    } else if (result instanceof Parcel) {
      Parcel parcel = (Parcel) result;
      parcel.setDataPosition(0);
      ((MediaBrowserService.Result) this.target).sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
      parcel.recycle();
    } else {
      ((MediaBrowserService.Result) this.target).sendResult(null);
    }
  }

  /**
   * Sets the shared builder's usage to media and returns this, so it can be chained before
   * getAudioAttributes.
   */
  public MediaHolder setMusicUsage() {
    ((AudioAttributes.Builder) target).setUsage(AudioAttributes.USAGE_MEDIA);
    return this;
  }

  public MediaHolder useMusicUsage() {
    return this.setMusicUsage();
  }

  @Override
  public String toString() {
    // For example, kind 9 with a ComponentName gives ProviderMetadata with the component's short
    // flattened name, while kind 3 gives Object's default text.
    switch (kind) {
      case 8: {
        return super.toString() + "{fragment=" + (SupportRequestManagerFragment) target + "}";
      }
      case 9: {
        return "ProviderMetadata{ componentName=" + ((ComponentName) target).flattenToShortString() + " }";
      }
      default: {
        break;
      }
    }
    return super.toString();
  }

  /**
   * Every statement uses IF NOT EXISTS or INSERT OR REPLACE, so running it again on an existing
   * database leaves the schema unchanged and does not fail.
   */
  public static void createTables(androidx.sqlite.db.framework.FrameworkSQLiteDatabase db) {
    // playlist_id is AUTOINCREMENT, so new playlists get ids that are not reused after deletion.
    db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistEntity` (`playlist_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_name` TEXT NOT NULL)");
    db.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`song_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_creator_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT NOT NULL, `track_number` INTEGER NOT NULL, `year` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `data` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `album_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `artist_name` TEXT NOT NULL, `composer` TEXT, `album_artist` TEXT)");
    // The unique index lets the same song id appear only once for each playlist_creator_id, while
    // different playlists may hold the same song.
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SongEntity_playlist_creator_id_id` ON `SongEntity` (`playlist_creator_id`, `id`)");
    // HistoryEntity and PlayCountEntity key on the song id alone, so each song has at most one row
    // in each table.
    db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `track_number` INTEGER NOT NULL, `year` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `data` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `album_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `artist_name` TEXT NOT NULL, `composer` TEXT, `album_artist` TEXT, `time_played` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `PlayCountEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `track_number` INTEGER NOT NULL, `year` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `data` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `album_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `artist_name` TEXT NOT NULL, `composer` TEXT, `album_artist` TEXT, `time_played` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `ReadingHistoryEntity` (`url` TEXT NOT NULL, `title` TEXT NOT NULL, `time_read` INTEGER NOT NULL, `article_date` TEXT NOT NULL, PRIMARY KEY(`url`))");
    // Room keeps its schema identity in this table and reads it back when opening the database to
    // check it against the schema the app was built with.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // The fixed id with INSERT OR REPLACE keeps exactly one identity row, overwriting any earlier
    // hash.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b0140a245f8c7507e5c4628b9a2d8f4')");
  }

  /**
   * Checks the five tables in a fixed order against their expected definitions and stops at the
   * first mismatch, returning a failed result whose message holds both the expected and the found
   * schema. room_master_table is not checked here.
   */
  public static ValidationResult validateTables(androidx.sqlite.db.framework.FrameworkSQLiteDatabase db) throws IOException {
    HashMap columns = new HashMap(2);
    // The Column arguments are name, SQL type, not-null flag, position in the primary key (0 means
    // not part of it) and default value, which is null throughout.
    columns.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    columns.put("playlist_name", new TableInfo.Column("playlist_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    HashSet foreignKeys = new HashSet(0);
    HashSet indices = new HashSet(0);
    TableInfo expected = new TableInfo("PlaylistEntity", columns, foreignKeys, indices);
    // TableInfo.read reads the table's actual columns, foreign keys and indices from the database,
    // so the comparison covers all three.
    TableInfo found = TableInfo.read(db, "PlaylistEntity");
    if (!expected.equals(found)) {
      return new ValidationResult(false, ("PlaylistEntity(code.name.tingzaobaocom.db.PlaylistEntity).\n" + " Expected:\n") + expected + "\n Found:\n" + found);
    } else {
      columns = new HashMap(15);
      // song_key is primary key position 1 and id is an ordinary column, matching the
      // AUTOINCREMENT key in createTables.
      columns.put("song_key", new TableInfo.Column("song_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("playlist_creator_id", new TableInfo.Column("playlist_creator_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("track_number", new TableInfo.Column("track_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("album_name", new TableInfo.Column("album_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      // composer and album_artist are the only nullable song columns, matching the columns without
      // NOT NULL in createTables.
      columns.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      columns.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      foreignKeys = new HashSet(0);
      indices = new HashSet(1);
      // The expected index must be unique, cover playlist_creator_id then id, and sort both
      // ascending, or validation fails even if the columns match.
      indices.add(new TableInfo.Index("index_SongEntity_playlist_creator_id_id", true, Arrays.asList("playlist_creator_id", "id"), Arrays.asList("ASC", "ASC")));
      expected = new TableInfo("SongEntity", columns, foreignKeys, indices);
      found = TableInfo.read(db, "SongEntity");
      if (!expected.equals(found)) {
        return new ValidationResult(false, ("SongEntity(code.name.tingzaobaocom.db.SongEntity).\n" + " Expected:\n") + expected + "\n Found:\n" + found);
      } else {
        columns = new HashMap(14);
        // Here id itself is primary key position 1, unlike SongEntity, where id is an ordinary
        // column.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("track_number", new TableInfo.Column("track_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("album_name", new TableInfo.Column("album_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("time_played", new TableInfo.Column("time_played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expected = new TableInfo("HistoryEntity", columns, foreignKeys, indices);
        found = TableInfo.read(db, "HistoryEntity");
        if (!expected.equals(found)) {
          return new ValidationResult(false, ("HistoryEntity(code.name.tingzaobaocom.db.HistoryEntity).\n" + " Expected:\n") + expected + "\n Found:\n" + found);
        } else {
          columns = new HashMap(15);
          columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("track_number", new TableInfo.Column("track_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("album_name", new TableInfo.Column("album_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
          columns.put("time_played", new TableInfo.Column("time_played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          // play_count is the one column PlayCountEntity has beyond HistoryEntity's fourteen,
          // giving the fifteen sized into this map.
          columns.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          foreignKeys = new HashSet(0);
          indices = new HashSet(0);
          expected = new TableInfo("PlayCountEntity", columns, foreignKeys, indices);
          found = TableInfo.read(db, "PlayCountEntity");
          if (!expected.equals(found)) {
            return new ValidationResult(false, ("PlayCountEntity(code.name.tingzaobaocom.db.PlayCountEntity).\n" + " Expected:\n") + expected + "\n Found:\n" + found);
          } else {
            columns = new HashMap(4);
            // ReadingHistoryEntity is keyed by its TEXT url column instead of an integer id.
            columns.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            columns.put("time_read", new TableInfo.Column("time_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            columns.put("article_date", new TableInfo.Column("article_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            foreignKeys = new HashSet(0);
            indices = new HashSet(0);
            expected = new TableInfo("ReadingHistoryEntity", columns, foreignKeys, indices);
            found = TableInfo.read(db, "ReadingHistoryEntity");
            if (!expected.equals(found)) {
              return new ValidationResult(false, ("ReadingHistoryEntity(code.name.tingzaobaocom.db.ReadingHistoryEntity).\n" + " Expected:\n") + expected + "\n Found:\n" + found);
            } else {
              // Reached only after all five tables match. The null message marks success.
              return new ValidationResult(true, null);
            }
          }
        }
      }
    }
  }
}
