/*
 * Defines the eight-table SQLite schema behind FitnessDB, checks it, and hands out seven lazily
 * built DAO implementations. createOpenHelper wraps a RoomOpenHelper delegate that creates the
 * tables and the master row on a new file, drops them on a destructive migration, and after a
 * migration compares each live table with an expected TableInfo before accepting it. onOpen stores
 * the database handle and starts the invalidation tracker before any registered callback runs. The
 * tracker's table list must name the same eight tables so that writes reach observers. The DAO
 * getters share the volatile fields and this instance's monitor, and each builds its
 * implementation at most once.
 */
package com.seltafen.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.seltafen.repository.db.dao.DwExerciseDao;
import com.seltafen.repository.db.dao.DwExerciseDao_Impl;
import com.seltafen.repository.db.dao.DwWorkoutDao;
import com.seltafen.repository.db.dao.DwWorkoutDao_Impl;
import com.seltafen.repository.db.dao.DwWorkoutExerciseCrossRefDao;
import com.seltafen.repository.db.dao.DwWorkoutExerciseCrossRefDao_Impl;
import com.seltafen.repository.db.dao.GroceryDao;
import com.seltafen.repository.db.dao.GroceryDao_Impl;
import com.seltafen.repository.db.dao.UnreadNotificationDao;
import com.seltafen.repository.db.dao.UnreadNotificationDao_Impl;
import com.seltafen.repository.db.dao.UploadFileDao;
import com.seltafen.repository.db.dao.UploadFileDao_Impl;
import com.seltafen.repository.db.dao.UserChatDao;
import com.seltafen.repository.db.dao.UserChatDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of FitnessDB that supplies the schema callbacks, the invalidation tracker, a
 * full table wipe and the DAO accessors that the abstract base declares.
 */
@SuppressWarnings("unchecked")
public final class FitnessDB_Impl extends FitnessDB {
  /**
   * Each DAO field stays null until its accessor first runs, and it is written only once, inside
   * synchronized(this). Because the field is volatile, the unlocked first read in the accessor
   * sees a fully constructed object.
   */
  private volatile UploadFileDao _uploadFileDao;

  private volatile UserChatDao _userChatDao;

  private volatile UnreadNotificationDao _unreadNotificationDao;

  private volatile DwWorkoutDao _dwWorkoutDao;

  private volatile DwExerciseDao _dwExerciseDao;

  private volatile DwWorkoutExerciseCrossRefDao _dwWorkoutExerciseCrossRefDao;

  /**
   * Like the fields above, this one is read without a lock on the fast path and assigned only
   * under the monitor.
   */
  private volatile GroceryDao _groceryDao;

