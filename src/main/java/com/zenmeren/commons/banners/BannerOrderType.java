/*
 * Order-type names, matched case-insensitively when the banner manager builds its queues.
 */
package com.zenmeren.commons.banners;

public class BannerOrderType {
	
	public static final String PRIORITY="PRIORIDAD";
	public static final String WEIGHT="PESO";

}
