/*
 * Pairs a SQL string containing ? placeholders with their values in order, and can render a
 * readable SQL text with the values inlined.
 */
package com.zenmeren.mdf.criteria;

import java.util.ArrayList;

public class SqlWithArgs {
	private String sql;
	private ArrayList<Object> args = new ArrayList<Object>();

	public SqlWithArgs(String sql) {
		this.sql = sql;
	}

	public SqlWithArgs(String sql, ArrayList<Object> args) {
		this.sql = sql;
		// Keeps the caller's list object itself rather than filling the default empty list.
		this.args = args;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public ArrayList<Object> getArgs() {
		return args;
	}

	public void setArgs(ArrayList<Object> args) {
		this.args = args;
	}

	@Override
	public String toString() {
		return "SqlWithArgs [sql=" + sql + ", args=" + args + "]";
	}

	/**
	 * % is doubled so String.format keeps it literal, then each ? becomes %s. Booleans render as 1
	 * or 0, null as NULL, and anything else is quoted with inner quotes doubled: "a = ? AND b = ?"
	 * with O'Hara and true gives "a = 'O''Hara' AND b = 1". Fewer args than placeholders makes
	 * String.format throw; extra args are ignored.
	 */
	public String getSqlWithParamsReplaced() {
		String stringFormat = sql.replace("%", "%%").replace("?", "%s");
		ArrayList<Object> paramsFormat = new ArrayList<Object>();
		for (Object arg : args) {
			if (arg instanceof Boolean) {
				paramsFormat.add(arg != null ? (((Boolean) arg).booleanValue() ? 1 : 0) : "NULL");
			} else {
				paramsFormat.add(arg != null ? "'" + arg.toString().replace("'", "''") + "'" : "NULL");
			}
		}
		String sqlResult = String.format(stringFormat, paramsFormat.toArray());
		return sqlResult;
	}

}
