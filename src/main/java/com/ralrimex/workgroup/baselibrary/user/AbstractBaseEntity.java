package com.ralrimex.workgroup.baselibrary.user;

/**
 * Empty base class; no member uses the type parameter T.
 */
public abstract class AbstractBaseEntity<T> {

	
}
