package com.zenmeren.commons;

/**
 * Translation lookup. The text (or the string a resource id resolves to) is the key into the
 * application's translation tables; an unknown key comes back unchanged.
 */
public interface ITranslatable {

	public String getTranslatedResource(String key);

	/**
	 * The resource is turned into its string first, and that string is the key.
	 */
	public String getTranslatedResource(int resourceId);
}
