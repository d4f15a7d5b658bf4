/*
 * Builds one SQL condition as a list of fragments plus the ordered values that fill their ?
 * placeholders. Each addOperand variant appends a text fragment or a nested Criterion to operands.
 * When the fragment has placeholders, it also appends the matching values to arguments in the same
 * order, so the i-th ? across all fragments binds the i-th argument. Column references are
 * table-qualified, and bound values are converted by the column's table first. List filters and
 * boolean literals are written straight into the text and bind nothing. A nested criterion points
 * back to its parent, so the criteria form a tree.
 */
package com.zenmeren.mdf.criteria;

import com.zenmeren.commons.utils.SqlUtils;
import com.zenmeren.mdf.BaseVirtualTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.DatabaseVirtualColumn;
import com.zenmeren.mdf.utils.SQLUtils;

import java.util.ArrayList;

public class Criterion {

	/**
	 * Only stored and returned here; nothing in this class reads it to join operands.
	 */
	private CriterionOperator operator;
	/**
	 * Holds both String fragments and nested Criterion objects, hence the Object element type.
	 */
	private ArrayList<Object> operands = new ArrayList<Object>();
	/**
	 * Flat, ordered bind values for every ? in operands, including values copied from nested
	 * criteria.
	 */
	private ArrayList<Object> arguments = new ArrayList<Object>();
	/**
	 * Set on the child by addOperand(Criterion); stays null for a root criterion.
	 */
	private Criterion parentCriterion;

	public CriterionOperator getOperator() {
		return operator;
	}

	public void setOperator(CriterionOperator operator) {
		this.operator = operator;
	}

	public ArrayList<Object> getOperands() {
		return operands;
	}

	/**
	 * Replaces the list without touching arguments, so the caller must keep placeholders and
	 * values in step.
	 */
	public void setOperands(ArrayList<Object> operands) {
		this.operands = operands;
	}

	public ArrayList<Object> getArguments() {
		return arguments;
	}

	public void setArguments(ArrayList<Object> arguments) {
		this.arguments = arguments;
	}

	/**
	 * A null args list adds the fragment with no bound values, as for a fragment without
	 * placeholders.
	 */
	public void addOperand(String operand, ArrayList<Object> args) {
		operands.add(operand);
		if (args != null) {
			arguments.addAll(args);
		}
	}

	/**
	 * Always adds exactly one value, even a null one, so the fragment should carry a single ?.
	 */
	public void addOperand(String operand, Object arg) {
		operands.add(operand);
		arguments.add(arg);
	}

	/**
	 * For fragments that have no placeholders; arguments is left unchanged.
	 */
	public void addOperand(String operand) {
		operands.add(operand);
	}

	/**
	 * A null operands list also counts as empty.
	 */
	public boolean isEmpty() {
		return operands == null || operands.size() == 0;
	}

	/**
	 * Literal 1 and 0 serve both as boolean column values and as standalone always-true and
	 * always-false operands.
	 */
	private static final String TRUE_VALUE = "1";
	private static final String FALSE_VALUE = "0";

	/**
	 * A null value becomes IS NULL, because "= NULL" never matches in SQL.
	 */
	public void addOperandEquals(DatabaseColumn column, Object value) {
		if (value == null) {
			addOperandIsNull(column);
			return;
		}

		// A Boolean column compared with a Boolean gets an inlined literal and binds nothing; for
		// example, true gives "t.col = 1".
		if ((column.getDbType().equals(DatabaseColumnType.Boolean)) && value instanceof Boolean) {
			if (((Boolean) value).booleanValue()) {
				addOperand(String.format("%s = %s",

				_createColumnName(column),
						TRUE_VALUE));
			} else {
				// False also matches NULL rows, so an unset flag counts as false.
				addOperand(String.format("(%s IS NULL OR %s = %s)",

				_createColumnName(column),
						_createColumnName(column), FALSE_VALUE));
			}
		} else {
			// Every other case, including a Boolean column given a non-Boolean value, binds the
			// value after the table prepares it.
			addOperand(String.format("%s = ?",

			_createColumnName(column)), _prepareColumnValue(column, value));
		}

	}

	public void addOperandLike(DatabaseColumn column, String likeValue) {
		addOperand(String.format("%s LIKE ?",

		_createColumnName(column)), _prepareColumnValue(column, likeValue));
	}

	/**
	 * The same accent transformation wraps both the column and the placeholder so both sides
	 * compare alike; one prepared value is still bound.
	 */
	public void addOperandLikeIgnoringAccents(DatabaseColumn column, String likeValue) {
		addOperand(String.format("%s LIKE %s",

		SQLUtils.escapeStringAccents(_createColumnName(column)), SQLUtils.escapeStringAccents("?")), _prepareColumnValue(column, likeValue));
	}

	public void addOperandMatch(DatabaseVirtualColumn column, String matchValue) {
		addOperand(String.format("%s MATCH ?",

		_createColumnName(column)), _prepareColumnValue(column, matchValue));
	}
	
	

