/*
 * Static registry of certificate handler prototypes. Loading the two handler classes makes their
 * static blocks call registerHandler, and lookups hand out fresh copies through getInstance.
 */
package com.meltatia.keytool.model.handlers;

import java.util.ArrayList;
import java.util.List;

public class CertificateHandlersManager {
    /**
     * Declared before the static block so the list already exists when the handler classes
     * register into it during that block.
     */
    private static List<CertificateHandler> handlers = new ArrayList<CertificateHandler>();

    static{
        try{
            Class.forName("com.meltatia.keytool.model.handlers.impl.ImplicitAvailableTypesCertificateHandler");
            Class.forName("com.meltatia.keytool.model.handlers.impl.PEMTypeCertificateHandler");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private CertificateHandlersManager(){

    }

    public static void registerHandler(CertificateHandler handler){
        handlers.add(handler);
    }

    public static List<FileCertificateHandler> getFileCertificateHandlers(){
        return getHandlers(FileCertificateHandler.class);
    }
    public static List<PasswordProtectedFileCertificateHandler> getPasswordProtectedFileCertificateHandlers(){
        return getHandlers(PasswordProtectedFileCertificateHandler.class);
    }

    /**
     * Matches only interfaces that the handler's class declares directly, so a password-protected
     * file handler is not found as a FileCertificateHandler. Each match adds the copy from
     * getInstance, in registration order.
     */
    public static <T extends CertificateHandler> List<T> getHandlers(Class implementedInterface){
        List<T> sHandlers = new ArrayList<T>();
        for(CertificateHandler handler : handlers){
            Class[] interfaces = handler.getClass().getInterfaces();
            for(Class intf : interfaces){
                if(intf.equals(implementedInterface)){
                    sHandlers.add((T)handler.getInstance());
                }
            }
        }
        return sHandlers;
    }
}
