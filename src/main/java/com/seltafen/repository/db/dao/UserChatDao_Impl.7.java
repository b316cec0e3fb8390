package com.seltafen.repository.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.seltafen.repository.db.entities.GroupChat;
import com.seltafen.repository.db.entities.GroupPart;
import com.seltafen.repository.db.entities.GroupWithUserChats;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UserChat;
import com.seltafen.repository.db.typeConverters.MapConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room-style DAO implementation that reads GroupChat rows together with their related UserChat
 * rows. Column values are turned into Date, Boolean and Map through the converters held here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  // One converter instance serves every row, so fromTimestamp must keep no state between calls.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapConverter __mapConverter = new MapConverter();

  // Every query in this class runs against this database.
  private final RoomDatabase __db;

  @Override
  public Object getAllGroupChatDataList(Continuation<? super List<GroupWithUserChats>> p0) {
    // DATE(uat) reduces the stored value to a calendar day, so groups updated on the same day keep
    // no defined order among themselves. The query reads every column, and the index lookups below
    // must match the column names exactly.
    final String _sql = "SELECT * FROM GroupChat ORDER BY DATE(uat)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets a cancelled coroutine interrupt the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the callable is not wrapped in a transaction, so the group query
    // and the user chat fetch are separate reads. A write between them can leave a group without
    // its newest chats.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupWithUserChats>>() {
      @Override
      public List<GroupWithUserChats> call() throws Exception {
        // Tracing is optional. With no active Sentry span, the query runs untraced and _child
        // stays null.
        final ISpan _span = Sentry.getSpan();
        ISpan _child = null;
        if (_span != null) {
          _child = _span.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        }
        // The true argument asks DBUtil to copy results it might otherwise page lazily. This
        // matters because the cursor is walked twice, and its count is read after the first pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // getColumnIndexOrThrow fails fast on a missing column. A schema change that renames or
          // drops any of these columns breaks this method at runtime, not at compile time.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCat = CursorUtil.getColumnIndexOrThrow(_cursor, "cat");
          final int _cursorIndexOfMuat = CursorUtil.getColumnIndexOrThrow(_cursor, "muat");
          final int _cursorIndexOfUat = CursorUtil.getColumnIndexOrThrow(_cursor, "uat");
          final int _cursorIndexOfArn = CursorUtil.getColumnIndexOrThrow(_cursor, "arn");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfDeletable = CursorUtil.getColumnIndexOrThrow(_cursor, "deletable");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfDescLocales = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_locales");
          final int _cursorIndexOfLastMessageAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageAuthorId");
          final int _cursorIndexOfLastMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageBody");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageId");
          final int _cursorIndexOfLastMessageTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTimestamp");
          final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameLocales = CursorUtil.getColumnIndexOrThrow(_cursor, "name_locales");
          final int _cursorIndexOfRefName = CursorUtil.getColumnIndexOrThrow(_cursor, "refName");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfTotalClients = CursorUtil.getColumnIndexOrThrow(_cursor, "totalClients");
          final int _cursorIndexOfTotalMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMessages");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFetchedTill = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchedTill");
          final int _cursorIndexOfFetchedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchedTo");
          final int _cursorIndexOfFullyFetched = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyFetched");
          final int _cursorIndexOfNameLocalized = CursorUtil.getColumnIndexOrThrow(_cursor, "nameLocalized");
          final int _cursorIndexOfDescLocalized = CursorUtil.getColumnIndexOrThrow(_cursor, "descLocalized");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
          final int _cursorIndexOfTill = CursorUtil.getColumnIndexOrThrow(_cursor, "till");
          final int _cursorIndexOfWrite = CursorUtil.getColumnIndexOrThrow(_cursor, "write");
          // Maps group id to its user chats. It is filled in three steps: keys are collected
          // first, then every chat is fetched in one batch, then the lists are read per row.
          final ArrayMap<String, ArrayList<UserChat>> _collectionUserChat = new ArrayMap<String, ArrayList<UserChat>>();
          while (_cursor.moveToNext()) {
            // A null id is used as a key here as well. Rows whose id is null share one null key
            // and therefore one list.
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<UserChat> _tmpRelation = _collectionUserChat.get(_tmpKey);
            // Duplicate ids reuse the first list, so each id is fetched only once.
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<UserChat>();
              _collectionUserChat.put(_tmpKey, _tmpRelation);
            }
          }
          // Rewinds to before the first row so the second moveToNext loop starts at row 0. Without
          // this, the second pass would return an empty result.
          _cursor.moveToPosition(-1);
          // Fills every list in the map in place. This must run before the mapping loop, because
          // that loop only reads the lists.
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_collectionUserChat);
          // Pre-sizes the result to the row count, since exactly one item is added per row.
          final List<GroupWithUserChats> _result = new ArrayList<GroupWithUserChats>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupChat _tmpGroup;
            // The group is null only when every column, including the embedded GroupPart columns,
            // is null. A row with any one non-null column yields a GroupChat whose other fields
            // may be null.
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCat) && _cursor.isNull(_cursorIndexOfMuat) && _cursor.isNull(_cursorIndexOfUat) && _cursor.isNull(_cursorIndexOfArn) && _cursor.isNull(_cursorIndexOfCid) && _cursor.isNull(_cursorIndexOfDeletable) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDescLocales) && _cursor.isNull(_cursorIndexOfLastMessageAuthorId) && _cursor.isNull(_cursorIndexOfLastMessageBody) && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameLocales) && _cursor.isNull(_cursorIndexOfRefName) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfTotalClients) && _cursor.isNull(_cursorIndexOfTotalMessages) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfFetchedTill) && _cursor.isNull(_cursorIndexOfFetchedTo) && _cursor.isNull(_cursorIndexOfFullyFetched) && _cursor.isNull(_cursorIndexOfNameLocalized) && _cursor.isNull(_cursorIndexOfDescLocalized) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite)) {
              _tmpGroup = null;
            } else {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final Date _tmpCat;
              final Long _tmp;
              // A NULL column is kept as a null Long rather than read as 0. This lets
              // fromTimestamp tell a missing date apart from the epoch.
              if (_cursor.isNull(_cursorIndexOfCat)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCat);
              }
              _tmpCat = __timestampConverter.fromTimestamp(_tmp);
              final Date _tmpMuat;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMuat)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfMuat);
              }
              _tmpMuat = __timestampConverter.fromTimestamp(_tmp_1);
              final Date _tmpUat;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfUat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfUat);
              }
              _tmpUat = __timestampConverter.fromTimestamp(_tmp_2);
              final String _tmpArn;
              if (_cursor.isNull(_cursorIndexOfArn)) {
                _tmpArn = null;
              } else {
                _tmpArn = _cursor.getString(_cursorIndexOfArn);
              }
              final String _tmpCid;
              if (_cursor.isNull(_cursorIndexOfCid)) {
                _tmpCid = null;
              } else {
                _tmpCid = _cursor.getString(_cursorIndexOfCid);
              }
              final Boolean _tmpDeletable;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfDeletable)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfDeletable);
              }
              // Booleans are stored as integers. NULL stays null, 0 is false, and any other value
              // is true, so 2 also reads as true.
              if (_tmp_3 == null) {
                _tmpDeletable = null;
              } else {
                _tmpDeletable = _tmp_3 != 0;
              }
              final Boolean _tmpDeleted;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
              }
              if (_tmp_4 == null) {
                _tmpDeleted = null;
              } else {
                _tmpDeleted = _tmp_4 != 0;
              }
              final String _tmpDesc;
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpDesc = null;
              } else {
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
              }
              final Map<String, String> _tmpDescLocales;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDescLocales)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfDescLocales);
              }
              // The locale map is stored as a single string column, and MapConverter decides what
              // a null or empty string becomes.
              _tmpDescLocales = __mapConverter.fromString(_tmp_5);
              final String _tmpLastMessageAuthorId;
              if (_cursor.isNull(_cursorIndexOfLastMessageAuthorId)) {
                _tmpLastMessageAuthorId = null;
              } else {
                _tmpLastMessageAuthorId = _cursor.getString(_cursorIndexOfLastMessageAuthorId);
              }
              final String _tmpLastMessageBody;
              if (_cursor.isNull(_cursorIndexOfLastMessageBody)) {
                _tmpLastMessageBody = null;
              } else {
                _tmpLastMessageBody = _cursor.getString(_cursorIndexOfLastMessageBody);
              }
              final String _tmpLastMessageId;
              if (_cursor.isNull(_cursorIndexOfLastMessageId)) {
                _tmpLastMessageId = null;
              } else {
                _tmpLastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
              }
              final Date _tmpLastMessageTimestamp;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
              }
              _tmpLastMessageTimestamp = __timestampConverter.fromTimestamp(_tmp_6);
              final String _tmpLastMessageType;
              if (_cursor.isNull(_cursorIndexOfLastMessageType)) {
                _tmpLastMessageType = null;
              } else {
                _tmpLastMessageType = _cursor.getString(_cursorIndexOfLastMessageType);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final Map<String, String> _tmpNameLocales;
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfNameLocales)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfNameLocales);
              }
              _tmpNameLocales = __mapConverter.fromString(_tmp_7);
              final String _tmpRefName;
              if (_cursor.isNull(_cursorIndexOfRefName)) {
                _tmpRefName = null;
              } else {
                _tmpRefName = _cursor.getString(_cursorIndexOfRefName);
              }
              final String _tmpThumbnail;
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpThumbnail = null;
              } else {
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              final Integer _tmpTotalClients;
              if (_cursor.isNull(_cursorIndexOfTotalClients)) {
                _tmpTotalClients = null;
              } else {
                _tmpTotalClients = _cursor.getInt(_cursorIndexOfTotalClients);
              }
              final Integer _tmpTotalMessages;
              if (_cursor.isNull(_cursorIndexOfTotalMessages)) {
                _tmpTotalMessages = null;
              } else {
                _tmpTotalMessages = _cursor.getInt(_cursorIndexOfTotalMessages);
              }
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              final Date _tmpFetchedTill;
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfFetchedTill)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfFetchedTill);
              }
              _tmpFetchedTill = __timestampConverter.fromTimestamp(_tmp_8);
              final Date _tmpFetchedTo;
              final Long _tmp_9;
              if (_cursor.isNull(_cursorIndexOfFetchedTo)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfFetchedTo);
              }
              _tmpFetchedTo = __timestampConverter.fromTimestamp(_tmp_9);
              final Boolean _tmpFullyFetched;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfFullyFetched)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfFullyFetched);
              }
              if (_tmp_10 == null) {
                _tmpFullyFetched = null;
              } else {
                _tmpFullyFetched = _tmp_10 != 0;
              }
              final GroupPart _tmpGp;
              // The embedded GroupPart is null only when all six of its columns are null.
              // Otherwise it is built, and any missing fields stay null.
              if (_cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite)) {
                _tmpGp = null;
              } else {
                final Date _tmpFrom;
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfFrom)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = _cursor.getLong(_cursorIndexOfFrom);
                }
                _tmpFrom = __timestampConverter.fromTimestamp(_tmp_11);
                final Boolean _tmpRead;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfRead)) {
                  _tmp_12 = null;
                } else {
                  _tmp_12 = _cursor.getInt(_cursorIndexOfRead);
                }
                if (_tmp_12 == null) {
                  _tmpRead = null;
                } else {
                  _tmpRead = _tmp_12 != 0;
                }
                final Boolean _tmpMute;
                final Integer _tmp_13;
                if (_cursor.isNull(_cursorIndexOfMute)) {
                  _tmp_13 = null;
                } else {
                  _tmp_13 = _cursor.getInt(_cursorIndexOfMute);
                }
                if (_tmp_13 == null) {
                  _tmpMute = null;
                } else {
                  _tmpMute = _tmp_13 != 0;
                }
                final Integer _tmpReadCount;
                if (_cursor.isNull(_cursorIndexOfReadCount)) {
                  _tmpReadCount = null;
                } else {
                  _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                }
                final Date _tmpTill;
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfTill)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getLong(_cursorIndexOfTill);
                }
                _tmpTill = __timestampConverter.fromTimestamp(_tmp_14);
                final Boolean _tmpWrite;
                final Integer _tmp_15;
                if (_cursor.isNull(_cursorIndexOfWrite)) {
                  _tmp_15 = null;
                } else {
                  _tmp_15 = _cursor.getInt(_cursorIndexOfWrite);
                }
                if (_tmp_15 == null) {
                  _tmpWrite = null;
                } else {
                  _tmpWrite = _tmp_15 != 0;
                }
                _tmpGp = new GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
              }
              // The constructor argument order differs from the column order: the GroupPart comes
              // before fetchedTill, fetchedTo and fullyFetched. This order must match the
              // GroupChat constructor.
              _tmpGroup = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGp,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              // nameLocalized and descLocalized are not constructor parameters. They are set after
              // construction and are read straight from the row.
              final String _tmpNameLocalized;
              if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
                _tmpNameLocalized = null;
              } else {
                _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
              }
              // _tmpGroup is never null here, because this branch only runs when some column was
              // non-null.
              _tmpGroup.setNameLocalized(_tmpNameLocalized);
              final String _tmpDescLocalized;
              if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
                _tmpDescLocalized = null;
              } else {
                _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
              }
              _tmpGroup.setDescLocalized(_tmpDescLocalized);
            }
            ArrayList<UserChat> _tmpUserChatsCollection;
            // The key is re-read the same way as in the first pass so that both passes find the
            // same map entry.
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpUserChatsCollection = _collectionUserChat.get(_tmpKey_1);
            // This is a fallback for a key that has no entry. The item then gets a fresh empty
            // list instead of null.
            if (_tmpUserChatsCollection == null) {
              _tmpUserChatsCollection = new ArrayList<UserChat>();
            }
            final GroupWithUserChats _item;
            // When all columns are null, the group passed here is null, but the item is still
            // added with its chat list.
            _item = new GroupWithUserChats(_tmpGroup,_tmpUserChatsCollection);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          if (_child != null) {
            _child.finish();
          }
          // Returns the acquired query object to Room's pool. It must not be used after this line.
          _statement.release();
        }
      }
    }, p0);
  }
}
