/*
 * Persists and reads a single row of sync metadata in the sync_meta table, holding an int id plus
 * two nullable text columns. upsert writes a SyncMetaEntity through the insertion adapter inside a
 * transaction, and getOne maps the row with id 1 back into a SyncMetaEntity, or null when that row
 * does not exist. Both run on Room's coroutine executor and deliver their result through the
 * Continuation, so callers suspend rather than block.
 */
package com.example.appsalon.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncMetaDao_Impl implements SyncMetaDao {
  private final RoomDatabase __db;

  // Built once in the constructor against __db; upsert is its only user, so its statement text and
  // bindings decide what every upsert writes.
  private final EntityInsertionAdapter<SyncMetaEntity> __insertionAdapterOfSyncMetaEntity;

  public SyncMetaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncMetaEntity = new EntityInsertionAdapter<SyncMetaEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a second write with the same id overwrite the stored row, so both text
        // columns are replaced, and a null field clears the stored value.
        return "INSERT OR REPLACE INTO `sync_meta` (`id`,`fournisseurModifiedSinceIso`,`produitModifiedSinceIso`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SyncMetaEntity entity) {
        statement.bindLong(1, entity.getId());
        // A null getter result is bound as SQL NULL instead of being handed to bindString.
        if (entity.getFournisseurModifiedSinceIso() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFournisseurModifiedSinceIso());
        }
        if (entity.getProduitModifiedSinceIso() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProduitModifiedSinceIso());
        }
      }
    };
  }

  @Override
  public Object upsert(final SyncMetaEntity meta, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on Room's transaction dispatcher, and the caller suspends
    // until it returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful must come after insert and before endTransaction: if insert
        // throws, the flag is never set, and endTransaction in finally rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSyncMetaEntity.insert(meta);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getOne(final Continuation<? super SyncMetaEntity> $completion) {
    // The id is fixed at 1, so an entity upserted with any other id is stored but never returned
    // here.
    final String _sql = "SELECT * FROM sync_meta WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyncMetaEntity>() {
      @Override
      @Nullable
      public SyncMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name, and a missing column throws before any row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFournisseurModifiedSinceIso = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurModifiedSinceIso");
          final int _cursorIndexOfProduitModifiedSinceIso = CursorUtil.getColumnIndexOrThrow(_cursor, "produitModifiedSinceIso");
          final SyncMetaEntity _result;
          // An empty table, or one without id 1, gives no first row, and the result is null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFournisseurModifiedSinceIso;
            if (_cursor.isNull(_cursorIndexOfFournisseurModifiedSinceIso)) {
              _tmpFournisseurModifiedSinceIso = null;
            } else {
              _tmpFournisseurModifiedSinceIso = _cursor.getString(_cursorIndexOfFournisseurModifiedSinceIso);
            }
            final String _tmpProduitModifiedSinceIso;
            if (_cursor.isNull(_cursorIndexOfProduitModifiedSinceIso)) {
              _tmpProduitModifiedSinceIso = null;
            } else {
              _tmpProduitModifiedSinceIso = _cursor.getString(_cursorIndexOfProduitModifiedSinceIso);
            }
            _result = new SyncMetaEntity(_tmpId,_tmpFournisseurModifiedSinceIso,_tmpProduitModifiedSinceIso);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on success and on exception, closing the cursor and releasing the acquired
          // statement.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because the entity's columns are plain int and String values that need no type
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
