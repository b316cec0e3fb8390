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
import java.util.Date;
import java.util.Map;

/**
 * Room implementation of UserChatDao that maps a single UserChat row, including its embedded
 * media, reply and reply media columns, back into objects. Each query is wrapped in a Sentry child
 * span when a span is active.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  private final RoomDatabase __db;

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  // Returns the first row whose id matches, or null when no row does. A null id is bound as SQL
  // NULL, and because id=NULL is never true, that call always returns null.
  @Override
  public UserChat getChatById(final String id) {
    // Tracing is optional: with no active span nothing is started, and the finish call in the
    // finally block is skipped.
    final ISpan _span = Sentry.getSpan();
    ISpan _sentrySpan = null;
    if (_span!=null) {
      _sentrySpan= _span.startChild("db.sql.room","com.seltafen.repository.db.dao.UserChatDao");
    }
    final String _sql = "SELECT * FROM UserChat WHERE id=?";
    // The statement comes from Room's shared pool with one bind slot, and it must be released in
    // the finally block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // This blocking read must not run inside a suspending transaction; Room checks for that here
    // before querying.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every expected column is looked up by name up front, so a schema missing any one of them
      // throws here, before any row is read, rather than silently reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimeStampNanoSecondWithId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStampNanoSecondWithId");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfUat = CursorUtil.getColumnIndexOrThrow(_cursor, "uat");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfDownloadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingStatus");
      final int _cursorIndexOfDownloadingPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingPercent");
      final int _cursorIndexOfDeepLink = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLink");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfReact = CursorUtil.getColumnIndexOrThrow(_cursor, "react");
      final int _cursorIndexOfReactSortedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "reactSortedValue");
      final int _cursorIndexOfAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_aspect");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_completed");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_baseUrl");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_identifier");
      final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_imageData");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_size");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_duration");
      // The _1 indexes point at the prefixed reply_ columns, which share field names with the
      // top-level chat, so the suffix keeps the two sets apart.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_id");
      final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_authorId");
      final int _cursorIndexOfBody_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_body");
      final int _cursorIndexOfDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_date");
      final int _cursorIndexOfUat_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_uat");
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_type");
      final int _cursorIndexOfStaffId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_staffId");
      final int _cursorIndexOfGroupId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_groupId");
      final int _cursorIndexOfAspect_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_aspect");
      final int _cursorIndexOfCompleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_completed");
      final int _cursorIndexOfBaseUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_baseUrl");
      final int _cursorIndexOfIdentifier_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_identifier");
      final int _cursorIndexOfImageData_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_imageData");
      final int _cursorIndexOfSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_size");
      final int _cursorIndexOfDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_duration");
      final UserChat _result;
      // Only the first row is used; extra rows with the same id would be ignored.
      if (_cursor.moveToFirst()) {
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
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        // The date and uat columns hold long timestamps, and TimestampConverter turns each into a
        // Date, a null column reaching it as a null Long.
        final Date _tmpDate_1;
        _tmpDate_1 = __timestampConverter.fromTimestamp(_tmpDate);
        final Long _tmpUat;
        if (_cursor.isNull(_cursorIndexOfUat)) {
          _tmpUat = null;
        } else {
          _tmpUat = _cursor.getLong(_cursorIndexOfUat);
        }
        final Date _tmpUat_1;
        _tmpUat_1 = __timestampConverter.fromTimestamp(_tmpUat);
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
        final boolean _tmpSent;
        final int _tmp;
        // isSent is read as a primitive int with no null check; a null there reads as 0 and maps
        // to false. Any non-zero value maps to true.
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp != 0;
        final int _tmpDownloadingStatus;
        // downloadingStatus is also a primitive, so a null column becomes 0 here, unlike
        // downloadingPercent below, which keeps null.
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
        // deleted is kept as a nullable Integer first so that a null column stays null in the
        // Boolean, rather than collapsing to false; for example 0 gives false, 5 gives true, and
        // null gives null.
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        final Boolean _tmpDeleted_1;
        if (_tmpDeleted == null) {
          _tmpDeleted_1 = null;
        } else {
          _tmpDeleted_1 = _tmpDeleted != 0;
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReact)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReact);
        }
        // The react column holds a string that MapReactConverter turns into the map; a null column
        // is passed to the converter as null, and the result is whatever it returns for that.
        final Map<String, ChatReact> _tmpReact;
        _tmpReact = __mapReactConverter.fromString(_tmp_1);
        final String _tmpReactSortedValue;
        if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
          _tmpReactSortedValue = null;
        } else {
          _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
        }
        final ChatMedia _tmpMedia;
        // The media object is null only when all seven chat_* columns are null; a single non-null
        // column among them is enough to build a ChatMedia, with the other fields taking null or
        // zero defaults.
        if ( ! (_cursor.isNull(_cursorIndexOfAspect) && _cursor.isNull(_cursorIndexOfCompleted) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfIdentifier) && _cursor.isNull(_cursorIndexOfImageData) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDuration))) {
          final String _tmpAspect;
          if (_cursor.isNull(_cursorIndexOfAspect)) {
            _tmpAspect = null;
          } else {
            _tmpAspect = _cursor.getString(_cursorIndexOfAspect);
          }
          final boolean _tmpCompleted;
          final int _tmp_2;
          // Primitive fields such as completed, size and duration are read without a null check,
          // so a null in one of them, when another media column is set, becomes false or 0.
          _tmp_2 = _cursor.getInt(_cursorIndexOfCompleted);
          _tmpCompleted = _tmp_2 != 0;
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
          _tmpMedia = new ChatMedia(_tmpAspect,_tmpCompleted,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
        } else {
          _tmpMedia = null;
        }
        final ChatReply _tmpReply;
        // The reply is rebuilt only if at least one of its fifteen reply_* columns is non-null,
        // its own nested media columns included. A row whose reply columns are all null yields a
        // null reply rather than an empty ChatReply.
        if ( ! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfBody_1) && _cursor.isNull(_cursorIndexOfDate_1) && _cursor.isNull(_cursorIndexOfUat_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfStaffId_1) && _cursor.isNull(_cursorIndexOfGroupId_1) && _cursor.isNull(_cursorIndexOfAspect_1) && _cursor.isNull(_cursorIndexOfCompleted_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1) && _cursor.isNull(_cursorIndexOfIdentifier_1) && _cursor.isNull(_cursorIndexOfImageData_1) && _cursor.isNull(_cursorIndexOfSize_1) && _cursor.isNull(_cursorIndexOfDuration_1))) {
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
          final Long _tmpDate_2;
          if (_cursor.isNull(_cursorIndexOfDate_1)) {
            _tmpDate_2 = null;
          } else {
            _tmpDate_2 = _cursor.getLong(_cursorIndexOfDate_1);
          }
          final Date _tmpDate_3;
          _tmpDate_3 = __timestampConverter.fromTimestamp(_tmpDate_2);
          final Long _tmpUat_2;
          if (_cursor.isNull(_cursorIndexOfUat_1)) {
            _tmpUat_2 = null;
          } else {
            _tmpUat_2 = _cursor.getLong(_cursorIndexOfUat_1);
          }
          final Date _tmpUat_3;
          _tmpUat_3 = __timestampConverter.fromTimestamp(_tmpUat_2);
          final String _tmpType_1;
          if (_cursor.isNull(_cursorIndexOfType_1)) {
            _tmpType_1 = null;
          } else {
            _tmpType_1 = _cursor.getString(_cursorIndexOfType_1);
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
          final ChatMedia _tmpMedia_1;
          // The nested reply media follows the same all-null rule as the top-level media, but over
          // the reply_chat_* columns, so a reply can exist with null media.
          if ( ! (_cursor.isNull(_cursorIndexOfAspect_1) && _cursor.isNull(_cursorIndexOfCompleted_1) && _cursor.isNull(_cursorIndexOfBaseUrl_1) && _cursor.isNull(_cursorIndexOfIdentifier_1) && _cursor.isNull(_cursorIndexOfImageData_1) && _cursor.isNull(_cursorIndexOfSize_1) && _cursor.isNull(_cursorIndexOfDuration_1))) {
            final String _tmpAspect_1;
            if (_cursor.isNull(_cursorIndexOfAspect_1)) {
              _tmpAspect_1 = null;
            } else {
              _tmpAspect_1 = _cursor.getString(_cursorIndexOfAspect_1);
            }
            final boolean _tmpCompleted_1;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCompleted_1);
            _tmpCompleted_1 = _tmp_3 != 0;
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
            _tmpMedia_1 = new ChatMedia(_tmpAspect_1,_tmpCompleted_1,_tmpBaseUrl_1,_tmpIdentifier_1,_tmpImageData_1,_tmpSize_1,_tmpDuration_1);
          } else {
            _tmpMedia_1 = null;
          }
          _tmpReply = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_3,_tmpUat_3,_tmpType_1,_tmpMedia_1,_tmpStaffId_1,_tmpGroupId_1);
        } else {
          _tmpReply = null;
        }
        _result = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate_1,_tmpUat_1,_tmpType,_tmpSubType,_tmpSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted_1,_tmpReply,_tmpReact,_tmpReactSortedValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      if (_sentrySpan!=null) {
        _sentrySpan.finish();
      }
      _statement.release();
    }
  }

}
