/*
 * Builds SQL SELECT statements, soft-delete UPDATE statements and DELETE statements, each paired
 * with its positional arguments, from table and relationship metadata. Callers chain calls that
 * each return the same instance to gather select columns, joins, where and having conditions,
 * grouping, ordering and limits, and nothing is rendered until a build method runs. Every build
 * method passes through _insertCommonQuery, which writes the shared clauses and collects arguments
 * in the order their placeholders appear. A source table must be set through setFrom or the table
 * constructor before building. The builder stays mutable, and buildSelectForCursor adds a column
 * each time it runs.
 */
package com.zenmeren.mdf.criteria;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseVirtualTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseVirtualColumn;
import com.zenmeren.mdf.SortColumn;
import com.zenmeren.mdf.TableRelationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Criteria {

    /**
     * Each entry is either a String (a raw expression, or an "alias.*" marker that is expanded at
     * build time) or a DatabaseColumn; buildSelect skips any other type.
     */
    private ArrayList<Object> columns = new ArrayList<Object>();
    private ArrayList<Join> joins = new ArrayList<Join>();
    private ArrayList<Object> groupBys = new ArrayList<Object>();
    private ArrayList<Object> orderBys = new ArrayList<Object>();
    /**
     * Maps each alias registered by setFrom or by a join to its table, so buildSelect can expand
     * "alias.*" into that table's columns.
     */
    private HashMap<String, BaseTable> tableAliases = new HashMap<String, BaseTable>();
    private boolean useDistinct = false;
    private boolean useObjectCache = true;
    private Criterion whereCriterion;
    private Criterion havingCriterion;
    /**
     * Both stay null unless set, and a null value leaves out its LIMIT or OFFSET clause.
     */
    private Integer offset;
    private Integer limit;
    private BaseTable sourceTable;
    private String sourceTableAlias;

    public Criteria() {}

    /**
     * setFrom must run first because it sets sourceTableAlias, which the default select reads; in
     * the reverse order the entry would be formatted as "null.*".
     */
    public Criteria(BaseTable sourceTable) {
        setFrom(sourceTable);
        addDefaultSelectFromTable(sourceTable);
    }

    /**
     * The lists and the map are new containers, so adding to one copy's lists leaves the other's
     * lists unchanged; their elements and the where and having Criterion objects are shared, not
     * duplicated.
     */
    public Criteria(Criteria criteriaCopy) {
        this.columns.addAll(criteriaCopy.columns);
        this.joins.addAll(criteriaCopy.joins);
        this.whereCriterion = criteriaCopy.whereCriterion;
        this.groupBys.addAll(criteriaCopy.groupBys);
        this.havingCriterion = criteriaCopy.havingCriterion;
        this.orderBys.addAll(criteriaCopy.orderBys);
        this.tableAliases.putAll(criteriaCopy.tableAliases);
        this.offset = criteriaCopy.offset;
        this.limit = criteriaCopy.limit;
        this.sourceTable = criteriaCopy.sourceTable;
        this.sourceTableAlias = criteriaCopy.sourceTableAlias;
        this.useDistinct = criteriaCopy.useDistinct;
        this.useObjectCache = criteriaCopy.useObjectCache;
    }

    private void addDefaultSelectFromTable(BaseTable sourceTable) {
        addSelect(String.format("%s.*", sourceTableAlias));
        // The table's sort columns become the first ORDER BY entries in declared order, and
        // orderings added by later joins follow them.
        if (sourceTable.getSortColumns() != null
                && sourceTable.getSortColumns().size() > 0) {
            for (SortColumn sortColumn : sourceTable.getSortColumns()) {
                addOrderBy(sortColumn.getColumn(), sortColumn.isAsc());
            }
        }
    }

    public Criteria addSelect(String select) {
        this.columns.add(select);
        return this;
    }

    public Criteria addSelect(DatabaseColumn column) {
        this.columns.add(column);
        return this;
    }

    public Criteria setFrom(BaseTable aTable) {
        return setFrom(aTable, aTable.getSqlTableName());
    }

    /**
     * Each call replaces the source table but keeps earlier aliases in the map and adds another
     * status condition to the where clause.
     */
    public Criteria setFrom(BaseTable aTable, String alias) {
        this.sourceTable = aTable;
        this.sourceTableAlias = alias;
        this.tableAliases.put(alias, sourceTable);
        // Example: with alias "t" and a status column "status", this adds "t.status != ?" with the
        // argument "D".
        if (sourceTable.getStatusColumn() != null) addWhere(String.format("%s.%s != ?", sourceTableAlias, sourceTable.getStatusColumn()
                .getSqlName()), "D");
        return this;
    }

    public Criteria addInnerJoin(TableRelationship relationship) {
        return addInnerJoin(relationship, false);
    }

    public Criteria addLeftJoin(TableRelationship relationship) {
        return addLeftJoin(relationship, false);
    }

    public Criteria addInnerJoin(TableRelationship relationship, boolean fetch) {
        return addJoin(JoinType.INNER_JOIN, relationship, fetch);
    }

    public Criteria addLeftJoin(TableRelationship relationship, boolean fetch) {
        return addJoin(JoinType.LEFT_JOIN, relationship, fetch);
    }

    private Criteria addJoin(JoinType joinType, TableRelationship relationship, boolean fetch) {
        // The join's source is chosen by reference equality, checking the main table first.
        // Example: from A with a join A to B, a relationship between B and C matches neither side
        // of A, so the scan finds B as the earlier join's target and uses B.
        BaseTable joinSourceTable = null;
        // Extrae cual tabla del join ya existe en la consulta para asignar la tabla origen
        if (relationship.getForeignKeyTable() == sourceTable) joinSourceTable = relationship.getForeignKeyTable();
        else if (relationship.getPrimaryKeyTable() == sourceTable) joinSourceTable = relationship.getPrimaryKeyTable();
        else {
            // Si no existe la tabla origen como sourceTable entonces busca la tabla origen en los anteriores joins
            for (Join join : joins) {
                // In this scan a later join overrides an earlier one, and within one join a target
                // match overrides a source match; if nothing matches, the Join is built with a
                // null source table.
                if (relationship.getPrimaryKeyTable() == join.getSourceTable() || relationship.getForeignKeyTable() == join.getSourceTable()) joinSourceTable = join
                        .getSourceTable();
                if (relationship.getPrimaryKeyTable() == join.getTargetTable() || relationship.getForeignKeyTable() == join.getTargetTable()) joinSourceTable = join
                        .getTargetTable();
            }
        }

        return addJoin(new Join(joinType, joinSourceTable, relationship, fetch));
    }

    public Criteria addJoin(Join join) {
        return addJoin(join, join.isFetch());
    }

    public Criteria addJoin(Join join, boolean fetch) {
        joins.add(join);
        // A fetch join adds "targetAlias.*", so buildSelect expands every column of the target
        // table.
        if (fetch) addSelect(String.format("%s.*", join.getTargetTableAlias()));

        // Each join appends an ascending ORDER BY on the first primary key column of its source
        // table, placed after any existing entries. This needs a non-null source table with at
        // least one primary key column.
        DatabaseColumn column = (DatabaseColumn) join.getSourceTable().getPrimaryKeysColumns().get(0);
        addOrderBy(column, true);
        // Registering the alias is what lets a fetch "alias.*" entry resolve in buildSelect.
        tableAliases.put(join.getTargetTableAlias(), join.getTargetTable());
        return this;
    }

    /**
     * Every addWhere variant goes through createDefaultWhereCriterion, so each call adds one
     * top-level operand that is ANDed with the others.
     */
    public Criteria addWhere(String condition) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(condition);
        return this;
    }

    public Criteria addWhereEquals(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandEquals(column, value);
        return this;
    }
    
    public Criteria addWhereLike(DatabaseColumn column, String like) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLike(column, like);
        return this;
    }

    public Criteria addWhereLikeIgnoringAccents(DatabaseColumn column, String like) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLikeIgnoringAccents(column, like);
        return this;
    }

    public Criteria addWhereMatch(DatabaseVirtualColumn column, String match) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandMatch(column, match);
        return this;
    }

    public Criteria addWhereMatch(BaseVirtualTable virtualTable, String match) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandMatch(virtualTable, match);
        return this;
    }

    public Criteria addWhereLikeIgnoreCase(DatabaseColumn column, String like) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLikeIgnoreCase(column, like);
        return this;
    }

    public Criteria addWhereLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String like) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLikeIgnoreCaseIgnoringAccents(column, like);
        return this;
    }

    public Criteria addWhereNotLike(DatabaseColumn column, String like) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotLike(column, like);
        return this;
    }

    public Criteria addWhereNotLikeIgnoreCase(DatabaseColumn column, String like) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotLikeIgnoreCase(column, like);
        return this;
    }

    public Criteria addWhereNotLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String like) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotLikeIgnoreCaseIgnoringAccents(column, like);
        return this;
    }

    public Criteria addWhereNotEquals(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotEquals(column, value);
        return this;
    }

    public Criteria addWhereGreatThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandGreatThan(column, value);
        return this;
    }

    public Criteria addWhereGreatEqualsThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandGreatEqualsThan(column, value);
        return this;
    }

    public Criteria addWhereLessThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLessThan(column, value);
        return this;
    }

    public Criteria addWhereLessEqualsThan(DatabaseColumn column, Object value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandLessEqualsThan(column, value);
        return this;
    }

    public Criteria addWhereInListString(DatabaseColumn column, ArrayList<String> value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandInListString(column, value);
        return this;
    }

    public Criteria addWhereInArrayString(DatabaseColumn column, String[] value) {
    	createDefaultWhereCriterion();
    	whereCriterion.addOperandInArrayString(column, value);
        return this;
    }

    public Criteria addWhereNotInListString(DatabaseColumn column, ArrayList<String> value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotInListString(column, value);
        return this;
    }

    public Criteria addWhereNotInArrayString(DatabaseColumn column, String[] value) {
    	createDefaultWhereCriterion();
    	whereCriterion.addOperandNotInArrayString(column, value);
        return this;
    }

    public Criteria addWhereInListInteger(DatabaseColumn column, ArrayList<Integer> value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandInListInteger(column, value);
        return this;
    }

    public Criteria addWhereNotInListInteger(DatabaseColumn column, ArrayList<Integer> value) {
        createDefaultWhereCriterion();
        whereCriterion.addOperandNotInListInteger(column, value);
        return this;
    }

    public Criteria addWhere(String condition, Object argument) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(condition, argument);
        return this;
    }

    public Criteria addWhere(String condition, ArrayList<Object> args) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(condition, args);
        return this;
    }

    /**
     * The criterion becomes a nested operand with its own parentheses in criterionToSql, which is
     * how an OR group sits inside the top-level AND chain.
     */
    public Criteria addWhere(Criterion criterion) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(criterion);
        return this;
    }

    public Criteria addWhere(Criterion criterion, ArrayList<Object> args) {
        createDefaultWhereCriterion();
        whereCriterion.addOperand(criterion, args);
        return this;
    }
    
    public Criteria addWhereInListLong(DatabaseColumn column, ArrayList<Long> value) {
    	createDefaultWhereCriterion();
    	whereCriterion.addOperandInListLong(column, value);
        return this;
    }
    
    public Criteria addWhereNotInListLong(DatabaseColumn column, ArrayList<Long> value) {
    	createDefaultWhereCriterion();
    	whereCriterion.addOperandNotInListLong(column, value);
    	return this;
    }
        
	public Criteria addWhereBetween(DatabaseColumn column, Object fromValue, Object toValue) {
		createDefaultWhereCriterion();
		whereCriterion.addOperandBetween(column, fromValue, toValue);
		return this;
	}

	public Criteria addWhereIsNull(DatabaseColumn column) {
		createDefaultWhereCriterion();
		whereCriterion.addOperandIsNull(column);
		return this;
	}

	public Criteria addWhereIsNotNull(DatabaseColumn column) {
		createDefaultWhereCriterion();
		whereCriterion.addOperandIsNotNull(column);
		return this;
	}
	
	/**
	 * Created only on first use; while whereCriterion is null, _insertCommonQuery writes no WHERE
	 * clause.
	 */
	private void createDefaultWhereCriterion() {
        if (whereCriterion == null) {
            whereCriterion = new Criterion();
            whereCriterion.setOperator(CriterionOperator.AND);
        }
    }

	public Criteria addHaving(String condition) {
		createDefaultHavingCriterion();
		havingCriterion.addOperand(condition);
		return this;
	}

	public Criteria addHaving(String condition, ArrayList<Object> args) {
		createDefaultHavingCriterion();
		havingCriterion.addOperand(condition, args);
		return this;
	}

	public Criteria addHaving(Criterion criterion) {
		createDefaultHavingCriterion();
		havingCriterion.addOperand(criterion);
		return this;
	}

	public Criteria addHaving(Criterion criterion, ArrayList<Object> args) {
		createDefaultHavingCriterion();
		havingCriterion.addOperand(criterion, args);
		return this;
	}

    
    /**
     * Mirrors the where criterion: HAVING is written only after the first condition creates it.
     */
    private void createDefaultHavingCriterion() {
        if (havingCriterion == null) {
        	havingCriterion = new Criterion();
            havingCriterion.setOperator(CriterionOperator.AND);
        }
    }

	public Criteria addGroupBy(String groupBy) {
		groupBys.add(groupBy);
		return this;
	}

	/**
	 * The column is turned into its string form when this is called, the same way addOrderBy does
	 * it.
	 */
	public Criteria addGroupBy(DatabaseColumn databaseColumn) {
	    this.groupBys.add(_createColumnName(databaseColumn));
	    return this;
	}

	public Criteria clearOrderBys() {
	    this.orderBys.clear();
	    return this;
	}

	/**
	 * Removes every existing ordering, including the table's default sort columns and those added
	 * by joins.
	 */
	public Criteria setOrderBy(DatabaseColumn databaseColumn, boolean asc) {
	    clearOrderBys();
	    return addOrderBy(databaseColumn, asc);
	}
	
	/**
	 * The clause is stored as given, with no ASC or DESC appended.
	 */
	public Criteria setOrderBy(String orderClause) {
		clearOrderBys();
		this.orderBys.add(orderClause);
		return this;
	}
	
	public Criteria addOrderBy(DatabaseColumn databaseColumn, boolean asc) {
	    return addOrderBy(_createColumnName(databaseColumn), asc);
	}

	/**
	 * Example: ("t.name", false) stores "t.name DESC".
	 */
	public Criteria addOrderBy(String column, boolean asc) {
		this.orderBys.add(String.format("%s %s", column, (asc ? "ASC" : "DESC")));
		return this;
	}

	/**
	 * Any offset already set stays in place.
	 */
	public Criteria addLimit(Integer _limit) {
		this.limit = _limit;
		return this;
	}

	public Criteria addLimitOffset(Integer _limit, Integer _offset) {
		this.limit = _limit;
		this.offset = _offset;
		return this;
	}

	public void setDistinct() {
		this.useDistinct = true;

	}

	public SqlWithArgs buildSelectForCursor() {
		// Each call appends "alias.pk AS _id" using only the first primary key column, so calling
		// this twice repeats the column in the select list.
		addSelect(String.format("%s.%s AS _id", sourceTableAlias, ((DatabaseColumn) sourceTable.getPrimaryKeysColumns().get(0)).getSqlName()));
		return buildSelect();
	}

	public SqlWithArgs buildSelect() {
		StringBuilder sql = new StringBuilder();
		ArrayList<Object> arguments = new ArrayList<Object>();
		sql.append("SELECT ");
		// setDistinct only ever sets this to true, so there is no way to turn DISTINCT back off.
		if (useDistinct) sql.append(" DISTINCT ");

		// A comma follows each entry except the last one in the list.
		for (int i = 0; i < columns.size(); i++) {
			Object columnObj = columns.get(i);
			if (columnObj instanceof DatabaseColumn) {
				DatabaseColumn databaseColumn = (DatabaseColumn) columnObj;
				sql.append(databaseColumn.getSqlColumnNameWithTableName());
				if (i < columns.size() - 1) sql.append(", ");
			} else if (columnObj instanceof String) {
				String columnString = (String) columnObj;
				// The text before the first dot must be an alias in tableAliases; otherwise table
				// is null and the loop below throws a NullPointerException.
				if (columnString.endsWith(".*")) {
					String tableAlias = columnString.substring(0, columnString.indexOf("."));					
					BaseTable table = tableAliases.get(tableAlias);
					for (int j = 0; j < table.getColumns().size(); j++) {
						DatabaseColumn aTableColumn = (DatabaseColumn) table.getColumns().get(j);
						sql.append(String.format("%s.%s AS %s", tableAlias, aTableColumn.getSqlName(), aTableColumn.getCriteriaAliasWithTableCriteriaAlias(tableAlias)));
						// A comma is written unless both this table column and this select entry
						// are the last ones. Example: entries ["t.*", "x"], with t holding columns
						// a and b, give "t.a AS …, t.b AS …, x".
						if (i < columns.size() - 1 || j < table.getColumns().size() - 1) sql.append(", ");
					}
				} else {
					// Es una columna directa
					sql.append(columnString);
					if (i < columns.size() - 1) sql.append(", ");
				}
			}
		}
		// The main table is written with its alias, which the "alias.*" and _id entries rely on.
		_insertFromWithAlias(sql);
		_insertCommonQuery(sql, arguments, true);
		return new SqlWithArgs(sql.toString(), arguments);
	}

	private void _insertFromWithAlias(StringBuilder sql) {
		sql.append(String.format("\nFROM %s %s", sourceTable.getSqlTableName(), sourceTableAlias));
	}
	
	private void _insertFromWithoutAlias(StringBuilder sql) {
		sql.append(String.format("\nFROM %s", sourceTable.getSqlTableName()));
	}

	/**
	 * Writes joins, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET in that order and adds
	 * arguments in the same order: join status values, then where, then having. Reordering either
	 * one would misalign the arguments with the "?" placeholders. Passing false for addOrderBys
	 * leaves out ORDER BY for UPDATE and DELETE.
	 */
	private void _insertCommonQuery(StringBuilder sql, ArrayList<Object> arguments, boolean addOrderBys) {
		int i;
		for (i = 0; i < joins.size(); i++) {
			Join join = joins.get(i);
			String joinStr = null;
			if (join.getType() == JoinType.INNER_JOIN) joinStr = "INNER JOIN";
			else if (join.getType() == JoinType.LEFT_JOIN) joinStr = "LEFT JOIN";
			sql.append(String.format("\n%s %s %s ON ", joinStr, join.getTargetTable().getSqlTableName(), join.getTargetTableAlias()));
			// With no explicit ON clause, the relationship's key columns are paired by index; an
			// explicit ON clause is written as given and adds no arguments.
			if (join.getOnClause() == null) {
				for (int j = 0; j < join.getRelationship().getPrimaryKeyColumns().size(); j++) {
					DatabaseColumn foreignKey = (DatabaseColumn) join.getRelationship().getForeignKeyColumns().get(j);
					DatabaseColumn primaryKey = (DatabaseColumn) join.getRelationship().getPrimaryKeyColumns().get(j);
					if (join.getTargetTable().getStatusColumn() != null) {
						// If the primary key column belongs to the join's source table, the target
						// holds the foreign key, giving "(target.fk = source.pk)"; otherwise the
						// source holds it, giving "(source.fk = target.pk)".
						if (primaryKey.getTable() == join.getSourceTable()) sql.append(String.format("(%s.%s = %s.%s AND %s.%s != ?)",
								join.getTargetTableAlias(),
								foreignKey.getSqlName(),
								join.getSourceTableAlias(),
								primaryKey.getSqlName(),
								join.getTargetTableAlias(),
								join.getTargetTable().getStatusColumn().getSqlName()));
						else sql.append(String.format("(%s.%s = %s.%s AND %s.%s != ?) ",
								join.getSourceTableAlias(),
								foreignKey.getSqlName(),
								join.getTargetTableAlias(),
								primaryKey.getSqlName(),
								join.getTargetTableAlias(),
								join.getTargetTable().getStatusColumn().getSqlName()));
						// One "D" is added for each column pair, matching the placeholder just
						// written, so a two-column key adds two arguments.
						arguments.add("D");
					} else if (primaryKey.getTable() == join.getSourceTable()) sql.append(String.format("(%s.%s = %s.%s)",
							join.getTargetTableAlias(),
							foreignKey.getSqlName(),
							join.getSourceTableAlias(),
							primaryKey.getSqlName()));
					else sql.append(String.format("(%s.%s = %s.%s) ",
							join.getSourceTableAlias(),
							foreignKey.getSqlName(),
							join.getTargetTableAlias(),
							primaryKey.getSqlName()));
					if (j < join.getRelationship().getPrimaryKeyColumns().size() - 1) sql.append(" AND ");
				}
			} else sql.append(String.format(" %s ", join.getOnClause()));
		}
		
		// A criterion that exists but has no operands writes no WHERE clause.
		if (whereCriterion != null && !whereCriterion.isEmpty()) {
			SqlWithArgs whereSqlWithArgs = criterionToSql(whereCriterion);
			sql.append(String.format("\nWHERE %s", whereSqlWithArgs.getSql()));
			if (whereSqlWithArgs.getArgs() != null)
				arguments.addAll(whereSqlWithArgs.getArgs());
		}
		
		if (groupBys != null && groupBys.size() > 0) {
			sql.append("\nGROUP BY ");
			for (i = 0; i < groupBys.size(); i++) {
				sql.append(groupBys.get(i));
				if (i < groupBys.size() - 1)
					sql.append(", ");
			}
		}
		
		if (havingCriterion != null && !havingCriterion.isEmpty()) {
			SqlWithArgs havingSqlWithArgs = criterionToSql(havingCriterion);
			sql.append(String.format("\nHAVING %s", havingSqlWithArgs.getSql()));
			if (havingSqlWithArgs.getArgs() != null)
				arguments.addAll(havingSqlWithArgs.getArgs());
		}
		
		if (addOrderBys && orderBys != null && orderBys.size() > 0) {
			sql.append("\nORDER BY ");
			for (i = 0; i < orderBys.size(); i++) {
				sql.append(orderBys.get(i));
				if (i < orderBys.size() - 1)
					sql.append(", ");
			}
		}
		
		if (limit != null) {
			// Locale.ROOT keeps %d in ASCII digits whatever the default locale is.
			sql.append(String.format(Locale.ROOT, "\nLIMIT %d", limit));
		}
		if (offset != null) {
			sql.append(String.format(Locale.ROOT, "\nOFFSET %d", offset));
		}	
	}

	/**
	 * The source table needs both a status column and a deleted-at column, or this throws a
	 * NullPointerException. The timestamp is added first because its placeholder comes before any
	 * WHERE placeholder.
	 */
	public SqlWithArgs buildSoftDelete(Long timestamp) {
		StringBuilder sql = new StringBuilder();
		ArrayList<Object> arguments = new ArrayList<Object>();
        sql.append(String.format("UPDATE %s SET %s = 'D', %s = ?",
                sourceTable.getSqlTableName(),
				sourceTable.getStatusColumn().getSqlName(),
				sourceTable.getDeletedAtColumn().getSqlName()
				));
		arguments.add(timestamp);
		// Without joins the where clause attaches straight to the UPDATE with no ORDER BY; with
		// joins the rows are picked through the primary key subquery.
		if (joins.size() == 0) {
			_insertCommonQuery(sql, arguments, false);
		} else {
			_insertWherePrimaryKeyInSubquery(sql, arguments);
		}
		return new SqlWithArgs(sql.toString(), arguments);
	}

	public SqlWithArgs buildHardDelete() {
		StringBuilder sql = new StringBuilder();
		ArrayList<Object> arguments = new ArrayList<Object>();
		// Without joins this writes "DELETE", then "FROM table" with no alias, followed by the
		// where clause.
		if (joins.size() == 0) {
	        sql.append("DELETE");
			_insertFromWithoutAlias(sql);
			_insertCommonQuery(sql, arguments, false);
		} else {
			sql.append(String.format("DELETE FROM %s", sourceTable.getSqlTableName()));
			_insertWherePrimaryKeyInSubquery(sql, arguments);
		}
		return new SqlWithArgs(sql.toString(), arguments);
	}

	/**
	 * Picks the rows of a joined update or delete in a subquery on the first primary key column,
	 * since UPDATE and DELETE here carry no JOIN clause.
	 */
	private void _insertWherePrimaryKeyInSubquery(StringBuilder sql, ArrayList<Object> arguments) {
		String pkSqlName = ((DatabaseColumn) sourceTable.getPrimaryKeysColumns().get(0)).getSqlName();
		// %1$s and %2$s are each used twice. Example: table "item" with key "id" gives " WHERE
		// item.id IN ( SELECT item.id ".
		sql.append(String.format(" WHERE %1$s.%2$s IN ( SELECT %1$s.%2$s ",
				sourceTable.getSqlTableName(),
				pkSqlName
				));
		_insertFromWithoutAlias(sql);
		// The subquery's join and where arguments follow any already in the list, such as the
		// soft-delete timestamp.
		_insertCommonQuery(sql, arguments, false);
		sql.append(")");
	}

	/**
	 * Wraps the criterion in parentheses and separates its operands with its operator; an operator
	 * other than AND or OR writes no separator. Example: an AND criterion with "a = ?" and "b = ?"
	 * gives "((a = ?) AND (b = ?))".
	 */
	public SqlWithArgs criterionToSql(Criterion criterion) {
		StringBuilder sql = new StringBuilder();
		ArrayList<Object> arguments = new ArrayList<Object>();
		if (criterion.getArguments() != null) arguments.addAll(criterion.getArguments());
		sql.append("(");
		for (int i = 0; i < criterion.getOperands().size(); i++) {
			Object operand = criterion.getOperands().get(i);						
			if (i > 0) {
				if (criterion.getOperator() == CriterionOperator.AND) sql.append(" AND ");
				else if (criterion.getOperator() == CriterionOperator.OR) sql.append(" OR ");
			}
			if (operand instanceof Criterion) {				
				SqlWithArgs sqlWithArgs = criterionToSql((Criterion) operand);
				sql.append(sqlWithArgs.getSql());
			} else if (operand instanceof String) {
			    // A string operand gets its own parentheses only when it has siblings, so a single
			    // "a = ?" renders as "(a = ?)".
			    if(criterion.getOperands().size() > 1) sql.append("(");
			    sql.append((String) operand);
                if(criterion.getOperands().size() > 1) sql.append(")");
			}
		}
		sql.append(")");
		return new SqlWithArgs(sql.toString(), arguments);
	}
	
	private String _createColumnName(DatabaseColumn column) {
	    return column.getSqlColumnNameWithTableName();
	}

    /**
     * Removes all select columns, including the ones added automatically upon creation.
     */
    public void clearSelectColumns() {
	    columns.clear();
    }

    /**
     * Returns the live list, so changes made to it alter any query built afterwards.
     */
    public ArrayList<Join> getJoins() {
        return joins;
    }

    public String getSourceTableAlias() {
        return sourceTableAlias;
    }

	public boolean isUseObjectCache() {
		return useObjectCache;
	}

	public void setUseObjectCache(boolean useObjectCache) {
		this.useObjectCache = useObjectCache;
	}

	public BaseTable getSourceTable() {
		return sourceTable;
	}
}
