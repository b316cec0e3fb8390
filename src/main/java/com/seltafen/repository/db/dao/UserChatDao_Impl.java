package com.seltafen.repository.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltafen.repository.db.entities.ChatMedia;
import com.seltafen.repository.db.entities.ChatReply;
import com.seltafen.repository.db.entities.GroupChat;
import com.seltafen.repository.db.entities.GroupPart;
import com.seltafen.repository.db.entities.TimestampConverter;
import com.seltafen.repository.db.entities.UserChat;
import com.seltafen.repository.db.typeConverters.MapConverter;
import com.seltafen.repository.db.typeConverters.MapReactConverter;

/**
 * Sets up the database adapters used for chat rows: insert, delete and update
 * entries for user and group chats, plus the prepared statements that the DAO
 * runs against those tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserChatDao_Impl extends UserChatDao {
  // One converter instance is shared by every adapter in this DAO, both for chat and group rows.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Handles the react map of UserChat only.
  private final MapReactConverter __mapReactConverter = new MapReactConverter();

  // Handles the desc and name locale maps of GroupChat only.
  private final MapConverter __mapConverter = new MapConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserChat> __insertionAdapterOfUserChat;

  // Second UserChat inserter. It binds the same columns but uses conflict rule IGNORE instead of
  // REPLACE.
  private final EntityInsertionAdapter<UserChat> __insertionAdapterOfUserChat_1;

  private final EntityInsertionAdapter<GroupChat> __insertionAdapterOfGroupChat;

  private final EntityDeletionOrUpdateAdapter<UserChat> __deletionAdapterOfUserChat;

  private final EntityDeletionOrUpdateAdapter<UserChat> __updateAdapterOfUserChat;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUploadPercentageForChatWithIdentifier;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatByGroupId;

  public UserChatDao_Impl(RoomDatabase __db) {
    // The constructor builds every adapter and statement up front. Each one only holds its SQL
    // text and a binder, so no database work happens until a DAO method runs one of them.
    this.__db = __db;
    this.__insertionAdapterOfUserChat = new EntityInsertionAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        // Conflict rule REPLACE: if a row with the same primary key already exists, it is removed
        // and this row is written in its place. Columns left null here stay null; they are not
        // merged with the old row. The placeholder positions 1 to 39 follow this column list in
        // order, so adding or moving a column means renumbering every bind call below.
        return "INSERT OR REPLACE INTO `UserChat` (`id`,`timeStampNanoSecondWithId`,`authorId`,`body`,`date`,`uat`,`type`,`sub_type`,`isSent`,`downloadingStatus`,`downloadingPercent`,`deepLink`,`staffId`,`groupId`,`deleted`,`react`,`reactSortedValue`,`chat_aspect`,`chat_completed`,`chat_baseUrl`,`chat_identifier`,`chat_imageData`,`chat_size`,`chat_duration`,`reply_id`,`reply_authorId`,`reply_body`,`reply_date`,`reply_uat`,`reply_type`,`reply_staffId`,`reply_groupId`,`reply_chat_aspect`,`reply_chat_completed`,`reply_chat_baseUrl`,`reply_chat_identifier`,`reply_chat_imageData`,`reply_chat_size`,`reply_chat_duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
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
        // Dates are stored as the Long produced by the shared TimestampConverter. A null date, or
        // a null result from the converter, is stored as NULL.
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
        // isSent is a primitive boolean, so column 9 is always 1 or 0 and never NULL.
        _tmp_2 = value.isSent() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        // downloadingStatus is bound with no null check, so its getter must return a primitive
        // value. downloadingPercent just below is nullable.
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
        // deleted has three states. null is stored as NULL, true as 1, false as 0. An absent flag
        // therefore stays distinguishable from false.
        _tmp_3 = value.getDeleted() == null ? null : (value.getDeleted() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final String _tmp_4;
        // The react map becomes a single string through MapReactConverter. Whatever that converter
        // does with an empty map is what gets stored.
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
        // Media columns 18 to 24 are filled only when the chat has media. With no media, all seven
        // are NULL.
        final ChatMedia _tmpMedia = value.getMedia();
        if (_tmpMedia != null) {
          if (_tmpMedia.getAspect() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMedia.getAspect());
          }
          final int _tmp_5;
          // completed, size and duration are bound without null checks. When media is present,
          // columns 19, 23 and 24 are never NULL. They are NULL only when the whole media object
          // is absent.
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
        // Reply columns 25 to 39 include the reply's own media at 33 to 39. A chat with no reply
        // writes NULL into all 15 of those positions.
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
          // The reply's media uses the same layout as the chat media, shifted by 15 (18 becomes
          // 33, and 24 becomes 39). Both blocks must change together if ChatMedia gains a field.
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
            // The reply exists but has no media, so only the seven reply media columns are NULL.
            // Reply columns 25 to 32 keep their values.
            stmt.bindNull(33);
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
          }
        } else {
          // No reply at all: every reply column, including the nested reply media, is set to NULL.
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
    this.__insertionAdapterOfUserChat_1 = new EntityInsertionAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the REPLACE adapter, but with conflict rule IGNORE. A row
        // whose primary key already exists is left untouched, and the new values are dropped
        // without an error. Keep this binder identical to the one above; the two differ only in
        // conflict handling.
        return "INSERT OR IGNORE INTO `UserChat` (`id`,`timeStampNanoSecondWithId`,`authorId`,`body`,`date`,`uat`,`type`,`sub_type`,`isSent`,`downloadingStatus`,`downloadingPercent`,`deepLink`,`staffId`,`groupId`,`deleted`,`react`,`reactSortedValue`,`chat_aspect`,`chat_completed`,`chat_baseUrl`,`chat_identifier`,`chat_imageData`,`chat_size`,`chat_duration`,`reply_id`,`reply_authorId`,`reply_body`,`reply_date`,`reply_uat`,`reply_type`,`reply_staffId`,`reply_groupId`,`reply_chat_aspect`,`reply_chat_completed`,`reply_chat_baseUrl`,`reply_chat_identifier`,`reply_chat_imageData`,`reply_chat_size`,`reply_chat_duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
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
    this.__insertionAdapterOfGroupChat = new EntityInsertionAdapter<GroupChat>(__db) {
      @Override
      public String createQuery() {
        // 33 placeholders. Columns 28 to 33 (from, read, mute, read_count, till, write) come from
        // the embedded GroupPart. REPLACE swaps out any existing group row with the same id as a
        // whole.
        return "INSERT OR REPLACE INTO `GroupChat` (`id`,`cat`,`muat`,`uat`,`arn`,`cid`,`deletable`,`deleted`,`desc`,`desc_locales`,`lastMessageAuthorId`,`lastMessageBody`,`lastMessageId`,`lastMessageTimestamp`,`lastMessageType`,`name`,`name_locales`,`refName`,`thumbnail`,`totalClients`,`totalMessages`,`type`,`fetchedTill`,`fetchedTo`,`fullyFetched`,`nameLocalized`,`descLocalized`,`from`,`read`,`mute`,`read_count`,`till`,`write`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChat value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final Long _tmp;
        // cat, muat, uat, lastMessageTimestamp, fetchedTill, fetchedTo, from and till all go
        // through the TimestampConverter into Long columns.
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
        final String _tmp_5;
        // The locale maps for desc and name use MapConverter, not MapReactConverter. Each
        // converter must be paired with its own map type when the rows are read back.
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
        // totalClients and totalMessages are nullable, so a missing count is stored as NULL rather
        // than 0.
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
        final Integer _tmp_10;
        _tmp_10 = value.getFullyFetched() == null ? null : (value.getFullyFetched() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_10);
        }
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
        final GroupPart _tmpGroupPart = value.getGroupPart();
        // With no GroupPart, columns 28 to 33 are all NULL. With one present, each of its fields
        // is still checked for null one by one.
        if (_tmpGroupPart != null) {
          final Long _tmp_11;
          _tmp_11 = __timestampConverter.dateToTimestamp(_tmpGroupPart.getFrom());
          if (_tmp_11 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_11);
          }
          final Integer _tmp_12;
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
          // read_count is nullable, like the other counters, and a missing value is stored as
          // NULL.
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
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
      }
    };
    this.__deletionAdapterOfUserChat = new EntityDeletionOrUpdateAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; no other field of the entity is read. A null id binds NULL,
        // and `id = NULL` is never true in SQL, so such a call deletes nothing.
        return "DELETE FROM `UserChat` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUserChat = new EntityDeletionOrUpdateAdapter<UserChat>(__db) {
      @Override
      public String createQuery() {
        // 40 placeholders. The SET list takes positions 1 to 39 in the same order as the insert,
        // and the WHERE id takes position 40. OR ABORT means a constraint conflict cancels this
        // statement's changes and throws.
        return "UPDATE OR ABORT `UserChat` SET `id` = ?,`timeStampNanoSecondWithId` = ?,`authorId` = ?,`body` = ?,`date` = ?,`uat` = ?,`type` = ?,`sub_type` = ?,`isSent` = ?,`downloadingStatus` = ?,`downloadingPercent` = ?,`deepLink` = ?,`staffId` = ?,`groupId` = ?,`deleted` = ?,`react` = ?,`reactSortedValue` = ?,`chat_aspect` = ?,`chat_completed` = ?,`chat_baseUrl` = ?,`chat_identifier` = ?,`chat_imageData` = ?,`chat_size` = ?,`chat_duration` = ?,`reply_id` = ?,`reply_authorId` = ?,`reply_body` = ?,`reply_date` = ?,`reply_uat` = ?,`reply_type` = ?,`reply_staffId` = ?,`reply_groupId` = ?,`reply_chat_aspect` = ?,`reply_chat_completed` = ?,`reply_chat_baseUrl` = ?,`reply_chat_identifier` = ?,`reply_chat_imageData` = ?,`reply_chat_size` = ?,`reply_chat_duration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserChat value) {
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
        // Position 40 is the WHERE key. If the id is null, `id = NULL` matches no row and the
        // update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getId());
        }
      }
    };
    // SharedSQLiteStatement compiles the query once and reuses it across calls. The DAO method
    // binds the arguments: percent at 1, status at 2, identifier at 3.
    this.__preparedStmtOfUpdateUploadPercentageForChatWithIdentifier = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by media identifier (chat_identifier), not by chat id. Every row
        // sharing that identifier gets the same percent and status. Rows whose media is absent
        // hold NULL there and are never matched.
        final String _query = "UPDATE UserChat SET downloadingPercent=?, downloadingStatus=? WHERE chat_identifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every chat row, whatever its group. No GroupChat rows are touched.
        final String _query = "DELETE FROM UserChat";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every group row. Chats keep their groupId values; nothing here deletes them.
        final String _query = "DELETE FROM GroupChat";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the group row. Its chats remain until the delete-by-groupId statement runs
        // as well.
        final String _query = "DELETE FROM GroupChat WHERE id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes all chats of one group. Chats with a NULL groupId never match, so this does not
        // clear them.
        final String _query = "DELETE FROM UserChat WHERE groupId=? ";
        return _query;
      }
    };
  }

}
