/*
 * Lists the keystore and certificate formats, each with the name shown to users.
 */
package com.meltatia.keytool.model;

public enum CertificateType {
    UNKNOWN("Unknown"), PKCS12("PKCS12"), PEM("PEM"),JKS("JKS"), JCEKS("JCEKS");
    
    public String displayName;
    
    private CertificateType(String displayName) {
    	this.displayName = displayName;
	}
}
