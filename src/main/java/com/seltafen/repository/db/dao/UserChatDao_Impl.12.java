package com.seltafen.repository.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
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
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation for UserChat rows. The two converters are held per instance and shared
 * by every row this DAO maps.
 */
public final class UserChatDao_Impl extends UserChatDao {
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  private final RoomDatabase __db;

  /**
   * Paged query for chat data: binds its arguments, runs the query on a coroutine
   * and maps each cursor row to a UserChat.
   */
  @Override
  public Object getPagedChatData(final String lastMsgDate, final int limit,
      final Continuation<? super List<UserChat>> $completion) {
    // Both sides go through SQLite's Date(), so rows are filtered and ordered by calendar day
    // only. Rows that fall on the same day come back in no fixed order, and a page boundary can
    // split one day across calls.
    final String _sql = "SELECT * FROM UserChat WHERE Date(date)<Date(?) ORDER BY DATE(date) ASC LIMIT ?";
    // The 2 is the number of '?' placeholders in _sql. It must change whenever a placeholder is
    // added to or removed from the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null lastMsgDate is bound as SQL NULL. Date(NULL) is NULL, so the comparison is never true
    // and the result is an empty list.
    if (lastMsgDate == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, lastMsgDate);
    }
    // limit fills the second placeholder. SQLite treats a negative LIMIT as no upper bound, so a
    // negative value returns every matching row.
    int _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // This signal lets cancellation of the calling coroutine abort the running query instead of
    // letting it finish unused.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the query does not run inside a transaction. The Callable runs off the caller's
    // thread, and the list is handed back through $completion.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserChat>>() {
      @Override
      public List<UserChat> call() throws Exception {
        // A child span is created only when a Sentry span is active on this thread. Otherwise both
        // spans stay null and nothing is recorded.
        ISpan _spanDaoCall = Sentry.getSpan();
        ISpan _spanDatabaseQuery = _spanDaoCall != null ? _spanDaoCall.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
        // The trailing false and null mean the cursor is not copied and no cancellation signal is
        // passed at this point.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column is looked up by name, and getColumnIndexOrThrow throws if a name is
          // missing. Renaming a column or an embedded prefix (chat_, reply_, reply_chat_) in the
          // entity must be mirrored here.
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
          final int _cursorIndexOfChatAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_aspect");
          final int _cursorIndexOfChatCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_completed");
          final int _cursorIndexOfChatBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_baseUrl");
          final int _cursorIndexOfChatIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_identifier");
          final int _cursorIndexOfChatImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_imageData");
          final int _cursorIndexOfChatSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_size");
          final int _cursorIndexOfChatDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_duration");
          final int _cursorIndexOfReplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_id");
          final int _cursorIndexOfReplyAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_authorId");
          final int _cursorIndexOfReplyBody = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_body");
          final int _cursorIndexOfReplyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_date");
          final int _cursorIndexOfReplyUat = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_uat");
          final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_type");
          final int _cursorIndexOfReplyStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_staffId");
          final int _cursorIndexOfReplyGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_groupId");
          final int _cursorIndexOfReplyChatAspect = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_aspect");
          final int _cursorIndexOfReplyChatCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_completed");
          final int _cursorIndexOfReplyChatBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_baseUrl");
          final int _cursorIndexOfReplyChatIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_identifier");
          final int _cursorIndexOfReplyChatImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_imageData");
          final int _cursorIndexOfReplyChatSize = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_size");
          final int _cursorIndexOfReplyChatDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_chat_duration");
          // The list is pre-sized to the cursor's row count, so the size is known before any row
          // is read.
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
            final Long _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            }
            final Date _tmpDate_1;
            // The converter also receives null when the column is NULL, so a null Date must be
            // acceptable to it.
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
            final boolean _tmpIsSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            // Any non-zero stored value counts as sent. The column is read without a null check,
            // unlike the nullable fields around it.
            _tmpIsSent = _tmp != 0;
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
            final Integer _tmpDeleted;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            }
            // deleted has three states: NULL stays null, 0 is false, and any other value is true.
            final Boolean _tmpDeleted_1;
            if (_tmpDeleted == null) {
              _tmpDeleted_1 = null;
            } else {
              _tmpDeleted_1 = _tmpDeleted != 0;
            }
            final String _tmpReact;
            if (_cursor.isNull(_cursorIndexOfReact)) {
              _tmpReact = null;
            } else {
              _tmpReact = _cursor.getString(_cursorIndexOfReact);
            }
            final Map<String, ChatReact> _tmpReact_1;
            // The converter is called even when the column is NULL, so fromString must accept null
            // input.
            _tmpReact_1 = __mapReactConverter.fromString(_tmpReact);
            final String _tmpReactSortedValue;
            if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
              _tmpReactSortedValue = null;
            } else {
              _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
            }
            final ChatMedia _tmpMedia;
            // The embedded media object is null only when all seven chat_ columns are NULL. If any
            // one of them holds a value, a ChatMedia is built. Its completed, size and duration
            // fields are primitives and are read without a null check.
            if (!(_cursor.isNull(_cursorIndexOfChatAspect) && _cursor.isNull(_cursorIndexOfChatCompleted) && _cursor.isNull(_cursorIndexOfChatBaseUrl) && _cursor.isNull(_cursorIndexOfChatIdentifier) && _cursor.isNull(_cursorIndexOfChatImageData) && _cursor.isNull(_cursorIndexOfChatSize) && _cursor.isNull(_cursorIndexOfChatDuration))) {
              final String _tmpAspect;
              if (_cursor.isNull(_cursorIndexOfChatAspect)) {
                _tmpAspect = null;
              } else {
                _tmpAspect = _cursor.getString(_cursorIndexOfChatAspect);
              }
              // completed is a primitive boolean, so a NULL column here cannot come through as
              // null.
              final boolean _tmpCompleted;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfChatCompleted);
              _tmpCompleted = _tmp_1 != 0;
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
              _tmpMedia = new ChatMedia(_tmpAspect,_tmpCompleted,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
            } else {
              _tmpMedia = null;
            }
            final ChatReply _tmpReply;
            // The reply is null only when all fifteen reply_ columns are NULL, including the seven
            // nested media columns. For example, a row with only reply_chat_size set still yields
            // a ChatReply whose id, author and body are null.
            if (!(_cursor.isNull(_cursorIndexOfReplyId) && _cursor.isNull(_cursorIndexOfReplyAuthorId) && _cursor.isNull(_cursorIndexOfReplyBody) && _cursor.isNull(_cursorIndexOfReplyDate) && _cursor.isNull(_cursorIndexOfReplyUat) && _cursor.isNull(_cursorIndexOfReplyType) && _cursor.isNull(_cursorIndexOfReplyStaffId) && _cursor.isNull(_cursorIndexOfReplyGroupId) && _cursor.isNull(_cursorIndexOfReplyChatAspect) && _cursor.isNull(_cursorIndexOfReplyChatCompleted) && _cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && _cursor.isNull(_cursorIndexOfReplyChatIdentifier) && _cursor.isNull(_cursorIndexOfReplyChatImageData) && _cursor.isNull(_cursorIndexOfReplyChatSize) && _cursor.isNull(_cursorIndexOfReplyChatDuration))) {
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
              final Long _tmpDate_2;
              if (_cursor.isNull(_cursorIndexOfReplyDate)) {
                _tmpDate_2 = null;
              } else {
                _tmpDate_2 = _cursor.getLong(_cursorIndexOfReplyDate);
              }
              final Date _tmpDate_3;
              // Reply timestamps use the same converter as the parent row, so both must be stored
              // in the same unit.
              _tmpDate_3 = __timestampConverter.fromTimestamp(_tmpDate_2);
              final Long _tmpUat_2;
              if (_cursor.isNull(_cursorIndexOfReplyUat)) {
                _tmpUat_2 = null;
              } else {
                _tmpUat_2 = _cursor.getLong(_cursorIndexOfReplyUat);
              }
              final Date _tmpUat_3;
              _tmpUat_3 = __timestampConverter.fromTimestamp(_tmpUat_2);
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
              final ChatMedia _tmpReplyChat;
              // This applies the same all-NULL rule as the parent media, using the reply_chat_
              // columns: any one non-NULL column produces a ChatMedia for the reply.
              if (!(_cursor.isNull(_cursorIndexOfReplyChatAspect) && _cursor.isNull(_cursorIndexOfReplyChatCompleted) && _cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && _cursor.isNull(_cursorIndexOfReplyChatIdentifier) && _cursor.isNull(_cursorIndexOfReplyChatImageData) && _cursor.isNull(_cursorIndexOfReplyChatSize) && _cursor.isNull(_cursorIndexOfReplyChatDuration))) {
                final String _tmpAspect_1;
                if (_cursor.isNull(_cursorIndexOfReplyChatAspect)) {
                  _tmpAspect_1 = null;
                } else {
                  _tmpAspect_1 = _cursor.getString(_cursorIndexOfReplyChatAspect);
                }
                final boolean _tmpCompleted_1;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfReplyChatCompleted);
                _tmpCompleted_1 = _tmp_2 != 0;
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
                _tmpReplyChat = new ChatMedia(_tmpAspect_1,_tmpCompleted_1,_tmpBaseUrl_1,_tmpIdentifier_1,_tmpImageData_1,_tmpSize_1,_tmpDuration_1);
              } else {
                _tmpReplyChat = null;
              }
              _tmpReply = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_3,_tmpUat_3,_tmpType_1,_tmpReplyChat,_tmpStaffId_1,_tmpGroupId_1);
            } else {
              _tmpReply = null;
            }
            // The constructor arguments are positional. Their order must match the UserChat
            // constructor exactly, because several neighbouring arguments share a type and a swap
            // would still compile.
            _item = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate_1,_tmpUat_1,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted_1,_tmpReply,_tmpReact_1,_tmpReactSortedValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          if (_spanDatabaseQuery != null) {
            _spanDatabaseQuery.finish();
          }
          _statement.release();
        }
      }
    }, $completion);
  }

}
