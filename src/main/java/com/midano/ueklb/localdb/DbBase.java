package com.midano.ueklb.localdb;

import android.content.Context;

import org.kymjs.kjframe.KJDB;

public class DbBase {
	private Context context;
	/**
	 * Subclasses run all their queries through this shared KJDB handle.
	 */
	protected KJDB db;
	public DbBase(Context context) {
		this.context=context;
		db = KJDB.create(context);// create the database object of KJFrameForAndroid
    	
	}
}
