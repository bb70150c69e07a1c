/*
 * Maps GoodInfoBrowseLog objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by a Long id stored in the "_id" column. Properties gives each field an ordinal, and every other
 * part follows that ordinal. createTable declares the columns in ordinal order, bindValues writes
 * field N to statement parameter N+1, and readEntity reads field N from cursor column offset+N.
 * Null fields are left unbound on write and come back as null on read. After an insert,
 * updateKeyAfterInsert copies SQLite's row id into the entity, which is how a new entity gets its
 * key.
 */
package com.welrivex.shop.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welrivex.shop.bean.GoodInfoBrowseLog;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOOD_INFO_BROWSE_LOG".
 */
public class GoodInfoBrowseLogDao extends AbstractDao<GoodInfoBrowseLog, Long> {

    /**
     * The createTable and dropTable SQL write this same name out literally, so a rename has to
     * change the constant and both statements.
     */
    public static final String TABLENAME = "GOOD_INFO_BROWSE_LOG";

    /**
     * Properties of entity GoodInfoBrowseLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only one flagged as key, and its ordinal 0 matches offset+0 in readKey
         * and bind index 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bn = new Property(1, String.class, "bn", false, "BN");
        /**
         * Cost, Mktprice and Price are Double fields stored in REAL columns and read back with
         * getDouble.
         */
        public final static Property Cost = new Property(2, Double.class, "cost", false, "COST");
        public final static Property CreatedTime = new Property(3, String.class, "createdTime", false, "CREATED_TIME");
        /**
         * CreatorId, DefaultSaleId and ProductId are Long and read with getLong, while
         * integer-like fields declared Integer, such as UpdatorId, are read with getInt.
         */
        public final static Property CreatorId = new Property(4, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property CreatorName = new Property(5, String.class, "creatorName", false, "CREATOR_NAME");
        public final static Property DefaultSelected = new Property(6, Integer.class, "defaultSelected", false, "DEFAULT_SELECTED");
        public final static Property DefaultSaleId = new Property(7, Long.class, "defaultSaleId", false, "DEFAULT_SALE_ID");
        public final static Property Enabled = new Property(8, Integer.class, "enabled", false, "ENABLED");
        /**
         * Focus is a Boolean field kept in an INTEGER column as 1 or 0, because SQLite has no
         * boolean column type.
         */
        public final static Property Focus = new Property(9, Boolean.class, "focus", false, "FOCUS");
        public final static Property Mktprice = new Property(10, Double.class, "mktprice", false, "MKTPRICE");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property Page = new Property(12, Integer.class, "page", false, "PAGE");
        public final static Property Price = new Property(13, Double.class, "price", false, "PRICE");
        public final static Property ProductId = new Property(14, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property ReMark = new Property(15, String.class, "reMark", false, "RE_MARK");
        public final static Property Rows = new Property(16, Integer.class, "rows", false, "ROWS");
        public final static Property SkuImages = new Property(17, String.class, "skuImages", false, "SKU_IMAGES");
        public final static Property Store = new Property(18, Integer.class, "store", false, "STORE");
        public final static Property UpdatedTime = new Property(19, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property UpdatorId = new Property(20, Integer.class, "updatorId", false, "UPDATOR_ID");
        public final static Property UpdatorName = new Property(21, String.class, "updatorName", false, "UPDATOR_NAME");
        /**
         * LastBrowseTime is a java.util.Date stored as an INTEGER of epoch milliseconds, not as
         * text like CreatedTime and UpdatedTime.
         */
        public final static Property LastBrowseTime = new Property(22, java.util.Date.class, "lastBrowseTime", false, "LAST_BROWSE_TIME");
        /**
         * Quantity has the highest ordinal, 23, so it binds at parameter 24 and is read from
         * cursor column offset+23; any field added later must take ordinal 24 and keep
         * createTable, both bindValues methods and both readEntity methods in step.
         */
        public final static Property Quantity = new Property(23, Integer.class, "quantity", false, "QUANTITY");
    }


    /**
     * The config carries the table and statement setup that AbstractDao uses, and daoSession links
     * this DAO to the session that created it.
     */
    public GoodInfoBrowseLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. Declaring "_id" as INTEGER PRIMARY KEY makes it
        // SQLite's row id, so an insert that leaves it NULL gets the next row id, which
        // updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"GOOD_INFO_BROWSE_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BN\" TEXT," + // 1: bn
                "\"COST\" REAL," + // 2: cost
                "\"CREATED_TIME\" TEXT," + // 3: createdTime
                "\"CREATOR_ID\" INTEGER," + // 4: creatorId
                "\"CREATOR_NAME\" TEXT," + // 5: creatorName
                "\"DEFAULT_SELECTED\" INTEGER," + // 6: defaultSelected
                "\"DEFAULT_SALE_ID\" INTEGER," + // 7: defaultSaleId
                "\"ENABLED\" INTEGER," + // 8: enabled
                "\"FOCUS\" INTEGER," + // 9: focus
                "\"MKTPRICE\" REAL," + // 10: mktprice
                "\"NAME\" TEXT," + // 11: name
                "\"PAGE\" INTEGER," + // 12: page
                "\"PRICE\" REAL," + // 13: price
                "\"PRODUCT_ID\" INTEGER," + // 14: productId
                "\"RE_MARK\" TEXT," + // 15: reMark
                "\"ROWS\" INTEGER," + // 16: rows
                "\"SKU_IMAGES\" TEXT," + // 17: skuImages
                "\"STORE\" INTEGER," + // 18: store
                "\"UPDATED_TIME\" TEXT," + // 19: updatedTime
                "\"UPDATOR_ID\" INTEGER," + // 20: updatorId
                "\"UPDATOR_NAME\" TEXT," + // 21: updatorName
                "\"LAST_BROWSE_TIME\" INTEGER," + // 22: lastBrowseTime
                "\"QUANTITY\" INTEGER);"); // 23: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws from execSQL; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOOD_INFO_BROWSE_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a prepared insert or update statement whose parameters are 1-based,
     * so each index is the field's ordinal plus one. For example, name is ordinal 11 and binds at
     * 12.
     */
    @Override
	protected final void bindValues(DatabaseStatement stmt, GoodInfoBrowseLog entity) {
        // The statement may be reused across entities, so bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and goes in as NULL, which lets SQLite assign the row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bn = entity.getBn();
        if (bn != null) {
            stmt.bindString(2, bn);
        }
 
        Double cost = entity.getCost();
        if (cost != null) {
            stmt.bindDouble(3, cost);
        }
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(4, createdTime);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(5, creatorId);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(6, creatorName);
        }
 
        Integer defaultSelected = entity.getDefaultSelected();
        if (defaultSelected != null) {
            stmt.bindLong(7, defaultSelected);
        }
 
        Long defaultSaleId = entity.getDefaultSaleId();
        if (defaultSaleId != null) {
            stmt.bindLong(8, defaultSaleId);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled);
        }
 
