/*
 * Base type that makes each extending entity class Java-serializable.
 */
package com.midano.ueklb.entity;

import java.io.Serializable;

public class MEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/*
	 * explain:每个实体类都有继承这个类
	 */
	
}
