package com.seltafen.repository.db.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  private final RoomDatabase __db;

  @Override
  public LiveData<List<UserChat>> getAllChatData(final String groupId, final int limit) {
    // Ordering by DATE(uat) compares calendar days only, so rows from the same day come back in no
    // guaranteed order. LIMIT keeps the oldest rows, not the newest.
    final String _sql = "SELECT * FROM UserChat WHERE groupId=? ORDER BY DATE(uat) ASC LIMIT ?";
    // Two placeholders: groupId at 1 and limit at 2; argument indexes are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null groupId binds SQL NULL, and "groupId = NULL" matches no row, so a null id gives an
    // empty list rather than every group.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // A negative limit is passed as-is; SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limit);
    // The LiveData re-runs this callable whenever the UserChat table is invalidated; false means
    // it is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserChat"}, false, new Callable<List<UserChat>>() {
      @Override
      public List<UserChat> call() throws Exception {
        ISpan span = Sentry.getSpan();
        ISpan _span;
        if (span != null) {
          _span = span.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        } else {
          // Span is null when no Sentry transaction is active; the query then runs untraced and
          // the finally block skips finish().
          _span = null;
        }
        // The same bound statement is reused on every re-run, so it must stay acquired until this
        // callable is finalized.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per query; any missing column throws before rows are
          // read, so a schema rename fails here, not mid-row.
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
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_completed");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_baseUrl");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_identifier");
          final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_imageData");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_size");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_duration");
          final int _cursorIndexOfIdA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_id");
          final int _cursorIndexOfAuthorIdA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_authorId");
          final int _cursorIndexOfBodyA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_body");
          final int _cursorIndexOfDateA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_date");
          final int _cursorIndexOfUatA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_uat");
          final int _cursorIndexOfTypeA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_type");
          final int _cursorIndexOfStaffIdA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_staffId");
          final int _cursorIndexOfGroupIdA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_groupId");
          final int _cursorIndexOfAspectA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_aspect");
          final int _cursorIndexOfCompletedA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_completed");
          final int _cursorIndexOfBaseUrlA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_baseUrl");
          final int _cursorIndexOfIdentifierA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_identifier");
          final int _cursorIndexOfImageDataA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_imageData");
          final int _cursorIndexOfSizeA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_size");
          final int _cursorIndexOfDurationA = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_duration");
          // Pre-sized from the row count; an empty result returns an empty list, never null.
          final List<UserChat> _result = new ArrayList<UserChat>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate;
            // The converter receives null when the column is null; how it maps that is up to
            // TimestampConverter.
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
            // isSent is a primitive, so a null column reads as false. Any non-zero value counts as
            // true.
            _tmpIsSent = _tmp_2 != 0;
            final int _tmpDownloadingStatus;
            // downloadingStatus is a primitive int; null is read as 0, unlike downloadingPercent
            // below, which keeps null.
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
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            // deleted is a nullable Boolean: null stays null, 0 is false and any other integer is
            // true.
            if (_tmp_3 == null) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _tmp_3 != 0;
            }
            final Map<String, ChatReact> _tmpReact;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfReact)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfReact);
            }
            // The raw react text, possibly null, is handed to MapReactConverter to become the map.
            _tmpReact = __mapReactConverter.fromString(_tmp_4);
            final String _tmpReactSortedValue;
            if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
              _tmpReactSortedValue = null;
            } else {
              _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
            }
            final ChatMedia _tmpChat;
            // An embedded ChatMedia is built only if at least one of its seven columns is
            // non-null; when all are null the field stays null rather than an object of defaults.
            if (!(_cursor.isNull(_cursorIndexOfAspect) && _cursor.isNull(_cursorIndexOfCompleted) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfIdentifier) && _cursor.isNull(_cursorIndexOfImageData) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDuration))) {
              final String _tmpAspect;
              if (_cursor.isNull(_cursorIndexOfAspect)) {
                _tmpAspect = null;
              } else {
                _tmpAspect = _cursor.getString(_cursorIndexOfAspect);
              }
              final boolean _tmpCompleted;
              final int _tmp_5;
              // Read without a null check, so a null chat_completed alongside other non-null media
              // columns becomes false, since getInt on a null column yields 0.
              _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
              _tmpCompleted = _tmp_5 != 0;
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
              // Size and duration are primitives, so null columns here read as 0 instead of
              // staying null.
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              _tmpChat = new ChatMedia(_tmpAspect,_tmpCompleted,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
            } else {
              _tmpChat = null;
            }
            final ChatReply _tmpReplyObj;
            // The reply is non-null if any of its fifteen columns, including its nested media,
            // holds a value; a reply with only media columns set still yields a ChatReply.
            if (!(_cursor.isNull(_cursorIndexOfIdA) && _cursor.isNull(_cursorIndexOfAuthorIdA) && _cursor.isNull(_cursorIndexOfBodyA) && _cursor.isNull(_cursorIndexOfDateA) && _cursor.isNull(_cursorIndexOfUatA) && _cursor.isNull(_cursorIndexOfTypeA) && _cursor.isNull(_cursorIndexOfStaffIdA) && _cursor.isNull(_cursorIndexOfGroupIdA) && _cursor.isNull(_cursorIndexOfAspectA) && _cursor.isNull(_cursorIndexOfCompletedA) && _cursor.isNull(_cursorIndexOfBaseUrlA) && _cursor.isNull(_cursorIndexOfIdentifierA) && _cursor.isNull(_cursorIndexOfImageDataA) && _cursor.isNull(_cursorIndexOfSizeA) && _cursor.isNull(_cursorIndexOfDurationA))) {
              final String _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfIdA)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfIdA);
              }
              final String _tmpAuthorId_1;
              if (_cursor.isNull(_cursorIndexOfAuthorIdA)) {
                _tmpAuthorId_1 = null;
              } else {
                _tmpAuthorId_1 = _cursor.getString(_cursorIndexOfAuthorIdA);
              }
              final String _tmpBody_1;
              if (_cursor.isNull(_cursorIndexOfBodyA)) {
                _tmpBody_1 = null;
              } else {
                _tmpBody_1 = _cursor.getString(_cursorIndexOfBodyA);
              }
              final Date _tmpDate_1;
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfDateA)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfDateA);
              }
              _tmpDate_1 = __timestampConverter.fromTimestamp(_tmp_6);
              final Date _tmpUat_1;
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfUatA)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfUatA);
              }
              _tmpUat_1 = __timestampConverter.fromTimestamp(_tmp_7);
              final String _tmpType_1;
              if (_cursor.isNull(_cursorIndexOfTypeA)) {
                _tmpType_1 = null;
              } else {
                _tmpType_1 = _cursor.getString(_cursorIndexOfTypeA);
              }
              final ChatMedia _tmpChat_1;
              final String _tmpStaffId_1;
              if (_cursor.isNull(_cursorIndexOfStaffIdA)) {
                _tmpStaffId_1 = null;
              } else {
                _tmpStaffId_1 = _cursor.getString(_cursorIndexOfStaffIdA);
              }
              final String _tmpGroupId_1;
              if (_cursor.isNull(_cursorIndexOfGroupIdA)) {
                _tmpGroupId_1 = null;
              } else {
                _tmpGroupId_1 = _cursor.getString(_cursorIndexOfGroupIdA);
              }
              // Same all-null test as the top-level media, applied to the reply_-prefixed columns,
              // so a reply can exist with a null media object.
              if (!(_cursor.isNull(_cursorIndexOfAspectA) && _cursor.isNull(_cursorIndexOfCompletedA) && _cursor.isNull(_cursorIndexOfBaseUrlA) && _cursor.isNull(_cursorIndexOfIdentifierA) && _cursor.isNull(_cursorIndexOfImageDataA) && _cursor.isNull(_cursorIndexOfSizeA) && _cursor.isNull(_cursorIndexOfDurationA))) {
                final String _tmpAspect_1;
                if (_cursor.isNull(_cursorIndexOfAspectA)) {
                  _tmpAspect_1 = null;
                } else {
                  _tmpAspect_1 = _cursor.getString(_cursorIndexOfAspectA);
                }
                final boolean _tmpCompleted_1;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfCompletedA);
                _tmpCompleted_1 = _tmp_8 != 0;
                final String _tmpBaseUrl_1;
                if (_cursor.isNull(_cursorIndexOfBaseUrlA)) {
                  _tmpBaseUrl_1 = null;
                } else {
                  _tmpBaseUrl_1 = _cursor.getString(_cursorIndexOfBaseUrlA);
                }
                final String _tmpIdentifier_1;
                if (_cursor.isNull(_cursorIndexOfIdentifierA)) {
                  _tmpIdentifier_1 = null;
                } else {
                  _tmpIdentifier_1 = _cursor.getString(_cursorIndexOfIdentifierA);
                }
                final String _tmpImageData_1;
                if (_cursor.isNull(_cursorIndexOfImageDataA)) {
                  _tmpImageData_1 = null;
                } else {
                  _tmpImageData_1 = _cursor.getString(_cursorIndexOfImageDataA);
                }
                final long _tmpSize_1;
                _tmpSize_1 = _cursor.getLong(_cursorIndexOfSizeA);
                final int _tmpDuration_1;
                _tmpDuration_1 = _cursor.getInt(_cursorIndexOfDurationA);
                _tmpChat_1 = new ChatMedia(_tmpAspect_1,_tmpCompleted_1,_tmpBaseUrl_1,_tmpIdentifier_1,_tmpImageData_1,_tmpSize_1,_tmpDuration_1);
              } else {
                _tmpChat_1 = null;
              }
              _tmpReplyObj = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_1,_tmpUat_1,_tmpType_1,_tmpChat_1,_tmpStaffId_1,_tmpGroupId_1);
            } else {
              _tmpReplyObj = null;
            }
            // Argument order must match the UserChat constructor exactly; reordering fields there
            // without updating this call mixes values silently where types coincide.
            _item = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChat,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReplyObj,_tmpReact,_tmpReactSortedValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and finishing the span run even if mapping throws, so a failing row
          // neither leaks the cursor nor leaves the span open.
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to RoomSQLiteQuery only when this callable is
        // garbage-collected, since later invalidations reuse it.
        _statement.release();
      }
    });
  }
}
