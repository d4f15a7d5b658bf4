package com.zenmeren.mdf.criteria;

/**
 * The operator written between the operands of a Criterion when it is turned into SQL.
 */
public enum CriterionOperator {
	AND,
	OR;
}
