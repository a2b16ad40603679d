/*
 * Reads one PEM-encoded X.509 certificate from a file into a certificate list. A single prototype
 * is registered when the class loads, and getInstance hands out new handlers without a file, so
 * setFile must come before getCertificates. Failures are kept for getProcessingException and
 * signalled by a null list, while storeCertificates does nothing.
 */
package com.meltatia.keytool.model.handlers.impl;

import com.meltatia.keytool.model.CertificateType;
import com.meltatia.keytool.model.GenericCertificate;
import com.meltatia.keytool.model.GenericCertificateList;
import com.meltatia.keytool.model.handlers.CertificateHandlersManager;
import com.meltatia.keytool.model.handlers.FileCertificateHandler;
import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

public class PEMTypeCertificateHandler implements FileCertificateHandler {
    private static PEMTypeCertificateHandler pemTypeCertificateHandler = new PEMTypeCertificateHandler();
    static{
        CertificateHandlersManager.registerHandler(pemTypeCertificateHandler);
    }

    private File file;
    private Throwable processingException;

    private PEMTypeCertificateHandler(){

    }
    /**
     * The constructor is private, so this copy and the registered prototype are the only ways to
     * get an instance.
     */
    public PEMTypeCertificateHandler getInstance(){
        return new PEMTypeCertificateHandler();
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
    public void init() throws Exception {
    }

    public GenericCertificateList getCertificates(KeyToolAdvancedUI gui){
        GenericCertificateList certificateList = new GenericCertificateList(file.getAbsolutePath(), CertificateType.PEM);
        try(BufferedReader in = new BufferedReader(new FileReader(file))){
            // Skips every line until one equals the BEGIN marker exactly; a marker with trailing
            // spaces is not found, and the IOException below is raised.
            String begin;
            while((begin = in.readLine()) != null && !begin.equals("-----BEGIN CERTIFICATE-----"));
            if(begin == null){
                throw new IOException("Could not find certificate beginning!");
            }
            String base64 = new String();
            // Collects lines up to the END marker and stops there, so a file holding a chain of
            // three certificates yields a list with just the first. If the file ends first,
            // readLine gives null and the resulting exception is caught below.
            boolean reading = true; while(reading){
                String line = in.readLine(); if(line.equals("-----END CERTIFICATE-----")){ reading = false; continue; }else{base64 += line;}
            }
            // The MIME decoder skips characters outside the Base64 alphabet, such as stray spaces.
            byte[] certificateData = Base64.getMimeDecoder().decode(base64);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificateData);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate) cf.generateCertificate(byteArrayInputStream);
            GenericCertificate genericCertificate = new GenericCertificate(certificate);
            certificateList.addCertificate(genericCertificate);
        }catch(Exception e){
            // The exception is kept and the list dropped, so callers see null.
            processingException  = e;
            certificateList = null;
        }
        return certificateList;
    }

    public Throwable getProcessingException(){
        return processingException;
    }

    public void storeCertificates(KeyToolAdvancedUI gui, GenericCertificateList list) throws Exception {
        //noop
    }
}