	/**
	 * Matches against the whole virtual table by its SQL name, and the value is bound as given,
	 * without column preparation.
	 */
	public void addOperandMatch(BaseVirtualTable virtualTable, String matchValue) {
		addOperand(String.format("%s MATCH ?",

		virtualTable.getSqlTableName()), matchValue);
	}

	/**
	 * Both sides are upper-cased by the same SQL UPPER.
	 */
	public void addOperandLikeIgnoreCase(DatabaseColumn column, String likeValue) {
		addOperand(String.format("UPPER(%s) LIKE UPPER(?)",

		_createColumnName(column)), _prepareColumnValue(column, likeValue));
	}

	/**
	 * Both sides go through the SQLUtils uppering transformation, which also drops the accents.
	 */
	public void addOperandLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String likeValue) {
		addOperand(String.format("%s LIKE %s",

		SQLUtils.escapeStringAccentsUppering(_createColumnName(column)), SQLUtils.escapeStringAccentsUppering("?")), _prepareColumnValue(column, likeValue));
	}

	public void addOperandNotLike(DatabaseColumn column, String likeValue) {
		addOperand(String.format("%s  NOT LIKE ?",

		_createColumnName(column)), _prepareColumnValue(column, likeValue));
	}

	public void addOperandNotLikeIgnoreCase(DatabaseColumn column, String likeValue) {
		addOperand(String.format("UPPER(%s) NOT LIKE UPPER(?)",

		_createColumnName(column)), _prepareColumnValue(column, likeValue));
	}

	public void addOperandNotLikeIgnoreCaseIgnoringAccents(DatabaseColumn column, String likeValue) {
		addOperand(String.format("%s NOT LIKE %s",

		SQLUtils.escapeStringAccentsUppering(_createColumnName(column)), SQLUtils.escapeStringAccentsUppering("?")), _prepareColumnValue(column, likeValue));
	}

	/**
	 * A null value becomes IS NOT NULL.
	 */
	public void addOperandNotEquals(DatabaseColumn column, Object value) {
		if (value == null) {
			addOperandIsNotNull(column);
			return;
		}

		// For Boolean columns, value must be a Boolean or the cast throws. The test is flipped and
		// passed to addOperandEquals, so "not true" becomes "(col IS NULL OR col = 0)" and "not
		// false" becomes "col = 1".
		if (column.getDbType().equals(DatabaseColumnType.Boolean)) {

			addOperandEquals(column, ((Boolean) value).booleanValue() ? false : true);

		} else {
			addOperand(String.format("%s != ?",

			_createColumnName(column)), _prepareColumnValue(column, value));
		}

	}

	public void addOperandGreatThan(DatabaseColumn column, Object value) {
		addOperand(String.format("%s > ?",

		_createColumnName(column)), _prepareColumnValue(column, value));
	}

	public void addOperandGreatEqualsThan(DatabaseColumn column, Object value) {
		addOperand(String.format("%s >= ?",

		_createColumnName(column)), _prepareColumnValue(column, value));
	}

	public void addOperandLessThan(DatabaseColumn column, Object value) {
		addOperand(String.format("%s < ?",

		_createColumnName(column)), _prepareColumnValue(column, value));
	}

	public void addOperandLessEqualsThan(DatabaseColumn column, Object value) {
		addOperand(String.format("%s <= ?",

		_createColumnName(column)), _prepareColumnValue(column, value));
	}

	/**
	 * An empty list gives literal 0, which is always false, because "IN ()" is not valid SQL. The
	 * values are escaped into the text by SqlUtils, so nothing is bound.
	 */
	public void addOperandInListString(DatabaseColumn column, ArrayList<String> value) {
		if (value.size() == 0) {
			addOperand(FALSE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s IN (%s) ",

			_createColumnName(column), SqlUtils.convertListStringToEscapedString(value)));
		}
	}

	public void addOperandInArrayString(DatabaseColumn column, String[] value) {
		if (value.length == 0) {
			addOperand(FALSE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s IN (%s) ",

			_createColumnName(column), SqlUtils.convertArrayStringToEscapedString(value)));
		}
	}

	public void addOperandNotInArrayString(DatabaseColumn column, String[] value) {
		if (value.length == 0) {
			// NOT IN over an empty set holds for every row, so the operand is literal 1, which is
			// always true.
			addOperand(TRUE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s NOT IN (%s) ",

			_createColumnName(column), SqlUtils.convertArrayStringToEscapedString(value)));
		}
	}

	public void addOperandNotInListString(DatabaseColumn column, ArrayList<String> value) {
		if (value.size() == 0) {
			addOperand(TRUE_VALUE);
		} else {
			addOperand(String.format("%s NOT IN (%s) ",

			_createColumnName(column), SqlUtils.convertListStringToEscapedString(value)));
		}
	}

	/**
	 * Follows the same empty-list and inlining rules as the String variants, with the escaping
	 * done by the Long converter.
	 */
	public void addOperandInListLong(DatabaseColumn column, ArrayList<Long> value) {
		if (value.size() == 0) {
			addOperand(FALSE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s IN (%s) ",

			_createColumnName(column), SqlUtils.convertListLongToEscapedString(value)));
		}
	}

	public void addOperandInArrayLong(DatabaseColumn column, Long[] value) {
		if (value.length == 0) {
			addOperand(FALSE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s IN (%s) ",

			_createColumnName(column), SqlUtils.convertArrayLongToEscapedString(value)));
		}
	}

	public void addOperandNotInArrayLong(DatabaseColumn column, Long[] value) {
		if (value.length == 0) {
			addOperand(TRUE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s NOT IN (%s) ",

			_createColumnName(column), SqlUtils.convertArrayLongToEscapedString(value)));
		}
	}

	public void addOperandNotInListLong(DatabaseColumn column, ArrayList<Long> value) {
		if (value.size() == 0) {
			addOperand(TRUE_VALUE);
		} else {
			addOperand(String.format("%s NOT IN (%s) ",

			_createColumnName(column), SqlUtils.convertListLongToEscapedString(value)));
		}
	}

	/**
	 * Follows the same empty-list and inlining rules, with the escaping done by the Integer
	 * converter.
	 */
	public void addOperandInListInteger(DatabaseColumn column, ArrayList<Integer> value) {
		if (value.size() == 0) {
			addOperand(FALSE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s IN (%s) ",

			_createColumnName(column), SqlUtils.convertListIntegerToEscapedString(value)));
		}
	}

	public void addOperandInArrayInteger(DatabaseColumn column, Integer[] value) {
		if (value.length == 0) {
			addOperand(FALSE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s IN (%s) ",

			_createColumnName(column), SqlUtils.convertArrayIntegerToEscapedString(value)));
		}
	}

	public void addOperandNotInArrayInteger(DatabaseColumn column, Integer[] value) {
		if (value.length == 0) {
			addOperand(TRUE_VALUE); // IN [] nos tira al traste
		} else {
			addOperand(String.format("%s NOT IN (%s) ",

			_createColumnName(column), SqlUtils.convertArrayIntegerToEscapedString(value)));
		}
	}

	public void addOperandNotInListInteger(DatabaseColumn column, ArrayList<Integer> value) {
		if (value.size() == 0) {
			addOperand(TRUE_VALUE);
		} else {
			addOperand(String.format("%s NOT IN (%s) ",

			_createColumnName(column), SqlUtils.convertListIntegerToEscapedString(value)));
		}
	}

	public void addOperandIsNull(DatabaseColumn column) {
		addOperand(String.format("%s IS NULL ",

		_createColumnName(column)));
	}

	public void addOperandIsNotNull(DatabaseColumn column) {
		addOperand(String.format("%s IS NOT NULL ",

		_createColumnName(column)));
	}

	/**
	 * The child's arguments are copied at this moment; values added to the child afterwards never
	 * reach this list.
	 */
	public void addOperand(Criterion criterion) {
		operands.add(criterion);
		criterion.setParentCriterion(this);
		arguments.addAll(criterion.getArguments());
	}

	/**
	 * Uses args in place of the child's own arguments, so the caller must supply them in the
	 * child's placeholder order.
	 */
	public void addOperand(Criterion criterion, ArrayList<Object> args) {
		operands.add(criterion);
		criterion.setParentCriterion(this);
		arguments.addAll(args);
	}

	/**
	 * Binds fromValue then toValue, matching the two ? placeholders in order.
	 */
	public void addOperandBetween(DatabaseColumn column, Object fromValue, Object toValue) {
		ArrayList<Object> arguments = new ArrayList<Object>();
		arguments.add(fromValue);
		arguments.add(toValue);
		addOperand(String.format("%s BETWEEN ? AND ?",

		_createColumnName(column)), arguments);
	}

	/**
	 * Reversed form: the single bound value is tested against a range held in two columns of the
	 * row.
	 */
	public void addOperandBetween(Object value, DatabaseColumn columnFrom, DatabaseColumn columnTo) {
		ArrayList<Object> arguments = new ArrayList<Object>();
		arguments.add(value);
		addOperand(String.format("? BETWEEN %s AND %s", _createColumnName(columnFrom), _createColumnName(columnTo)), arguments);
	}

	/**
	 * Table-qualified, so the fragment stays unambiguous when several joined tables share column
	 * names.
	 */
	private String _createColumnName(DatabaseColumn column) {
		return column.getSqlColumnNameWithTableName();
	}

	/**
	 * Conversion is left to the column's own table, so each table decides the SQL form of its
	 * values.
	 */
	private Object _prepareColumnValue(DatabaseColumn column, Object value) {
		return column.getTable().prepareValueForSql(column, value);
	}

	public Criterion getParentCriterion() {
		return parentCriterion;
	}

	public void setParentCriterion(Criterion parentCriterion) {
		this.parentCriterion = parentCriterion;
	}

}