        Boolean focus = entity.getFocus();
        if (focus != null) {
            // true is bound as 1 and false as 0, matching the nonzero test that readEntity uses to
            // turn the value back into a Boolean.
            stmt.bindLong(10, focus ? 1L: 0L);
        }
 
        Double mktprice = entity.getMktprice();
        if (mktprice != null) {
            stmt.bindDouble(11, mktprice);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        Integer page = entity.getPage();
        if (page != null) {
            stmt.bindLong(13, page);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(14, price);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(15, productId);
        }
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(16, reMark);
        }
 
        Integer rows = entity.getRows();
        if (rows != null) {
            stmt.bindLong(17, rows);
        }
 
        String skuImages = entity.getSkuImages();
        if (skuImages != null) {
            stmt.bindString(18, skuImages);
        }
 
        Integer store = entity.getStore();
        if (store != null) {
            stmt.bindLong(19, store);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(20, updatedTime);
        }
 
        Integer updatorId = entity.getUpdatorId();
        if (updatorId != null) {
            stmt.bindLong(21, updatorId);
        }
 
        String updatorName = entity.getUpdatorName();
        if (updatorName != null) {
            stmt.bindString(22, updatorName);
        }
 
        java.util.Date lastBrowseTime = entity.getLastBrowseTime();
        if (lastBrowseTime != null) {
            // Only the millisecond count from getTime is stored, so the Date round-trips to the
            // same instant through new Date(long) in readEntity.
            stmt.bindLong(23, lastBrowseTime.getTime());
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            // The last parameter index is 24, which matches the 24 columns in createTable.
            stmt.bindLong(24, quantity);
        }
    }

    /**
     * This overload takes Android's SQLiteStatement instead of greenDAO's DatabaseStatement. It
     * must bind the same indexes and conversions as the method above, or rows written through one
     * path would read back differently.
     */
    @Override
	protected final void bindValues(SQLiteStatement stmt, GoodInfoBrowseLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bn = entity.getBn();
        if (bn != null) {
            stmt.bindString(2, bn);
        }
 
        Double cost = entity.getCost();
        if (cost != null) {
            stmt.bindDouble(3, cost);
        }
 
        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(4, createdTime);
        }
 
        Long creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindLong(5, creatorId);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(6, creatorName);
        }
 
        Integer defaultSelected = entity.getDefaultSelected();
        if (defaultSelected != null) {
            stmt.bindLong(7, defaultSelected);
        }
 
        Long defaultSaleId = entity.getDefaultSaleId();
        if (defaultSaleId != null) {
            stmt.bindLong(8, defaultSaleId);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled);
        }
 
        Boolean focus = entity.getFocus();
        if (focus != null) {
            stmt.bindLong(10, focus ? 1L: 0L);
        }
 
        Double mktprice = entity.getMktprice();
        if (mktprice != null) {
            stmt.bindDouble(11, mktprice);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        Integer page = entity.getPage();
        if (page != null) {
            stmt.bindLong(13, page);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(14, price);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(15, productId);
        }
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(16, reMark);
        }
 
        Integer rows = entity.getRows();
        if (rows != null) {
            stmt.bindLong(17, rows);
        }
 
        String skuImages = entity.getSkuImages();
        if (skuImages != null) {
            stmt.bindString(18, skuImages);
        }
 
        Integer store = entity.getStore();
        if (store != null) {
            stmt.bindLong(19, store);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(20, updatedTime);
        }
 
        Integer updatorId = entity.getUpdatorId();
        if (updatorId != null) {
            stmt.bindLong(21, updatorId);
        }
 
        String updatorName = entity.getUpdatorName();
        if (updatorName != null) {
            stmt.bindString(22, updatorName);
        }
 
        java.util.Date lastBrowseTime = entity.getLastBrowseTime();
        if (lastBrowseTime != null) {
            stmt.bindLong(23, lastBrowseTime.getTime());
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(24, quantity);
        }
    }

    /**
     * The offset is the cursor column where this entity's columns start, which can be nonzero when
     * the query selects other columns first. The key is the first column, and a NULL there gives a
     * null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoodInfoBrowseLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row. Arguments are positional, so their order must
        // match the GoodInfoBrowseLog constructor's parameters exactly. With offset 3, for
        // instance, id is read from column 3 and quantity from column 26.
        GoodInfoBrowseLog entity = new GoodInfoBrowseLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bn
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // cost
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // creatorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creatorName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // defaultSelected
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // defaultSaleId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // enabled
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // focus
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // mktprice
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // page
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // price
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // productId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reMark
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // rows
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // skuImages
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // store
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updatedTime
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // updatorId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // updatorName
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // lastBrowseTime
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23) // quantity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodInfoBrowseLog entity, int offset) {
        // Refills an existing entity from the row, using the same offsets and conversions as the
        // constructor path. Every field is assigned, so a NULL column clears a value the entity
        // held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCost(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setCreatedTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatorId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatorName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefaultSelected(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDefaultSaleId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFocus(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMktprice(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPage(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPrice(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setProductId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setReMark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRows(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSkuImages(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStore(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setUpdatedTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdatorId(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setUpdatorName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLastBrowseTime(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setQuantity(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoodInfoBrowseLog entity, long rowId) {
        // Because "_id" is the INTEGER PRIMARY KEY, the row id SQLite returns for the insert is
        // the stored id. Setting it here lets the entity be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GoodInfoBrowseLog entity) {
        // A null entity yields a null key instead of throwing, so callers can ask for the key of a
        // missing entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GoodInfoBrowseLog entity) {
        // An entity whose id is still null reports no key. Unlike getKey, this reads the id
        // directly from the entity it is given.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        // This fits readEntity(cursor, entity, offset), which rewrites an existing object through
        // its setters.
        return true;
    }
    
}
