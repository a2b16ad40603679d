/*
 * Marker subtype of CertificateHandler that adds no methods of its own.
 */
package com.meltatia.keytool.model.handlers;

public interface SpecialCertificateHandler extends CertificateHandler {

}
