/*
 * Keeps the entries of one opened keystore in a list and mirrors each change into the backing
 * KeyStore when one is set. init reads every alias of a KeyStore into GenericCertificate objects
 * and unlocks keys with the list's password. Adds, removes and renames then go through helpers
 * that make the alias unique within the list and write or delete the store entry. store hands the
 * list to its CertificateHandler and then rereads the store. Without a KeyStore, only the list
 * changes.
 */
package com.meltatia.keytool.model;

import com.meltatia.keytool.model.handlers.CertificateHandler;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class GenericCertificateList {
	
	private String details;
	private List<GenericCertificate> certificates = new ArrayList<GenericCertificate>();
	private CertificateType type = CertificateType.UNKNOWN;	
	/**
	 * Used both to unlock keys in init and to protect them in addToKeyStore, so every key entry
	 * written here shares it.
	 */
	private char[] password;
	
	private CertificateHandler certificateHandler;
	
	private KeyStore keyStore;
	
	public GenericCertificateList() { }
	
	public GenericCertificateList(String details, CertificateType type) {
		setDetails(details);
		setType(type);
	}
		
	public GenericCertificateList(String details, CertificateType type, char[] password) {
		setDetails(details);
		setType(type);
		setPassword(password);
	}
	
	public void init(KeyStore keyStore) throws KeyToolException {
		this.keyStore = keyStore;
		// Replaces the list, so entry objects read earlier are no longer held here.
		certificates = new ArrayList<GenericCertificate>();
		try {
			Enumeration<String> aliases = keyStore.aliases();
			while(aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				GenericCertificate genericCertificate = new GenericCertificate(alias, keyStore.getCertificate(alias));				
				genericCertificate.setCertificateChain(keyStore.getCertificateChain(alias));
				if (keyStore.isKeyEntry(alias)) {
					// If the list's password does not unlock the key, getKey throws
					// UnrecoverableKeyException and init ends with KeyToolException.
					genericCertificate.setPrivateKey(keyStore.getKey(alias, password));
				}
				// addCertificate writes each entry straight back into the same store under its
				// assigned alias.
				addCertificate(genericCertificate);
			}
		} catch (KeyStoreException e) {
			throw new KeyToolException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new KeyToolException(e);
		} catch (UnrecoverableKeyException e) {
			throw new KeyToolException(e);
		}
	}
	
	public List<GenericCertificate> getCertificates() {
		return certificates;
	}
	
	public void setCertificates(List<GenericCertificate> certificates) throws KeyToolException {
		if (certificates == null) {
			throw new KeyToolException("Certificate List cannot be NULL");
		}
		if (keyStore != null) {
			try {
				// A new, empty instance of the same type, so entries left out of the new list are
				// not kept.
				this.keyStore = KeyStore.getInstance(keyStore.getType());
				this.keyStore.load(null, null);
			} catch (Exception e) {
				throw new KeyToolException(e);
			}
		}
		// Each entry is checked against those already added, so repeated aliases in the input get
		// suffixes in input order.
		this.certificates = new ArrayList<GenericCertificate>();
		for(GenericCertificate certificate : certificates) {
			assignDistinctAlias(certificate);
			addCertificate(certificate);
			addToKeyStore(certificate);
		}
	}
	
	public void addCertificates(GenericCertificateList certificateList) throws KeyToolException {
		// Reads the other list's field directly; each entry may be renamed before it is stored
		// here.
		for(GenericCertificate certificate : certificateList.certificates) {
			assignDistinctAlias(certificate);
			addToKeyStore(certificate);
			addCertificate(certificate);
		}
	}
	
	public void addCertificate(GenericCertificate certificate) throws KeyToolException {
		if (certificate == null) {
			throw new KeyToolException("Certificate cannot be NULL");
		}
		assignDistinctAlias(certificate);
		addToKeyStore(certificate);
		certificates.add(certificate);
	}
	
	public boolean removeCertificates(GenericCertificate certificate) throws KeyToolException {
		// The store delete happens even when the entry is not in the list, and the list removal
		// then returns false.
		removeFromKeyStore(certificate);
		return certificates.remove(certificate);
	}
	
	public void renameCertificates(GenericCertificate certificate, String alias) throws KeyToolException {
		// Must run before setAlias, since the old entry is found only by the old alias. The entry
		// leaves the list while its new alias is made unique, so it does not clash with itself.
		removeFromKeyStore(certificate);		
		// The entry must be in the list: indexOf gives -1 otherwise, and remove(-1) throws
		// IndexOutOfBoundsException.
		int index = certificates.indexOf(certificate);
		certificates.remove(index);
		certificate.setAlias(alias);
		assignDistinctAlias(certificate);
		certificates.add(index, certificate);
		addToKeyStore(certificate);		
	}
	
	public String getDetails() {
		return this.details;
	}
	
	public void setDetails(String details) {
		this.details = details;
	}
	
	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}
	
	public CertificateType getType() {
		return type;
	}
	
	public void setType(CertificateType type) {
		this.type = type;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}	
		
	public CertificateHandler getCertificateHandler() {
		return certificateHandler;
	}

	public void setCertificateHandler(CertificateHandler certificateHandler) {
		this.certificateHandler = certificateHandler;
	}

	/**
	 * A key entry is written with its chain under the list's password; an entry without a key is
	 * written as a trusted certificate.
	 */
	private void addToKeyStore(GenericCertificate certificate) throws KeyToolException {
		try {
			if (keyStore != null) {
				if (certificate.getGenericPrivateKey() != null) {
					keyStore.setKeyEntry(certificate.getAlias(), certificate.getGenericPrivateKey().getKey(), password, certificate.getCertificateChain());				
				} else {
					keyStore.setCertificateEntry(certificate.getAlias(), certificate.getCertificate());
				}
			}
		} catch (KeyStoreException e) {
			throw new KeyToolException(e);
		}
	}
	
	private void assignRandomAlias(GenericCertificate certificate,
			List<GenericCertificate> certificates) {
	}

	/**
	 * With "srv" and "srv_0" already listed, a new "SRV" tries "SRV", then "SRV_0", then "SRV_1",
	 * which is free. The suffix is always added to the original alias, not stacked.
	 */
	private void assignDistinctAlias(GenericCertificate certificate) throws KeyToolException {
		String alias = certificate.getAlias();
		if (alias == null || alias.trim().length() == 0) {
			// Recurses once: the new alias is not blank, so the next call takes the else branch.
			certificate.setAlias("random-alias");
			assignDistinctAlias(certificate);
		} else {
			int postfix = 0;
			String dupAlias = alias;
			while(isAliasDuplicate(dupAlias)) {
				dupAlias = alias+ "_" + postfix++;
			}
			certificate.setAlias(dupAlias);
		}
		
	}
	
	/**
	 * Case-insensitive match against the list only, not the store, because JKS, JCEKS and PKCS12
	 * store aliases without regard to case.
	 */
	private boolean isAliasDuplicate(String alias) {
		for(GenericCertificate gCertificate: certificates) {
			if (alias.equalsIgnoreCase(gCertificate.getAlias())) {
				return true;
			}
		}
		return false;
	}
	
	private void removeFromKeyStore(GenericCertificate certificate) throws KeyToolException {
		try {
			if (keyStore != null) {
				// Deletes by the entry's current alias, so a caller must run it before changing
				// that alias.
				keyStore.deleteEntry(certificate.getAlias());
			}
		} catch (KeyStoreException e) {
			throw new KeyToolException(e);
		}		
	}

	public void store(KeyToolAdvancedUI keyToolUI) throws KeyToolException {
		if (keyStore != null) {
			try {
				// Any failure, including a missing handler, is shown through the UI instead of
				// thrown. On success, init rebuilds the list from keyStore.
				certificateHandler.storeCertificates(keyToolUI, this);
				init(keyStore);
			} catch (Exception e) {
				keyToolUI.showException(e);
			}
		}
	}
}
