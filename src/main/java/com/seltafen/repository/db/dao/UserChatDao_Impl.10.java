package com.seltafen.repository.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.seltafen.repository.db.entities.ChatMedia;
import com.seltafen.repository.db.entities.ChatReact;
import com.seltafen.repository.db.entities.ChatReply;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UserChat;
import com.seltafen.repository.db.typeConverters.MapReactConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Room DAO implementation that turns each UserChat row, including its flattened media and reply
 * columns, into a UserChat object.
 */
public final class UserChatDao_Impl extends UserChatDao {
  private final RoomDatabase __db;

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  @Override
  public List<UserChat> getInitialChatData(final String groupId, final Date lastDate,
      final int limit) {
    // Pages backwards in time: only rows strictly older than lastDate, newest first, capped at
    // limit. Passing the oldest date of one page as lastDate returns the next older page. Rows
    // with the same date as lastDate are never returned.
    String _sql = "SELECT * FROM UserChat WHERE groupId=? AND date < ? ORDER BY date DESC LIMIT ?";
    // Tracing is optional: a child span is opened only when a Sentry span is active on this
    // thread, so _child may be null and must be checked before finishing.
    ISpan _span = Sentry.getSpan();
    ISpan _child = _span != null ? _span.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
    // The 3 must equal the number of ? placeholders in _sql. The statement comes from a shared
    // pool and is returned by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null groupId binds SQL NULL, and groupId=NULL is never true in SQL, so the result is an
    // empty list rather than every group.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // A null lastDate also binds NULL; date < NULL is never true, so the query then returns no
    // rows.
    final Long _tmp = __timestampConverter.dateToTimestamp(lastDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    // limit is bound as a long. In SQLite a negative LIMIT means no limit, and zero returns no
    // rows.
    _statement.bindLong(_argIndex, limit);
    // Room rejects this blocking call when it runs inside a suspending transaction, because that
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // The cursor is neither copied nor cancellable. It must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // result throws here instead of reading a wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimeStampNanoSecondWithId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStampNanoSecondWithId");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUat = CursorUtil.getColumnIndexOrThrow(_cursor, "uat");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfDownloadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingStatus");
      final int _cursorIndexOfDownloadingPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingPercent");
      final int _cursorIndexOfDeepLink = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLink");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfReact = CursorUtil.getColumnIndexOrThrow(_cursor, "react");
      final int _cursorIndexOfReactSortedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "reactSortedValue");
      final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_aspect");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_completed");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_baseUrl");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_identifier");
      final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_imageData");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_duration");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_id");
      final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_authorId");
      final int _cursorIndexOfBody_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_body");
      final int _cursorIndexOfDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_date");
      final int _cursorIndexOfUat_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_uat");
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_type");
      final int _cursorIndexOfStaffId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_staffId");
      final int _cursorIndexOfGroupId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_groupId");
      final int _cursorIndexOfAspect_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_aspect");
      final int _cursorIndexOfComplete_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_completed");
      final int _cursorIndexOfBaseUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_baseUrl");
      final int _cursorIndexOfIdentifier_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_identifier");
      final int _cursorIndexOfImageData_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_imageData");
      final int _cursorIndexOfSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_size");
      final int _cursorIndexOfDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_duration");
      // The list is sized to the row count up front, so it never grows while rows are added.
      final List<UserChat> _result = new ArrayList<UserChat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserChat _item;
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
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpUat;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUat)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUat);
        }
        _tmpUat = __timestampConverter.fromTimestamp(_tmp_2);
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
        final int _tmp_3;
        // isSent has no null check, so a NULL in this column cannot be told apart from false.
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_3 != 0;
        final int _tmpDownloadingStatus;
        // downloadingStatus is a primitive int, so a NULL here is not kept as null either.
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
        final Boolean _tmpDeleted;
        final Integer _tmp_4;
        // deleted keeps three states: NULL stays null, 0 becomes false, and any other value
        // becomes true.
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
        final Map<String, ChatReact> _tmpReact;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfReact)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfReact);
        }
        // The converter also gets null when the column is NULL, so it alone decides how an absent
        // react value is represented.
        _tmpReact = __mapReactConverter.fromString(_tmp_5);
        final String _tmpReactSortedValue;
        if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
          _tmpReactSortedValue = null;
        } else {
          _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
        }
        final ChatMedia _tmpMedia;
        // The embedded media object is null only when all seven chat_ columns are NULL. If any one
        // of them is set, a ChatMedia is built, and its primitive fields (completed, size,
        // duration) take whatever the cursor returns for their columns even when those are NULL.
        if (_cursor.isNull(_cursorIndexOfAspect) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfIdentifier) && _cursor.isNull(_cursorIndexOfImageData) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDuration)) {
          _tmpMedia = null;
        } else {
          final String _tmpAspect;
          if (_cursor.isNull(_cursorIndexOfAspect)) {
            _tmpAspect = null;
          } else {
            _tmpAspect = _cursor.getString(_cursorIndexOfAspect);
          }
          final boolean _tmpComplete;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfComplete);
          _tmpComplete = _tmp_6 != 0;
          final String _tmpBaseUrl;
          if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
            _tmpBaseUrl = null;
          } else {
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
          }
          final String _tmpIdentifier;
          if (_cursor.isNull(_cursorIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
          }
          final String _tmpImageData;
          if (_cursor.isNull(_cursorIndexOfImageData)) {
            _tmpImageData = null;
          } else {
            _tmpImageData = _cursor.getString(_cursorIndexOfImageData);
          }
          final long _tmpSize;
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
          final int _tmpDuration;
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          _tmpMedia = new ChatMedia(_tmpAspect,_tmpComplete,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
        }
        final ChatReply _tmpReply;
        // The reply is null only when all fifteen reply_ columns, including its nested media, are
        // NULL. A single non-null column is enough to build a ChatReply whose other fields are
        // null.
        if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfBody_1) && _cursor.isNull(_cursorIndexOfDate_1) && _cursor.isNull(_cursorIndexOfUat_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfStaffId_1) && _cursor.isNull(_cursorIndexOfGroupId_1) && _cursor.isNull(_cursorIndexOfAspect_1) && _cursor.isNull(_cursorIndexOfComplete_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1) && _cursor.isNull(_cursorIndexOfIdentifier_1) && _cursor.isNull(_cursorIndexOfImageData_1) && _cursor.isNull(_cursorIndexOfSize_1) && _cursor.isNull(_cursorIndexOfDuration_1)) {
          _tmpReply = null;
        } else {
          final String _tmpId_1;
          if (_cursor.isNull(_cursorIndexOfId_1)) {
            _tmpId_1 = null;
          } else {
            _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          }
          final String _tmpAuthorId_1;
          if (_cursor.isNull(_cursorIndexOfAuthorId_1)) {
            _tmpAuthorId_1 = null;
          } else {
            _tmpAuthorId_1 = _cursor.getString(_cursorIndexOfAuthorId_1);
          }
          final String _tmpBody_1;
          if (_cursor.isNull(_cursorIndexOfBody_1)) {
            _tmpBody_1 = null;
          } else {
            _tmpBody_1 = _cursor.getString(_cursorIndexOfBody_1);
          }
          final Date _tmpDate_1;
          final Long _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDate_1)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getLong(_cursorIndexOfDate_1);
          }
          _tmpDate_1 = __timestampConverter.fromTimestamp(_tmp_7);
          final Date _tmpUat_1;
          final Long _tmp_8;
          if (_cursor.isNull(_cursorIndexOfUat_1)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getLong(_cursorIndexOfUat_1);
          }
          _tmpUat_1 = __timestampConverter.fromTimestamp(_tmp_8);
          final String _tmpType_1;
          if (_cursor.isNull(_cursorIndexOfType_1)) {
            _tmpType_1 = null;
          } else {
            _tmpType_1 = _cursor.getString(_cursorIndexOfType_1);
          }
          final ChatMedia _tmpMedia_1;
          // The same all-NULL rule applies one level down, so a reply can exist while its media is
          // null.
          if (_cursor.isNull(_cursorIndexOfAspect_1) && _cursor.isNull(_cursorIndexOfComplete_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1) && _cursor.isNull(_cursorIndexOfIdentifier_1) && _cursor.isNull(_cursorIndexOfImageData_1) && _cursor.isNull(_cursorIndexOfSize_1) && _cursor.isNull(_cursorIndexOfDuration_1)) {
            _tmpMedia_1 = null;
          } else {
            final String _tmpAspect_1;
            if (_cursor.isNull(_cursorIndexOfAspect_1)) {
              _tmpAspect_1 = null;
            } else {
              _tmpAspect_1 = _cursor.getString(_cursorIndexOfAspect_1);
            }
            final boolean _tmpComplete_1;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfComplete_1);
            _tmpComplete_1 = _tmp_9 != 0;
            final String _tmpBaseUrl_1;
            if (_cursor.isNull(_cursorIndexOfBaseUrl_1)) {
              _tmpBaseUrl_1 = null;
            } else {
              _tmpBaseUrl_1 = _cursor.getString(_cursorIndexOfBaseUrl_1);
            }
            final String _tmpIdentifier_1;
            if (_cursor.isNull(_cursorIndexOfIdentifier_1)) {
              _tmpIdentifier_1 = null;
            } else {
              _tmpIdentifier_1 = _cursor.getString(_cursorIndexOfIdentifier_1);
            }
            final String _tmpImageData_1;
            if (_cursor.isNull(_cursorIndexOfImageData_1)) {
              _tmpImageData_1 = null;
            } else {
              _tmpImageData_1 = _cursor.getString(_cursorIndexOfImageData_1);
            }
            final long _tmpSize_1;
            _tmpSize_1 = _cursor.getLong(_cursorIndexOfSize_1);
            final int _tmpDuration_1;
            _tmpDuration_1 = _cursor.getInt(_cursorIndexOfDuration_1);
            _tmpMedia_1 = new ChatMedia(_tmpAspect_1,_tmpComplete_1,_tmpBaseUrl_1,_tmpIdentifier_1,_tmpImageData_1,_tmpSize_1,_tmpDuration_1);
          }
          final String _tmpStaffId_1;
          if (_cursor.isNull(_cursorIndexOfStaffId_1)) {
            _tmpStaffId_1 = null;
          } else {
            _tmpStaffId_1 = _cursor.getString(_cursorIndexOfStaffId_1);
          }
          final String _tmpGroupId_1;
          if (_cursor.isNull(_cursorIndexOfGroupId_1)) {
            _tmpGroupId_1 = null;
          } else {
            _tmpGroupId_1 = _cursor.getString(_cursorIndexOfGroupId_1);
          }
          _tmpReply = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_1,_tmpUat_1,_tmpType_1,_tmpMedia_1,_tmpStaffId_1,_tmpGroupId_1);
        }
        // Arguments are positional and must follow the UserChat constructor order exactly.
        // Swapping two String fields, such as staffId and groupId, would still compile but put
        // values in the wrong fields.
        _item = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReply,_tmpReact,_tmpReactSortedValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs even when mapping throws: the cursor is closed first, then the span is finished,
      // then the pooled statement is released.
      _cursor.close();
      if (_child != null) {
        _child.finish();
      }
      _statement.release();
    }
  }

}
