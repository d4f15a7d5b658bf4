/*
 * Concrete database class; all tables and setup come from BaseAlphabetDatabase.
 */
package com.zenmeren.alphabet.model;

public class AlphabetDatabase extends BaseAlphabetDatabase {

}
