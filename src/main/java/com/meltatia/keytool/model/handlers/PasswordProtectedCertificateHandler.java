/*
 * Handler variant that carries a password as a char array.
 */
package com.meltatia.keytool.model.handlers;

public interface PasswordProtectedCertificateHandler extends CertificateHandler {
    char[] getPassword();

    void setPassword(char[] pass);
}
