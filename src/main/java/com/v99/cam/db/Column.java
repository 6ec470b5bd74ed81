package com.v99.cam.db;

/**
 * A column of a DBTable; the app's tables share the P2P layer's table description
 * (com.lanviren.database), so Constraint and DataType are that one's.
 */
public class Column extends com.lanviren.database.Column {

    public Column(String name, Constraint constraint, DataType type) {
        super(name, constraint, type);
    }
}
