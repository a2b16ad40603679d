/*
 * Supplies isAvailable for generators: a generator counts as available when the class named by
 * getProviderClass can be loaded.
 */
package com.meltatia.keytool.model.generator.impl;

import com.meltatia.keytool.model.generator.CertificateGenerator;

public abstract class DefaultCertificateGenerator implements CertificateGenerator {
    public boolean isAvailable() {
        String clazz = getProviderClass();
        try {
            Class.forName(clazz);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
