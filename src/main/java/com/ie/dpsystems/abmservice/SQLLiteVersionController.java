/*
 * Brings an Android app's local SQLite database schema up to date, one version step at a time.
 * GetVersionChanges builds a table keyed by the version number each step produces, and each entry
 * holds one executor that runs that step's DDL or data statements. UpdateDatabase opens one
 * transaction and hands the old and new version numbers to UpdateDBImplementation. That method
 * walks every version above the old one up to the new one and runs the executor registered for it.
 * Later steps assume the tables and columns made by earlier steps, so steps always run in
 * ascending version order within a single transaction.
 */
package com.ie.dpsystems.abmservice;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

/**
 * Holds no state; every member is static, and the version table is rebuilt on each call.
 */
public class SQLLiteVersionController {

    /**
     * Builds a new map from target version to migration step on every call. The key is the version
     * the database reaches once the step has run. Versions 1, 4 and 20 have no entry, so get
     * returns null for them and the caller skips them. A second put with the same key would
     * replace the earlier step. A new migration goes under the next unused number and only runs
     * when the caller passes a newVersion at least that high.
     */
    private static SparseArray<SQLVersionUpdateExecutor> GetVersionChanges() {
        SparseArray<SQLVersionUpdateExecutor> map = new SparseArray<>();

        // Version 2. In SQLite, ADD COLUMN fails if the column already exists. This step is
        // therefore only safe to run on a database that has not reached version 2, which the
        // caller's oldVersion + 1 start guarantees.
        map.put(2, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                String cmd = "ALTER TABLE ASMCallsProducts ADD COLUMN ServerUniqueId integer;";
                db.execSQL(cmd);
            }
        });
        // Version 3 adds tax, currency, price-scale and exchange-rate fields to Customers. SQLite
        // does not enforce declared lengths such as char(100); it only uses them to pick a column
        // affinity.
        map.put(3, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE Customers ADD COLUMN TaxStatus char(100);");
                db.execSQL("ALTER TABLE Customers ADD COLUMN CustomerCurrencyName char(200);");
                db.execSQL("ALTER TABLE Customers ADD COLUMN DefaultPriceScaleNo integer;");
                db.execSQL("ALTER TABLE Customers ADD COLUMN CustomerExchangeRate decimal(15,4);");
            }
        });
        // Version 5 extends Products with tax and unit fields and eight numbered local price-scale
        // columns, one per scale.
        map.put(5, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE Products ADD COLUMN TaxName char(25);");
                db.execSQL("ALTER TABLE Products ADD COLUMN SalesUnit1 char(12);");
                db.execSQL("ALTER TABLE Products ADD COLUMN RatioUnit1 decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN TaxRate decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN PriceScaleNames char(150);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale1ExcTax decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale2ExcTax decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale3ExcTax decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale4ExcTax decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale5ExcTax decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale6ExcTax decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale7ExcTax decimal(15,4);");
                db.execSQL("ALTER TABLE Products ADD COLUMN LocalPriceScale8ExcTax decimal(15,4);");
            }
        });
        // Version 6 adds quantity, gross, tax and unit fields to call product lines.
        map.put(6, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMCallsProducts ADD COLUMN DecimalQty decimal(15,4);");
                db.execSQL("ALTER TABLE ASMCallsProducts ADD COLUMN LocalGross decimal(15,4);");
                db.execSQL("ALTER TABLE ASMCallsProducts ADD COLUMN LocalTax decimal(15,4);");
                db.execSQL("ALTER TABLE ASMCallsProducts ADD COLUMN UnitNumber integer;");
            }
        });
        // Version 7 adds a per-line exchange rate to ASMCallsProducts.
        map.put(7, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMCallsProducts ADD COLUMN ExchangeRate decimal(15,4);");
            }
        });
        // Version 8 creates the price-detail table. IF NOT EXISTS turns this into a no-op when the
        // table is already present, so it does not fail and does not alter an existing definition.
        map.put(8, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS PRICEDETAILS(PriceID int integer primary key,TableNumber int NULL,LineNumber int NULL,CustomerID varchar(17) NULL,CustomerCategory varchar(10) NULL,CustomerGroupNo int NULL,AllCustomers bit NULL,ProductID varchar(17) NULL,ProductCategory char(10) NULL,ProductGroupNo int NULL,AllProducts bit NULL,LocationNo int NULL,AllLocations bit NULL,Quantity decimal(15,4) NULL,Price decimal(15, 4) NULL,Discount decimal(15, 4) NULL,UnitNumber int NULL,EquivalentsOK bit NULL);");
            }
        });
        // Version 9 creates the price-header table. StartDate and EndDate are stored as integers
        // rather than as date text.
        map.put(9, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS PRICEHEADERS(TableNumber int NOT NULL,TableName varchar(40) NULL,TableType varchar(1) NULL,CustomerType varchar(1) NULL,ProductType varchar(1) NULL,LocationType varchar(1) NULL,StartDate int NULL,EndDate int NULL,TaxIncluded bit NULL,DiscountSpecials bit NULL);");
            }
        });
        // Version 10 adds a unique-id column to Customers, which version 14 indexes.
        map.put(10, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE Customers ADD COLUMN CustomerUniqueId char(17) null");
            }
        });
        // Version 11 adds Category and GroupNo to both Customers and Products. Version 14 indexes
        // these columns, so that step depends on this one.
        map.put(11, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE Customers ADD COLUMN Category char(10) null;");
                db.execSQL("ALTER TABLE Customers ADD COLUMN GroupNo integer null;");
                db.execSQL("ALTER TABLE Products ADD COLUMN Category char(10) null;");
                db.execSQL("ALTER TABLE Products ADD COLUMN GroupNo integer null;");
            }
        });
        // Version 12 adds CustomerID to ASMActions. Version 16 copies this column by name, so it
        // must exist before that step runs.
        map.put(12, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN CustomerID char(17) null;");
            }
        });
        // Version 13. This CREATE INDEX has no IF NOT EXISTS, so it throws if an index with that
        // name already exists, and the whole upgrade then rolls back.
        map.put(13, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                // REINDEX rebuilds the named index from the current table contents.
                db.execSQL("CREATE INDEX Products_UniqueId ON Products (UniqueID);");
                db.execSQL("REINDEX Products_UniqueId");
            }
        });
        // Version 14 indexes the columns added in versions 10 and 11 and the tables created in
        // versions 8 and 9. Each index is followed by a REINDEX of the same name. As in version
        // 13, these statements lack IF NOT EXISTS and fail on a name that is already taken.
        map.put(14, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {

                db.execSQL("CREATE INDEX Products_GroupNo ON Products (GroupNo);");
                db.execSQL("REINDEX Products_GroupNo");
                db.execSQL("CREATE INDEX Products_Category ON Products (Category);");
                db.execSQL("REINDEX Products_Category");
                db.execSQL("CREATE INDEX Customers_UniqueId ON Customers (CustomerUniqueId);");
                db.execSQL("REINDEX Customers_UniqueId");
                db.execSQL("CREATE INDEX Customers_CustomerCode ON Customers (CustomerCode);");
                db.execSQL("REINDEX Customers_CustomerCode");
                db.execSQL("CREATE INDEX Customers_GroupNo ON Customers (GroupNo);");
                db.execSQL("REINDEX Customers_GroupNo");
                db.execSQL("CREATE INDEX Customers_Category ON Customers (Category);");
                db.execSQL("REINDEX Customers_Category");


                // Lookup indexes on PRICEDETAILS: one per table-number, customer, product and unit
                // key column.
                db.execSQL("CREATE INDEX PRICEDETAILS_TableNumber ON PRICEDETAILS (TableNumber);");
                db.execSQL("REINDEX PRICEDETAILS_TableNumber");
                db.execSQL("CREATE INDEX PRICEDETAILS_CustomerID ON PRICEDETAILS (CustomerID);");
                db.execSQL("REINDEX PRICEDETAILS_CustomerID");
                db.execSQL("CREATE INDEX PRICEDETAILS_CustomerCategory ON PRICEDETAILS (CustomerCategory);");
                db.execSQL("REINDEX PRICEDETAILS_CustomerCategory");
                db.execSQL("CREATE INDEX PRICEDETAILS_CustomerGroupNo ON PRICEDETAILS (CustomerGroupNo);");
                db.execSQL("REINDEX PRICEDETAILS_CustomerGroupNo");
                db.execSQL("CREATE INDEX PRICEDETAILS_ProductID ON PRICEDETAILS (ProductID);");
                db.execSQL("REINDEX PRICEDETAILS_ProductID");
                db.execSQL("CREATE INDEX PRICEDETAILS_ProductCategory ON PRICEDETAILS (ProductCategory);");
                db.execSQL("REINDEX PRICEDETAILS_ProductCategory");
                db.execSQL("CREATE INDEX PRICEDETAILS_ProductGroupNo ON PRICEDETAILS (ProductGroupNo);");
                db.execSQL("REINDEX PRICEDETAILS_ProductGroupNo");
                db.execSQL("CREATE INDEX PRICEDETAILS_UnitNumber ON PRICEDETAILS (UnitNumber);");
                db.execSQL("REINDEX PRICEDETAILS_UnitNumber");


                // Indexes on PRICEHEADERS for the table number and the start and end dates.
                db.execSQL("CREATE INDEX PRICEHEADERS_TableNumber ON PRICEHEADERS (TableNumber);");
                db.execSQL("REINDEX PRICEHEADERS_TableNumber");
                db.execSQL("CREATE INDEX PRICEHEADERS_StartDate ON PRICEHEADERS (StartDate);");
                db.execSQL("REINDEX PRICEHEADERS_StartDate");
                db.execSQL("CREATE INDEX PRICEHEADERS_EndDate ON PRICEHEADERS (EndDate);");
                db.execSQL("REINDEX PRICEHEADERS_EndDate");
            }
        });
        // Version 15 adds an index on the header table type.
        map.put(15, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE INDEX PRICEHEADERS_TableType ON PRICEHEADERS (TableType);");
                db.execSQL("REINDEX PRICEHEADERS_TableType");
            }
        });
        // Version 16 rebuilds ASMActions by copy, drop and rename, because SQLite's ALTER TABLE
        // cannot add a primary key or new constraints. The new table gains DeviceUniqueId as an
        // autoincrement primary key and makes UniqueID NOT NULL UNIQUE. Existing rows that hold
        // duplicate UniqueIDs or nulls in any NOT NULL column make the copy fail, which rolls back
        // the whole upgrade.
        map.put(16, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                String CREATE_TABLE_ASMActions_NEW = "CREATE TABLE IF NOT EXISTS CLONE_ASMACTIONS(DeviceUniqueId integer primary key autoincrement,UniqueID integer not null unique,IdActionType integer not null,CallUID int not null,IDNumber char(16) not null,Status integer not null,StatusTitle char(20) not null,Type integer null,TypeTitle char(50) not null,Details1 char(100) not null,Details2 text null,Reference char(30) null,CustomerID char(17) null,CustomerCode char(16) not null,ContactName char(50) not null,CustomerTitle char(50) not null,ContactEmail char(60) null,ContactPhoNumber char(25) null,PONumber char(30) NULL,CustomerMailingAddress char(200) null,MailingState char(30) null,Postcode char(20) null,MailingCountry char(30) null,IdStaff char(17) null,InternalUser integer null,StaffName char(50) null,DueDate datetime not null,StartDateTime datetime null,EndDateTime datetime null,TravelDateTime datetime null,Resolution text null,IsSynced integer null,LastSyncedOn datetime null);";
                // Lists every kept column except DeviceUniqueId, so the copy leaves that column
                // out and SQLite assigns each copied row a fresh value. Every name here must exist
                // in the old ASMActions.
                String oldColsDefinition = "UniqueID,IdActionType,CallUID,IDNumber,Status,StatusTitle,Type,TypeTitle,Details1,Details2,Reference,CustomerID,CustomerCode,ContactName,CustomerTitle,ContactEmail,ContactPhoNumber,PONumber,CustomerMailingAddress,MailingState,Postcode,MailingCountry,IdStaff,InternalUser,StaffName,DueDate,StartDateTime,EndDateTime,TravelDateTime,Resolution,IsSynced,LastSyncedOn";
                db.execSQL(CREATE_TABLE_ASMActions_NEW);
                // Uses the same list on both sides, so columns line up by position. With three
                // rows copied, for example, DeviceUniqueId becomes 1, 2 and 3 in the order SQLite
                // returns them.
                String cloneScript = "INSERT INTO CLONE_ASMACTIONS (" + oldColsDefinition + ") SELECT " + oldColsDefinition + " FROM ASMActions;";
                db.execSQL(cloneScript);
                // The old table must be dropped before the rename, since the rename target name
                // has to be free.
                db.execSQL("drop table ASMActions;");
                db.execSQL("alter table CLONE_ASMACTIONS rename to ASMActions;");
            }
        });
        // Version 17 creates ASMActionsTags; version 22 drops it again.
        map.put(17, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS ASMActionsTags(UniqueID integer primary key autoincrement,ServerUniqueId int NULL,CallId int NULL,Description text NULL,TagNo text NULL,SerialNo text NULL,Checked int NULL,IsSynced int NULL);");
            }
        });
        // Version 18 creates the custom-field definition and value tables. Versions 21 and 24 drop
        // and recreate both tables, discarding their rows.
        map.put(18, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS CustomFields(UniqueID integer primary key autoincrement,TableName text not NULL,ColumnName text not NULL,DynamicFieldTypeId integer not NULL,Description text NULL,Configuration text NULL);");
                db.execSQL("CREATE TABLE IF NOT EXISTS ElementsCustomFields(UniqueID integer primary key autoincrement,ElementUniqueId text not NULL,CustomFieldId int not NULL,SerializedValue text NULL,IsSynced integer not NULL);");
            }
        });
        // Version 19 creates TEMPEXTRAS, which holds one serialized value per row.
        map.put(19, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS TEMPEXTRAS(UniqueID integer primary key autoincrement,SerializedValue text not NULL);");
            }
        });
        // Version 21 (20 has no step). The plain DROP TABLE requires the table from version 18 to
        // exist. Recreating it swaps the text ElementUniqueId for an integer DeviceUniqueId, and
        // every stored value is lost.
        map.put(21, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("drop table ElementsCustomFields;");
                db.execSQL("CREATE TABLE IF NOT EXISTS ElementsCustomFields(UniqueID integer primary key autoincrement,DeviceUniqueId integer NULL,CustomFieldId int not NULL,SerializedValue text NULL,IsSynced integer not NULL);");
            }
        });
        // Version 22 replaces ASMActionsTags with a separate tag table and a call-to-tag link
        // table. Rows in the dropped table are not carried over.
        map.put(22, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("drop table ASMActionsTags;");

                db.execSQL("CREATE TABLE IF NOT EXISTS ASMTags(UniqueID integer primary key autoincrement,ServerUniqueId int NULL,Description text NULL,TagNo text NULL,SerialNo text NULL,IsSynced int NULL);");

                db.execSQL("CREATE TABLE IF NOT EXISTS ASMCallTags(UniqueID integer primary key autoincrement,ServerCallId int  NULL,DeviceNewActionId int  NULL,DeviceTagId int NULL,Checked int NULL,IsSynced int NULL);");
            }
        });
        // Version 23 adds a local ASMCalls table. It recreates ASMCallTags so the link points at
        // DeviceCallId instead of the server and new-action ids, discarding existing link rows,
        // and gives ASMActions a DeviceCallId column.
        map.put(23, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS ASMCalls(UniqueID integer primary key autoincrement,ServerCallId  int  NULL,DeviceNewActionId  int  NULL);");

                db.execSQL("drop table ASMCallTags;");
                db.execSQL("CREATE TABLE IF NOT EXISTS ASMCallTags(UniqueID integer primary key autoincrement,DeviceCallId int  NULL,DeviceTagId int NULL,Checked int NULL,IsSynced int NULL);");

                db.execSQL("ALTER TABLE ASMActions ADD COLUMN DeviceCallId int null;");
            }
        });
        // Version 24 recreates CustomFields keyed by TableId and ServerListOrderId instead of
        // table and column names. Existing definitions are dropped.
        map.put(24, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("drop table CustomFields;");
                db.execSQL("CREATE TABLE IF NOT EXISTS CustomFields(UniqueID integer primary key autoincrement,TableId int not NULL,ServerListOrderId int not NULL,DynamicFieldTypeId integer not NULL,Description text NULL,Configuration text NULL);");
            }
        });

        // Version 25 adds lookup indexes on the tables built in versions 16 through 24. SQLite
        // table names are case-insensitive, so ASMCALLS and ASMTAGS resolve to ASMCalls and
        // ASMTags.
        map.put(25, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMCALLS_ServerCallId ON ASMCALLS (ServerCallId);");

                // The unique index allows each call and tag pair only once. It fails to build if
                // duplicates already exist, and later inserts of a repeated pair are rejected.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ASMCallTags_UniqueCombination ON ASMCallTags (DeviceCallId,DeviceTagId);");
                // Despite the ASMCALLS_ prefix, these two indexes are built on ASMCallTags. Index
                // names share one namespace across the schema.
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMCALLS_DeviceCallId ON ASMCallTags (DeviceCallId);");
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMCALLS_DeviceTagId ON ASMCallTags (DeviceTagId);");

                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMTAGS_ServerUniqueId ON ASMTAGS (ServerUniqueId);");

                db.execSQL("CREATE        INDEX IF NOT EXISTS  CustomFields_TableId ON CustomFields (TableId);");

                // Limits each element to one stored value per custom field, rejecting a second row
                // with the same DeviceUniqueId and CustomFieldId.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ElementsCustomFields_UniqueCombination ON ElementsCustomFields (DeviceUniqueId,CustomFieldId);");

                db.execSQL("CREATE        INDEX IF NOT EXISTS  ElementsCustomFields_DeviceUniqueId ON ElementsCustomFields (DeviceUniqueId);");
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ElementsCustomFields_CustomFieldId ON ElementsCustomFields (CustomFieldId);");

                // Indexes ASMActions on UniqueId, the server call id and the local call id added
                // in version 23.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ASMActions_UniqueId ON ASMActions (UniqueId);");
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMActions_CallUID ON ASMActions (CallUID);");
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMActions_DeviceCallId ON ASMActions (DeviceCallId);");

            }
        });

        // Version 26 adds a tag group name.
        map.put(26, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN GroupName text null;");
            }
        });


        // Version 27 indexes the group name added in version 26.
        map.put(27, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMTAGS_GroupName ON ASMTAGS (GroupName);");
            }
        });

        // Version 28 recreates ASMTags so GroupName compares case-insensitively. All tag rows are
        // discarded. Dropping the table also removes the indexes created on it in versions 25 and
        // 27, and this step does not recreate them.
        map.put(28, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("drop table ASMTags;");
                db.execSQL("CREATE TABLE IF NOT EXISTS ASMTags(UniqueID integer primary key autoincrement,ServerUniqueId int NULL,Description text NULL,TagNo text NULL,SerialNo text NULL,GroupName text NULL COLLATE NOCASE,IsSynced int NULL);");
            }
        });

        // Version 29 creates the dynamic-field groups, the field definitions and the per-element
        // values. GroupId and DynamicFieldId hold ids of these tables, though no foreign keys are
        // declared.
        map.put(29, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS DynamicFieldsGroups(UniqueID integer primary key autoincrement,OrderIndex integer not NULL,GroupName text not NULL);");
                db.execSQL("CREATE TABLE IF NOT EXISTS DynamicFields(UniqueID integer primary key autoincrement,TableId int not NULL,ClassId int not null,JsonServerUniqueId  text not NULL,DynamicFieldTypeId integer not NULL,Description text NULL,OrderIndex int not NULL,ReadOnly int not NULL,GroupId int not NULL,Configuration text NULL);");
                db.execSQL("CREATE TABLE IF NOT EXISTS ElementsDynamicFields(UniqueID integer primary key autoincrement,DeviceUniqueId integer NULL,DynamicFieldId integer not NULL,SerializedValue text NULL,IsSynced integer not NULL);");
            }
        });

        // Version 30 indexes the tag number, description and serial number columns of ASMTags.
        map.put(30, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMTAGS_TagNo ON ASMTAGS (TagNo);");
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMTAGS_Description ON ASMTAGS (Description);");
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMTAGS_SerialNo ON ASMTAGS (SerialNo);");
            }
        });

        // Version 31 creates local lists of plugins, staff and internal users, each keyed by a
        // local autoincrement id next to the server's id.
        map.put(31, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS PLUGINS(UniqueID integer primary key autoincrement,ServerPluginId text not NULL,Description text NULL);");
                db.execSQL("CREATE TABLE IF NOT EXISTS STAFF(UniqueID integer primary key autoincrement,ServerStaffUniqueId text not NULL,StaffNo text not NULL,StaffName text not NULL);");
                db.execSQL("CREATE TABLE IF NOT EXISTS INTERNALUSERS(UniqueID integer primary key autoincrement,ServerUserNo int not NULL,UserName text not NULL);");
            }
        });

        // Version 32 has an empty step. Running it changes nothing, which has the same effect as
        // leaving the key out.
        map.put(32, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
              /* No schema change in this version. */
            }
        });

        // Version 33 records sync sessions. The unique index lets each server sync id be stored
        // only once; inserting it again violates the constraint.
        map.put(33, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS SyncSessions(UniqueID integer primary key autoincrement,ServerSyncUniqueId integer  not NULL);");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS SyncSessions_ServerSyncUniqueId ON SyncSessions (ServerSyncUniqueId);");
            }
        });


        // Version 34 adds an Icon blob to ActionType. That table is not created in any step here,
        // so it must already exist.
        map.put(34, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ActionType ADD COLUMN Icon Blob null;");
            }
        });

        // Version 35 indexes ASMActions by Type.
        map.put(35, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE        INDEX IF NOT EXISTS  ASMActions_Type ON ASMActions (Type);");
            }
        });
        // Version 36. The left join pairs each details row with the action whose UniqueID equals
        // its IdAction. When no action matches, every a column is null, and DeviceUniqueId is an
        // integer primary key that is never null on a real row. For example, a details row with
        // IdAction 7 and no action with UniqueID 7 gets a null DeviceUniqueId and is deleted.
        map.put(36, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                /* Removes other-details rows whose action no longer exists. */
                db.execSQL("delete from ASMACTIONOTHERDETAILS where UniqueId in (" +
                                " SELECT d.UniqueId FROM ASMACTIONOTHERDETAILS d" +
                                " left join asmactions a" +
                                " on d.IdAction=a.UniqueID" +
                                " where a.DeviceUniqueId is null " +
                                ")");
            }
        });

        // Version 37 adds a ResourceChanged flag to ASMActions. Existing rows get null.
        map.put(37, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMActions ADD Column ResourceChanged integer null;");
            }
        });

        // Version 38 creates stored customer coordinates keyed by the server customer id, with an
        // index for lookups by that id.
        map.put(38, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS CustomersLocations(UniqueID integer primary key autoincrement,Latitude real not NULL,Longitude real not NULL,IsSynced integer not NULL,ServerCustomerUniqueId String  not NULL);");
                db.execSQL("CREATE INDEX IF NOT EXISTS  CustomersLocations_ServerCustomerUniqueId ON CustomersLocations (ServerCustomerUniqueId);");
            }
        });

        // Version 39 adds a NeedsToBeSynced flag to ASMActions. Existing rows start as null.
        map.put(39, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMActions ADD Column NeedsToBeSynced integer null;");
            }
        });

        // Version 40 adds a charge type to ASMCalls.
        map.put(40, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMCalls ADD Column ChargeTypeId  integer null;");
            }
        });

        // Version 41 adds IsSynced to ASMCalls. The column must exist before the following UPDATE
        // can run.
        map.put(41, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMCalls ADD Column IsSynced  integer null;");
                // Marks every call that exists at upgrade time as synced (1). Rows inserted later
                // get null unless the insert sets the value.
                db.execSQL("Update  ASMCalls SET IsSynced=1;");
            }
        });

        // Version 42 adds editable tag attributes. Each one is paired with a *Changed bit column
        // that flags a local edit to that value.
        map.put(42, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN Location text null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN LocationChanged bit null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN LocalCost real null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN LocalCostChanged bit null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN PurchaseDate long null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN PurchaseDateChanged bit null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN WarrantyDate long null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN WarrantyDateChanged bit null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN Quantity int null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN QuantityChanged bit null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN ServiceFee real null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN ServiceFeeChanged bit null;");
                // NOCASE makes product-id comparisons on tags ignore letter case.
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN ProductId text null  COLLATE NOCASE;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN ProductIdChanged bit null;");
            }
        });

        // Version 43 adds change flags for the serial number and description, which existed before
        // version 42 and so were not covered by its flags.
        map.put(43, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN SerialNoChanged bit null;");
                db.execSQL("ALTER TABLE ASMTags ADD COLUMN DescriptionChanged bit null;");
            }
        });

        // Version 44 adds a document id to ASMActions.
        map.put(44, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN DocUID CHAR(20);");
            }
        });

        // Version 45 pairs each editable action field with a Changed flag and a column holding the
        // updated value.
        map.put(45, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN DueDateChanged INTEGER;");
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN UpdatedDueDateValue LONG;");
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN Details1Changed INTEGER;");
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN UpdatedDetails1 CHAR(100);");
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN Details2Changed INTEGER;");
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN UpdatedDetails2 TEXT;");
            }
        });

        // Version 46 adds a product thumbnail stored as text.
        map.put(46, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE Products ADD COLUMN Thumbnail TEXT;");
            }
        });

        // Version 47 adds a full-size product image, also stored as text.
        map.put(47, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE Products ADD COLUMN FullSizeImage TEXT;");
            }
        });

        // Version 48 adds an accounts email to Customers.
        map.put(48, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE Customers ADD COLUMN AccountsEmail TEXT;");
            }
        });

        // Version 49 creates OffLineData with a local autoincrement id. The tabs inside the
        // statement are ordinary SQL whitespace.
        map.put(49, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("" +
                                "CREATE TABLE  IF NOT EXISTS \tOffLineData " +
                                "(" +
                                "\t  \t  id" +
                                "\t\t\tinteger primary key autoincrement\t\t\t\t" +
                                ", Type\t\t\ttext COLLATE NOCASE \t\t\t\t" +
                                ", UniqueId\t\ttext COLLATE NOCASE \t\t\t\t" +
                                ", JsonGroupSummary \ttext COLLATE NOCASE \t\t\t\t" +
                                ", JsonGroupDetails \ttext COLLATE NOCASE \t\t\t\t" +
                                ", LastSyncDateTime \tlong" +
                                ");"
                );
            }
        });

        // Version 50. The OffLineData statement repeats version 49's, and IF NOT EXISTS makes it a
        // no-op whenever that table was already made. It then creates two further tables.
        map.put(50, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("" +
                        "CREATE TABLE  IF NOT EXISTS \tOffLineData " +
                        "(" +
                        "\t  \t  id" +
                        "\t\t\tinteger primary key autoincrement\t\t\t\t" +
                        ", Type\t\t\ttext COLLATE NOCASE \t\t\t\t" +
                        ", UniqueId\t\ttext COLLATE NOCASE \t\t\t\t" +
                        ", JsonGroupSummary \ttext COLLATE NOCASE \t\t\t\t" +
                        ", JsonGroupDetails \ttext COLLATE NOCASE \t\t\t\t" +
                        ", LastSyncDateTime \tlong" +
                        ");");

                // Each AsmEngCodeAuto row requires an ActionID and non-null BoxPINset and SendToHQ
                // values. BoxPIN itself may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS AsmEngCodeAuto (UniqueID integer primary key autoincrement, CustomersUniqueId text NULL, ActionID int not NULL, BoxPIN text NULL, BoxPINset int not NULL, SendToHQ int not NULL);");

                // GPS stamps hold both an integer and a text unique id. Latitude and Longitude are
                // declared int and must not be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS GpsStamp (UniqueID integer primary key autoincrement, nUniqueId int not NULL, sUniqueId text NULL, DateTime text NULL, verb text NULL, StampNote text NULL, Latitude int not NULL, Longitude int not NULL);");
            }
        });

        // Version 51 adds extra email addresses to ASMActions, plus a flag for local edits to
        // them.
        map.put(51, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN AdditionalEmailAddresses TEXT;");
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN AdditionalEmailAddressesChanged INTEGER;");
            }
        });

        // Version 52 adds a follow-up date to ASMActions, plus a flag for local edits to it.
        map.put(52, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN FollowUpDateChanged INTEGER;");
                db.execSQL("ALTER TABLE ASMActions ADD COLUMN FollowUpDate LONG;");
            }
        });

        // Version 53 adds a batch number to call product lines.
        map.put(53, new SQLVersionUpdateExecutor() {
            @Override
            public void OnVersionUpgrade(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE ASMCallsProducts ADD COLUMN BatchNo text NULL;");
            }
        });

        // Returns the finished table. Each call builds a new one, so callers cannot alter a shared
        // copy.
        return map;
    }

    /**
     * Runs the steps for every version above oldVersion up to and including newVersion, in
     * ascending order, on the given database. It opens no transaction of its own, so it relies on
     * UpdateDatabase for atomicity. When oldVersion is equal to or greater than newVersion,
     * nothing runs.
     */
    private static void UpdateDBImplementation(SQLiteDatabase db, int oldVersion, int newVersion) {
        SparseArray<SQLVersionUpdateExecutor> versionChanges = GetVersionChanges();
        // For example, oldVersion 19 and newVersion 22 visit 20, 21 and 22. Version 20 has no
        // entry and is skipped, so only the steps for 21 and 22 run.
        for (int v = oldVersion + 1; v <= newVersion; v++) {
            final SQLVersionUpdateExecutor updater = versionChanges.get(v);
            // Skips version numbers that have no registered step instead of failing on them.
            if (updater != null) {
                updater.OnVersionUpgrade(db);
            }
        }
    }

    /**
     * Public entry point that wraps the whole migration range in one transaction. If any step
     * throws, the exception reaches the caller and every step already run in this call is rolled
     * back with it. For example, a failure in step 22 also undoes step 21. Recording the new
     * version number is left to the caller.
     */
    public static void UpdateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            UpdateDBImplementation(db, oldVersion, newVersion);
            // Reached only when every step has returned normally. It marks the transaction for
            // commit.
            db.setTransactionSuccessful();
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. Being in
            // finally, it runs on exceptions as well.
            db.endTransaction();
        }
    }
}