  /**
   * Builds the SupportSQLiteOpenHelper that backs every connection. The RoomOpenHelper callback
   * wraps the delegate below and uses the stored identity hash and the version to decide whether
   * to create, migrate or validate before the database is handed out.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 12 is the schema version handed to SQLite. The two hash literals after the delegate are the
    // identity hash, which createAllTables also writes into room_master_table, and a legacy hash.
    // RoomOpenHelper compares them against the stored row to detect a file whose schema this code
    // does not describe.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      // RoomOpenHelper calls this when the file is created and after a destructive migration has
      // dropped the tables. CREATE TABLE IF NOT EXISTS keeps a repeated run from failing on tables
      // that are already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Because fileStorageReference is the primary key, the table cannot hold two rows with the
        // same reference. progressImageType, poseType and userDocId are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadFile` (`fileStorageReference` TEXT NOT NULL, `fileUri` TEXT NOT NULL, `uploadState` TEXT NOT NULL, `fileSource` TEXT NOT NULL, `contentType` TEXT NOT NULL, `progressImageType` TEXT, `poseType` TEXT, `date` TEXT NOT NULL, `userDocId` TEXT, PRIMARY KEY(`fileStorageReference`))");
        // Every GroupChat column except id is nullable. Backtick quoting is what allows columns
        // named desc and from, both SQL keywords, to be declared here and matched later in
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupChat` (`id` TEXT NOT NULL, `cat` INTEGER, `muat` INTEGER, `uat` INTEGER, `arn` TEXT, `cid` TEXT, `deletable` INTEGER, `deleted` INTEGER, `desc` TEXT, `desc_locales` TEXT, `lastMessageAuthorId` TEXT, `lastMessageBody` TEXT, `lastMessageId` TEXT, `lastMessageTimestamp` INTEGER, `lastMessageType` TEXT, `name` TEXT, `name_locales` TEXT, `refName` TEXT, `thumbnail` TEXT, `totalClients` INTEGER, `totalMessages` INTEGER, `type` TEXT, `fetchedTill` INTEGER, `fetchedTo` INTEGER, `fullyFetched` INTEGER, `nameLocalized` TEXT, `descLocalized` TEXT, `from` INTEGER, `read` INTEGER, `mute` INTEGER, `read_count` INTEGER, `till` INTEGER, `write` INTEGER, PRIMARY KEY(`id`))");
        // Message data and the replied-to message are stored as flat columns, grouped by the chat_
        // and reply_ prefixes. These 39 columns must stay in step, one for one, with the entries
        // registered for UserChat in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserChat` (`id` TEXT NOT NULL, `timeStampNanoSecondWithId` TEXT NOT NULL, `authorId` TEXT NOT NULL, `body` TEXT, `date` INTEGER NOT NULL, `uat` INTEGER NOT NULL, `type` TEXT NOT NULL, `sub_type` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `downloadingStatus` INTEGER NOT NULL, `downloadingPercent` INTEGER, `deepLink` TEXT, `staffId` TEXT, `groupId` TEXT, `deleted` INTEGER, `react` TEXT, `reactSortedValue` TEXT, `chat_aspect` TEXT, `chat_completed` INTEGER, `chat_baseUrl` TEXT, `chat_identifier` TEXT, `chat_imageData` TEXT, `chat_size` INTEGER, `chat_duration` INTEGER, `reply_id` TEXT, `reply_authorId` TEXT, `reply_body` TEXT, `reply_date` INTEGER, `reply_uat` INTEGER, `reply_type` TEXT, `reply_staffId` TEXT, `reply_groupId` TEXT, `reply_chat_aspect` TEXT, `reply_chat_completed` INTEGER, `reply_chat_baseUrl` TEXT, `reply_chat_identifier` TEXT, `reply_chat_imageData` TEXT, `reply_chat_size` INTEGER, `reply_chat_duration` INTEGER, PRIMARY KEY(`id`))");
        // An INTEGER PRIMARY KEY AUTOINCREMENT column aliases the rowid. SQLite assigns an
        // increasing id when a row is inserted with a null id, and it does not reuse the ids of
        // deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnreadNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sender` TEXT NOT NULL, `body` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        // DwWorkout has the same media and dw* layout as DwExercise, plus the nullable exJson and
        // created columns. Its integer dw* columns are NOT NULL, so every insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DwWorkout` (`woId` TEXT NOT NULL, `reference` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `json` TEXT, `exJson` TEXT, `created` TEXT, `mediaUrl` TEXT, `mediaDownloadableUrl` TEXT, `mediaLocalUrl` TEXT, `mediaType` TEXT, `dwStatus` TEXT NOT NULL, `dwBytes` INTEGER NOT NULL, `dwTotalBytes` INTEGER NOT NULL, `dwPercentage` INTEGER NOT NULL, `dwIdentifier` INTEGER NOT NULL, PRIMARY KEY(`woId`))");
        // Same column set as DwWorkout minus exJson and created, giving the 14 columns checked in
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DwExercise` (`exeId` TEXT NOT NULL, `reference` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `json` TEXT, `mediaUrl` TEXT, `mediaDownloadableUrl` TEXT, `mediaLocalUrl` TEXT, `mediaType` TEXT, `dwStatus` TEXT NOT NULL, `dwBytes` INTEGER NOT NULL, `dwTotalBytes` INTEGER NOT NULL, `dwPercentage` INTEGER NOT NULL, `dwIdentifier` INTEGER NOT NULL, PRIMARY KEY(`exeId`))");
        // The composite key on (woId, exeId) lets a workout link to many exercises and an exercise
        // to many workouts, but it stores each pair only once. No foreign keys are declared, so
        // SQLite does not cascade deletes from DwWorkout or DwExercise into this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DwWorkoutDwExerciseCrossRef` (`woId` TEXT NOT NULL, `exeId` TEXT NOT NULL, PRIMARY KEY(`woId`, `exeId`))");
        // dateList is one nullable TEXT value per foodId, so SQL sees any list it holds only as
        // text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroceryEntity` (`foodId` TEXT NOT NULL, `dateList` TEXT, PRIMARY KEY(`foodId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps a single row at the fixed id 42, and Room reads its
        // identity_hash on later opens. INSERT OR REPLACE overwrites that row whenever the tables
        // are recreated instead of failing on the existing key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ca0b98cf915e3dcdc4a1dedb6fb34f3')");
      }

      // Drops every entity table for a destructive migration, then notifies the callbacks.
      // room_master_table is kept, and createAllTables later replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UploadFile`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupChat`");
        _db.execSQL("DROP TABLE IF EXISTS `UserChat`");
        _db.execSQL("DROP TABLE IF EXISTS `UnreadNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `DwWorkout`");
        _db.execSQL("DROP TABLE IF EXISTS `DwExercise`");
        _db.execSQL("DROP TABLE IF EXISTS `DwWorkoutDwExerciseCrossRef`");
        _db.execSQL("DROP TABLE IF EXISTS `GroceryEntity`");
        // mCallbacks can be null, hence the guard. Callbacks run only after all eight tables are
        // gone, so each one sees the emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards first creation to the registered callbacks. The tables already exist at this
      // point, because RoomOpenHelper calls createAllTables before this.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is set up and before any callback runs, so the
        // base class and any callback that uses it find an open database.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before callbacks run, so changes
        // made through it can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations alter tables. None of the
        // tables created here are FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because, with no FTS tables or views, nothing has to be rebuilt after a
      // migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Rebuilds the expected description of each table and compares it with what is in the file,
      // returning at the first mismatch with both descriptions in the message. RoomOpenHelper
      // treats a false result as a failed migration. A column added, renamed or retyped in
      // createAllTables without the matching change here, or the reverse, makes this check fail.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count: 9 here, then 33, 39, 4, 16, 14, 2 and 2
        // for the tables below.
        final HashMap<String, TableInfo.Column> _columnsUploadFile = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are name, SQL type, NOT NULL flag, position in the primary key (0
        // when the column is not part of it), default value and origin. Here fileStorageReference
        // is NOT NULL at position 1, matching the single-column primary key.
        _columnsUploadFile.put("fileStorageReference", new TableInfo.Column("fileStorageReference", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("fileUri", new TableInfo.Column("fileUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("uploadState", new TableInfo.Column("uploadState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("fileSource", new TableInfo.Column("fileSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("progressImageType", new TableInfo.Column("progressImageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("poseType", new TableInfo.Column("poseType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadFile.put("userDocId", new TableInfo.Column("userDocId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. A file whose table gained either one would fail
        // the comparison even if its columns all match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadFile = new TableInfo("UploadFile", _columnsUploadFile, _foreignKeysUploadFile, _indicesUploadFile);
        // Reads the live table's columns, foreign keys and indices from the database. A missing
        // table gives a description with no columns, which can never equal the expected one.
        final TableInfo _existingUploadFile = TableInfo.read(_db, "UploadFile");
        // Any difference ends validation here, so later tables are checked only once every earlier
        // one has matched.
        if (! _infoUploadFile.equals(_existingUploadFile)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadFile(com.seltafen.repository.db.entities.UploadFile).\n"
                  + " Expected:\n" + _infoUploadFile + "\n"
                  + " Found:\n" + _existingUploadFile);
        }
        // Only id is NOT NULL. Every other GroupChat entry, including the keyword-named desc and
        // from, is expected to allow null.
        final HashMap<String, TableInfo.Column> _columnsGroupChat = new HashMap<String, TableInfo.Column>(33);
        _columnsGroupChat.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("cat", new TableInfo.Column("cat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("muat", new TableInfo.Column("muat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("uat", new TableInfo.Column("uat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("arn", new TableInfo.Column("arn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("deletable", new TableInfo.Column("deletable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("desc_locales", new TableInfo.Column("desc_locales", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("lastMessageAuthorId", new TableInfo.Column("lastMessageAuthorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("lastMessageBody", new TableInfo.Column("lastMessageBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("lastMessageId", new TableInfo.Column("lastMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("lastMessageTimestamp", new TableInfo.Column("lastMessageTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("lastMessageType", new TableInfo.Column("lastMessageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("name_locales", new TableInfo.Column("name_locales", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("refName", new TableInfo.Column("refName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("totalClients", new TableInfo.Column("totalClients", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("totalMessages", new TableInfo.Column("totalMessages", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("fetchedTill", new TableInfo.Column("fetchedTill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("fetchedTo", new TableInfo.Column("fetchedTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("fullyFetched", new TableInfo.Column("fullyFetched", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("nameLocalized", new TableInfo.Column("nameLocalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("descLocalized", new TableInfo.Column("descLocalized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("from", new TableInfo.Column("from", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("read", new TableInfo.Column("read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("mute", new TableInfo.Column("mute", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("read_count", new TableInfo.Column("read_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("till", new TableInfo.Column("till", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupChat.put("write", new TableInfo.Column("write", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupChat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupChat = new TableInfo("GroupChat", _columnsGroupChat, _foreignKeysGroupChat, _indicesGroupChat);
        final TableInfo _existingGroupChat = TableInfo.read(_db, "GroupChat");
        if (! _infoGroupChat.equals(_existingGroupChat)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupChat(com.seltafen.repository.db.entities.GroupChat).\n"
                  + " Expected:\n" + _infoGroupChat + "\n"
                  + " Found:\n" + _existingGroupChat);
        }
        // These entries mirror the UserChat CREATE statement column by column. Among the first ten
        // columns only body is nullable, and every column from downloadingPercent onward, the
        // whole reply_ group included, allows null.
        final HashMap<String, TableInfo.Column> _columnsUserChat = new HashMap<String, TableInfo.Column>(39);
        _columnsUserChat.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("timeStampNanoSecondWithId", new TableInfo.Column("timeStampNanoSecondWithId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("authorId", new TableInfo.Column("authorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("uat", new TableInfo.Column("uat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("sub_type", new TableInfo.Column("sub_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("downloadingStatus", new TableInfo.Column("downloadingStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("downloadingPercent", new TableInfo.Column("downloadingPercent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("staffId", new TableInfo.Column("staffId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("react", new TableInfo.Column("react", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reactSortedValue", new TableInfo.Column("reactSortedValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("chat_aspect", new TableInfo.Column("chat_aspect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("chat_completed", new TableInfo.Column("chat_completed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("chat_baseUrl", new TableInfo.Column("chat_baseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("chat_identifier", new TableInfo.Column("chat_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("chat_imageData", new TableInfo.Column("chat_imageData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("chat_size", new TableInfo.Column("chat_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("chat_duration", new TableInfo.Column("chat_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_id", new TableInfo.Column("reply_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_authorId", new TableInfo.Column("reply_authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_body", new TableInfo.Column("reply_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_date", new TableInfo.Column("reply_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_uat", new TableInfo.Column("reply_uat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_type", new TableInfo.Column("reply_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_staffId", new TableInfo.Column("reply_staffId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_groupId", new TableInfo.Column("reply_groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_chat_aspect", new TableInfo.Column("reply_chat_aspect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_chat_completed", new TableInfo.Column("reply_chat_completed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_chat_baseUrl", new TableInfo.Column("reply_chat_baseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_chat_identifier", new TableInfo.Column("reply_chat_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_chat_imageData", new TableInfo.Column("reply_chat_imageData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_chat_size", new TableInfo.Column("reply_chat_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserChat.put("reply_chat_duration", new TableInfo.Column("reply_chat_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserChat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserChat = new TableInfo("UserChat", _columnsUserChat, _foreignKeysUserChat, _indicesUserChat);
        // If a migration left UserChat with even one extra or missing column, this read will
        // differ from the 39 entries above.
        final TableInfo _existingUserChat = TableInfo.read(_db, "UserChat");
        if (! _infoUserChat.equals(_existingUserChat)) {
          return new RoomOpenHelper.ValidationResult(false, "UserChat(com.seltafen.repository.db.entities.UserChat).\n"
                  + " Expected:\n" + _infoUserChat + "\n"
                  + " Found:\n" + _existingUserChat);
        }
        final HashMap<String, TableInfo.Column> _columnsUnreadNotification = new HashMap<String, TableInfo.Column>(4);
        // id is registered as nullable with primary-key position 1 because the CREATE statement
        // declares it INTEGER PRIMARY KEY without NOT NULL. Recording it as NOT NULL would never
        // match what the live table reports.
        _columnsUnreadNotification.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnreadNotification.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnreadNotification.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnreadNotification.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnreadNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnreadNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnreadNotification = new TableInfo("UnreadNotification", _columnsUnreadNotification, _foreignKeysUnreadNotification, _indicesUnreadNotification);
        final TableInfo _existingUnreadNotification = TableInfo.read(_db, "UnreadNotification");
        if (! _infoUnreadNotification.equals(_existingUnreadNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "UnreadNotification(com.seltafen.repository.db.entities.UnreadNotification).\n"
                  + " Expected:\n" + _infoUnreadNotification + "\n"
                  + " Found:\n" + _existingUnreadNotification);
        }
        // There are sixteen entries, two more than DwExercise, because exJson and created are
        // extra nullable columns.
        final HashMap<String, TableInfo.Column> _columnsDwWorkout = new HashMap<String, TableInfo.Column>(16);
        _columnsDwWorkout.put("woId", new TableInfo.Column("woId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("mediaDownloadableUrl", new TableInfo.Column("mediaDownloadableUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("mediaLocalUrl", new TableInfo.Column("mediaLocalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("dwStatus", new TableInfo.Column("dwStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("dwBytes", new TableInfo.Column("dwBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("dwTotalBytes", new TableInfo.Column("dwTotalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("dwPercentage", new TableInfo.Column("dwPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkout.put("dwIdentifier", new TableInfo.Column("dwIdentifier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDwWorkout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDwWorkout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDwWorkout = new TableInfo("DwWorkout", _columnsDwWorkout, _foreignKeysDwWorkout, _indicesDwWorkout);
        final TableInfo _existingDwWorkout = TableInfo.read(_db, "DwWorkout");
        if (! _infoDwWorkout.equals(_existingDwWorkout)) {
          return new RoomOpenHelper.ValidationResult(false, "DwWorkout(com.seltafen.repository.db.entities.DwWorkout).\n"
                  + " Expected:\n" + _infoDwWorkout + "\n"
                  + " Found:\n" + _existingDwWorkout);
        }
        // Fourteen entries, with the same NOT NULL pattern as DwWorkout for the reference, name,
        // type and dw* columns.
        final HashMap<String, TableInfo.Column> _columnsDwExercise = new HashMap<String, TableInfo.Column>(14);
        _columnsDwExercise.put("exeId", new TableInfo.Column("exeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("mediaUrl", new TableInfo.Column("mediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("mediaDownloadableUrl", new TableInfo.Column("mediaDownloadableUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("mediaLocalUrl", new TableInfo.Column("mediaLocalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("dwStatus", new TableInfo.Column("dwStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("dwBytes", new TableInfo.Column("dwBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("dwTotalBytes", new TableInfo.Column("dwTotalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("dwPercentage", new TableInfo.Column("dwPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwExercise.put("dwIdentifier", new TableInfo.Column("dwIdentifier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDwExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDwExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDwExercise = new TableInfo("DwExercise", _columnsDwExercise, _foreignKeysDwExercise, _indicesDwExercise);
        final TableInfo _existingDwExercise = TableInfo.read(_db, "DwExercise");
        if (! _infoDwExercise.equals(_existingDwExercise)) {
          return new RoomOpenHelper.ValidationResult(false, "DwExercise(com.seltafen.repository.db.entities.DwExercise).\n"
                  + " Expected:\n" + _infoDwExercise + "\n"
                  + " Found:\n" + _existingDwExercise);
        }
        final HashMap<String, TableInfo.Column> _columnsDwWorkoutDwExerciseCrossRef = new HashMap<String, TableInfo.Column>(2);
        // woId is position 1 and exeId position 2 of the composite key. Swapping them would
        // describe PRIMARY KEY(exeId, woId) and fail against the table as created.
        _columnsDwWorkoutDwExerciseCrossRef.put("woId", new TableInfo.Column("woId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDwWorkoutDwExerciseCrossRef.put("exeId", new TableInfo.Column("exeId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDwWorkoutDwExerciseCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDwWorkoutDwExerciseCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDwWorkoutDwExerciseCrossRef = new TableInfo("DwWorkoutDwExerciseCrossRef", _columnsDwWorkoutDwExerciseCrossRef, _foreignKeysDwWorkoutDwExerciseCrossRef, _indicesDwWorkoutDwExerciseCrossRef);
        final TableInfo _existingDwWorkoutDwExerciseCrossRef = TableInfo.read(_db, "DwWorkoutDwExerciseCrossRef");
        if (! _infoDwWorkoutDwExerciseCrossRef.equals(_existingDwWorkoutDwExerciseCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "DwWorkoutDwExerciseCrossRef(com.seltafen.repository.db.entities.DwWorkoutDwExerciseCrossRef).\n"
                  + " Expected:\n" + _infoDwWorkoutDwExerciseCrossRef + "\n"
                  + " Found:\n" + _existingDwWorkoutDwExerciseCrossRef);
        }
        final HashMap<String, TableInfo.Column> _columnsGroceryEntity = new HashMap<String, TableInfo.Column>(2);
        // foodId alone forms the key, and dateList may be null.
        _columnsGroceryEntity.put("foodId", new TableInfo.Column("foodId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroceryEntity.put("dateList", new TableInfo.Column("dateList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroceryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroceryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroceryEntity = new TableInfo("GroceryEntity", _columnsGroceryEntity, _foreignKeysGroceryEntity, _indicesGroceryEntity);
        final TableInfo _existingGroceryEntity = TableInfo.read(_db, "GroceryEntity");
        if (! _infoGroceryEntity.equals(_existingGroceryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "GroceryEntity(com.seltafen.repository.db.entities.GroceryEntity).\n"
                  + " Expected:\n" + _infoGroceryEntity + "\n"
                  + " Found:\n" + _existingGroceryEntity);
        }
        // Reached only after all eight tables have matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5ca0b98cf915e3dcdc4a1dedb6fb34f3", "7ff9625df5ead4cac6941dfb77959906");
    // The helper is configured with the context and file name from the Room configuration and with
    // the delegate-backed callback. A null name yields an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried in the configuration chooses the concrete SQLite implementation. The
    // returned helper is the one the base class later exposes through getOpenHelper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists each table whose changes should notify observers. The names must match the created
   * tables exactly, because a table left out here would never invalidate queries that read it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no database views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UploadFile","GroupChat","UserChat","UnreadNotification","DwWorkout","DwExercise","DwWorkoutDwExerciseCrossRef","GroceryEntity");
  }

  /**
   * Deletes every row from all eight entity tables in one transaction while keeping the schema and
   * the master row, then reclaims file space.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries,
    // since the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The eight deletes commit together or not at all. An exception before
      // setTransactionSuccessful makes endTransaction roll back every delete.
      super.beginTransaction();
      // No foreign keys connect these tables, so the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `UploadFile`");
      _db.execSQL("DELETE FROM `GroupChat`");
      _db.execSQL("DELETE FROM `UserChat`");
      _db.execSQL("DELETE FROM `UnreadNotification`");
      _db.execSQL("DELETE FROM `DwWorkout`");
      _db.execSQL("DELETE FROM `DwExercise`");
      _db.execSQL("DELETE FROM `DwWorkoutDwExerciseCrossRef`");
      _db.execSQL("DELETE FROM `GroceryEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete, so the transaction is closed before the cleanup steps.
      super.endTransaction();
      // A full WAL checkpoint copies committed pages into the main file before VACUUM. The cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped whenever an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can check,
   * when the database is built, that each one was supplied.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UploadFileDao.class, UploadFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserChatDao.class, UserChatDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnreadNotificationDao.class, UnreadNotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DwWorkoutDao.class, DwWorkoutDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DwExerciseDao.class, DwExerciseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DwWorkoutExerciseCrossRefDao.class, DwWorkoutExerciseCrossRefDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroceryDao.class, GroceryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are required, so the set is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns no auto-migrations, so moving from an older version relies on the migrations or
    // fallback behaviour carried in the DatabaseConfiguration.
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation. The unlocked read returns an existing DAO cheaply, and the
   * re-check inside synchronized(this) stops two threads that both saw null from building two
   * instances.
   */
  @Override
  public UploadFileDao uploadFileDao() {
    if (_uploadFileDao != null) {
      return _uploadFileDao;
    } else {
      synchronized(this) {
        // This second check is needed because another thread may have created the DAO while this
        // one waited for the lock.
        if(_uploadFileDao == null) {
          // The implementation receives this database and runs its work through it, so one DAO
          // instance serves all callers of this FitnessDB.
          _uploadFileDao = new UploadFileDao_Impl(this);
        }
        return _uploadFileDao;
      }
    }
  }

