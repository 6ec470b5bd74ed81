package com.lanviren.database;

/**
 * A column of a TableDB: its name, SQLite type and an optional constraint.
 */
public class Column {

	public enum Constraint {
		PRIMARY_KEY("PRIMARY KEY"), NOT_NULL("NOT NULL"), UNIQUE("UNIQUE");

		final String sql;

		Constraint(String sql) {
			this.sql = sql;
		}
	}

	public enum DataType {
		TEXT, INTEGER
	}

	private final String name;
	private final Constraint constraint;
	private final DataType type;

	public Column(String name, Constraint constraint, DataType type) {
		this.name = name;
		this.constraint = constraint;
		this.type = type;
	}

	/** "name TYPE [CONSTRAINT]" as CREATE TABLE takes it. */
	String toSql() {
		return name + " " + type.name() + (constraint != null ? " " + constraint.sql : "");
	}
}
