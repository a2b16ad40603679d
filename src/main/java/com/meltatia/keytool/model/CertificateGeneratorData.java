/*
 * Holds the fields entered for a new certificate and assembles the subject distinguished name from
 * them. toString joins the name fields in a fixed order and skips blank ones, so getSubjectDN
 * returns the same string.
 */
package com.meltatia.keytool.model;

public class CertificateGeneratorData {
	
	private AvailableSignatureAlgorithms signatureAlgorithm;
	private int validity;
	private boolean ca = false;
	private String commonName;
	private String organisationUnit;
	private String organisationName;
	private String locality;	
	private String stateName;
	private String country;
	private String email;
	
	public int getValidity() {
		return validity;
	}
	public void setValidity(int validity) {
		this.validity = validity;
	}
	public AvailableSignatureAlgorithms getSignatureAlgorithm() {
		return signatureAlgorithm;
	}
	public void setSignatureAlgorithm(AvailableSignatureAlgorithms signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}
	public boolean isCA() {
		return ca;
	}
	public void setCA(boolean ca) {
		this.ca = ca;
	}
	public String getCommonName() {
		return commonName;
	}
	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLocality() {
		return locality;
	}
	public void setLocality(String locality) {
		this.locality = locality;
	}
	public String getOrganisationName() {
		return organisationName;
	}
	public void setOrganisationName(String organisationName) {
		this.organisationName = organisationName;
	}
	public String getOrganisationUnit() {
		return organisationUnit;
	}
	public void setOrganisationUnit(String organisationUnit) {
		this.organisationUnit = organisationUnit;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	
	public String getSubjectDN() {
		return toString();
	}
	
	@Override
	public String toString() {
		// With commonName "server1", country "IN" and every other field "", this builds
		// "CN=server1, C=IN, " and then trims it to "CN=server1, C=IN".
		StringBuilder subject = new StringBuilder("");
		appendFor(commonName,"CN",subject);
		appendFor(organisationUnit,"OU",subject);
		appendFor(organisationName,"O",subject);
		appendFor(locality,"L",subject);
		appendFor(stateName,"ST",subject);
		appendFor(country,"C",subject);
		appendFor(email,"E",subject);
		
		String subjectDN = subject.toString();
		// Skipped when every field was blank, so an empty builder yields an empty name instead of
		// a negative substring end.
		if (subjectDN.length() > 0) {
			// drop the trailing ", "
			subjectDN = subjectDN.substring(0, subjectDN.length()-2);
		}
		return subjectDN;
	}
	
	/**
	 * Each name field must be non-null before toString is called, since trim is called on it.
	 * Whitespace-only values are left out, and kept values are trimmed.
	 */
	private void appendFor(String value, String desc, StringBuilder subject) {
		if (value.trim().length() > 0) {
			subject.append(desc);
			subject.append("=");
			subject.append(value.trim());
			subject.append(", ");
		}
	}
	
	
}