  /**
   * Uses the same single-instance pattern as uploadFileDao, locking on this database object.
   */
  @Override
  public UserChatDao userChatDao() {
    if (_userChatDao != null) {
      return _userChatDao;
    } else {
      synchronized(this) {
        if(_userChatDao == null) {
          _userChatDao = new UserChatDao_Impl(this);
        }
        return _userChatDao;
      }
    }
  }

  /**
   * Locks on the same monitor as the other accessors, so concurrent first calls to different DAOs
   * briefly wait on each other.
   */
  @Override
  public UnreadNotificationDao unreadNotificationDao() {
    if (_unreadNotificationDao != null) {
      return _unreadNotificationDao;
    } else {
      synchronized(this) {
        if(_unreadNotificationDao == null) {
          _unreadNotificationDao = new UnreadNotificationDao_Impl(this);
        }
        return _unreadNotificationDao;
      }
    }
  }

  /**
   * Lazily builds the DwWorkout DAO once and returns the cached instance afterwards.
   */
  @Override
  public DwWorkoutDao dwWorkoutDao() {
    if (_dwWorkoutDao != null) {
      return _dwWorkoutDao;
    } else {
      synchronized(this) {
        if(_dwWorkoutDao == null) {
          _dwWorkoutDao = new DwWorkoutDao_Impl(this);
        }
        return _dwWorkoutDao;
      }
    }
  }

