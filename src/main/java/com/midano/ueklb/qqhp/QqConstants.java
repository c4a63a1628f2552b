/*
 * Holds the QQ application id as a public string constant.
 */
package com.midano.ueklb.qqhp;

public class QqConstants {
	
    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
    
}
