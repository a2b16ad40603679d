/*
 * Handler variant that reads from or writes to a chosen file.
 */
package com.meltatia.keytool.model.handlers;

import java.io.File;

public interface FileCertificateHandler extends CertificateHandler {
    public File getFile();

    public void setFile(File file);
}
