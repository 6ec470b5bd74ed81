package com.v99.cam.db;

import com.lanviren.database.TableDB;

/**
 * A table of the app's database, described column by column; it is created in the shared database
 * (com.lanviren.database.BaseDB) before it is first used.
 */
public class DBTable extends TableDB {

    public DBTable(String name) {
        super(name);
    }

    @Override
    public DBTable addColumn(String column, Column.DataType type) {
        super.addColumn(column, type);
        return this;
    }

    @Override
    public DBTable addColumn(String column, Column.Constraint constraint, Column.DataType type) {
        super.addColumn(column, constraint, type);
        return this;
    }
}
