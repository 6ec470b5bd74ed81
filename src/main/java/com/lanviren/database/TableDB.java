package com.lanviren.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A table of the app's database, described column by column. Every table built is known to BaseDB,
 * which creates it in the database before it is first used.
 */
public class TableDB {

	/** Every table described so far, by name. */
	static final Map<String, TableDB> TABLES = new ConcurrentHashMap<>();

	private final String name;
	private final List<Column> columns = new ArrayList<>();

	public TableDB(String name) {
		this.name = name;
		TABLES.put(name, this);
	}

	public TableDB addColumn(String column, Column.DataType type) {
		return addColumn(column, null, type);
	}

	public TableDB addColumn(String column, Column.Constraint constraint, Column.DataType type) {
		columns.add(new Column(column, constraint, type));
		return this;
	}

	public String getName() {
		return name;
	}

	/** CREATE TABLE IF NOT EXISTS for this table. */
	String createSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
		for (int i = 0; i < columns.size(); i++) {
			if (i > 0) sb.append(", ");
			sb.append(columns.get(i).toSql());
		}
		return sb.append(")").toString();
	}
}
