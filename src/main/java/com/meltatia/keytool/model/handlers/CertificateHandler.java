/*
 * Contract for certificate sources: getCertificates reads a list, storeCertificates writes one
 * back, getProcessingException reports a failed read, and getInstance yields a working copy of a
 * registered prototype.
 */
package com.meltatia.keytool.model.handlers;

import com.meltatia.keytool.model.GenericCertificateList;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;

public interface CertificateHandler {
    public GenericCertificateList getCertificates(KeyToolAdvancedUI gui);
    public void storeCertificates(KeyToolAdvancedUI gui, GenericCertificateList list) throws Exception;
    public CertificateHandler getInstance();

    void init() throws Exception;

    Throwable getProcessingException();
}
