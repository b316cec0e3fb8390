/*
 * Stores and loads chat messages (UserChat rows) and groups (GroupChat rows) through Room. Each
 * database call is wrapped in a Sentry child span when a span is active. Writes go through
 * adapters and shared statements built once in the constructor. These flatten a message's optional
 * media and reply, and a group's optional GroupPart, into fixed bind positions. Reads rebuild
 * those nested objects from the same columns and treat an all-NULL column group as an absent
 * object. The group-with-messages queries read group rows, collect their ids, then fill each
 * group's message list from one extra IN query per chunk of ids.
 */
package com.seltafen.repository.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.repository.db.entities.ChatMedia;
import com.seltafen.repository.db.entities.ChatReact;
import com.seltafen.repository.db.entities.ChatReply;
import com.seltafen.repository.db.entities.GroupChat;
import com.seltafen.repository.db.entities.GroupPart;
import com.seltafen.repository.db.entities.GroupWithUserChats;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UserChat;
import com.seltafen.repository.db.typeConverters.MapConverter;
import com.seltafen.repository.db.typeConverters.MapReactConverter;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Sets up the database adapters used for chat rows: insert, delete and update
 * entries for user and group chats, plus the prepared statements that the DAO
 * runs against those tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  // Turns Date values into nullable Long column values and back. It is shared by every adapter and
  // every read below, so all date-like columns of both tables (date, uat, cat, muat, fetchedTill,
  // from, till, the reply dates and so on) are stored in the one form this converter produces.
  // Changing its encoding changes what every stored timestamp means to the SQL date functions used
  // in the queries further down.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Converts the UserChat react map (String keys to ChatReact values) to and from the single react
  // text column. Writes call fromStringMap and reads call fromString, so the two directions must
  // stay the inverse of each other for a message's reactions to survive a save and reload.
  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  // Converts the String-to-String locale maps of a group for the desc_locales and name_locales
  // columns. It is separate from the react converter because the map value types differ, even
  // though both methods carry the same names.
  private final MapConverter __mapConverter = new MapConverter();

  // Database handed in by the constructor. Every adapter, shared statement, transaction, query and
  // LiveData in this class is bound to it, and its invalidation tracker drives the LiveData
  // queries.
  private final RoomDatabase __db;

  // Writer that issues INSERT OR REPLACE into UserChat. It is used by insertOrReplaceItem,
  // insertOrReplaceAll and insertOrReplaceChat. A conflicting row is replaced as a whole, so every
  // column, including the media and reply columns, takes the new object's values.
  private final EntityInsertionAdapter<UserChat> __insertionAdapterOfUserChat;

  // Second UserChat writer, identical in binding to the one above but using INSERT OR IGNORE, so
  // an existing conflicting row is left exactly as it was. Used by insertOrIgnoreItem and
  // insertOrIgnoreAll.
  private final EntityInsertionAdapter<UserChat> __insertionAdapterOfUserChat_1;

  // INSERT OR REPLACE writer for GroupChat, used only by insertOrReplaceGroup.
  private final EntityInsertionAdapter<GroupChat> __insertionAdapterOfGroupChat;

  // Deletes a UserChat by matching its id column alone; every other field of the passed object is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<UserChat> __deletionAdapterOfUserChat;

  // Rewrites all 39 UserChat columns of the row whose id matches the object's id, with ABORT as
  // the conflict action.
  private final EntityDeletionOrUpdateAdapter<UserChat> __updateAdapterOfUserChat;

  // Shared statement behind updateUploadPercentageForChatWithIdentifier. Acquiring and releasing
  // it lets the prepared SQL be reused from call to call instead of being prepared each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUploadPercentageForChatWithIdentifier;

  // Shared statement that empties the whole UserChat table, used by deleteAllChat.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChat;

  // Shared statement that empties the GroupChat table. It does not touch UserChat, so messages of
  // removed groups stay until deleteAllChat or deleteChatByGroupId runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroup;

  // Deletes one group row by id; messages whose groupId points to it are left in UserChat.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  // Deletes every message whose groupId equals the bound value, leaving the group row itself in
  // place.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatByGroupId;

  // Builds every adapter and shared statement up front and keeps them for the life of this object.
  // None of them runs SQL here; their SQL text is only prepared when they are first acquired by
  // one of the methods below.
  public UserChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the bind method must agree position by position. There
    // are 39 placeholders: 1-17 are the message's own fields, 18-24 its media, 25-32 its reply and
    // 33-39 the reply's media.
    this.__insertionAdapterOfUserChat = new EntityInsertionAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        // REPLACE makes this an upsert. A row that clashes on a uniqueness constraint is removed
        // and the new row inserted, so columns the new object leaves null end up NULL rather than
        // keeping their old values.
        return "INSERT OR REPLACE INTO `UserChat` (`id`,`timeStampNanoSecondWithId`,`authorId`,`body`,`date`,`uat`,`type`,`sub_type`,`isSent`,`downloadingStatus`,`downloadingPercent`,`deepLink`,`staffId`,`groupId`,`deleted`,`react`,`reactSortedValue`,`chat_aspect`,`chat_completed`,`chat_baseUrl`,`chat_identifier`,`chat_imageData`,`chat_size`,`chat_duration`,`reply_id`,`reply_authorId`,`reply_body`,`reply_date`,`reply_uat`,`reply_type`,`reply_staffId`,`reply_groupId`,`reply_chat_aspect`,`reply_chat_completed`,`reply_chat_baseUrl`,`reply_chat_identifier`,`reply_chat_imageData`,`reply_chat_size`,`reply_chat_duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
        // Nullable fields all follow one pattern: a null value binds SQL NULL, otherwise the typed
        // value is bound. The null branch is needed because bindString does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // timeStampNanoSecondWithId is stored as plain text exactly as the object holds it;
        // nothing here parses or reformats it.
        if (value.getTimeStampNanoSecondWithId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTimeStampNanoSecondWithId());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorId());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        // Dates pass through the converter first. Whether the Date itself is null or the converter
        // gives back null, column 5 receives NULL.
        final Long _tmp;
        _tmp = __timestampConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // uat is converted the same way as date and lands in column 6. Several queries below sort
        // or filter on these two columns, so both must come from the same converter.
        final Long _tmp_1;
        _tmp_1 = __timestampConverter.dateToTimestamp(value.getUat());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getSub_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSub_type());
        }
        // isSent is a primitive boolean, so it is always bound, as 1 for true and 0 for false, and
        // never as NULL.
        final int _tmp_2;
        _tmp_2 = value.isSent() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        // downloadingStatus is bound straight as an integer with no null branch, unlike
        // downloadingPercent in position 11, which may be NULL.
        stmt.bindLong(10, value.getDownloadingStatus());
        if (value.getDownloadingPercent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDownloadingPercent());
        }
        if (value.getDeepLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeepLink());
        }
        if (value.getStaffId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStaffId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupId());
        }
        // deleted is a nullable Boolean mapped to three states: null stays NULL, true becomes 1
        // and false becomes 0. Reads reverse this with a value != 0 test.
        final Integer _tmp_3;
        _tmp_3 = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        // The react map is turned into text by the react converter before binding; a null text
        // result binds NULL.
        final String _tmp_4;
        _tmp_4 = __mapReactConverter.fromStringMap(value.getReact());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        if (value.getReactSortedValue() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReactSortedValue());
        }
        // Media is embedded in the same row rather than kept in its own table. A present media
        // object fills columns 18-24; an absent one sets all seven to NULL, so every position has
        // a value each time the statement runs.
        final ChatMedia _tmpMedia = value.getMedia();
        if (_tmpMedia != null) {
          if (_tmpMedia.getAspect() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMedia.getAspect());
          }
          final int _tmp_5;
          // completed, size and duration are primitives, so a present media object always writes
          // non-NULL values into 19, 23 and 24. That is what later lets reads tell a present media
          // object from an absent one.
          _tmp_5 = _tmpMedia.getCompleted() ? 1 : 0;
          stmt.bindLong(19, _tmp_5);
          if (_tmpMedia.getBaseUrl() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpMedia.getBaseUrl());
          }
          if (_tmpMedia.getIdentifier() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpMedia.getIdentifier());
          }
          if (_tmpMedia.getImageData() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpMedia.getImageData());
          }
          // Size is bound as a long and duration as an integer value; reads take them back with
          // getLong and getInt respectively.
          stmt.bindLong(23, _tmpMedia.getSize());
          stmt.bindLong(24, _tmpMedia.getDuration());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // The reply is another embedded object with its own embedded media. Its block spans 25-32
        // for its own fields and 33-39 for its media.
        final ChatReply _tmpReply = value.getReply();
        if (_tmpReply != null) {
          if (_tmpReply.getId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpReply.getId());
          }
          if (_tmpReply.getAuthorId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpReply.getAuthorId());
          }
          if (_tmpReply.getBody() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpReply.getBody());
          }
          // The reply's date and uat use the same converter as the message's own dates and go to
          // 28 and 29.
          final Long _tmp_6;
          _tmp_6 = __timestampConverter.dateToTimestamp(_tmpReply.getDate());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_6);
          }
          final Long _tmp_7;
          _tmp_7 = __timestampConverter.dateToTimestamp(_tmpReply.getUat());
          if (_tmp_7 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_7);
          }
          if (_tmpReply.getType() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpReply.getType());
          }
          if (_tmpReply.getStaffId() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpReply.getStaffId());
          }
          if (_tmpReply.getGroupId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpReply.getGroupId());
          }
          // Nested media of the reply uses the same seven-column layout as the message's own
          // media, shifted by 15 positions: 18 becomes 33, 24 becomes 39.
          final ChatMedia _tmpReplyMedia = _tmpReply.getMedia();
          if (_tmpReplyMedia != null) {
            if (_tmpReplyMedia.getAspect() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpReplyMedia.getAspect());
            }
            // As with the outer media, completed is primitive, so a reply that has media always
            // writes 0 or 1 into position 34.
            final int _tmp_8;
            _tmp_8 = _tmpReplyMedia.getCompleted() ? 1 : 0;
            stmt.bindLong(34, _tmp_8);
            if (_tmpReplyMedia.getBaseUrl() == null) {
              stmt.bindNull(35);
            } else {
              stmt.bindString(35, _tmpReplyMedia.getBaseUrl());
            }
            if (_tmpReplyMedia.getIdentifier() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpReplyMedia.getIdentifier());
            }
            if (_tmpReplyMedia.getImageData() == null) {
              stmt.bindNull(37);
            } else {
              stmt.bindString(37, _tmpReplyMedia.getImageData());
            }
            stmt.bindLong(38, _tmpReplyMedia.getSize());
            stmt.bindLong(39, _tmpReplyMedia.getDuration());
          } else {
            stmt.bindNull(33);
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
          }
        } else {
          // With no reply, all fifteen reply columns, including the reply's media columns, are
          // bound NULL. On read, this all-NULL block becomes a null reply.
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
      }
    };
    // Same 39-position layout as the REPLACE writer above; only the conflict clause in the SQL
    // differs. Any change to one bind method has to be made in this one and in the update writer
    // as well, or the three drift apart.
    this.__insertionAdapterOfUserChat_1 = new EntityInsertionAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        // IGNORE skips a row that would break a constraint instead of failing or replacing it. In
        // a list insert the remaining items are still inserted.
        return "INSERT OR IGNORE INTO `UserChat` (`id`,`timeStampNanoSecondWithId`,`authorId`,`body`,`date`,`uat`,`type`,`sub_type`,`isSent`,`downloadingStatus`,`downloadingPercent`,`deepLink`,`staffId`,`groupId`,`deleted`,`react`,`reactSortedValue`,`chat_aspect`,`chat_completed`,`chat_baseUrl`,`chat_identifier`,`chat_imageData`,`chat_size`,`chat_duration`,`reply_id`,`reply_authorId`,`reply_body`,`reply_date`,`reply_uat`,`reply_type`,`reply_staffId`,`reply_groupId`,`reply_chat_aspect`,`reply_chat_completed`,`reply_chat_baseUrl`,`reply_chat_identifier`,`reply_chat_imageData`,`reply_chat_size`,`reply_chat_duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
        // Positions 1-17 here mirror the REPLACE writer exactly, so a row written through either
        // adapter reads back the same.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTimeStampNanoSecondWithId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTimeStampNanoSecondWithId());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorId());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        final Long _tmp;
        _tmp = __timestampConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __timestampConverter.dateToTimestamp(value.getUat());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getSub_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSub_type());
        }
        final int _tmp_2;
        _tmp_2 = value.isSent() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getDownloadingStatus());
        if (value.getDownloadingPercent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDownloadingPercent());
        }
        if (value.getDeepLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeepLink());
        }
        if (value.getStaffId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStaffId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupId());
        }
        final Integer _tmp_3;
        _tmp_3 = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __mapReactConverter.fromStringMap(value.getReact());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        if (value.getReactSortedValue() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReactSortedValue());
        }
        // Media handling matches the other writers: seven values when present, seven NULLs when
        // absent.
        final ChatMedia _tmpMedia = value.getMedia();
        if (_tmpMedia != null) {
          if (_tmpMedia.getAspect() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMedia.getAspect());
          }
          final int _tmp_5;
          _tmp_5 = _tmpMedia.getCompleted() ? 1 : 0;
          stmt.bindLong(19, _tmp_5);
          if (_tmpMedia.getBaseUrl() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpMedia.getBaseUrl());
          }
          if (_tmpMedia.getIdentifier() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpMedia.getIdentifier());
          }
          if (_tmpMedia.getImageData() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpMedia.getImageData());
          }
          stmt.bindLong(23, _tmpMedia.getSize());
          stmt.bindLong(24, _tmpMedia.getDuration());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // The reply block again spans 25-39, with its media at 33-39, and is all NULL when there
        // is no reply.
        final ChatReply _tmpReply = value.getReply();
        if (_tmpReply != null) {
          if (_tmpReply.getId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpReply.getId());
          }
          if (_tmpReply.getAuthorId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpReply.getAuthorId());
          }
          if (_tmpReply.getBody() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpReply.getBody());
          }
          final Long _tmp_6;
          _tmp_6 = __timestampConverter.dateToTimestamp(_tmpReply.getDate());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_6);
          }
          final Long _tmp_7;
          _tmp_7 = __timestampConverter.dateToTimestamp(_tmpReply.getUat());
          if (_tmp_7 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_7);
          }
          if (_tmpReply.getType() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpReply.getType());
          }
          if (_tmpReply.getStaffId() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpReply.getStaffId());
          }
          if (_tmpReply.getGroupId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpReply.getGroupId());
          }
          final ChatMedia _tmpReplyMedia = _tmpReply.getMedia();
          if (_tmpReplyMedia != null) {
            if (_tmpReplyMedia.getAspect() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpReplyMedia.getAspect());
            }
            final int _tmp_8;
            _tmp_8 = _tmpReplyMedia.getCompleted() ? 1 : 0;
            stmt.bindLong(34, _tmp_8);
            if (_tmpReplyMedia.getBaseUrl() == null) {
              stmt.bindNull(35);
            } else {
              stmt.bindString(35, _tmpReplyMedia.getBaseUrl());
            }
            if (_tmpReplyMedia.getIdentifier() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpReplyMedia.getIdentifier());
            }
            if (_tmpReplyMedia.getImageData() == null) {
              stmt.bindNull(37);
            } else {
              stmt.bindString(37, _tmpReplyMedia.getImageData());
            }
            stmt.bindLong(38, _tmpReplyMedia.getSize());
            stmt.bindLong(39, _tmpReplyMedia.getDuration());
          } else {
            stmt.bindNull(33);
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
      }
    };
    // Writes 33 positions. Positions 1-27 are the group's own fields and 28-33 its embedded
    // GroupPart; the column order in the SQL and the bind indices must match one to one.
    this.__insertionAdapterOfGroupChat = new EntityInsertionAdapter<GroupChat>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means re-saving a group overwrites all of its columns, including fetchedTill,
        // fetchedTo and fullyFetched, with whatever the passed object holds at that moment.
        return "INSERT OR REPLACE INTO `GroupChat` (`id`,`cat`,`muat`,`uat`,`arn`,`cid`,`deletable`,`deleted`,`desc`,`desc_locales`,`lastMessageAuthorId`,`lastMessageBody`,`lastMessageId`,`lastMessageTimestamp`,`lastMessageType`,`name`,`name_locales`,`refName`,`thumbnail`,`totalClients`,`totalMessages`,`type`,`fetchedTill`,`fetchedTo`,`fullyFetched`,`nameLocalized`,`descLocalized`,`from`,`read`,`mute`,`read_count`,`till`,`write`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChat value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // cat, muat and uat are each converted to a nullable Long; a null Date yields NULL.
        final Long _tmp;
        _tmp = __timestampConverter.dateToTimestamp(value.getCat());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __timestampConverter.dateToTimestamp(value.getMuat());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __timestampConverter.dateToTimestamp(value.getUat());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.getArn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArn());
        }
        if (value.getCid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCid());
        }
        // deletable and deleted are nullable Booleans: null stays NULL, otherwise 1 or 0. Reads
        // map any non-zero value back to true.
        final Integer _tmp_3;
        _tmp_3 = value.getDeletable() == null ? null : (value.getDeletable() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        if (value.getDesc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDesc());
        }
        // desc_locales is stored as text produced by the locale-map converter; a null map result
        // binds NULL.
        final String _tmp_5;
        _tmp_5 = __mapConverter.fromStringMap(value.getDesc_locales());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        if (value.getLastMessageAuthorId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastMessageAuthorId());
        }
        if (value.getLastMessageBody() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLastMessageBody());
        }
        if (value.getLastMessageId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastMessageId());
        }
        // lastMessageTimestamp goes through the same date converter, so it shares the stored form
        // of the message dates.
        final Long _tmp_6;
        _tmp_6 = __timestampConverter.dateToTimestamp(value.getLastMessageTimestamp());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_6);
        }
        if (value.getLastMessageType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastMessageType());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        // name_locales uses the same converter as desc_locales, which keeps the two locale columns
        // in one format.
        final String _tmp_7;
        _tmp_7 = __mapConverter.fromStringMap(value.getName_locales());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_7);
        }
        if (value.getRefName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRefName());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbnail());
        }
        // totalClients and totalMessages are nullable Integer values, bound with bindLong only
        // when present.
        if (value.getTotalClients() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getTotalClients());
        }
        if (value.getTotalMessages() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getTotalMessages());
        }
        if (value.getType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getType());
        }
        // fetchedTill and fetchedTo go through the same date converter as the other timestamps,
        // with NULL for null.
        final Long _tmp_8;
        _tmp_8 = __timestampConverter.dateToTimestamp(value.getFetchedTill());
        if (_tmp_8 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __timestampConverter.dateToTimestamp(value.getFetchedTo());
        if (_tmp_9 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_9);
        }
        // fullyFetched keeps three states in the column: NULL, 1 or 0.
        final Integer _tmp_10;
        _tmp_10 = value.getFullyFetched() == null ? null : (value.getFullyFetched() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_10);
        }
        // nameLocalized and descLocalized are written like any other column, although reads apply
        // them through setters after construction rather than through the GroupChat constructor.
        if (value.getNameLocalized() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getNameLocalized());
        }
        if (value.getDescLocalized() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDescLocalized());
        }
        // Unlike media, every GroupPart field is nullable. A GroupPart whose six fields are all
        // null therefore writes six NULLs and is read back as no GroupPart at all.
        final GroupPart _tmpGroupPart = value.getGroupPart();
        if (_tmpGroupPart != null) {
          final Long _tmp_11;
          _tmp_11 = __timestampConverter.dateToTimestamp(_tmpGroupPart.getFrom());
          if (_tmp_11 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_11);
          }
          final Integer _tmp_12;
          // read, mute and write each map null to NULL and true or false to 1 or 0.
          _tmp_12 = _tmpGroupPart.getRead() == null ? null : (_tmpGroupPart.getRead() ? 1 : 0);
          if (_tmp_12 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_12);
          }
          final Integer _tmp_13;
          _tmp_13 = _tmpGroupPart.getMute() == null ? null : (_tmpGroupPart.getMute() ? 1 : 0);
          if (_tmp_13 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_13);
          }
          // read_count is a nullable Integer bound as a long when present.
          if (_tmpGroupPart.getRead_count() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmpGroupPart.getRead_count());
          }
          final Long _tmp_14;
          _tmp_14 = __timestampConverter.dateToTimestamp(_tmpGroupPart.getTill());
          if (_tmp_14 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_14);
          }
          final Integer _tmp_15;
          _tmp_15 = _tmpGroupPart.getWrite() == null ? null : (_tmpGroupPart.getWrite() ? 1 : 0);
          if (_tmp_15 == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmp_15);
          }
        } else {
          // With no GroupPart, positions 28-33 are bound NULL so that each of the 33 placeholders
          // has a value.
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
      }
    };
    // Deletion binds only the id. handle runs DELETE WHERE id = ? for one object, and
    // handleMultiple runs it once per element of a list.
    this.__deletionAdapterOfUserChat = new EntityDeletionOrUpdateAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserChat` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
        // A null id binds NULL. Because id = NULL is never true in SQL, deleting an object without
        // an id changes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update writer with 40 placeholders. The first 39 set every column in the insert layout, and
    // the 40th selects the row by the object's id.
    this.__updateAdapterOfUserChat = new EntityDeletionOrUpdateAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT cancels this one statement if it would break a constraint, raising an
        // exception. When no row has the id, the statement simply changes zero rows.
        return "UPDATE OR ABORT `UserChat` SET `id` = ?,`timeStampNanoSecondWithId` = ?,`authorId` = ?,`body` = ?,`date` = ?,`uat` = ?,`type` = ?,`sub_type` = ?,`isSent` = ?,`downloadingStatus` = ?,`downloadingPercent` = ?,`deepLink` = ?,`staffId` = ?,`groupId` = ?,`deleted` = ?,`react` = ?,`reactSortedValue` = ?,`chat_aspect` = ?,`chat_completed` = ?,`chat_baseUrl` = ?,`chat_identifier` = ?,`chat_imageData` = ?,`chat_size` = ?,`chat_duration` = ?,`reply_id` = ?,`reply_authorId` = ?,`reply_body` = ?,`reply_date` = ?,`reply_uat` = ?,`reply_type` = ?,`reply_staffId` = ?,`reply_groupId` = ?,`reply_chat_aspect` = ?,`reply_chat_completed` = ?,`reply_chat_baseUrl` = ?,`reply_chat_identifier` = ?,`reply_chat_imageData` = ?,`reply_chat_size` = ?,`reply_chat_duration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
        // Positions 1-39 repeat the insert layout, so an update writes the same shape of row an
        // insert would, including NULLs for an absent media or reply.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTimeStampNanoSecondWithId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTimeStampNanoSecondWithId());
        }
        if (value.getAuthorId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthorId());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        final Long _tmp;
        _tmp = __timestampConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __timestampConverter.dateToTimestamp(value.getUat());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getSub_type() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSub_type());
        }
        final int _tmp_2;
        _tmp_2 = value.isSent() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getDownloadingStatus());
        if (value.getDownloadingPercent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDownloadingPercent());
        }
        if (value.getDeepLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeepLink());
        }
        if (value.getStaffId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStaffId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupId());
        }
        final Integer _tmp_3;
        _tmp_3 = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __mapReactConverter.fromStringMap(value.getReact());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        if (value.getReactSortedValue() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReactSortedValue());
        }
        // Media is treated as in the insert writers, so updating a message to have no media clears
        // columns 18-24 to NULL.
        final ChatMedia _tmpMedia = value.getMedia();
        if (_tmpMedia != null) {
          if (_tmpMedia.getAspect() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMedia.getAspect());
          }
          final int _tmp_5;
          _tmp_5 = _tmpMedia.getCompleted() ? 1 : 0;
          stmt.bindLong(19, _tmp_5);
          if (_tmpMedia.getBaseUrl() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpMedia.getBaseUrl());
          }
          if (_tmpMedia.getIdentifier() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpMedia.getIdentifier());
          }
          if (_tmpMedia.getImageData() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpMedia.getImageData());
          }
          stmt.bindLong(23, _tmpMedia.getSize());
          stmt.bindLong(24, _tmpMedia.getDuration());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // An absent reply clears all fifteen reply columns; a present one rewrites them all.
        final ChatReply _tmpReply = value.getReply();
        if (_tmpReply != null) {
          if (_tmpReply.getId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpReply.getId());
          }
          if (_tmpReply.getAuthorId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpReply.getAuthorId());
          }
          if (_tmpReply.getBody() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpReply.getBody());
          }
          final Long _tmp_6;
          _tmp_6 = __timestampConverter.dateToTimestamp(_tmpReply.getDate());
          if (_tmp_6 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_6);
          }
          final Long _tmp_7;
          _tmp_7 = __timestampConverter.dateToTimestamp(_tmpReply.getUat());
          if (_tmp_7 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_7);
          }
          if (_tmpReply.getType() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpReply.getType());
          }
          if (_tmpReply.getStaffId() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpReply.getStaffId());
          }
          if (_tmpReply.getGroupId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpReply.getGroupId());
          }
          final ChatMedia _tmpReplyMedia = _tmpReply.getMedia();
          if (_tmpReplyMedia != null) {
            if (_tmpReplyMedia.getAspect() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpReplyMedia.getAspect());
            }
            final int _tmp_8;
            _tmp_8 = _tmpReplyMedia.getCompleted() ? 1 : 0;
            stmt.bindLong(34, _tmp_8);
            if (_tmpReplyMedia.getBaseUrl() == null) {
              stmt.bindNull(35);
            } else {
              stmt.bindString(35, _tmpReplyMedia.getBaseUrl());
            }
            if (_tmpReplyMedia.getIdentifier() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpReplyMedia.getIdentifier());
            }
            if (_tmpReplyMedia.getImageData() == null) {
              stmt.bindNull(37);
            } else {
              stmt.bindString(37, _tmpReplyMedia.getImageData());
            }
            stmt.bindLong(38, _tmpReplyMedia.getSize());
            stmt.bindLong(39, _tmpReplyMedia.getDuration());
          } else {
            stmt.bindNull(33);
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
        // Position 40 feeds the WHERE clause. It reads the same getId as position 1, so the row is
        // found and rewritten under the same id; an object with a null id binds NULL here and
        // updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getId());
        }
      }
    };
    // Updates only the two download columns on rows whose chat_identifier matches, leaving the
    // rest of each row as it is. Every row sharing that identifier, for example several messages
    // pointing at the same media, is changed together.
    this.__preparedStmtOfUpdateUploadPercentageForChatWithIdentifier = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UserChat SET downloadingPercent=?, downloadingStatus=? WHERE chat_identifier=?";
        return _query;
      }
    };
    // No WHERE clause: executing this removes every message row in one statement.
    this.__preparedStmtOfDeleteAllChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserChat";
        return _query;
      }
    };
    // No WHERE clause: executing this removes every group row in one statement.
    this.__preparedStmtOfDeleteAllGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupChat";
        return _query;
      }
    };
    // Matches a single group by id; a missing id changes zero rows.
    this.__preparedStmtOfDeleteGroupById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupChat WHERE id=? ";
        return _query;
      }
    };
    // Matches on groupId, so all messages of one group go in one statement.
    this.__preparedStmtOfDeleteChatByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserChat WHERE groupId=? ";
        return _query;
      }
    };
  }

  // Suspend insert of one message with REPLACE semantics. The Sentry child span is marked OK only
  // after the transaction is flagged successful, and it is finished in the finally block whether
  // or not the insert threw.
  @Override
  public Object insertOrReplaceItem(final UserChat t,
      final Continuation<? super Unit> $completion) {
    // inTransaction = true makes CoroutinesRoom run the Callable on Room's transaction executor
    // rather than its query executor; the transaction itself is opened inside the Callable below.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    // Sentry.getSpan returns the span active in the current scope. When there is none, no child is
    // created and the database work runs untraced; every later span call is guarded by the null
    // check.
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  // Begin, mark successful, end: endTransaction commits only if setTransactionSuccessful ran. An
  // exception from insert skips that call, so the write is rolled back and the exception reaches
  // the caller.
  __db.beginTransaction();
        try {
          __insertionAdapterOfUserChat.insert(t);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs before the span is finished, so the span's duration covers the
          // commit or rollback as well.
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Inserts the whole list in one transaction, so either every item is written or, if any insert
  // throws, none are. Items with conflicting keys replace existing rows. An empty list commits an
  // empty transaction.
  @Override
  public Object insertOrReplaceAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // The adapter acquires its shared statement once, binds and executes it for each item,
          // then releases it. This is why every bind position is filled on every item: values from
          // the previous item must not carry over.
          __insertionAdapterOfUserChat.insert(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Returns the rowid SQLite assigns to the new row. Because the insert uses IGNORE, a conflicting
  // existing row is kept and the call does not throw; Room then reports -1 instead of a rowid.
  @Override
  public Object insertOrIgnoreItem(final UserChat t, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // The Long is boxed from the primitive long returned by insertAndReturnId, so the result
          // handed back is never null.
          final Long _result = __insertionAdapterOfUserChat_1.insertAndReturnId(t);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return _result;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Ignoring variant for lists. Conflicting items are skipped one by one while the others are
  // inserted, all inside one transaction, and no per-item result is returned.
  @Override
  public Object insertOrIgnoreAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // Uses the IGNORE adapter, so an item that already exists keeps its stored values,
          // including any download progress written earlier.
          __insertionAdapterOfUserChat_1.insert(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Does the same work as insertOrReplaceItem: the same REPLACE adapter, one transaction and the
  // same span handling. The two entry points differ only in their names and parameter names.
  @Override
  public Object insertOrReplaceChat(final UserChat chat,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          __insertionAdapterOfUserChat.insert(chat);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Writes a group with REPLACE. Only GroupChat changes, so observers of GroupChat
  // (getAllGroupChatList and both group-with-messages LiveData queries) are notified after the
  // commit, while getAllChatData, which watches only UserChat, is not.
  @Override
  public Object insertOrReplaceGroup(final GroupChat groupChat,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // Only the GroupChat row is written; the group's messages are saved separately through
          // the UserChat methods.
          __insertionAdapterOfGroupChat.insert(groupChat);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Removes one message matched by id, inside its own transaction; the other fields of the object
  // play no part in the match.
  @Override
  public Object deleteItem(final UserChat t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // handle runs the DELETE once for this object; with no matching id it changes zero rows
          // and still commits.
          __deletionAdapterOfUserChat.handle(t);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Deletes each listed message by id inside one transaction. It does not clear the table;
  // deleteAllChat does that.
  @Override
  public Object deleteAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // handleMultiple repeats the single-row DELETE for each element, so a list of 50 objects
          // runs 50 statements inside the one transaction.
          __deletionAdapterOfUserChat.handleMultiple(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Overwrites all columns of the row carrying the object's id. Unlike the insert methods, no row
  // is created when the id is not present.
  @Override
  public Object updateItem(final UserChat t, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          // A constraint failure raises an exception here, which skips setTransactionSuccessful
          // and so rolls the update back.
          __updateAdapterOfUserChat.handle(t);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Runs the update once per element in one transaction. An element hitting a constraint aborts
  // with an exception, which skips setTransactionSuccessful and rolls back the updates already
  // done in this call.
  @Override
  public Object updateAll(final List<? extends UserChat> tList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        
    final ISpan _sentry_tmp_parent = Sentry.getSpan();
    final ISpan _sentry_tmp_span;
    if (_sentry_tmp_parent != null) {
      _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _sentry_tmp_span = null;
    }
  __db.beginTransaction();
        try {
          __updateAdapterOfUserChat.handleMultiple(tList);
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
        }
      }
    }, $completion);
  }

  // Stores a progress pair on every message whose media identifier matches: percentage goes to
  // downloadingPercent and status to downloadingStatus. Example: (40, 1, "abc") sets 40 and 1 on
  // all rows whose chat_identifier is "abc"; a null identifier matches no row.
  @Override
  public Object updateUploadPercentageForChatWithIdentifier(final int percentage,
      final int status, final String identifier, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Span setup mirrors the other write methods: a child of the active span when there is
        // one, otherwise none.
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        // The statement is acquired and bound before the transaction starts. The release in the
        // finally block hands it back for the next call even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadPercentageForChatWithIdentifier.acquire();
        int _argIndex = 1;
        // Indices follow the placeholder order in the SQL: 1 is downloadingPercent, 2 is
        // downloadingStatus and 3 is the identifier in the WHERE clause.
        _stmt.bindLong(_argIndex, percentage);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        if (identifier == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, identifier);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of changed rows, which is dropped here, so
          // callers cannot tell whether any row matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          // Release happens last, after the transaction ends and the span finishes, so the
          // statement is not handed back while still in use.
          __preparedStmtOfUpdateUploadPercentageForChatWithIdentifier.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties UserChat in one transaction. Every observer watching that table is invalidated after
  // the commit, so the message LiveData queries re-run and see an empty table.
  @Override
  public Object deleteAllChat(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        // This statement has no placeholders, so nothing is bound between acquire and execute.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChat.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          __preparedStmtOfDeleteAllChat.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties GroupChat in one transaction; message rows survive and can still be read through the
  // UserChat queries.
  @Override
  public Object deleteAllGroup(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroup.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          __preparedStmtOfDeleteAllGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one group row by id in its own transaction and leaves that group's messages in place.
  @Override
  public Object deleteGroupById(final String groupId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupById.acquire();
        int _argIndex = 1;
        // A null groupId binds NULL, and id = NULL is never true, so nothing is deleted.
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          __preparedStmtOfDeleteGroupById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes all messages of one group in a single statement and transaction. Removing the group
  // row as well takes a separate deleteGroupById call, which runs in its own transaction.
  @Override
  public Object deleteChatByGroupId(final String groupId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan _sentry_tmp_parent = Sentry.getSpan();
            final ISpan _sentry_tmp_span;
            if (_sentry_tmp_parent != null) {
              _sentry_tmp_span = _sentry_tmp_parent.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
            } else {
              _sentry_tmp_span = null;
            }
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatByGroupId.acquire();
        int _argIndex = 1;
        // As in deleteGroupById, a null groupId binds NULL and matches no row.
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.setStatus(SpanStatus.OK);
                    }
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          if (_sentry_tmp_span != null) {
                      _sentry_tmp_span.finish();
                    }
          __preparedStmtOfDeleteChatByGroupId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking lookup of one message by id. It runs on the caller's thread and returns the first
  // matching row, or null when none matches. Unlike the suspend methods, it sets no OK status on
  // its span.
  @Override
  public UserChat getChatById(final String id) {
    final ISpan _span = Sentry.getSpan();
    ISpan _sentrySpan = null;
    if (_span!=null) {
      _sentrySpan= _span.startChild("db.sql.room","com.seltafen.repository.db.dao.UserChatDao");
    }
    final String _sql = "SELECT * FROM UserChat WHERE id=?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; it goes back to
    // the pool through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Fails fast when this blocking read is reached from a coroutine context inherited from a
    // suspending transaction, instead of running outside that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading. getColumnIndexOrThrow throws
      // if a column is missing, instead of letting the code read a wrong position.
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
      // Only the first row is used. An empty result gives null rather than an exception.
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
        // date is read as a nullable Long and then turned back into a Date. A NULL column passes
        // null to the converter, and whatever it returns for null becomes the message's date.
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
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
        // isSent is read with getInt and becomes true for any non-zero value, so a stored 1 reads
        // as true and 0 as false.
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp != 0;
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
        // deleted keeps three states on the way out: NULL becomes null, 0 becomes false, anything
        // else true.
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
        // The react text is turned back into the map by the converter's fromString, the inverse of
        // the fromStringMap used on write.
        final Map<String, ChatReact> _tmpReact;
        _tmpReact = __mapReactConverter.fromString(_tmp_1);
        final String _tmpReactSortedValue;
        if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
          _tmpReactSortedValue = null;
        } else {
          _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
        }
        final ChatMedia _tmpMedia;
        // Media is rebuilt only when at least one of its seven columns is non-NULL. A message
        // saved with media always has chat_completed, chat_size and chat_duration set, so it
        // passes this test; one saved without media has all seven NULL and gets null.
        if ( ! (_cursor.isNull(_cursorIndexOfAspect) && _cursor.isNull(_cursorIndexOfCompleted) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfIdentifier) && _cursor.isNull(_cursorIndexOfImageData) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDuration))) {
          final String _tmpAspect;
          if (_cursor.isNull(_cursorIndexOfAspect)) {
            _tmpAspect = null;
          } else {
            _tmpAspect = _cursor.getString(_cursorIndexOfAspect);
          }
          // completed, size and duration are read without NULL checks because they are primitive
          // fields of ChatMedia.
          final boolean _tmpCompleted;
          final int _tmp_2;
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
        // The reply test covers all fifteen reply columns, including those of its media, and a
        // reply is rebuilt as soon as any of them is non-NULL. Example: reply_body set and
        // everything else NULL gives a ChatReply with only its body filled and null media.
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
          // Inside the reply, its own media gets the same seven-column test against the
          // reply_chat_ columns, independent of the outer media.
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
          // The ChatReply constructor takes media in seventh place, between type and staffId,
          // which differs from the column order in the table.
          _tmpReply = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_3,_tmpUat_3,_tmpType_1,_tmpMedia_1,_tmpStaffId_1,_tmpGroupId_1);
        } else {
          _tmpReply = null;
        }
        // The UserChat constructor order also differs from the column order: media follows
        // deepLink, and reply, react and reactSortedValue come last.
        _result = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate_1,_tmpUat_1,_tmpType,_tmpSubType,_tmpSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted_1,_tmpReply,_tmpReact,_tmpReactSortedValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor close, span finish and query release all happen in finally, so an exception during
      // mapping still returns the pooled query.
      _cursor.close();
      if (_sentrySpan!=null) {
        _sentrySpan.finish();
      }
      _statement.release();
    }
  }

  // Blocking read of one group by id that returns null when no row matches. Unlike the relation
  // queries, it does not load the group's messages.
  @Override
  public GroupChat getGroupById(String id) {
    ISpan _parentSpan = Sentry.getSpan();
    ISpan _span;
    if (_parentSpan != null) {
      _span = _parentSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
    } else {
      _span = null;
    }
    // One placeholder for the id; the query object comes from Room's pool and is released in the
    // finally block.
    final String _sql = "SELECT * FROM GroupChat WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Same guard as getChatById against being reached from a suspending-transaction context.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 33 GroupChat columns are located by name, including the six embedded GroupPart columns
      // from, read, mute, read_count, till and write.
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
      final GroupChat _result;
      // Only the first row is mapped; with no row the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Date _tmpCat;
        final Long _tmp;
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
        // deletable becomes null for NULL and otherwise true for any non-zero value; deleted below
        // follows the same rule.
        _tmpDeletable = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpDeleted;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _tmpDeleted = _tmp_4 == null ? null : _tmp_4 != 0;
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
        // A NULL desc_locales column passes null to the converter, and its result becomes the map
        // stored on the group.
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
        // fullyFetched keeps its three states: NULL, false for 0, true for anything else.
        _tmpFullyFetched = _tmp_10 == null ? null : _tmp_10 != 0;
        final GroupPart _tmpGroupPart;
        // GroupPart stays null only when all six of its columns are NULL. Any one set value, for
        // example mute = 1, produces a GroupPart whose other five fields are null.
        if ((_cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite))) {
          _tmpGroupPart = null;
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
          _tmpRead = _tmp_12 == null ? null : _tmp_12 != 0;
          final Boolean _tmpMute;
          final Integer _tmp_13;
          if (_cursor.isNull(_cursorIndexOfMute)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _cursor.getInt(_cursorIndexOfMute);
          }
          _tmpMute = _tmp_13 == null ? null : _tmp_13 != 0;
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
          _tmpWrite = _tmp_15 == null ? null : _tmp_15 != 0;
          _tmpGroupPart = new GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
        }
        // nameLocalized and descLocalized are not constructor arguments, so they are applied with
        // setters once the object exists.
        _result = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGroupPart,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
        final String _tmpNameLocalized;
        if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
          _tmpNameLocalized = null;
        } else {
          _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
        }
        _result.setNameLocalized(_tmpNameLocalized);
        final String _tmpDescLocalized;
        if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
          _tmpDescLocalized = null;
        } else {
          _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
        }
        _result.setDescLocalized(_tmpDescLocalized);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      if (_span != null) {
        _span.finish();
      }
      _statement.release();
    }
  }

  // LiveData of one group together with every message carrying its id in groupId. On each run the
  // group row is read first and its messages are then fetched with a second query. If the id
  // matches nothing, the LiveData emits null.
  @Override
  public LiveData<GroupWithUserChats> getGroupWiseChatData(final String chatId) {
    // Although the parameter is named chatId, it is compared with GroupChat.id, not with any
    // UserChat column.
    final String _sql = "SELECT * FROM GroupChat WHERE id=? ORDER BY DATE(uat)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // Watching both tables means that a change to any message or any group recomputes the value,
    // because invalidation is per table rather than per row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserChat","GroupChat"}, false, new Callable<GroupWithUserChats>() {
      @Override
      public GroupWithUserChats call() throws Exception {
        final ISpan _performanceConstraints = Sentry.getSpan();
        ISpan _performanceSpan = null;
        if (_performanceConstraints != null) {
          _performanceSpan = _performanceConstraints.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        }
        // This cursor is walked twice, once to collect keys and once to build the result, so
        // moveToPosition(-1) below rewinds it between the passes.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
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
          // First pass: each group id becomes a key with an empty list. Duplicate ids share one
          // list, because get finds the existing entry before a new one is made.
          final ArrayMap<String, ArrayList<UserChat>> _collectionUserChats = new ArrayMap<String, ArrayList<UserChat>>();
          while(_cursor.moveToNext()) {
            // getString is used without a NULL check. A NULL id becomes a null key, which the
            // helper binds as NULL, so it matches no message.
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<UserChat> _tmpUserChatsCollection = _collectionUserChats.get(_tmpKey);
            if (_tmpUserChatsCollection == null) {
              _tmpUserChatsCollection = new ArrayList<UserChat>();
              _collectionUserChats.put(_tmpKey, _tmpUserChatsCollection);
            }
          }
          // Rewinds to before the first row so the second pass starts from the top.
          _cursor.moveToPosition(-1);
          // Fills the lists in place: the helper appends each matching message to the list already
          // stored under its groupId.
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_collectionUserChats);
          final GroupWithUserChats _result;
          // Only the first group row becomes a result, matching the single-group LiveData type.
          if (_cursor.moveToFirst()) {
            final GroupChat _tmpChat;
            // The group object is null only when all 33 columns of the row are NULL.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCat) && _cursor.isNull(_cursorIndexOfMuat) && _cursor.isNull(_cursorIndexOfUat) && _cursor.isNull(_cursorIndexOfArn) && _cursor.isNull(_cursorIndexOfCid) && _cursor.isNull(_cursorIndexOfDeletable) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDescLocales) && _cursor.isNull(_cursorIndexOfLastMessageAuthorId) && _cursor.isNull(_cursorIndexOfLastMessageBody) && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameLocales) && _cursor.isNull(_cursorIndexOfRefName) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfTotalClients) && _cursor.isNull(_cursorIndexOfTotalMessages) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfFetchedTill) && _cursor.isNull(_cursorIndexOfFetchedTo) && _cursor.isNull(_cursorIndexOfFullyFetched) && _cursor.isNull(_cursorIndexOfNameLocalized) && _cursor.isNull(_cursorIndexOfDescLocalized) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite))) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final Date _tmpCat;
              final Long _tmp;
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
              final GroupPart _tmpPart;
              if (!(_cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite))) {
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
                _tmpPart = new GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
              } else {
                _tmpPart = null;
              }
              // Built with the GroupPart decided just above; the two localized strings are applied
              // afterwards through setters.
              _tmpChat = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpPart,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              _tmpChat.setNameLocalized(_cursor.isNull(_cursorIndexOfNameLocalized) ? null : _cursor.getString(_cursorIndexOfNameLocalized));
              _tmpChat.setDescLocalized(_cursor.isNull(_cursorIndexOfDescLocalized) ? null : _cursor.getString(_cursorIndexOfDescLocalized));
            } else {
              _tmpChat = null;
            }
            final ArrayList<UserChat> _tmpUserChats;
            // The message list is looked up again by the same id. If it is missing, an empty list
            // is used, so GroupWithUserChats never receives a null list.
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpUserChats = _collectionUserChats.get(_tmpKey_1);
            final ArrayList<UserChat> _tmpUserChatsFinal;
            if (_tmpUserChats == null) {
              _tmpUserChatsFinal = new ArrayList<UserChat>();
            } else {
              _tmpUserChatsFinal = _tmpUserChats;
            }
            _result = new GroupWithUserChats(_tmpChat,_tmpUserChatsFinal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          if (_performanceSpan != null) {
            _performanceSpan.finish();
          }
        }
      }

      // The shared query is released only when this Callable is collected, not after each call,
      // because LiveData may run call again on every table change with the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live query that loads all group chats together with their user chats and maps
   * each cursor row into GroupChat and GroupPart objects.
   */
  @Override
  public LiveData<List<GroupWithUserChats>> getAllGroupChatData() {
    final String _sql = "SELECT * FROM GroupChat ORDER BY DATE(uat)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both tables, so a change to any group or any message re-runs the full load of groups
    // and their messages.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserChat","GroupChat"}, false, new Callable<List<GroupWithUserChats>>() {
      // Release is deferred to finalize for the same reason as in getGroupWiseChatData: call may
      // run many times with this one query object.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GroupWithUserChats> call() throws Exception {
        final ISpan _sentrySpan = Sentry.getSpan();
        ISpan _sentryTracer = null;
        if (_sentrySpan != null) {
          _sentryTracer = _sentrySpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        }
        // The cursor is read in two passes, so it is rewound with moveToPosition(-1) before the
        // second.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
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
          final ArrayMap<String, ArrayList<UserChat>> _collectionUserChats = new ArrayMap<String, ArrayList<UserChat>>();
          // First pass over the group rows: one empty list per distinct id, reused when the same
          // id appears twice.
          while(_cursor.moveToNext()) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<UserChat> _tmpUserChatsCollection = _collectionUserChats.get(_tmpKey);
            if (_tmpUserChatsCollection == null) {
              _tmpUserChatsCollection = new ArrayList<UserChat>();
              _collectionUserChats.put(_tmpKey, _tmpUserChatsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          // After this call each list holds every message whose groupId equals that key.
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_collectionUserChats);
          // Capacity is set to the group row count, and one GroupWithUserChats is added per row in
          // query order.
          final List<GroupWithUserChats> _result = new ArrayList<GroupWithUserChats>(_cursor.getCount());
          // Second pass: each group row is mapped and paired with its filled message list.
          while (_cursor.moveToNext()) {
            final com.seltafen.repository.db.entities.GroupChat _tmpChat;
            // A row with every group chat column null maps to no chat
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCat)
                && _cursor.isNull(_cursorIndexOfMuat) && _cursor.isNull(_cursorIndexOfUat)
                && _cursor.isNull(_cursorIndexOfArn) && _cursor.isNull(_cursorIndexOfCid)
                && _cursor.isNull(_cursorIndexOfDeletable) && _cursor.isNull(_cursorIndexOfDeleted)
                && _cursor.isNull(_cursorIndexOfDesc) && _cursor.isNull(_cursorIndexOfDescLocales)
                && _cursor.isNull(_cursorIndexOfLastMessageAuthorId) && _cursor.isNull(_cursorIndexOfLastMessageBody)
                && _cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageTimestamp)
                && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfName)
                && _cursor.isNull(_cursorIndexOfNameLocales) && _cursor.isNull(_cursorIndexOfRefName)
                && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfTotalClients)
                && _cursor.isNull(_cursorIndexOfTotalMessages) && _cursor.isNull(_cursorIndexOfType)
                && _cursor.isNull(_cursorIndexOfFetchedTill) && _cursor.isNull(_cursorIndexOfFetchedTo)
                && _cursor.isNull(_cursorIndexOfFullyFetched) && _cursor.isNull(_cursorIndexOfNameLocalized)
                && _cursor.isNull(_cursorIndexOfDescLocalized) && _cursor.isNull(_cursorIndexOfFrom)
                && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute)
                && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill)
                && _cursor.isNull(_cursorIndexOfWrite)) {
              _tmpChat = null;
            } else {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCat)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCat);
              }
              final Date _tmpCat;
              _tmpCat = __timestampConverter.fromTimestamp(_tmp);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMuat)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfMuat);
              }
              final Date _tmpMuat;
              _tmpMuat = __timestampConverter.fromTimestamp(_tmp_1);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfUat)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfUat);
              }
              final Date _tmpUat;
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
              _tmpDeletable = _tmp_3 == null ? null : _tmp_3 != 0;
              final Boolean _tmpDeleted;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
              }
              _tmpDeleted = _tmp_4 == null ? null : _tmp_4 != 0;
              final String _tmpDesc;
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpDesc = null;
              } else {
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
              }
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDescLocales)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfDescLocales);
              }
              final Map<String, String> _tmpDescLocales;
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
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfLastMessageTimestamp)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfLastMessageTimestamp);
              }
              final Date _tmpLastMessageTimestamp;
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
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfNameLocales)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfNameLocales);
              }
              final Map<String, String> _tmpNameLocales;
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
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfFetchedTill)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfFetchedTill);
              }
              final Date _tmpFetchedTill;
              _tmpFetchedTill = __timestampConverter.fromTimestamp(_tmp_8);
              final Long _tmp_9;
              if (_cursor.isNull(_cursorIndexOfFetchedTo)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfFetchedTo);
              }
              final Date _tmpFetchedTo;
              _tmpFetchedTo = __timestampConverter.fromTimestamp(_tmp_9);
              final Boolean _tmpFullyFetched;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfFullyFetched)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfFullyFetched);
              }
              _tmpFullyFetched = _tmp_10 == null ? null : _tmp_10 != 0;
              final com.seltafen.repository.db.entities.GroupPart _tmpGp;
              // The six-column NULL test is split into nested flags: _tmp_11 covers from and read,
              // _tmp_13 covers mute and read_count, and _tmp_12 ends true only if till and write
              // are NULL too. Example: only mute = 1 gives _tmp_11 true and _tmp_13 false, so
              // _tmp_12 is false and a GroupPart is built.
              final boolean _tmp_11;
              if (_cursor.isNull(_cursorIndexOfFrom)) {
                _tmp_11 = _cursor.isNull(_cursorIndexOfRead);
              } else {
                _tmp_11 = false;
              }
              final boolean _tmp_12;
              if (!_tmp_11) {
                _tmp_12 = false;
              } else {
                final boolean _tmp_13;
                if (_cursor.isNull(_cursorIndexOfMute)) {
                  _tmp_13 = _cursor.isNull(_cursorIndexOfReadCount);
                } else {
                  _tmp_13 = false;
                }
                if (!_tmp_13) {
                  _tmp_12 = false;
                } else {
                  _tmp_12 = _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite);
                }
              }
              if (_tmp_12) {
                _tmpGp = null;
              } else {
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfFrom)) {
                  _tmp_14 = null;
                } else {
                  _tmp_14 = _cursor.getLong(_cursorIndexOfFrom);
                }
                final Date _tmpFrom;
                _tmpFrom = __timestampConverter.fromTimestamp(_tmp_14);
                final Boolean _tmpRead;
                final Integer _tmp_15;
                if (_cursor.isNull(_cursorIndexOfRead)) {
                  _tmp_15 = null;
                } else {
                  _tmp_15 = _cursor.getInt(_cursorIndexOfRead);
                }
                _tmpRead = _tmp_15 == null ? null : _tmp_15 != 0;
                final Boolean _tmpMute;
                final Integer _tmp_16;
                if (_cursor.isNull(_cursorIndexOfMute)) {
                  _tmp_16 = null;
                } else {
                  _tmp_16 = _cursor.getInt(_cursorIndexOfMute);
                }
                _tmpMute = _tmp_16 == null ? null : _tmp_16 != 0;
                final Integer _tmpReadCount;
                if (_cursor.isNull(_cursorIndexOfReadCount)) {
                  _tmpReadCount = null;
                } else {
                  _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
                }
                final Long _tmp_17;
                if (_cursor.isNull(_cursorIndexOfTill)) {
                  _tmp_17 = null;
                } else {
                  _tmp_17 = _cursor.getLong(_cursorIndexOfTill);
                }
                final Date _tmpTill;
                _tmpTill = __timestampConverter.fromTimestamp(_tmp_17);
                final Boolean _tmpWrite;
                final Integer _tmp_18;
                if (_cursor.isNull(_cursorIndexOfWrite)) {
                  _tmp_18 = null;
                } else {
                  _tmp_18 = _cursor.getInt(_cursorIndexOfWrite);
                }
                _tmpWrite = _tmp_18 == null ? null : _tmp_18 != 0;
                _tmpGp = new com.seltafen.repository.db.entities.GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
              }
              // The GroupPart chosen above, or null, goes into the constructor in the same place
              // as in the other group reads.
              _tmpChat = new com.seltafen.repository.db.entities.GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGp,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              final String _tmpNameLocalized;
              if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
                _tmpNameLocalized = null;
              } else {
                _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
              }
              _tmpChat.setNameLocalized(_tmpNameLocalized);
              final String _tmpDescLocalized;
              if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
                _tmpDescLocalized = null;
              } else {
                _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
              }
              _tmpChat.setDescLocalized(_tmpDescLocalized);
            }
            final ArrayList<UserChat> _tmpUserChatsCollection_1;
            final String _tmpKey_1;
            // The key is read again from the current row to find the list filled by the helper.
            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpUserChatsCollection_1 = _collectionUserChats.get(_tmpKey_1);
            final ArrayList<UserChat> _tmpUserChatsCollection_2;
            // A missing list is replaced with an empty one, so each result item carries a non-null
            // list.
            if (_tmpUserChatsCollection_1 != null) {
              _tmpUserChatsCollection_2 = _tmpUserChatsCollection_1;
            } else {
              _tmpUserChatsCollection_2 = new ArrayList<UserChat>();
            }
            final GroupWithUserChats _item;
            _item = new GroupWithUserChats(_tmpChat,_tmpUserChatsCollection_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          if (_sentryTracer != null) {
            _sentryTracer.finish();
          }
        }
      }
    });
  }

  // One-shot suspend version of getAllGroupChatData. The same two-query load runs once through
  // CoroutinesRoom, with a cancellation signal, and the list is returned instead of a LiveData.
  @Override
  public Object getAllGroupChatDataList(Continuation<? super List<GroupWithUserChats>> p0) {
    final String _sql = "SELECT * FROM GroupChat ORDER BY DATE(uat)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // inTransaction = false sends the work to Room's query executor; no transaction is opened
    // around the group query and the message query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupWithUserChats>>() {
      @Override
      public List<GroupWithUserChats> call() throws Exception {
        final ISpan _span = Sentry.getSpan();
        ISpan _child = null;
        if (_span != null) {
          _child = _span.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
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
          // First pass: one empty list per distinct group id, as in the LiveData variant.
          final ArrayMap<String, ArrayList<UserChat>> _collectionUserChat = new ArrayMap<String, ArrayList<UserChat>>();
          while (_cursor.moveToNext()) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<UserChat> _tmpRelation = _collectionUserChat.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<UserChat>();
              _collectionUserChat.put(_tmpKey, _tmpRelation);
            }
          }
          // Rewinds before the message lists are filled and the second pass begins.
          _cursor.moveToPosition(-1);
          // Fills the lists stored under each key with the matching messages.
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_collectionUserChat);
          final List<GroupWithUserChats> _result = new ArrayList<GroupWithUserChats>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupChat _tmpGroup;
            // The group is null only when every one of its 33 columns is NULL in this row.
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
              // GroupPart is null only when its six columns are all NULL; otherwise it is built
              // with NULLs mapped to null fields.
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
              _tmpGroup = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGp,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              final String _tmpNameLocalized;
              if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
                _tmpNameLocalized = null;
              } else {
                _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
              }
              _tmpGroup.setNameLocalized(_tmpNameLocalized);
              final String _tmpDescLocalized;
              if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
                _tmpDescLocalized = null;
              } else {
                _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
              }
              _tmpGroup.setDescLocalized(_tmpDescLocalized);
            }
            // Looks up the list for this row's id and substitutes an empty list when none exists.
            ArrayList<UserChat> _tmpUserChatsCollection;
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpUserChatsCollection = _collectionUserChat.get(_tmpKey_1);
            if (_tmpUserChatsCollection == null) {
              _tmpUserChatsCollection = new ArrayList<UserChat>();
            }
            final GroupWithUserChats _item;
            _item = new GroupWithUserChats(_tmpGroup,_tmpUserChatsCollection);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          if (_child != null) {
            _child.finish();
          }
          // Released inside call, because this Callable runs only once, unlike the LiveData
          // variants that defer release to finalize.
          _statement.release();
        }
      }
    }, p0);
  }

  // LiveData list of groups only. It watches GroupChat alone, so message changes do not recompute
  // it, and each row becomes a GroupChat with no message list.
  @Override
  public LiveData<List<GroupChat>> getAllGroupChatList() {
    final String _sql = "SELECT * FROM GroupChat ORDER BY DATE(uat)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"GroupChat"}, false, new Callable<List<GroupChat>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<GroupChat> call() throws Exception {
          io.sentry.ISpan _sentry_tracingSpan = Sentry.getSpan();
          io.sentry.ISpan _sentry_tracingChild = _sentry_tracingSpan != null ? _sentry_tracingSpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
          // This cursor is read in a single forward pass, one GroupChat per row.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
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
            // Capacity is set to the row count, and groups are added in the order the SQL returns
            // them.
            final List<GroupChat> _result = new ArrayList<GroupChat>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final GroupChat _item;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final Date _tmpCat;
              final Long _tmp;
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
              final GroupPart _tmpGroupParts;
              // Same all-NULL test for the six GroupPart columns as in the other group reads.
              if (_cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfMute) && _cursor.isNull(_cursorIndexOfReadCount) && _cursor.isNull(_cursorIndexOfTill) && _cursor.isNull(_cursorIndexOfWrite)) {
                _tmpGroupParts = null;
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
                _tmpGroupParts = new GroupPart(_tmpFrom,_tmpRead,_tmpMute,_tmpReadCount,_tmpTill,_tmpWrite);
              }
              // Constructed with GroupPart in its constructor slot; the localized name and
              // description follow through setters.
              _item = new GroupChat(_tmpId,_tmpCat,_tmpMuat,_tmpUat,_tmpArn,_tmpCid,_tmpDeletable,_tmpDeleted,_tmpDesc,_tmpDescLocales,_tmpLastMessageAuthorId,_tmpLastMessageBody,_tmpLastMessageId,_tmpLastMessageTimestamp,_tmpLastMessageType,_tmpName,_tmpNameLocales,_tmpRefName,_tmpThumbnail,_tmpTotalClients,_tmpTotalMessages,_tmpType,_tmpGroupParts,_tmpFetchedTill,_tmpFetchedTo,_tmpFullyFetched);
              final String _tmpNameLocalized;
              if (_cursor.isNull(_cursorIndexOfNameLocalized)) {
                _tmpNameLocalized = null;
              } else {
                _tmpNameLocalized = _cursor.getString(_cursorIndexOfNameLocalized);
              }
              _item.setNameLocalized(_tmpNameLocalized);
              final String _tmpDescLocalized;
              if (_cursor.isNull(_cursorIndexOfDescLocalized)) {
                _tmpDescLocalized = null;
              } else {
                _tmpDescLocalized = _cursor.getString(_cursorIndexOfDescLocalized);
              }
              _item.setDescLocalized(_tmpDescLocalized);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
                if (_sentry_tracingChild != null) {
                    _sentry_tracingChild.finish();
                }
          }
      }
    });
  }

  // LiveData of at most limit messages of one group, re-run whenever UserChat changes. Both
  // arguments are bound once here, so a caller wanting another group or limit must call again for
  // a new LiveData.
  @Override
  public LiveData<List<UserChat>> getAllChatData(final String groupId, final int limit) {
    final String _sql = "SELECT * FROM UserChat WHERE groupId=? ORDER BY DATE(uat) ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null groupId binds NULL and matches no message, so the LiveData emits an empty list.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // LIMIT takes the bound value as it is; in SQLite a negative limit means no limit, so -1
    // returns all of the group's messages.
    _statement.bindLong(_argIndex, limit);
    // Only UserChat is watched, so group changes do not re-run this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserChat"}, false, new Callable<List<UserChat>>() {
      @Override
      public List<UserChat> call() throws Exception {
        ISpan span = Sentry.getSpan();
        ISpan _span;
        if (span != null) {
          _span = span.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao");
        } else {
          _span = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name on every run, since call executes again on each
          // invalidation.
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
          // One UserChat per row, in the order the SQL returns.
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
            // isSent and downloadingStatus are primitives and are read without NULL checks.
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
            final Map<String, ChatReact> _tmpReact;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfReact)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfReact);
            }
            _tmpReact = __mapReactConverter.fromString(_tmp_4);
            final String _tmpReactSortedValue;
            if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
              _tmpReactSortedValue = null;
            } else {
              _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
            }
            // Media is rebuilt only if any of its seven columns is non-NULL; all NULL gives null
            // media.
            final ChatMedia _tmpChat;
            if (!(_cursor.isNull(_cursorIndexOfAspect) && _cursor.isNull(_cursorIndexOfCompleted) && _cursor.isNull(_cursorIndexOfBaseUrl) && _cursor.isNull(_cursorIndexOfIdentifier) && _cursor.isNull(_cursorIndexOfImageData) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDuration))) {
              final String _tmpAspect;
              if (_cursor.isNull(_cursorIndexOfAspect)) {
                _tmpAspect = null;
              } else {
                _tmpAspect = _cursor.getString(_cursorIndexOfAspect);
              }
              final boolean _tmpCompleted;
              final int _tmp_5;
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
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              _tmpChat = new ChatMedia(_tmpAspect,_tmpCompleted,_tmpBaseUrl,_tmpIdentifier,_tmpImageData,_tmpSize,_tmpDuration);
            } else {
              _tmpChat = null;
            }
            final ChatReply _tmpReplyObj;
            // The reply is rebuilt if any of its fifteen columns, including those of its media, is
            // non-NULL.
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
              // The reply's own media is tested separately on the reply_chat_ columns and may be
              // null while the reply itself is present.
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
            // The constructor order puts media after deepLink and reply, react and
            // reactSortedValue at the end.
            _item = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChat,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReplyObj,_tmpReact,_tmpReactSortedValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          if (_span != null) {
            _span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // Deferred release: the bound query must stay usable for every re-run of call.
        _statement.release();
      }
    });
  }

  // Blocking page read: up to limit messages of one group whose date is strictly before lastDate,
  // newest first. Passing the date of the oldest message already shown returns the next older
  // page, and repeating with the last row of each page walks back through the history.
  @Override
  public List<UserChat> getInitialChatData(final String groupId, final Date lastDate,
      final int limit) {
    // The comparison uses the stored date column directly, so lastDate goes through the same
    // converter as stored dates. A null lastDate binds NULL, and date < NULL is never true, giving
    // an empty list.
    String _sql = "SELECT * FROM UserChat WHERE groupId=? AND date < ? ORDER BY date DESC LIMIT ?";
    ISpan _span = Sentry.getSpan();
    // The span is opened before the query is acquired, so its duration includes binding as well as
    // the read.
    ISpan _child = _span != null ? _span.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    final Long _tmp = __timestampConverter.dateToTimestamp(lastDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // Same guard as the other blocking reads against being reached from a suspending-transaction
    // context.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Rows arrive newest first because of ORDER BY date DESC and are added in that order.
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
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_3 != 0;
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
        final Map<String, ChatReact> _tmpReact;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfReact)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfReact);
        }
        _tmpReact = __mapReactConverter.fromString(_tmp_5);
        final String _tmpReactSortedValue;
        if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
          _tmpReactSortedValue = null;
        } else {
          _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
        }
        final ChatMedia _tmpMedia;
        // Same media NULL test as elsewhere, written with the branches flipped: all seven columns
        // NULL gives null media.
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
        // Same fifteen-column reply test with flipped branches: all NULL gives a null reply.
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
          // The reply's media is null only when its seven reply_chat_ columns are all NULL.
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
        // The constructed message keeps the constructor order used everywhere else in this class.
        _item = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReply,_tmpReact,_tmpReactSortedValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      if (_child != null) {
        _child.finish();
      }
      // The query is released in finally, since this method runs once per call.
      _statement.release();
    }
  }

  /**
   * Reads the latest chat row from the database, including its optional media and reply parts,
   * and maps the cursor columns into a UserChat object.
   */
  @Override
  public Object getLatestChat(final Continuation<? super UserChat> $completion) {
    // date / 1000 treats the stored date as milliseconds, and 'unixepoch' reads the quotient as
    // seconds; for example 1700000000000 becomes 1700000000. datetime keeps whole seconds only, so
    // two messages in the same second tie and either may come first.
    final String _sql = "SELECT * FROM UserChat ORDER BY datetime(date / 1000, 'unixepoch') DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // No transaction; the cancellation signal lets a cancelled coroutine stop the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserChat>() {
      @Override
      public UserChat call() throws Exception {
        ISpan _sentrySpan = Sentry.getSpan();
        ISpan _sentryQuerySpan = _sentrySpan != null ? _sentrySpan.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The 39 columns are located by name, in the same set as the other message reads.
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
          // An empty table gives null, which the suspend call returns to its caller.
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
            // Media is present when any of its seven columns holds a value.
            if (! (_cursor.isNull(_cursorIndexOfChatAspect) && _cursor.isNull(_cursorIndexOfChatCompleted) && _cursor.isNull(_cursorIndexOfChatBaseUrl) && _cursor.isNull(_cursorIndexOfChatIdentifier) && _cursor.isNull(_cursorIndexOfChatImageData) && _cursor.isNull(_cursorIndexOfChatSize) && _cursor.isNull(_cursorIndexOfChatDuration))) {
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
            } else {
              _tmpChatMedia = null;
            }
            final ChatReply _tmpChatReply;
            // The reply is present when any of its fifteen columns holds a value.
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
              _tmpChatReply = new ChatReply(_tmpId_1,_tmpAuthorId_1,_tmpBody_1,_tmpDate_1,_tmpUat_1,_tmpType_1,_tmpChat,_tmpStaffId_1,_tmpGroupId_1);
            } else {
              _tmpChatReply = null;
            }
            // Constructor order: media after deepLink, then staffId, groupId, deleted, reply,
            // react and reactSortedValue.
            _result = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChatMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpChatReply,_tmpReact,_tmpReactSortedValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          if (_sentryQuerySpan != null) _sentryQuerySpan.finish();
          // Released in finally because this Callable runs only once.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Paged query for chat data: binds its arguments, runs the query on a coroutine
   * and maps each cursor row to a UserChat.
   */
  @Override
  public Object getPagedChatData(final String lastMsgDate, final int limit,
      final Continuation<? super List<UserChat>> $completion) {
    // Both sides are cut to a UTC calendar day: the stored value through Date(date / 1000,
    // 'unixepoch') and the argument through Date(?). Only messages from days strictly before that
    // day match, so messages on the same day as lastMsgDate are excluded, and the result runs
    // oldest day first.
    final String _sql = "SELECT * FROM UserChat WHERE Date(date / 1000, 'unixepoch')<Date(?) ORDER BY DATE(date / 1000, 'unixepoch') ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // lastMsgDate is passed as text and must be a value SQLite's Date() understands. Other text
    // makes Date(?) NULL, and so does a null argument; either way the page is empty.
    if (lastMsgDate == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, lastMsgDate);
    }
    int _argIndex = 2;
    // The limit is bound as given; a negative value lifts the cap in SQLite.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // No transaction; cancelling the calling coroutine can abort the query through the signal.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserChat>>() {
      @Override
      public List<UserChat> call() throws Exception {
        ISpan _spanDaoCall = Sentry.getSpan();
        ISpan _spanDatabaseQuery = _spanDaoCall != null ? _spanDaoCall.startChild("db.sql.room", "com.seltafen.repository.db.dao.UserChatDao") : null;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same 39 message columns as elsewhere are located by name.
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
          // Messages are added in the query's day order; within one day the SQL sets no order.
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
            // deleted is first read as a nullable Integer and then mapped: NULL to null, 0 to
            // false, anything else to true.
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
            final String _tmpReact;
            if (_cursor.isNull(_cursorIndexOfReact)) {
              _tmpReact = null;
            } else {
              _tmpReact = _cursor.getString(_cursorIndexOfReact);
            }
            final Map<String, ChatReact> _tmpReact_1;
            _tmpReact_1 = __mapReactConverter.fromString(_tmpReact);
            final String _tmpReactSortedValue;
            if (_cursor.isNull(_cursorIndexOfReactSortedValue)) {
              _tmpReactSortedValue = null;
            } else {
              _tmpReactSortedValue = _cursor.getString(_cursorIndexOfReactSortedValue);
            }
            final ChatMedia _tmpMedia;
            // Media is rebuilt only when any of its seven columns is non-NULL.
            if (!(_cursor.isNull(_cursorIndexOfChatAspect) && _cursor.isNull(_cursorIndexOfChatCompleted) && _cursor.isNull(_cursorIndexOfChatBaseUrl) && _cursor.isNull(_cursorIndexOfChatIdentifier) && _cursor.isNull(_cursorIndexOfChatImageData) && _cursor.isNull(_cursorIndexOfChatSize) && _cursor.isNull(_cursorIndexOfChatDuration))) {
              final String _tmpAspect;
              if (_cursor.isNull(_cursorIndexOfChatAspect)) {
                _tmpAspect = null;
              } else {
                _tmpAspect = _cursor.getString(_cursorIndexOfChatAspect);
              }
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
            // The reply is rebuilt when any of its fifteen columns is non-NULL.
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
            // Same constructor order as in the other message reads.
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

  // Returns a factory rather than data. Each create builds a new LimitOffsetDataSource over the
  // same newest-first query, and the paging library asks it for ranges of rows, which convertRows
  // maps into UserChat objects.
  @Override
  public DataSource.Factory<Integer, UserChat> getPaginatedChatData() {
    // Same seconds-resolution ordering as getLatestChat, newest first, over the whole table
    // without a group filter.
    final String _sql = "SELECT * FROM UserChat ORDER BY datetime(date / 1000, 'unixepoch') DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, UserChat>() {
      @Override
      public LimitOffsetDataSource<UserChat> create() {
        // The table name tells the data source which table to watch. A change to UserChat
        // invalidates it, and the paging library then calls create again for a fresh source over
        // the same query.
        return new LimitOffsetDataSource<UserChat>(__db, _statement, false, true, "UserChat") {
          @Override
          protected List<UserChat> convertRows(Cursor cursor) {
            // Column positions are resolved on each call from the given cursor by name.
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
              // isSent becomes true for any non-zero stored value.
              final boolean _tmpIsSent;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsSent);
              _tmpIsSent = _tmp_2 != 0;
              final int _tmpDownloadingStatus;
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
              _tmpReact = __mapReactConverter.fromString(_tmp_4);
              final String _tmpReactSortedValue;
              if (cursor.isNull(_cursorIndexOfReactSortedValue)) {
                _tmpReactSortedValue = null;
              } else {
                _tmpReactSortedValue = cursor.getString(_cursorIndexOfReactSortedValue);
              }
              final ChatMedia _tmpChatMedia;
              // All seven media columns NULL gives null media; otherwise a ChatMedia is built with
              // NULL strings mapped to null.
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
              // All fifteen reply columns NULL gives a null reply; otherwise the reply and, if
              // present, its media are rebuilt.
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
              // One UserChat per row, added in the page's order.
              _item = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChatMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReplyChat,_tmpReact,_tmpReactSortedValue);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Empty because the three converters are created directly as fields here, so nothing has to be
  // supplied to the database from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Loads the messages for a batch of group ids and appends them to the lists already stored in
  // _map. Callers create an empty list per key first, and the helper adds rows to those same list
  // objects, so the caller sees the results without a return value. An empty key set returns at
  // once with no query.
  private void __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(final ArrayMap<String, ArrayList<UserChat>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are copied into inner maps of at most MAX_BIND_PARAMETER_CNT entries (999), and each
      // map is sent through this method recursively. Example: 2100 keys give chunks of 999, 999
      // and 102. The inner maps hold the same list objects, so filling them fills _map.
      ArrayMap<String, ArrayList<UserChat>> _tmpInnerMap = new ArrayMap<String, ArrayList<UserChat>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is flushed at once and a new empty one is started. Each recursive call
        // therefore sees at most the limit and takes the single-query path below.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<UserChat>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The last, partly filled chunk is flushed here. When the key count is an exact multiple of
      // the limit, _tmpIndex is 0 and nothing is left over.
      if(_tmpIndex > 0) {
        __fetchRelationshipUserChatAscomSeltafenRepositoryDbEntitiesUserChat(_tmpInnerMap);
      }
      // Returning here keeps the single-query path from also running over the full key set.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly in table order, which is why the indices below can be fixed
    // numbers 0 to 38 instead of name lookups.
    _stringBuilder.append("SELECT `id`,`timeStampNanoSecondWithId`,`authorId`,`body`,`date`,`uat`,`type`,`sub_type`,`isSent`,`downloadingStatus`,`downloadingPercent`,`deepLink`,`staffId`,`groupId`,`deleted`,`react`,`reactSortedValue`,`chat_aspect`,`chat_completed`,`chat_baseUrl`,`chat_identifier`,`chat_imageData`,`chat_size`,`chat_duration`,`reply_id`,`reply_authorId`,`reply_body`,`reply_date`,`reply_uat`,`reply_type`,`reply_staffId`,`reply_groupId`,`reply_chat_aspect`,`reply_chat_completed`,`reply_chat_baseUrl`,`reply_chat_identifier`,`reply_chat_imageData`,`reply_chat_size`,`reply_chat_duration` FROM `UserChat` WHERE `groupId` IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key, separated by commas; for example three keys produce IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of keys, since the IN list is the only place with
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order starting at position 1. A null key binds NULL, which no
    // groupId matches, so that key's list stays empty.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The cursor is read once, front to back, and closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // groupId is looked up by name. If the cursor has no such column, the method returns and
      // every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "groupId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Position numbers follow the SELECT list above: 0 is id, 13 is groupId, 17-23 are the media
      // columns, 24-31 the reply fields and 32-38 the reply's media.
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
      // Rows are appended in cursor order. The SQL has no ORDER BY, so each group's messages come
      // in whatever order SQLite returns them.
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // The row's groupId picks its list; a row whose key is not in this map is skipped by the
        // null check.
        final ArrayList<UserChat> _tmpRelation = _map.get(_tmpKey);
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
          // Media is null only when its seven columns are all NULL, the same rule as in the other
          // message reads.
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
          // The reply is null only when all fifteen of its columns are NULL.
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
          _item_1 = new UserChat(_tmpId,_tmpTimeStampNanoSecondWithId,_tmpAuthorId,_tmpBody,_tmpDate,_tmpUat,_tmpType,_tmpSubType,_tmpIsSent,_tmpDownloadingStatus,_tmpDownloadingPercent,_tmpDeepLink,_tmpChatMedia,_tmpStaffId,_tmpGroupId,_tmpDeleted,_tmpReplyChat,_tmpReact,_tmpReactSortedValue);
          // Adds the message to the caller-owned list. Groups that share an id share one list, so
          // such a message appears in each of their results.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
