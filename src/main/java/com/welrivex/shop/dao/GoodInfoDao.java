/*
 * Maps GoodInfo objects to rows of the GOOD_INFO table and back. Each column has a fixed ordinal
 * in Properties. That ordinal is also its position in CREATE TABLE and its cursor offset in
 * readEntity, and it is one less than its bind index in bindValues, so all four must change
 * together. Boxed and String fields become nullable columns that are left unbound when null, while
 * primitive fields map to NOT NULL columns and are always bound. The id is the SQLite row id:
 * inserting with a null id lets SQLite choose one, and updateKeyAfterInsert copies it back.
 */
package com.welrivex.shop.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welrivex.shop.bean.product.GoodInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOOD_INFO".
*/
public class GoodInfoDao extends AbstractDao<GoodInfo, Long> {

    public static final String TABLENAME = "GOOD_INFO";

    /**
     * Properties of entity GoodInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property is marked as the primary key, and its column is "_id" rather than an
         * upper-case form of the field name like the other columns.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bn = new Property(1, String.class, "bn", false, "BN");
        public final static Property cost = new Property(2, double.class, "cost", false, "COST");
        public final static Property createdTime = new Property(3, String.class, "createdTime", false, "CREATED_TIME");
        /**
         * A long, read back with getLong, whereas updatorId further down is an int read with
         * getInt.
         */
        public final static Property creatorId = new Property(4, long.class, "creatorId", false, "CREATOR_ID");
        public final static Property creatorName = new Property(5, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property defaultSelected = new Property(6, int.class, "defaultSelected", false, "DEFAULT_SELECTED");
        /**
         * A Long, so unlike creatorId and productId it may be null and is bound only when set.
         */
        public final static Property defaultSaleId = new Property(7, Long.class, "defaultSaleId", false, "DEFAULT_SALE_ID");
        public final static Property enabled = new Property(8, int.class, "enabled", false, "ENABLED");
        /**
         * A boolean field stored as an INTEGER holding 1 or 0.
         */
        public final static Property focus = new Property(9, boolean.class, "focus", false, "FOCUS");
        public final static Property mktprice = new Property(10, double.class, "mktprice", false, "MKTPRICE");
        public final static Property name = new Property(11, String.class, "name", false, "NAME");
        public final static Property page = new Property(12, int.class, "page", false, "PAGE");
        public final static Property price = new Property(13, double.class, "price", false, "PRICE");
        public final static Property productId = new Property(14, long.class, "productId", false, "PRODUCT_ID");
        public final static Property reMark = new Property(15, String.class, "reMark", false, "RE_MARK");
        public final static Property rows = new Property(16, int.class, "rows", false, "ROWS");
        public final static Property skuImages = new Property(17, String.class, "skuImages", false, "SKU_IMAGES");
        public final static Property store = new Property(18, int.class, "store", false, "STORE");
        public final static Property updatedTime = new Property(19, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property updatorId = new Property(20, int.class, "updatorId", false, "UPDATOR_ID");
        public final static Property updatorName = new Property(21, String.class, "updatorName", false, "UPDATOR_NAME");
        /**
         * Integer rather than int, so, like id and defaultSaleId, this numeric field may hold
         * null.
         */
        public final static Property quantity = new Property(22, Integer.class, "quantity", false, "QUANTITY");
        public final static Property sales = new Property(23, int.class, "sales", false, "SALES");
    }


    /**
     * Takes the config that DaoSession cloned and scoped, and passes the session on to the base
     * class.
     */
    public GoodInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted table name that follows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so a NULL id on insert
        // receives the next free row id. Columns for primitive fields are NOT NULL; the rest
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GOOD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BN\" TEXT," + // 1: bn
                "\"COST\" REAL NOT NULL ," + // 2: cost
                "\"CREATED_TIME\" TEXT," + // 3: createdTime
                "\"CREATOR_ID\" INTEGER NOT NULL ," + // 4: creatorId
                "\"CREATOR_NAME\" TEXT," + // 5: creatorName
                "\"DEFAULT_SELECTED\" INTEGER NOT NULL ," + // 6: defaultSelected
                "\"DEFAULT_SALE_ID\" INTEGER," + // 7: defaultSaleId
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"FOCUS\" INTEGER NOT NULL ," + // 9: focus
                "\"MKTPRICE\" REAL NOT NULL ," + // 10: mktprice
                "\"NAME\" TEXT," + // 11: name
                "\"PAGE\" INTEGER NOT NULL ," + // 12: page
                "\"PRICE\" REAL NOT NULL ," + // 13: price
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 14: productId
                "\"RE_MARK\" TEXT," + // 15: reMark
                "\"ROWS\" INTEGER NOT NULL ," + // 16: rows
                "\"SKU_IMAGES\" TEXT," + // 17: skuImages
                "\"STORE\" INTEGER NOT NULL ," + // 18: store
                "\"UPDATED_TIME\" TEXT," + // 19: updatedTime
                "\"UPDATOR_ID\" INTEGER NOT NULL ," + // 20: updatorId
                "\"UPDATOR_NAME\" TEXT," + // 21: updatorName
                "\"QUANTITY\" INTEGER," + // 22: quantity
                "\"SALES\" INTEGER NOT NULL );"); // 23: sales
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOOD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodInfo entity) {
        // Statements can be reused across entities. Clearing first makes every null field below
        // store SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the property ordinal: id is ordinal 0 and binds
            // at 1, and sales is ordinal 23 and binds at 24.
            stmt.bindLong(1, id);
        }
 
        String bn = entity.getBn();
        if (bn != null) {
            stmt.bindString(2, bn);
        }
        // Primitive getters need no null check; their columns are NOT NULL and always receive a
        // value.
        stmt.bindDouble(3, entity.getCost());
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(4, createdTime);
        }
        stmt.bindLong(5, entity.getCreatorId());
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(6, creatorName);
        }
        stmt.bindLong(7, entity.getDefaultSelected());
 
        Long defaultSaleId = entity.getDefaultSaleId();
        if (defaultSaleId != null) {
            stmt.bindLong(8, defaultSaleId);
        }
        stmt.bindLong(9, entity.getEnabled());
        // true binds 1 and false binds 0, which matches the read side's getShort(...) != 0.
        stmt.bindLong(10, entity.getFocus() ? 1L: 0L);
        stmt.bindDouble(11, entity.getMktprice());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getPage());
        stmt.bindDouble(14, entity.getPrice());
        // long values bind directly, while int getters such as getPage widen to long.
        stmt.bindLong(15, entity.getProductId());
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(16, reMark);
        }
        stmt.bindLong(17, entity.getRows());
 
        String skuImages = entity.getSkuImages();
        if (skuImages != null) {
            stmt.bindString(18, skuImages);
        }
        stmt.bindLong(19, entity.getStore());
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(20, updatedTime);
        }
        stmt.bindLong(21, entity.getUpdatorId());
 
        String updatorName = entity.getUpdatorName();
        if (updatorName != null) {
            stmt.bindString(22, updatorName);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // The Integer unboxes and widens to a long here; a null quantity stays unbound and is
            // stored as NULL.
            stmt.bindLong(23, quantity);
        }
        // This is the last of 24 parameters, so a new column needs a bind at the next index in
        // both overloads.
        stmt.bindLong(24, entity.getSales());
    }

    /**
     * Binds exactly as the DatabaseStatement overload above, but for the Android SQLiteStatement
     * type; the two must stay in step or rows written through one path will differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodInfo entity) {
        // Clears leftovers from the previous entity, as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bn = entity.getBn();
        if (bn != null) {
            stmt.bindString(2, bn);
        }
        stmt.bindDouble(3, entity.getCost());
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(4, createdTime);
        }
        stmt.bindLong(5, entity.getCreatorId());
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(6, creatorName);
        }
        stmt.bindLong(7, entity.getDefaultSelected());
 
        Long defaultSaleId = entity.getDefaultSaleId();
        if (defaultSaleId != null) {
            stmt.bindLong(8, defaultSaleId);
        }
        stmt.bindLong(9, entity.getEnabled());
        stmt.bindLong(10, entity.getFocus() ? 1L: 0L);
        stmt.bindDouble(11, entity.getMktprice());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getPage());
        stmt.bindDouble(14, entity.getPrice());
        stmt.bindLong(15, entity.getProductId());
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(16, reMark);
        }
        stmt.bindLong(17, entity.getRows());
 
        String skuImages = entity.getSkuImages();
        if (skuImages != null) {
            stmt.bindString(18, skuImages);
        }
        stmt.bindLong(19, entity.getStore());
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(20, updatedTime);
        }
        stmt.bindLong(21, entity.getUpdatorId());
 
        String updatorName = entity.getUpdatorName();
        if (updatorName != null) {
            stmt.bindString(22, updatorName);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(23, quantity);
        }
        stmt.bindLong(24, entity.getSales());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain select, higher
        // when other columns come first in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoodInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so they reach the GoodInfo constructor in ordinal order.
        // Nullable columns are checked with isNull, and NOT NULL columns are read directly.
        GoodInfo entity = new GoodInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bn
            cursor.getDouble(offset + 2), // cost
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdTime
            cursor.getLong(offset + 4), // creatorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creatorName
            cursor.getInt(offset + 6), // defaultSelected
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // defaultSaleId
            cursor.getInt(offset + 8), // enabled
            cursor.getShort(offset + 9) != 0, // focus
            cursor.getDouble(offset + 10), // mktprice
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.getInt(offset + 12), // page
            cursor.getDouble(offset + 13), // price
            cursor.getLong(offset + 14), // productId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reMark
            cursor.getInt(offset + 16), // rows
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // skuImages
            cursor.getInt(offset + 18), // store
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updatedTime
            cursor.getInt(offset + 20), // updatorId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // updatorName
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // quantity
            cursor.getInt(offset + 23) // sales
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodInfo entity, int offset) {
        // Fills an existing object from the cursor instead of building a new one, using the same
        // offsets and null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCost(cursor.getDouble(offset + 2));
        entity.setCreatedTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatorId(cursor.getLong(offset + 4));
        entity.setCreatorName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefaultSelected(cursor.getInt(offset + 6));
        entity.setDefaultSaleId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEnabled(cursor.getInt(offset + 8));
        // Any nonzero stored value reads as true, not only 1.
        entity.setFocus(cursor.getShort(offset + 9) != 0);
        entity.setMktprice(cursor.getDouble(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPage(cursor.getInt(offset + 12));
        entity.setPrice(cursor.getDouble(offset + 13));
        entity.setProductId(cursor.getLong(offset + 14));
        entity.setReMark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRows(cursor.getInt(offset + 16));
        entity.setSkuImages(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStore(cursor.getInt(offset + 18));
        entity.setUpdatedTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdatorId(cursor.getInt(offset + 20));
        entity.setUpdatorName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // isNull is checked first so that a NULL quantity stays null instead of being read as a
        // number.
        entity.setQuantity(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setSales(cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoodInfo entity, long rowId) {
        // Writes the row id that SQLite assigned on insert into the entity, so the object holds
        // its key afterwards, and returns the same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoodInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GoodInfo entity) {
        // Unlike getKey, this expects a non-null entity. It reports whether the entity already
        // carries an id, as it does after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
