/*
 * Reads and writes key store files of one JCE type, chosen per instance, using a file and password
 * set beforehand. Its class initializer registers one prototype for each of three types with
 * CertificateHandlersManager. Callers get a new handler from getInstance, call setFile and
 * setPassword, then getCertificates, and check getProcessingException when that returns null.
 */
package com.meltatia.keytool.model.handlers.impl;

import com.meltatia.keytool.model.CertificateType;
import com.meltatia.keytool.model.GenericCertificateList;
import com.meltatia.keytool.model.handlers.CertificateHandlersManager;
import com.meltatia.keytool.model.handlers.PasswordProtectedFileCertificateHandler;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;

public class ImplicitAvailableTypesCertificateHandler implements PasswordProtectedFileCertificateHandler{
    public static ImplicitAvailableTypesCertificateHandler getHandlerInstance(CertificateType types){
        return new ImplicitAvailableTypesCertificateHandler(types);
    }

    static{
        // One prototype is registered per type. getInstance turns each into a fresh handler with
        // the same type and no file or password. Without compat mode JKS and PKCS12 read only their own files.
        java.security.Security.setProperty("keystore.type.compat", "false");
        CertificateHandlersManager.registerHandler(new ImplicitAvailableTypesCertificateHandler(CertificateType.JKS));
        CertificateHandlersManager.registerHandler(new ImplicitAvailableTypesCertificateHandler(CertificateType.JCEKS));
        CertificateHandlersManager.registerHandler(new ImplicitAvailableTypesCertificateHandler(CertificateType.PKCS12));
    }

    /**
     * Set by a failed getCertificates; a later success leaves it as it was.
     */
    protected Throwable processingError;
    protected CertificateType type;
    protected File file;
    protected char[] password;

    public ImplicitAvailableTypesCertificateHandler(CertificateType type){
        this.type = type;
    }

    public ImplicitAvailableTypesCertificateHandler getInstance(){
        return getHandlerInstance(this.type);
    }

    public void init() throws Exception {

    }

    public GenericCertificateList getCertificates(KeyToolAdvancedUI gui){
        GenericCertificateList list = null;
        try(FileInputStream fis = new FileInputStream(file)){
            // The type's displayName is passed as the key store type, so it must be a type the
            // installed providers know.
            KeyStore keyStore = KeyStore.getInstance(type.displayName);
            keyStore.load(fis, password);
            list = new GenericCertificateList(file.getAbsolutePath(), type);
            // The list is given this password, which storeCertificates reads back through
            // getPassword when writing.
            list.setPassword(password);
            list.init(keyStore);
        }catch(Throwable t){
            list = null;
            processingError = t;
        }
        return list;
    }

    public Throwable getProcessingException(){
        return processingError;
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public CertificateType getType(){
        return type;
    }

    /**
     * Writes the list's key store to the file named by getDetails, protected with the list's
     * password. Errors go to the caller rather than to processingError.
     */
    public void storeCertificates(KeyToolAdvancedUI gui, GenericCertificateList list) throws Exception {
        FileOutputStream fos = new FileOutputStream(list.getDetails());
        list.getKeyStore().store(fos, list.getPassword());
        fos.close();
    }
}
