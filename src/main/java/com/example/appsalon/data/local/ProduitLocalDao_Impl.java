/*
 * Implements the ProduitLocalDao contract over a Room database for the produits_local table,
 * turning each call into SQL and each result row back into a ProduitLocalEntity. Writes go through
 * one insertion adapter, a 34-column INSERT OR REPLACE, or through two reusable DELETE statements,
 * and each write runs in its own transaction. Reads borrow a pooled query, bind their arguments,
 * walk the cursor and rebuild entities field by field. Every public method returns whatever
 * CoroutinesRoom.execute returns and completes through the supplied Continuation. The only state
 * shared between calls is the database handle and three statement holders, which the constructor
 * builds once and every later call reuses.
 */
package com.example.appsalon.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each entity maps to 34 columns. Most are nullable text, and the rest are an int note, an int
 * idProduit, a long updatedAtMs and four booleans stored as 1 or 0. The bind method and every read
 * path must agree on those types and on the column names.
 */
public final class ProduitLocalDao_Impl implements ProduitLocalDao {
  /**
   * Database that every statement, query and transaction here runs against. The adapter and both
   * shared statements are created from this same handle, so they must not be paired with another
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT OR REPLACE used by upsert and upsertAll. It keeps one compiled statement
   * and rebinds it for each entity it writes, instead of compiling the SQL again on every call.
   */
  private final EntityInsertionAdapter<ProduitLocalEntity> __insertionAdapterOfProduitLocalEntity;