  /**
   * The name dwExerciseDow is fixed by the abstract method it overrides. The instance is still
   * cached in _dwExerciseDao.
   */
  @Override
  public DwExerciseDao dwExerciseDow() {
    if (_dwExerciseDao != null) {
      return _dwExerciseDao;
    } else {
      synchronized(this) {
        if(_dwExerciseDao == null) {
          _dwExerciseDao = new DwExerciseDao_Impl(this);
        }
        return _dwExerciseDao;
      }
    }
  }

  /**
   * This DAO is built once on first demand, like the others, and is shared from then on.
   */
  @Override
  public DwWorkoutExerciseCrossRefDao dwWorkoutExerciseCrossRefDao() {
    if (_dwWorkoutExerciseCrossRefDao != null) {
      return _dwWorkoutExerciseCrossRefDao;
    } else {
      synchronized(this) {
        if(_dwWorkoutExerciseCrossRefDao == null) {
          _dwWorkoutExerciseCrossRefDao = new DwWorkoutExerciseCrossRefDao_Impl(this);
        }
        return _dwWorkoutExerciseCrossRefDao;
      }
    }
  }

  /**
   * Last of the seven accessors. Its result stays valid for the lifetime of this database
   * instance.
   */
  @Override
  public GroceryDao groceryDao() {
    if (_groceryDao != null) {
      return _groceryDao;
    } else {
      synchronized(this) {
        if(_groceryDao == null) {
          _groceryDao = new GroceryDao_Impl(this);
        }
        return _groceryDao;
      }
    }
  }
}
