package com.zenmeren.mdf.criteria;

/**
 * How a Join is written in the select: INNER JOIN or LEFT JOIN.
 */
public enum JoinType {
	INNER_JOIN,
	LEFT_JOIN;
}
