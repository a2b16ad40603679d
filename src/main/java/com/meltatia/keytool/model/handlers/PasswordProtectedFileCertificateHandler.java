/*
 * Handler needing both a file and a password; it does not extend FileCertificateHandler.
 */
package com.meltatia.keytool.model.handlers;

import java.io.File;

public interface PasswordProtectedFileCertificateHandler extends CertificateHandler {
    public File getFile();

    public void setFile(File file);

    char[] getPassword();

    void setPassword(char[] pass);
}
