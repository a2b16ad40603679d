/*
 * Checked exception for keytool model errors, built from a message or, only within this package,
 * from a cause.
 */
package com.meltatia.keytool.model;

public class KeyToolException extends Exception {
	public KeyToolException(String message) {
		super(message);
	}
	
	KeyToolException(Throwable e) {
		super(e);
	}
}
