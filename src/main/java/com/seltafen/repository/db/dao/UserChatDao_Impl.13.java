package com.seltafen.repository.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.seltafen.repository.db.entities.ChatMedia;
import com.seltafen.repository.db.entities.ChatReact;
import com.seltafen.repository.db.entities.ChatReply;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UserChat;
import com.seltafen.repository.db.typeConverters.MapReactConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of UserChatDao: builds a paginated query over user chats and loads the
 * chat rows that belong to a set of group identifiers, converting each row into UserChat objects
 * with their media and reply parts.
 */
public final class UserChatDao_Impl extends UserChatDao {
  /**
   * Database the paging queries run against and the one the relationship fetch reads from.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance is reused for every `date`, `uat`, `reply_date` and `reply_uat` column
   * read in this class.
   */
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  /**
   * Turns the stored `react` text back into a map keyed by string; used for every row read here.
   */
  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  @Override
  public DataSource.Factory<Integer, UserChat> getPaginatedChatData() {
    // `date` is divided by 1000 before `datetime`, so the stored value is treated as milliseconds
    // and the ordering is by whole seconds. For example, 5001 and 5999 both become second 5, so
    // chats in the same second have no defined order between them and may swap across pages. Rows
    // with a NULL `date` give a NULL sort key, and SQLite places those last in a DESC order.
    final String _sql = "SELECT * FROM UserChat ORDER BY datetime(date / 1000, 'unixepoch') DESC";
    // The query has no bind arguments. This one statement object is shared by every data source
    // the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each call to `create` builds a fresh data source over the same SQL. After the `UserChat`
    // table is invalidated, the paging layer asks for a new one.
    return new DataSource.Factory<Integer, UserChat>() {
      @Override
      public LimitOffsetDataSource<UserChat> create() {
        // `"UserChat"` is the table whose changes invalidate this source, so writes to other
        // tables never trigger a reload. Paging adds LIMIT/OFFSET to the DESC query, so page
        // boundaries follow the seconds-level ordering above.
        return new LimitOffsetDataSource<UserChat>(__db, _statement, false, true, "UserChat") {
          @Override
          protected List<UserChat> convertRows(Cursor cursor) {
            // Indices are looked up by name because the query is `SELECT *`. A column renamed or
            // dropped from the table makes this throw instead of reading the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTimeStampNanoSecondWithId = CursorUtil.getColumnIndexOrThrow(cursor, "timeStampNanoSecondWithId");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfUat = CursorUtil.getColumnIndexOrThrow(cursor, "uat");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(cursor, "sub_type");
            final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(cursor, "isSent");
            final int _cursorIndexOfDownloadingStatus = CursorUtil.getColumnIndexOrThrow(cursor, "downloadingStatus");
            final int _cursorIndexOfDownloadingPercent = CursorUtil.getColumnIndexOrThrow(cursor, "downloadingPercent");
            final int _cursorIndexOfDeepLink = CursorUtil.getColumnIndexOrThrow(cursor, "deepLink");
            final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(cursor, "staffId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfReact = CursorUtil.getColumnIndexOrThrow(cursor, "react");
            final int _cursorIndexOfReactSortedValue = CursorUtil.getColumnIndexOrThrow(cursor, "reactSortedValue");
            final int _cursorIndexOfChatAspect = CursorUtil.getColumnIndexOrThrow(cursor, "chat_aspect");
            final int _cursorIndexOfChatCompleted = CursorUtil.getColumnIndexOrThrow(cursor, "chat_completed");
            final int _cursorIndexOfChatBaseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "chat_baseUrl");
            final int _cursorIndexOfChatIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "chat_identifier");
            final int _cursorIndexOfChatImageData = CursorUtil.getColumnIndexOrThrow(cursor, "chat_imageData");
            final int _cursorIndexOfChatSize = CursorUtil.getColumnIndexOrThrow(cursor, "chat_size");
            final int _cursorIndexOfChatDuration = CursorUtil.getColumnIndexOrThrow(cursor, "chat_duration");
            final int _cursorIndexOfReplyId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_id");
            final int _cursorIndexOfReplyAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_authorId");
            final int _cursorIndexOfReplyBody = CursorUtil.getColumnIndexOrThrow(cursor, "reply_body");
            final int _cursorIndexOfReplyDate = CursorUtil.getColumnIndexOrThrow(cursor, "reply_date");
            final int _cursorIndexOfReplyUat = CursorUtil.getColumnIndexOrThrow(cursor, "reply_uat");
            final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(cursor, "reply_type");
            final int _cursorIndexOfReplyStaffId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_staffId");
            final int _cursorIndexOfReplyGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_groupId");
            final int _cursorIndexOfReplyChatAspect = CursorUtil.getColumnIndexOrThrow(cursor, "reply_chat_aspect");
            final int _cursorIndexOfReplyChatCompleted = CursorUtil.getColumnIndexOrThrow(cursor, "reply_chat_completed");
            final int _cursorIndexOfReplyChatBaseUrl = CursorUtil.getColumnIndexOrThrow(cursor, "reply_chat_baseUrl");
            final int _cursorIndexOfReplyChatIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "reply_chat_identifier");
            final int _cursorIndexOfReplyChatImageData = CursorUtil.getColumnIndexOrThrow(cursor, "reply_chat_imageData");
            final int _cursorIndexOfReplyChatSize = CursorUtil.getColumnIndexOrThrow(cursor, "reply_chat_size");
            final int _cursorIndexOfReplyChatDuration = CursorUtil.getColumnIndexOrThrow(cursor, "reply_chat_duration");
            // Sized to the page's row count, so the list never has to grow.
            final List<UserChat> _result = new ArrayList<UserChat>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserChat _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpTimeStampNanoSecondWithId;
              if (cursor.isNull(_cursorIndexOfTimeStampNanoSecondWithId)) {
                _tmpTimeStampNanoSecondWithId = null;
              } else {
                _tmpTimeStampNanoSecondWithId = cursor.getString(_cursorIndexOfTimeStampNanoSecondWithId);
              }
              final String _tmpAuthorId;
              if (cursor.isNull(_cursorIndexOfAuthorId)) {
                _tmpAuthorId = null;
              } else {
                _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
              }
              final String _tmpBody;
              if (cursor.isNull(_cursorIndexOfBody)) {
                _tmpBody = null;
              } else {
                _tmpBody = cursor.getString(_cursorIndexOfBody);
              }
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfDate);
              }
              final Date _tmpDate;
              _tmpDate = __timestampConverter.fromTimestamp(_tmp);
              final Long _tmp_1;
              if (cursor.isNull(_cursorIndexOfUat)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfUat);
              }
              final Date _tmpUat;
              _tmpUat = __timestampConverter.fromTimestamp(_tmp_1);
              final String _tmpType;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = cursor.getString(_cursorIndexOfType);
              }
              final String _tmpSubType;
              if (cursor.isNull(_cursorIndexOfSubType)) {
                _tmpSubType = null;
              } else {
                _tmpSubType = cursor.getString(_cursorIndexOfSubType);
              }
              final boolean _tmpIsSent;
              final int _tmp_2;
              // `isSent` has no NULL check. Any non-zero integer becomes true, and the column is
              // expected to hold a value on every row.
              _tmp_2 = cursor.getInt(_cursorIndexOfIsSent);
              _tmpIsSent = _tmp_2 != 0;
              final int _tmpDownloadingStatus;
              // `downloadingStatus` is read as a primitive with no NULL check, unlike
              // `downloadingPercent`, which stays null when the column is NULL.
              _tmpDownloadingStatus = cursor.getInt(_cursorIndexOfDownloadingStatus);
              final Integer _tmpDownloadingPercent;
              if (cursor.isNull(_cursorIndexOfDownloadingPercent)) {
                _tmpDownloadingPercent = null;
              } else {
                _tmpDownloadingPercent = cursor.getInt(_cursorIndexOfDownloadingPercent);
              }
              final String _tmpDeepLink;
              if (cursor.isNull(_cursorIndexOfDeepLink)) {
                _tmpDeepLink = null;
              } else {
                _tmpDeepLink = cursor.getString(_cursorIndexOfDeepLink);
              }
              final String _tmpStaffId;
              if (cursor.isNull(_cursorIndexOfStaffId)) {
                _tmpStaffId = null;
              } else {
                _tmpStaffId = cursor.getString(_cursorIndexOfStaffId);
              }
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfDeleted);
              }
              final Boolean _tmpDeleted;
              // `deleted` keeps three states: NULL stays null, 0 is false and any other integer is
              // true. Mapping NULL to false would lose the "unknown" case.
              if (_tmp_3 == null) {
                _tmpDeleted = null;
              } else {
                _tmpDeleted = _tmp_3 != 0;
              }
              final String _tmp_4;
              if (cursor.isNull(_cursorIndexOfReact)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getString(_cursorIndexOfReact);
              }
              final Map<String, ChatReact> _tmpReact;
              // The converter also receives NULL when `react` is NULL; what it returns then is up
              // to the converter.
              _tmpReact = __mapReactConverter.fromString(_tmp_4);
              final String _tmpReactSortedValue;
              if (cursor.isNull(_cursorIndexOfReactSortedValue)) {
                _tmpReactSortedValue = null;
              } else {
                _tmpReactSortedValue = cursor.getString(_cursorIndexOfReactSortedValue);
              }
              final ChatMedia _tmpChatMedia;
              // The embedded media is null only when all seven `chat_` columns are NULL. A single
              // non-NULL column is enough to build a `ChatMedia`, and its other fields are then
              // filled from whatever the row holds.
              if (cursor.isNull(_cursorIndexOfChatAspect) && cursor.isNull(_cursorIndexOfChatCompleted) && cursor.isNull(_cursorIndexOfChatBaseUrl) && cursor.isNull(_cursorIndexOfChatIdentifier) && cursor.isNull(_cursorIndexOfChatImageData) && cursor.isNull(_cursorIndexOfChatSize) && cursor.isNull(_cursorIndexOfChatDuration)) {
                _tmpChatMedia = null;
              } else {
                final String _tmpAspect;
                if (cursor.isNull(_cursorIndexOfChatAspect)) {
                  _tmpAspect = null;
                } else {
                  _tmpAspect = cursor.getString(_cursorIndexOfChatAspect);
                }
                final boolean _tmpCompleted;
                final int _tmp_5;
                // `chat_completed`, `chat_size` and `chat_duration` are read as primitives without
                // NULL checks, so they are expected to hold values whenever any media column is
                // set.
                _tmp_5 = cursor.getInt(_cursorIndexOfChatCompleted);
                _tmpCompleted = _tmp_5 != 0;
                final String _tmpBaseUrl;
                if (cursor.isNull(_cursorIndexOfChatBaseUrl)) {
                  _tmpBaseUrl = null;
                } else {
                  _tmpBaseUrl = cursor.getString(_cursorIndexOfChatBaseUrl);
                }
                final String _tmpIdentifier;
                if (cursor.isNull(_cursorIndexOfChatIdentifier)) {
                  _tmpIdentifier = null;
                } else {
                  _tmpIdentifier = cursor.getString(_cursorIndexOfChatIdentifier);
                }
                final String _tmpImageData;
                if (cursor.isNull(_cursorIndexOfChatImageData)) {
                  _tmpImageData = null;
                } else {
                  _tmpImageData = cursor.getString(_cursorIndexOfChatImageData);
                }
                final long _tmpSize;
                _tmpSize = cursor.getLong(_cursorIndexOfChatSize);
                final int _tmpDuration;
                _tmpDuration = cursor.getInt(_cursorIndexOfChatDuration);
                _tmpChatMedia = new ChatMedia(_tmpAspect,_tmpCompleted,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
              }
              final ChatReply _tmpReplyChat;
              // The reply is null only when all fifteen `reply_` columns, including its nested
              // media columns, are NULL. Any one value makes a `ChatReply`, even if its id is
              // null.
              if (cursor.isNull(_cursorIndexOfReplyId) && cursor.isNull(_cursorIndexOfReplyAuthorId) && cursor.isNull(_cursorIndexOfReplyBody) && cursor.isNull(_cursorIndexOfReplyDate) && cursor.isNull(_cursorIndexOfReplyUat) && cursor.isNull(_cursorIndexOfReplyType) && cursor.isNull(_cursorIndexOfReplyStaffId) && cursor.isNull(_cursorIndexOfReplyGroupId) && cursor.isNull(_cursorIndexOfReplyChatAspect) && cursor.isNull(_cursorIndexOfReplyChatCompleted) && cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && cursor.isNull(_cursorIndexOfReplyChatIdentifier) && cursor.isNull(_cursorIndexOfReplyChatImageData) && cursor.isNull(_cursorIndexOfReplyChatSize) && cursor.isNull(_cursorIndexOfReplyChatDuration)) {
                _tmpReplyChat = null;
              } else {
                final String _tmpId_1;
                if (cursor.isNull(_cursorIndexOfReplyId)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = cursor.getString(_cursorIndexOfReplyId);
                }
                final String _tmpAuthorId_1;
                if (cursor.isNull(_cursorIndexOfReplyAuthorId)) {
                  _tmpAuthorId_1 = null;
                } else {
                  _tmpAuthorId_1 = cursor.getString(_cursorIndexOfReplyAuthorId);
                }
                final String _tmpBody_1;
                if (cursor.isNull(_cursorIndexOfReplyBody)) {
                  _tmpBody_1 = null;
                } else {
                  _tmpBody_1 = cursor.getString(_cursorIndexOfReplyBody);
                }
                final Long _tmp_6;
                if (cursor.isNull(_cursorIndexOfReplyDate)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = cursor.getLong(_cursorIndexOfReplyDate);
                }
                final Date _tmpDate_1;
                _tmpDate_1 = __timestampConverter.fromTimestamp(_tmp_6);
                final Long _tmp_7;
                if (cursor.isNull(_cursorIndexOfReplyUat)) {
                  _tmp_7 = null;
                } else {
                  _tmp_7 = cursor.getLong(_cursorIndexOfReplyUat);
                }
                final Date _tmpUat_1;
                _tmpUat_1 = __timestampConverter.fromTimestamp(_tmp_7);
                final String _tmpType_1;
                if (cursor.isNull(_cursorIndexOfReplyType)) {
                  _tmpType_1 = null;
                } else {
                  _tmpType_1 = cursor.getString(_cursorIndexOfReplyType);
                }
                final String _tmpStaffId_1;
                if (cursor.isNull(_cursorIndexOfReplyStaffId)) {
                  _tmpStaffId_1 = null;
                } else {
                  _tmpStaffId_1 = cursor.getString(_cursorIndexOfReplyStaffId);
                }
                final String _tmpGroupId_1;
                if (cursor.isNull(_cursorIndexOfReplyGroupId)) {
                  _tmpGroupId_1 = null;
                } else {
                  _tmpGroupId_1 = cursor.getString(_cursorIndexOfReplyGroupId);
                }
                final ChatMedia _tmpMedia;
                // Same all-NULL rule as the top-level media, but applied to the reply's own seven
                // `reply_chat_` columns.
                if (cursor.isNull(_cursorIndexOfReplyChatAspect) && cursor.isNull(_cursorIndexOfReplyChatCompleted) && cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && cursor.isNull(_cursorIndexOfReplyChatIdentifier) && cursor.isNull(_cursorIndexOfReplyChatImageData) && cursor.isNull(_cursorIndexOfReplyChatSize) && cursor.isNull(_cursorIndexOfReplyChatDuration)) {
                  _tmpMedia = null;
                } else {
                  final String _tmpAspect_1;
                  if (cursor.isNull(_cursorIndexOfReplyChatAspect)) {
                    _tmpAspect_1 = null;
                  } else {
                    _tmpAspect_1 = cursor.getString(_cursorIndexOfReplyChatAspect);
                  }
                  final boolean _tmpCompleted_1;
                  final int _tmp_8;
                  // Same primitive reads as the top-level media, with no NULL checks on completed,
                  // size and duration.
                  _tmp_8 = cursor.getInt(_cursorIndexOfReplyChatCompleted);
                  _tmpCompleted_1 = _tmp_8 != 0;
                  final String _tmpBaseUrl_1;
                  if (cursor.isNull(_cursorIndexOfReplyChatBaseUrl)) {
                    _tmpBaseUrl_1 = null;
                  } else {
                    _tmpBaseUrl_1 = cursor.getString(_cursorIndexOfReplyChatBaseUrl);
                  }
                  final String _tmpIdentifier_1;
                  if (cursor.isNull(_cursorIndexOfReplyChatIdentifier)) {
                    _tmpIdentifier_1 = null;
                  } else {
                    _tmpIdentifier_1 = cursor.getString(_cursorIndexOfReplyChatIdentifier);
                  }
                  final String _tmpImageData_1;
                  if (cursor.isNull(_cursorIndexOfReplyChatImageData)) {
                    _tmpImageData_1 = null;
                  } else {
                    _tmpImageData_1 = cursor.getString(_cursorIndexOfReplyChatImageData);
                  }
                  final long _tmpSize_1;
                  _tmpSize_1 = cursor.getLong(_cursorIndexOfReplyChatSize);
                  final int _tmpDuration_1;
                  _tmpDuration_1 = cursor.getInt(_cursorIndexOfReplyChatDuration);
                  _tmpMedia = new ChatMedia(_tmpAspect_1,_tmpCompleted_1,_tmpBaseUrl_1,_tmpIdentifier_1,_tmpImageData_1,_tmpSize_1,_tmpDuration_1);
                }
                _tmpReplyChat = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_1,_tmpUat_1,_tmpType_1,_tmpMedia,_tmpStaffId_1,_tmpGroupId_1);
              }
              // The argument order must match the `UserChat` constructor. Media and reply may each
              // be null according to the all-NULL rules above.
              _item = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChatMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReplyChat,_tmpReact,_tmpReactSortedValue);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * This DAO declares no extra type converters beyond the two fields above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills `_map` in place. Keys are group ids, and each value list receives every `UserChat` row
   * whose `groupId` equals that key. The lists are only appended to, never cleared, so calling
   * this twice with the same map duplicates the rows.
   */
  private void __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(final ArrayMap<String, ArrayList<UserChat>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set would produce an `IN ()` clause, so the method returns before building any
    // SQL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk holds at most `MAX_BIND_PARAMETER_CNT` keys and shares the original value
      // lists, so rows added through a chunk land in the caller's map.
      ArrayMap<String, ArrayList<UserChat>> _tmpInnerMap = new ArrayMap<String, ArrayList<UserChat>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Walks the keys by index in `ArrayMap` order. With a limit of 999 and 2500 keys, the
      // recursive calls receive 999, 999 and then 502 keys. Each chunk fits the limit, so the
      // recursion is only one level deep.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // The inner map is replaced rather than cleared, because the recursive call's lists are
        // already filled and the next chunk must start empty.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<UserChat>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. When the key count is an exact multiple of the limit, this
      // chunk is empty and is skipped.
      if(_tmpIndex > 0) {
        __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_tmpInnerMap);
      }
      // All rows were loaded through the chunks, so the single-query path below must not run as
      // well.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order here is what the fixed indices further down rely on. Adding, removing or
    // reordering a column means updating both places.
    _stringBuilder.append("SELECT `id`,`timeStampNanoSecondWithId`,`authorId`,`body`,`date`,`uat`,`type`,`sub_type`,`isSent`,`downloadingStatus`,`downloadingPercent`,`deepLink`,`staffId`,`groupId`,`deleted`,`react`,`reactSortedValue`,`chat_aspect`,`chat_completed`,`chat_baseUrl`,`chat_identifier`,`chat_imageData`,`chat_size`,`chat_duration`,`reply_id`,`reply_authorId`,`reply_body`,`reply_date`,`reply_uat`,`reply_type`,`reply_staffId`,`reply_groupId`,`reply_chat_aspect`,`reply_chat_completed`,`reply_chat_baseUrl`,`reply_chat_identifier`,`reply_chat_imageData`,`reply_chat_size`,`reply_chat_duration` FROM `UserChat` WHERE `groupId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Writes one `?` per key, comma-separated, so the number of placeholders always equals the
    // size of the key set.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The only bind arguments are the keys, and they are numbered from 1.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key is bound as NULL, but `groupId IN (NULL)` never matches in SQL, so a null key's
      // list stays empty.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The cursor must be closed on every path, which the finally block below ensures.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The result row is matched back to a key by `groupId`. If that column is absent, no rows
      // are attached, and the cursor is still closed by the finally block.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "groupId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions taken from the SELECT list above, with `id` at 0 through
      // `reply_chat_duration` at 38.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTimeStampNanoSecondWithId = 1;
      final int _cursorIndexOfAuthorId = 2;
      final int _cursorIndexOfBody = 3;
      final int _cursorIndexOfDate = 4;
      final int _cursorIndexOfUat = 5;
      final int _cursorIndexOfType = 6;
      final int _cursorIndexOfSubType = 7;
      final int _cursorIndexOfIsSent = 8;
      final int _cursorIndexOfDownloadingStatus = 9;
      final int _cursorIndexOfDownloadingPercent = 10;
      final int _cursorIndexOfDeepLink = 11;
      final int _cursorIndexOfStaffId = 12;
      final int _cursorIndexOfGroupId = 13;
      final int _cursorIndexOfDeleted = 14;
      final int _cursorIndexOfReact = 15;
      final int _cursorIndexOfReactSortedValue = 16;
      final int _cursorIndexOfChatAspect = 17;
      final int _cursorIndexOfChatCompleted = 18;
      final int _cursorIndexOfChatBaseUrl = 19;
      final int _cursorIndexOfChatIdentifier = 20;
      final int _cursorIndexOfChatImageData = 21;
      final int _cursorIndexOfChatSize = 22;
      final int _cursorIndexOfChatDuration = 23;
      final int _cursorIndexOfReplyId = 24;
      final int _cursorIndexOfReplyAuthorId = 25;
      final int _cursorIndexOfReplyBody = 26;
      final int _cursorIndexOfReplyDate = 27;
      final int _cursorIndexOfReplyUat = 28;
      final int _cursorIndexOfReplyType = 29;
      final int _cursorIndexOfReplyStaffId = 30;
      final int _cursorIndexOfReplyGroupId = 31;
      final int _cursorIndexOfReplyChatAspect = 32;
      final int _cursorIndexOfReplyChatCompleted = 33;
      final int _cursorIndexOfReplyChatBaseUrl = 34;
      final int _cursorIndexOfReplyChatIdentifier = 35;
      final int _cursorIndexOfReplyChatImageData = 36;
      final int _cursorIndexOfReplyChatSize = 37;
      final int _cursorIndexOfReplyChatDuration = 38;
      while(_cursor.moveToNext()) {
        // Read as a string to look up the map. The query only returns rows whose `groupId` matches
        // a bound key.
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<UserChat> _tmpRelation = _map.get(_tmpKey);
        // Rows whose key has no entry in the map are skipped without being converted.
        if (_tmpRelation != null) {
          final UserChat _item_1;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpTimeStampNanoSecondWithId;
          if (_cursor.isNull(_cursorIndexOfTimeStampNanoSecondWithId)) {
            _tmpTimeStampNanoSecondWithId = null;
          } else {
            _tmpTimeStampNanoSecondWithId = _cursor.getString(_cursorIndexOfTimeStampNanoSecondWithId);
          }
          final String _tmpAuthorId;
          if (_cursor.isNull(_cursorIndexOfAuthorId)) {
            _tmpAuthorId = null;
          } else {
            _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
          }
          final String _tmpBody;
          if (_cursor.isNull(_cursorIndexOfBody)) {
            _tmpBody = null;
          } else {
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
          }
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDate);
          }
          final Date _tmpDate;
          _tmpDate = __timestampConverter.fromTimestamp(_tmp);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfUat)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfUat);
          }
          final Date _tmpUat;
          _tmpUat = __timestampConverter.fromTimestamp(_tmp_1);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpSubType;
          if (_cursor.isNull(_cursorIndexOfSubType)) {
            _tmpSubType = null;
          } else {
            _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
          }
          final boolean _tmpIsSent;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsSent);
          _tmpIsSent = _tmp_2 != 0;
          final int _tmpDownloadingStatus;
          _tmpDownloadingStatus = _cursor.getInt(_cursorIndexOfDownloadingStatus);
          final Integer _tmpDownloadingPercent;
          if (_cursor.isNull(_cursorIndexOfDownloadingPercent)) {
            _tmpDownloadingPercent = null;
          } else {
            _tmpDownloadingPercent = _cursor.getInt(_cursorIndexOfDownloadingPercent);
          }
          final String _tmpDeepLink;
          if (_cursor.isNull(_cursorIndexOfDeepLink)) {
            _tmpDeepLink = null;
          } else {
            _tmpDeepLink = _cursor.getString(_cursorIndexOfDeepLink);
          }
          final String _tmpStaffId;
          if (_cursor.isNull(_cursorIndexOfStaffId)) {
            _tmpStaffId = null;
          } else {
            _tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
          }
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfDeleted)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
          }
          final Boolean _tmpDeleted;
          if (_tmp_3 == null) {
            _tmpDeleted = null;
          } else {
            _tmpDeleted = _tmp_3 != 0;
          }
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfReact)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfReact);
          }
          final Map<String, ChatReact> _tmpReact;
          _tmpReact = __mapReactConverter.fromString(_tmp_4);
          final String _tmpReactSortedValue;
          if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
            _tmpReactSortedValue = null;
          } else {
            _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
          }
          final ChatMedia _tmpChatMedia;
          // Same all-NULL rule as in the paging reader: a single non-NULL `chat_` column produces
          // a `ChatMedia`.
          if (_cursor.isNull(_cursorIndexOfChatAspect) && _cursor.isNull(_cursorIndexOfChatCompleted) && _cursor.isNull(_cursorIndexOfChatBaseUrl) && _cursor.isNull(_cursorIndexOfChatIdentifier) && _cursor.isNull(_cursorIndexOfChatImageData) && _cursor.isNull(_cursorIndexOfChatSize) && _cursor.isNull(_cursorIndexOfChatDuration)) {
            _tmpChatMedia = null;
          } else {
            final String _tmpAspect;
            if (_cursor.isNull(_cursorIndexOfChatAspect)) {
              _tmpAspect = null;
            } else {
              _tmpAspect = _cursor.getString(_cursorIndexOfChatAspect);
            }
            final boolean _tmpCompleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfChatCompleted);
            _tmpCompleted = _tmp_5 != 0;
            final String _tmpBaseUrl;
            if (_cursor.isNull(_cursorIndexOfChatBaseUrl)) {
              _tmpBaseUrl = null;
            } else {
              _tmpBaseUrl = _cursor.getString(_cursorIndexOfChatBaseUrl);
            }
            final String _tmpIdentifier;
            if (_cursor.isNull(_cursorIndexOfChatIdentifier)) {
              _tmpIdentifier = null;
            } else {
              _tmpIdentifier = _cursor.getString(_cursorIndexOfChatIdentifier);
            }
            final String _tmpImageData;
            if (_cursor.isNull(_cursorIndexOfChatImageData)) {
              _tmpImageData = null;
            } else {
              _tmpImageData = _cursor.getString(_cursorIndexOfChatImageData);
            }
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfChatSize);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfChatDuration);
            _tmpChatMedia = new ChatMedia(_tmpAspect,_tmpCompleted,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
          }
          final ChatReply _tmpReplyChat;
          // Same fifteen-column all-NULL rule as in the paging reader, which decides whether a
          // `ChatReply` is built.
          if (_cursor.isNull(_cursorIndexOfReplyId) && _cursor.isNull(_cursorIndexOfReplyAuthorId) && _cursor.isNull(_cursorIndexOfReplyBody) && _cursor.isNull(_cursorIndexOfReplyDate) && _cursor.isNull(_cursorIndexOfReplyUat) && _cursor.isNull(_cursorIndexOfReplyType) && _cursor.isNull(_cursorIndexOfReplyStaffId) && _cursor.isNull(_cursorIndexOfReplyGroupId) && _cursor.isNull(_cursorIndexOfReplyChatAspect) && _cursor.isNull(_cursorIndexOfReplyChatCompleted) && _cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && _cursor.isNull(_cursorIndexOfReplyChatIdentifier) && _cursor.isNull(_cursorIndexOfReplyChatImageData) && _cursor.isNull(_cursorIndexOfReplyChatSize) && _cursor.isNull(_cursorIndexOfReplyChatDuration)) {
            _tmpReplyChat = null;
          } else {
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfReplyId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfReplyId);
            }
            final String _tmpAuthorId_1;
            if (_cursor.isNull(_cursorIndexOfReplyAuthorId)) {
              _tmpAuthorId_1 = null;
            } else {
              _tmpAuthorId_1 = _cursor.getString(_cursorIndexOfReplyAuthorId);
            }
            final String _tmpBody_1;
            if (_cursor.isNull(_cursorIndexOfReplyBody)) {
              _tmpBody_1 = null;
            } else {
              _tmpBody_1 = _cursor.getString(_cursorIndexOfReplyBody);
            }
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfReplyDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfReplyDate);
            }
            final Date _tmpDate_1;
            _tmpDate_1 = __timestampConverter.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfReplyUat)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfReplyUat);
            }
            final Date _tmpUat_1;
            _tmpUat_1 = __timestampConverter.fromTimestamp(_tmp_7);
            final String _tmpType_1;
            if (_cursor.isNull(_cursorIndexOfReplyType)) {
              _tmpType_1 = null;
            } else {
              _tmpType_1 = _cursor.getString(_cursorIndexOfReplyType);
            }
            final String _tmpStaffId_1;
            if (_cursor.isNull(_cursorIndexOfReplyStaffId)) {
              _tmpStaffId_1 = null;
            } else {
              _tmpStaffId_1 = _cursor.getString(_cursorIndexOfReplyStaffId);
            }
            final String _tmpGroupId_1;
            if (_cursor.isNull(_cursorIndexOfReplyGroupId)) {
              _tmpGroupId_1 = null;
            } else {
              _tmpGroupId_1 = _cursor.getString(_cursorIndexOfReplyGroupId);
            }
            final ChatMedia _tmpMedia;
            if (_cursor.isNull(_cursorIndexOfReplyChatAspect) && _cursor.isNull(_cursorIndexOfReplyChatCompleted) && _cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && _cursor.isNull(_cursorIndexOfReplyChatIdentifier) && _cursor.isNull(_cursorIndexOfReplyChatImageData) && _cursor.isNull(_cursorIndexOfReplyChatSize) && _cursor.isNull(_cursorIndexOfReplyChatDuration)) {
              _tmpMedia = null;
            } else {
              final String _tmpAspect_1;
              if (_cursor.isNull(_cursorIndexOfReplyChatAspect)) {
                _tmpAspect_1 = null;
              } else {
                _tmpAspect_1 = _cursor.getString(_cursorIndexOfReplyChatAspect);
              }
              final boolean _tmpCompleted_1;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfReplyChatCompleted);
              _tmpCompleted_1 = _tmp_8 != 0;
              final String _tmpBaseUrl_1;
              if (_cursor.isNull(_cursorIndexOfReplyChatBaseUrl)) {
                _tmpBaseUrl_1 = null;
              } else {
                _tmpBaseUrl_1 = _cursor.getString(_cursorIndexOfReplyChatBaseUrl);
              }
              final String _tmpIdentifier_1;
              if (_cursor.isNull(_cursorIndexOfReplyChatIdentifier)) {
                _tmpIdentifier_1 = null;
              } else {
                _tmpIdentifier_1 = _cursor.getString(_cursorIndexOfReplyChatIdentifier);
              }
              final String _tmpImageData_1;
              if (_cursor.isNull(_cursorIndexOfReplyChatImageData)) {
                _tmpImageData_1 = null;
              } else {
                _tmpImageData_1 = _cursor.getString(_cursorIndexOfReplyChatImageData);
              }
              final long _tmpSize_1;
              _tmpSize_1 = _cursor.getLong(_cursorIndexOfReplyChatSize);
              final int _tmpDuration_1;
              _tmpDuration_1 = _cursor.getInt(_cursorIndexOfReplyChatDuration);
              _tmpMedia = new ChatMedia(_tmpAspect_1,_tmpCompleted_1,_tmpBaseUrl_1,_tmpIdentifier_1,_tmpImageData_1,_tmpSize_1,_tmpDuration_1);
            }
            _tmpReplyChat = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_1,_tmpUat_1,_tmpType_1,_tmpMedia,_tmpStaffId_1,_tmpGroupId_1);
          }
          // This builds the same object as the paging reader. Changes to the conversion must be
          // made in both readers to keep them consistent.
          _item_1 = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChatMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReplyChat,_tmpReact,_tmpReactSortedValue);
          // Rows are appended in the order the cursor returns them. The query has no ORDER BY, so
          // that order is not guaranteed.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Runs on the early return and when conversion throws, so the cursor is never left open.
      _cursor.close();
    }
  }
}
