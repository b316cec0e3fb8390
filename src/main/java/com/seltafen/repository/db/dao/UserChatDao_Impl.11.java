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
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public final class UserChatDao_Impl extends UserChatDao {
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  private final RoomDatabase __db;

  /**
   * Reads the latest chat row from the database, including its optional media and reply parts,
   * and maps the cursor columns into a UserChat object.
   */
  @Override
  public Object getLatestChat(final Continuation<? super UserChat> $completion) {
    // Sorting uses whole seconds, because date is in milliseconds and the integer division drops
    // the rest. For example, 1700000000123 and 1700000000999 both become 1700000000, so rows saved
    // in the same second tie and which one comes first is not fixed. Rows with a null date give a
    // null datetime, which SQLite sorts last in DESC order, so they are only returned when no
    // dated row exists.
    final String _sql = "SELECT * FROM UserChat ORDER BY datetime(date / 1000, 'unixepoch') DESC LIMIT 1";
    // The query has no bind parameters, so the statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction. The callable runs once per call, because
    // the statement is released in its finally block.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserChat>() {
      @Override
      public UserChat call() throws Exception {
        ISpan _sentrySpan = Sentry.getSpan();
        // A child span is recorded only when a span is already active. Otherwise the query runs
        // untraced, and the null check in finally covers that case.
        ISpan _sentryQuerySpan = _sentrySpan != null ? _sentrySpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
        // The cursor is not wrapped for copying, and no signal is passed at this level.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column is looked up by name and throws if it is missing, so renaming a column or
          // a prefix in the entity must be mirrored in these strings. The prefixes are chat_ for
          // media, reply_ for the reply and reply_chat_ for the reply's media.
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
          final UserChat _result;
          // An empty table returns null here and does not throw, so callers must handle a missing
          // latest chat.
          if(_cursor.moveToFirst()) {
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
            // Both dates are stored as epoch milliseconds in a Long. A null column is passed to
            // the converter as null and not as 0.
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
            // isSent has no null check, so the column is expected to be non-null. Any non-zero
            // value counts as true.
            final boolean _tmpIsSent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpIsSent = _tmp_2 != 0;
            // downloadingStatus is a primitive int and is read without a null check.
            // downloadingPercent, just below, keeps null as null.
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
            // deleted is three-valued: SQL NULL stays null, 0 becomes false and any other integer
            // becomes true. A null must not be collapsed into false.
            final Boolean _tmpDeleted;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            if (_tmp_3 == null) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _tmp_3 != 0;
            }
            // The raw react text is passed to the converter even when it is null, so the converter
            // decides what a missing value maps to.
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
            // The embedded media exists only if at least one of its seven columns is non-null.
            // When all are null the chat has no media and the field stays null, not an empty
            // ChatMedia.
            if (! (_cursor.isNull(_cursorIndexOfChatAspect) && _cursor.isNull(_cursorIndexOfChatCompleted) && _cursor.isNull(_cursorIndexOfChatBaseUrl) && _cursor.isNull(_cursorIndexOfChatIdentifier) && _cursor.isNull(_cursorIndexOfChatImageData) && _cursor.isNull(_cursorIndexOfChatSize) && _cursor.isNull(_cursorIndexOfChatDuration))) {
              // Inside this branch only some columns may be set. The columns read below with
              // getInt or getLong have no null check, so a null there still turns into a primitive
              // value.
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
              // size is read as a long, so byte counts above the int range are kept. duration is
              // read as an int.
              final long _tmpSize;
              _tmpSize = _cursor.getLong(_cursorIndexOfChatSize);
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfChatDuration);
              _tmpChatMedia = new ChatMedia(_tmpAspect,_tmpCompleted,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
            } else {
              _tmpChatMedia = null;
            }
            final ChatReply _tmpChatReply;
            // The reply counts as present if any of its fifteen columns is non-null, including
            // those of its nested media. So a reply that holds only media still produces a
            // ChatReply with null text fields.
            if (! (_cursor.isNull(_cursorIndexOfReplyId) && _cursor.isNull(_cursorIndexOfReplyAuthorId) && _cursor.isNull(_cursorIndexOfReplyBody) && _cursor.isNull(_cursorIndexOfReplyDate) && _cursor.isNull(_cursorIndexOfReplyUat) && _cursor.isNull(_cursorIndexOfReplyType) && _cursor.isNull(_cursorIndexOfReplyStaffId) && _cursor.isNull(_cursorIndexOfReplyGroupId) && _cursor.isNull(_cursorIndexOfReplyChatAspect) && _cursor.isNull(_cursorIndexOfReplyChatCompleted) && _cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && _cursor.isNull(_cursorIndexOfReplyChatIdentifier) && _cursor.isNull(_cursorIndexOfReplyChatImageData) && _cursor.isNull(_cursorIndexOfReplyChatSize) && _cursor.isNull(_cursorIndexOfReplyChatDuration))) {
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
              final ChatMedia _tmpChat;
              // The nested reply media follows the same rule as the top-level media: all seven
              // reply_chat columns null means no ChatMedia.
              if (! (_cursor.isNull(_cursorIndexOfReplyChatAspect) && _cursor.isNull(_cursorIndexOfReplyChatCompleted) && _cursor.isNull(_cursorIndexOfReplyChatBaseUrl) && _cursor.isNull(_cursorIndexOfReplyChatIdentifier) && _cursor.isNull(_cursorIndexOfReplyChatImageData) && _cursor.isNull(_cursorIndexOfReplyChatSize) && _cursor.isNull(_cursorIndexOfReplyChatDuration))) {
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
                _tmpChat = new ChatMedia(_tmpAspect_1,_tmpCompleted_1,_tmpBaseUrl_1,_tmpIdentifier_1,_tmpImageData_1,_tmpSize_1,_tmpDuration_1);
              } else {
                _tmpChat = null;
              }
              // The nested media is passed in the seventh position, between type and staffId. This
              // follows the ChatReply constructor order, not the column order.
              _tmpChatReply = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_1,_tmpUat_1,_tmpType_1,_tmpChat,_tmpStaffId_1,_tmpGroupId_1);
            } else {
              _tmpChatReply = null;
            }
            // The arguments are positional and must match the UserChat constructor order exactly.
            // Several neighbours share a type, such as String ids or Date pairs, so a swap would
            // still compile.
            _result = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChatMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpChatReply,_tmpReact,_tmpReactSortedValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          if (_sentryQuerySpan != null) _sentryQuerySpan.finish();
          _statement.release();
        }
      }
    }, $completion);
  }

}