  /**
   * Reusable statement that empties the table. clear acquires it and releases it around each call,
   * and the statement needs no binding because its SQL has no placeholder.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable statement that deletes a single row by id. Its one placeholder is rebound on every
   * deleteById call, so an acquired instance belongs to that call until it is released.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only creates the three holders. The SQL text comes from each createQuery override when a
   * statement is first acquired, so building this object compiles nothing.
   */
  public ProduitLocalDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // createQuery and bind must stay in step. The column list, the 34 placeholders and the bind
    // indices 1 to 34 all follow the same order, and a change to one of them needs the same change
    // in the other two.
    this.__insertionAdapterOfProduitLocalEntity = new EntityInsertionAdapter<ProduitLocalEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE gives upsert behaviour. If the new row clashes with an existing one on
        // the primary key or on a unique constraint, SQLite deletes the old row and inserts the
        // new one. Every column then takes the entity's value, and nothing is merged. Example:
        // upserting an entity whose photoUrl is null over a row that had one leaves photoUrl NULL.
        return "INSERT OR REPLACE INTO `produits_local` (`id`,`airtableRecordId`,`nom`,`fournisseur`,`fournisseurRecordId`,`fournisseurLocalId`,`reference`,`prixBrut`,`devise`,`prixUsdValue`,`prixUsd`,`prixEur`,`prixSocadis`,`prixPublic`,`moq`,`matiere`,`couleur`,`dimension`,`qteParCarton`,`note`,`notes`,`coupDeCoeur`,`tauxDouane`,`coefApproche`,`typeProduitLinkIds`,`salonLinkIds`,`idProduit`,`photoUrl`,`pendingPhotoLocalPath`,`estLocal`,`synchro`,`dirty`,`airtableDateModification`,`updatedAtMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the statement's 34 slots, which are numbered from 1 in the order of
      // the column list. Each nullable text field binds SQL NULL when it is absent, so a missing
      // value stays distinguishable from a stored blank string on the way back.
      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final ProduitLocalEntity value) {
        // Slot 1 holds id. A null id is bound as NULL without any check here, so whether such a
        // row is accepted depends on how the table itself is declared.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // airtableRecordId goes into its own column, separate from the local id. getByAirtableId
        // searches this column, and a NULL stored here can never be found by that lookup.
        if (value.getAirtableRecordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAirtableRecordId());
        }
        if (value.getNom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNom());
        }
        if (value.getFournisseur() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFournisseur());
        }
        // fournisseurRecordId and fournisseurLocalId are the two keys that the
        // fournisseur-filtered photo queries compare against fid and flocal. Both therefore need
        // to be stored exactly as those queries will receive them, including case and spacing.
        if (value.getFournisseurRecordId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFournisseurRecordId());
        }
        if (value.getFournisseurLocalId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFournisseurLocalId());
        }
        if (value.getReference() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReference());
        }
        // From prixBrut onward, prices, quantities, rates and coefficients are all bound as text,
        // not numbers. Each value keeps whatever formatting the entity carries, and any arithmetic
        // or numeric sorting has to parse the string first.
        if (value.getPrixBrut() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrixBrut());
        }
        if (value.getDevise() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDevise());
        }
        if (value.getPrixUsdValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPrixUsdValue());
        }
        if (value.getPrixUsd() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPrixUsd());
        }
        if (value.getPrixEur() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPrixEur());
        }
        if (value.getPrixSocadis() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPrixSocadis());
        }
        if (value.getPrixPublic() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPrixPublic());
        }
        if (value.getMoq() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMoq());
        }
        if (value.getMatiere() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMatiere());
        }
        if (value.getCouleur() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCouleur());
        }
        if (value.getDimension() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDimension());
        }
        if (value.getQteParCarton() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getQteParCarton());
        }
        // note is bound straight into slot 20 with no null branch. The read paths fetch it back
        // with getInt, so this column always round-trips as an integer.
        stmt.bindLong(20, value.getNote());
        if (value.getNotes() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getNotes());
        }
        // SQLite has no boolean type, so coupDeCoeur is stored as 1 or 0. On the way back, any
        // non-zero value is read as true.
        final int _tmp = value.getCoupDeCoeur() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        if (value.getTauxDouane() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTauxDouane());
        }
        if (value.getCoefApproche() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCoefApproche());
        }
        // Each link-id list is bound as one text value in a single column. Splitting or joining
        // the individual ids happens outside this class, because here the value is just a string.
        if (value.getTypeProduitLinkIds() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTypeProduitLinkIds());
        }
        if (value.getSalonLinkIds() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSalonLinkIds());
        }
        // idProduit is bound directly as a number with no null branch, unlike the text identifiers
        // around it, and it is read back with getInt.
        stmt.bindLong(27, value.getIdProduit());
        // photoUrl and pendingPhotoLocalPath in slots 28 and 29 drive every photo query below. A
        // row counts as having a photo when either field holds anything other than spaces, so
        // storing a blank string has the same effect as storing NULL.
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPhotoUrl());
        }
        if (value.getPendingPhotoLocalPath() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPendingPhotoLocalPath());
        }
        // estLocal, synchro and dirty are the flags getPendingExport filters on. That query
        // compares them with 1 and 0 exactly, so a stored 2 would read back as true here but would
        // not satisfy dirty = 1. That is why they must keep this 1/0 encoding.
        final int _tmp_1 = value.getEstLocal() ? 1 : 0;
        stmt.bindLong(30, _tmp_1);
        final int _tmp_2 = value.getSynchro() ? 1 : 0;
        stmt.bindLong(31, _tmp_2);
        final int _tmp_3 = value.getDirty() ? 1 : 0;
        stmt.bindLong(32, _tmp_3);
        // airtableDateModification is stored as text with no parsing or validation in this layer,
        // so its format is whatever the entity holds.
        if (value.getAirtableDateModification() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAirtableDateModification());
        }
        // updatedAtMs goes into the last slot as a 64-bit integer. Removing or reordering any
        // column above would shift every later index, and values would silently land in the wrong
        // columns.
        stmt.bindLong(34, value.getUpdatedAtMs());
      }
    };
    // Statement holder for clear. It has no placeholders, so the one compiled statement can be
    // reused across calls without any rebinding.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so the whole table is emptied. That includes rows with dirty
        // set and rows still waiting for synchronisation.
        final String _query = "DELETE FROM produits_local";
        return _query;
      }
    };
    // Statement holder for deleteById, with one placeholder for the id.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id only. A NULL argument makes the comparison unknown in SQL, so no row is
        // deleted, not even one whose id column is NULL.
        final String _query = "DELETE FROM produits_local WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one entity and resolves with Unit once the transaction commits. The true flag makes
   * CoroutinesRoom run the callable on its transaction executor, off the caller's thread, and the
   * caller resumes through $completion.
   */
  @Override
  public Object upsert(final ProduitLocalEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the insert all-or-nothing. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so no half-written
        // row remains.
        __db.beginTransaction();
        try {
          // The adapter acquires its shared statement, binds this entity through bind, runs the
          // insert and releases the statement before returning.
          __insertionAdapterOfProduitLocalEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure alike. It commits when the transaction was marked
          // successful and rolls back otherwise, and without it the transaction would stay open on
          // this connection.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes a whole list in a single transaction, so if any insert fails, none of the entities are
   * kept. An empty list commits a transaction that changes nothing. Entities are inserted in list
   * order, so when two of them clash on the same key the later one replaces the earlier. Example:
   * A then B sharing a key leaves only B's row.
   */
  @Override
  public Object upsertAll(final List<ProduitLocalEntity> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter walks the list in order and rebinds its one compiled statement for each
          // entity. This costs far less than acquiring a new statement per row, and every row
          // shares the enclosing transaction.
          __insertionAdapterOfProduitLocalEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row in one transaction and resolves with Unit. The number of removed rows is not
   * reported to the caller.
   */
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction starts and released only after it ends, so the statement
        // stays reserved for this call the whole time. A caller that asks while it is held
        // receives a separate statement instead of waiting.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows were removed, but that count is discarded
          // here. On an empty table the call succeeds and simply removes nothing.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction in the same finally block, so the shared statement
          // becomes available again even when the delete throws.
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes the row whose id equals the argument. If the id is unknown, or the argument is null,
   * nothing is deleted and the call still resolves normally with Unit.
   */
  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction begins. _argIndex starts at 1
        // because SQLite placeholders are numbered from 1, not 0.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null id is bound as SQL NULL, and id = NULL is never true, so nothing is removed. A
        // stray row with a NULL id therefore cannot be deleted through this method.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          // If no row matches the bound id, the update still succeeds, with a count of 0 that is
          // ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returns the statement to its holder even when the delete fails, so a later deleteById
          // can reuse it instead of building another.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Loads every row as an entity, sorted by nom with ASCII case ignored. An empty table gives an
   * empty list rather than null.
   */
  @Override
  public Object getAll(final Continuation<? super List<ProduitLocalEntity>> $completion) {
    // COLLATE NOCASE folds only ASCII letters. Example: 'banane', 'Abricot', 'cerise' come back as
    // Abricot, banane, cerise, whereas plain binary order would put every capitalised value first.
    // Accented letters are compared as they are, without case folding. Rows with a NULL nom sort
    // ahead of all others in ascending order.
    final String _sql = "SELECT * FROM produits_local ORDER BY nom COLLATE NOCASE ASC";
    // Borrows a query object from Room's pool, declared with zero arguments. It is returned to the
    // pool by release in the finally block below, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A cancellation signal is created here and handed to CoroutinesRoom.execute together with the
    // callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read does not open a transaction of its own. The callable runs off the
    // caller's thread, and the resulting list is delivered through $completion.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProduitLocalEntity>>() {
      @Override
      public List<ProduitLocalEntity> call() throws Exception {
        // The query itself runs inside call, on the worker thread. The false argument asks DBUtil
        // to return the cursor as it is rather than copying it into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, not once per row. The order of
          // columns produced by SELECT * therefore does not matter, and a missing column makes
          // getColumnIndexOrThrow throw instead of letting the loop read the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          // Sized to the cursor's row count up front, so the list never has to grow while rows are
          // added.
          final List<ProduitLocalEntity> _result = new ArrayList<ProduitLocalEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once. On
          // an empty result the loop body never runs and the list stays empty.
          while (_cursor.moveToNext()) {
            final String _tmpId;
            // Every nullable text column is checked with isNull before getString, so a stored NULL
            // reaches the entity as Java null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            // note is read with getInt and no null check, which mirrors how bind stores it as a
            // plain number.
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            // Booleans come back through getInt, where 0 means false and any other value means
            // true. This is looser than the exact tests on 1 and 0 in getPendingExport.
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            // idProduit is read as an int with no null check, matching the direct bindLong in slot
            // 27.
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            // updatedAtMs is read with getLong, matching its 64-bit bind. Reading it with getInt
            // would break values above 2,147,483,647. Example: 5,000,000,000 survives getLong but
            // would be cut down by a 32-bit read.
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // The constructor takes the 34 values in column order. Adding a column means updating
            // the index lookups, the per-row reads and this call together, and also the adapter's
            // column list and bind.
            final ProduitLocalEntity _item = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
            _result.add(_item);
          }
          // The finished list is returned from inside the try, so the finally block still closes
          // the cursor and releases the query afterwards.
          return _result;
        } finally {
          // Both of these steps run even when mapping a row throws, so neither the cursor nor the
          // pooled query is left open or checked out.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the entity with the given id, or null when no row matches. At most one row is read.
   */
  @Override
  public Object getById(final String id, final Continuation<? super ProduitLocalEntity> $completion) {
    // LIMIT 1 stops SQLite at the first match. There is no ORDER BY, so if several rows ever
    // shared an id, the one returned would simply be whichever SQLite reached first.
    final String _sql = "SELECT * FROM produits_local WHERE id = ? LIMIT 1";
    // The pooled query is declared with one argument, so exactly one placeholder must be bound
    // before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens on the calling thread before the work is scheduled. A null id binds NULL,
    // which matches no row, so getById(null) always resolves to null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Same read-only path as getAll, but the callable returns a single entity, or null, instead of
    // a list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProduitLocalEntity>() {
      @Override
      public ProduitLocalEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Uses the same name-based column lookup as getAll, because the entity is rebuilt from
          // all 34 columns even though only one row is wanted.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          final ProduitLocalEntity _result;
          // moveToFirst returns false only on an empty result, and that is the one path that
          // yields null. Any rows after the first are never read.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            // coupDeCoeur becomes true for any non-zero stored value, exactly as in the list
            // queries.
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // Built with the same 34-argument constructor call as the list queries, so a schema
            // change has to be applied here as well.
            _result = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
          } else {
            // No matching row gives the caller null rather than an exception, so callers must
            // handle the null case.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query returned to the pool whether or not a row was
          // found.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up an entity by airtableRecordId instead of the local id. Returns the first match, or
   * null when none exists.
   */
  @Override
  public Object getByAirtableId(final String rid,
      final Continuation<? super ProduitLocalEntity> $completion) {
    // No ORDER BY is given, so if two rows carried the same airtableRecordId, the one returned is
    // whichever SQLite reads first. Nothing in this class prevents such duplicates.
    final String _sql = "SELECT * FROM produits_local WHERE airtableRecordId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null rid binds NULL. Rows whose airtableRecordId is NULL are therefore never returned,
    // because NULL = NULL is not true in SQL, and the call resolves to null.
    if (rid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProduitLocalEntity>() {
      @Override
      public ProduitLocalEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same mapping as getById. Only the WHERE column and the argument differ, so every read
          // below is kept in the same order.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          final ProduitLocalEntity _result;
          // An empty cursor leads straight to the null branch. Otherwise only the first row is
          // turned into an entity.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // The entity is assembled from the first matching row's 34 values.
            _result = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
          } else {
            // No row carries this airtableRecordId, so null is returned.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts all rows. COUNT(*) produces exactly one row even on an empty table, so an empty table
   * yields 0. The null branches below only come into play when the cursor has no row or the value
   * is NULL.
   */
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    // No arguments and no filter, so the result covers every row, whatever its flags or photo
    // fields.
    final String _sql = "SELECT COUNT(*) FROM produits_local";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The value is read by position 0 because the query returns one unnamed result column,
            // so there is no column name to look up.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // Reached only if the cursor has no row at all. The Integer result is then null, not
            // 0.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the rows still to be exported: every row with dirty set, plus every row that has
   * estLocal set while synchro is still unset.
   */
  @Override
  public Object getPendingExport(
      final Continuation<? super List<ProduitLocalEntity>> $completion) {
    // Trace: dirty=1 is included whatever the other flags say. dirty=0, estLocal=1, synchro=0 is
    // included. dirty=0, estLocal=1, synchro=1 is excluded, and so is dirty=0, estLocal=0,
    // synchro=0. The tests use exact 1 and 0, so they depend on bind's 1/0 encoding. There is no
    // ORDER BY, so rows arrive in whatever order SQLite returns.
    final String _sql = "SELECT * FROM produits_local WHERE dirty = 1 OR (estLocal = 1 AND synchro = 0)";
    // No placeholders: the filter is fixed in the SQL text, so nothing is bound before the query
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProduitLocalEntity>>() {
      @Override
      public List<ProduitLocalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same column lookup and row mapping as getAll. Only the WHERE clause and the missing
          // ORDER BY distinguish this query.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          // An empty list, not null, means nothing is pending.
          final List<ProduitLocalEntity> _result = new ArrayList<ProduitLocalEntity>(_cursor.getCount());
          // Each pending row becomes an entity carrying all its flags, so callers can see why a
          // row qualified, through dirty, estLocal or synchro.
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // Built exactly like the entities in getAll, so the flags seen here are the same
            // values the filter tested.
            final ProduitLocalEntity _item = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
            _result.add(_item);
          }
          // Once the finally block has released the cursor and query, the list belongs to the
          // caller.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns one page of the rows that have a photo, either a photoUrl or a pendingPhotoLocalPath,
   * sorted by nom with ASCII case ignored.
   */
  @Override
  public Object getWithPhotoPaged(final int limit, final int offset,
      final Continuation<? super List<ProduitLocalEntity>> $completion) {
    // A row counts as having a photo when either field contains something other than spaces.
    // IFNULL turns NULL into an empty string and TRIM strips surrounding spaces, so NULL, a blank
    // value and '   ' all fail the test. The surrounding newlines and spaces in the SQL text have
    // no effect.
    final String _sql = "\n"
            + "        SELECT * FROM produits_local\n"
            + "        WHERE TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != ''\n"
            + "        ORDER BY nom COLLATE NOCASE ASC\n"
            + "        LIMIT ? OFFSET ?\n"
            + "        ";
    // Declared with two arguments, which are bound in placeholder order: first limit, then offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // limit and offset are bound as integers. Example: limit 20 with offset 40 returns the 41st to
    // 60th photo rows in nom order, and an offset past the end gives an empty list. SQLite treats
    // a negative LIMIT as no limit at all.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProduitLocalEntity>>() {
      @Override
      public List<ProduitLocalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          // The list is sized to this page's row count, which is at most limit when limit is
          // positive.
          final List<ProduitLocalEntity> _result = new ArrayList<ProduitLocalEntity>(_cursor.getCount());
          // Only the rows inside the requested window reach this loop, because SQLite has already
          // applied the ordering, LIMIT and OFFSET.
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // Same 34-value construction as getAll, so a page holds complete entities, not only
            // their photo fields.
            final ProduitLocalEntity _item = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
            _result.add(_item);
          }
          // A page shorter than limit, or an empty one, shows that the end of the photo rows has
          // been reached.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts rows with exactly the same photo test as the paged queries, giving the total a pager
   * needs. Example: 45 matching rows with limit 20 means three pages, at offsets 0, 20 and 40, and
   * the last page holds 5 rows.
   */
  @Override
  public Object countWithPhoto(final Continuation<? super Integer> $completion) {
    // This predicate must stay textually identical to the one in getWithPhotoPaged and
    // getAllWithPhoto. If they drift apart, the count and the pages stop agreeing.
    final String _sql = "\n"
            + "        SELECT COUNT(*) FROM produits_local\n"
            + "        WHERE TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != ''\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // As in count, COUNT(*) always yields one row, so no matching rows gives 0 rather than
            // null.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // Reached only when the cursor has no row, which leaves the Integer result null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same paging and photo test as getWithPhotoPaged, narrowed to one fournisseur identified either
   * by fid, matched against fournisseurRecordId, or by flocal, matched against fournisseurLocalId.
   */
  @Override
  public Object getWithPhotoPagedForFournisseur(final String fid, final String flocal,
      final int limit, final int offset,
      final Continuation<? super List<ProduitLocalEntity>> $completion) {
    // The brackets matter because AND binds tighter than OR. Without them, a row with a photoUrl
    // but belonging to another fournisseur would still match. A row passes the fournisseur test
    // when fournisseurRecordId equals fid, or when flocal is non-blank and fournisseurLocalId
    // equals it. Example: fid 'recA' with flocal 'L7' matches rows holding either value. With
    // flocal '  ', only the fid branch can match, so rows with a blank local id are not all swept
    // in.
    final String _sql = "\n"
            + "        SELECT * FROM produits_local\n"
            + "        WHERE (TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != '')\n"
            + "        AND (\n"
            + "          fournisseurRecordId = ? OR\n"
            + "          (LENGTH(TRIM(?)) > 0 AND fournisseurLocalId = ?)\n"
            + "        )\n"
            + "        ORDER BY nom COLLATE NOCASE ASC\n"
            + "        LIMIT ? OFFSET ?\n"
            + "        ";
    // Five arguments: fid, then flocal twice, then limit and offset. flocal is bound twice because
    // the SQL uses it in two placeholders, once for the blank test and once for the comparison.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null fid binds NULL, so fournisseurRecordId = NULL is never true and only the flocal
    // branch can select rows.
    if (fid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fid);
    }
    _argIndex = 2;
    // With a null flocal, LENGTH(TRIM(NULL)) is NULL and the local-id branch is not true. When fid
    // is null as well, the page is empty.
    if (flocal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flocal);
    }
    _argIndex = 3;
    // The second copy must be bound exactly like the first. If one placeholder were left NULL, the
    // blank test or the comparison would fail and the local-id branch could never match.
    if (flocal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flocal);
    }
    _argIndex = 4;
    // Bound into positions 4 and 5, after the three identifier arguments. The window is applied
    // after the photo and fournisseur filters, so offsets count only this fournisseur's photo
    // rows.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProduitLocalEntity>>() {
      @Override
      public List<ProduitLocalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          // Sized to the filtered page, which can be smaller than limit even in the middle of the
          // data, if this fournisseur has fewer photo rows left.
          final List<ProduitLocalEntity> _result = new ArrayList<ProduitLocalEntity>(_cursor.getCount());
          // Rows arrive already filtered, ordered and windowed, so the loop only converts each
          // one.
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // Same full mapping as the unfiltered queries, so both fournisseur keys are available
            // on each returned entity.
            final ProduitLocalEntity _item = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
            _result.add(_item);
          }
          // The page is handed back once the finally block has closed the cursor and released the
          // query.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row with a photo in nom order, with no paging. It uses the same predicate and
   * order as getWithPhotoPaged, so its result equals all those pages joined together, as long as
   * the table does not change between page loads.
   */
  @Override
  public Object getAllWithPhoto(final Continuation<? super List<ProduitLocalEntity>> $completion) {
    // No LIMIT, so the whole matching set is read into memory in one list. Its size equals what
    // countWithPhoto reports at the same moment.
    final String _sql = "\n"
            + "        SELECT * FROM produits_local\n"
            + "        WHERE TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != ''\n"
            + "        ORDER BY nom COLLATE NOCASE ASC\n"
            + "        ";
    // No placeholders, so nothing is bound, and the pooled query is declared with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProduitLocalEntity>>() {
      @Override
      public List<ProduitLocalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          // The list is sized to the full number of photo rows, since nothing here caps it.
          final List<ProduitLocalEntity> _result = new ArrayList<ProduitLocalEntity>(_cursor.getCount());
          // Every row that passes the photo test becomes one entity, in nom order.
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // Same 34-value construction as the paged version, so a row looks identical whichever
            // of the two methods returns it.
            final ProduitLocalEntity _item = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
            _result.add(_item);
          }
          // Returned to the caller after the cursor closes. When no row has a photo, the list is
          // empty.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Unpaged form of getWithPhotoPagedForFournisseur. It uses the same fournisseur and photo tests,
   * but takes three arguments instead of five.
   */
  @Override
  public Object getAllWithPhotoForFournisseur(final String fid, final String flocal,
      final Continuation<? super List<ProduitLocalEntity>> $completion) {
    // Same WHERE clause as the paged fournisseur query, with only LIMIT and OFFSET removed. Both
    // copies of the clause must change together so that the paged and unpaged results stay
    // consistent.
    final String _sql = "\n"
            + "        SELECT * FROM produits_local\n"
            + "        WHERE (TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != '')\n"
            + "        AND (\n"
            + "          fournisseurRecordId = ? OR\n"
            + "          (LENGTH(TRIM(?)) > 0 AND fournisseurLocalId = ?)\n"
            + "        )\n"
            + "        ORDER BY nom COLLATE NOCASE ASC\n"
            + "        ";
    // Three arguments: fid, then flocal twice, matching the three placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null fid binds NULL, which disables the record-id branch, just as in the paged variant.
    if (fid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fid);
    }
    _argIndex = 2;
    // flocal in position 2 feeds the LENGTH(TRIM(?)) > 0 guard, so a null, empty or space-only
    // value switches the local-id branch off.
    if (flocal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flocal);
    }
    _argIndex = 3;
    // flocal in position 3 feeds the fournisseurLocalId comparison. It must carry the same value
    // as position 2, or the guard and the comparison would be judging different strings.
    if (flocal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flocal);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProduitLocalEntity>>() {
      @Override
      public List<ProduitLocalEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAirtableRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableRecordId");
          final int _cursorIndexOfNom = CursorUtil.getColumnIndexOrThrow(_cursor, "nom");
          final int _cursorIndexOfFournisseur = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseur");
          final int _cursorIndexOfFournisseurRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurRecordId");
          final int _cursorIndexOfFournisseurLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "fournisseurLocalId");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfPrixBrut = CursorUtil.getColumnIndexOrThrow(_cursor, "prixBrut");
          final int _cursorIndexOfDevise = CursorUtil.getColumnIndexOrThrow(_cursor, "devise");
          final int _cursorIndexOfPrixUsdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsdValue");
          final int _cursorIndexOfPrixUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "prixUsd");
          final int _cursorIndexOfPrixEur = CursorUtil.getColumnIndexOrThrow(_cursor, "prixEur");
          final int _cursorIndexOfPrixSocadis = CursorUtil.getColumnIndexOrThrow(_cursor, "prixSocadis");
          final int _cursorIndexOfPrixPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "prixPublic");
          final int _cursorIndexOfMoq = CursorUtil.getColumnIndexOrThrow(_cursor, "moq");
          final int _cursorIndexOfMatiere = CursorUtil.getColumnIndexOrThrow(_cursor, "matiere");
          final int _cursorIndexOfCouleur = CursorUtil.getColumnIndexOrThrow(_cursor, "couleur");
          final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
          final int _cursorIndexOfQteParCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "qteParCarton");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCoupDeCoeur = CursorUtil.getColumnIndexOrThrow(_cursor, "coupDeCoeur");
          final int _cursorIndexOfTauxDouane = CursorUtil.getColumnIndexOrThrow(_cursor, "tauxDouane");
          final int _cursorIndexOfCoefApproche = CursorUtil.getColumnIndexOrThrow(_cursor, "coefApproche");
          final int _cursorIndexOfTypeProduitLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "typeProduitLinkIds");
          final int _cursorIndexOfSalonLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "salonLinkIds");
          final int _cursorIndexOfIdProduit = CursorUtil.getColumnIndexOrThrow(_cursor, "idProduit");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfPendingPhotoLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingPhotoLocalPath");
          final int _cursorIndexOfEstLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "estLocal");
          final int _cursorIndexOfSynchro = CursorUtil.getColumnIndexOrThrow(_cursor, "synchro");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfAirtableDateModification = CursorUtil.getColumnIndexOrThrow(_cursor, "airtableDateModification");
          final int _cursorIndexOfUpdatedAtMs = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtMs");
          // Sized to the full filtered result, since no LIMIT applies.
          final List<ProduitLocalEntity> _result = new ArrayList<ProduitLocalEntity>(_cursor.getCount());
          // Each matching row is converted in nom order, and an empty result yields an empty list.
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAirtableRecordId;
            if (_cursor.isNull(_cursorIndexOfAirtableRecordId)) {
              _tmpAirtableRecordId = null;
            } else {
              _tmpAirtableRecordId = _cursor.getString(_cursorIndexOfAirtableRecordId);
            }
            final String _tmpNom;
            if (_cursor.isNull(_cursorIndexOfNom)) {
              _tmpNom = null;
            } else {
              _tmpNom = _cursor.getString(_cursorIndexOfNom);
            }
            final String _tmpFournisseur;
            if (_cursor.isNull(_cursorIndexOfFournisseur)) {
              _tmpFournisseur = null;
            } else {
              _tmpFournisseur = _cursor.getString(_cursorIndexOfFournisseur);
            }
            final String _tmpFournisseurRecordId;
            if (_cursor.isNull(_cursorIndexOfFournisseurRecordId)) {
              _tmpFournisseurRecordId = null;
            } else {
              _tmpFournisseurRecordId = _cursor.getString(_cursorIndexOfFournisseurRecordId);
            }
            final String _tmpFournisseurLocalId;
            if (_cursor.isNull(_cursorIndexOfFournisseurLocalId)) {
              _tmpFournisseurLocalId = null;
            } else {
              _tmpFournisseurLocalId = _cursor.getString(_cursorIndexOfFournisseurLocalId);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final String _tmpPrixBrut;
            if (_cursor.isNull(_cursorIndexOfPrixBrut)) {
              _tmpPrixBrut = null;
            } else {
              _tmpPrixBrut = _cursor.getString(_cursorIndexOfPrixBrut);
            }
            final String _tmpDevise;
            if (_cursor.isNull(_cursorIndexOfDevise)) {
              _tmpDevise = null;
            } else {
              _tmpDevise = _cursor.getString(_cursorIndexOfDevise);
            }
            final String _tmpPrixUsdValue;
            if (_cursor.isNull(_cursorIndexOfPrixUsdValue)) {
              _tmpPrixUsdValue = null;
            } else {
              _tmpPrixUsdValue = _cursor.getString(_cursorIndexOfPrixUsdValue);
            }
            final String _tmpPrixUsd;
            if (_cursor.isNull(_cursorIndexOfPrixUsd)) {
              _tmpPrixUsd = null;
            } else {
              _tmpPrixUsd = _cursor.getString(_cursorIndexOfPrixUsd);
            }
            final String _tmpPrixEur;
            if (_cursor.isNull(_cursorIndexOfPrixEur)) {
              _tmpPrixEur = null;
            } else {
              _tmpPrixEur = _cursor.getString(_cursorIndexOfPrixEur);
            }
            final String _tmpPrixSocadis;
            if (_cursor.isNull(_cursorIndexOfPrixSocadis)) {
              _tmpPrixSocadis = null;
            } else {
              _tmpPrixSocadis = _cursor.getString(_cursorIndexOfPrixSocadis);
            }
            final String _tmpPrixPublic;
            if (_cursor.isNull(_cursorIndexOfPrixPublic)) {
              _tmpPrixPublic = null;
            } else {
              _tmpPrixPublic = _cursor.getString(_cursorIndexOfPrixPublic);
            }
            final String _tmpMoq;
            if (_cursor.isNull(_cursorIndexOfMoq)) {
              _tmpMoq = null;
            } else {
              _tmpMoq = _cursor.getString(_cursorIndexOfMoq);
            }
            final String _tmpMatiere;
            if (_cursor.isNull(_cursorIndexOfMatiere)) {
              _tmpMatiere = null;
            } else {
              _tmpMatiere = _cursor.getString(_cursorIndexOfMatiere);
            }
            final String _tmpCouleur;
            if (_cursor.isNull(_cursorIndexOfCouleur)) {
              _tmpCouleur = null;
            } else {
              _tmpCouleur = _cursor.getString(_cursorIndexOfCouleur);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQteParCarton;
            if (_cursor.isNull(_cursorIndexOfQteParCarton)) {
              _tmpQteParCarton = null;
            } else {
              _tmpQteParCarton = _cursor.getString(_cursorIndexOfQteParCarton);
            }
            final int _tmpNote;
            _tmpNote = _cursor.getInt(_cursorIndexOfNote);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpCoupDeCoeur;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCoupDeCoeur);
            _tmpCoupDeCoeur = _tmp != 0;
            final String _tmpTauxDouane;
            if (_cursor.isNull(_cursorIndexOfTauxDouane)) {
              _tmpTauxDouane = null;
            } else {
              _tmpTauxDouane = _cursor.getString(_cursorIndexOfTauxDouane);
            }
            final String _tmpCoefApproche;
            if (_cursor.isNull(_cursorIndexOfCoefApproche)) {
              _tmpCoefApproche = null;
            } else {
              _tmpCoefApproche = _cursor.getString(_cursorIndexOfCoefApproche);
            }
            final String _tmpTypeProduitLinkIds;
            if (_cursor.isNull(_cursorIndexOfTypeProduitLinkIds)) {
              _tmpTypeProduitLinkIds = null;
            } else {
              _tmpTypeProduitLinkIds = _cursor.getString(_cursorIndexOfTypeProduitLinkIds);
            }
            final String _tmpSalonLinkIds;
            if (_cursor.isNull(_cursorIndexOfSalonLinkIds)) {
              _tmpSalonLinkIds = null;
            } else {
              _tmpSalonLinkIds = _cursor.getString(_cursorIndexOfSalonLinkIds);
            }
            final int _tmpIdProduit;
            _tmpIdProduit = _cursor.getInt(_cursorIndexOfIdProduit);
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final String _tmpPendingPhotoLocalPath;
            if (_cursor.isNull(_cursorIndexOfPendingPhotoLocalPath)) {
              _tmpPendingPhotoLocalPath = null;
            } else {
              _tmpPendingPhotoLocalPath = _cursor.getString(_cursorIndexOfPendingPhotoLocalPath);
            }
            final boolean _tmpEstLocal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEstLocal);
            _tmpEstLocal = _tmp_1 != 0;
            final boolean _tmpSynchro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSynchro);
            _tmpSynchro = _tmp_2 != 0;
            final boolean _tmpDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
            _tmpDirty = _tmp_3 != 0;
            final String _tmpAirtableDateModification;
            if (_cursor.isNull(_cursorIndexOfAirtableDateModification)) {
              _tmpAirtableDateModification = null;
            } else {
              _tmpAirtableDateModification = _cursor.getString(_cursorIndexOfAirtableDateModification);
            }
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _cursor.getLong(_cursorIndexOfUpdatedAtMs);
            // Same 34-value construction as the other list queries.
            final ProduitLocalEntity _item = new ProduitLocalEntity(_tmpId,_tmpAirtableRecordId,_tmpNom,_tmpFournisseur,_tmpFournisseurRecordId,_tmpFournisseurLocalId,_tmpReference,_tmpPrixBrut,_tmpDevise,_tmpPrixUsdValue,_tmpPrixUsd,_tmpPrixEur,_tmpPrixSocadis,_tmpPrixPublic,_tmpMoq,_tmpMatiere,_tmpCouleur,_tmpDimension,_tmpQteParCarton,_tmpNote,_tmpNotes,_tmpCoupDeCoeur,_tmpTauxDouane,_tmpCoefApproche,_tmpTypeProduitLinkIds,_tmpSalonLinkIds,_tmpIdProduit,_tmpPhotoUrl,_tmpPendingPhotoLocalPath,_tmpEstLocal,_tmpSynchro,_tmpDirty,_tmpAirtableDateModification,_tmpUpdatedAtMs);
            _result.add(_item);
          }
          // The complete filtered list is handed back once the cursor and query have been released
          // in the finally block.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reports that no type converters are needed here. Every column is handled directly as a String,
   * int, long or 1/0 boolean by the binds and reads above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
