/*
 * Concrete record type; all columns and parceling come from BaseAppInfo.
 */
package com.zenmeren.alphabet.model;

public class AppInfo extends BaseAppInfo {

}
