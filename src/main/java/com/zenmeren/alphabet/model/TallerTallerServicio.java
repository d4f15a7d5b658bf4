package com.zenmeren.alphabet.model;

/**
 * Object type for domain model class "TallerTallerServicio".
 */
public class TallerTallerServicio extends BaseTallerTallerServicio {

	/**
	 * Constructor
	 */
	public  TallerTallerServicio() {
		// Behaviour comes entirely from BaseTallerTallerServicio; this class adds no members.
		super();
	}
}
