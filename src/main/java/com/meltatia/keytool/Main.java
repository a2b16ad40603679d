/*
 * Starts the Swing UI after checking the command-line arguments against a fixed table of option
 * strings. Each argument is looked up in turn. An unknown string ends the process with status 1,
 * and any help alias prints usage and ends it with status 0. So the UI opens only when every
 * argument is known and none asks for help.
 */
package com.meltatia.keytool;

import com.meltatia.keytool.ui.KeyToolAdvancedUI;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;

public class Main {

	/**
	 * Maps each accepted argument string to an option code; code 0 means help, and several
	 * spellings share it.
	 */
	private static Map<String,Integer> options = new HashMap<String, Integer>();
	
	static {
		options.put("-h", 0);
		options.put("-help", 0);
		options.put("--help", 0);
		options.put("/?", 0);
		options.put("/h", 0);
		
		options.put("-keystore", 1);
		options.put("-storetype", 2);
		options.put("-storepass", 3);
	}
	
	/**
	 * Main method. Used to launch Keytool Advanced or show help on usage.
	 * 
	 * @param args
	 *            arguments.
	 */
	public static void main(String[] args) {

		if (args.length != 0) {
           for(int index = 0; index<args.length; index++) {
        	   boolean hasNext = index < (args.length - 1);
        	   Integer option = options.get(args[index]);
        	   
        	   // Unboxing a null option in the switch would throw, so the unknown case must exit
        	   // first.
        	   if (option == null) {
        		   System.err.println("FATAL: Unknown option '"+args[index]+"'");
        		   System.exit(1);
        	   }
        	   switch (option) {
			case 0: //Help
			     showHelp();
			     // Flushes standard output so the usage text is written before the warning on
			     // standard error.
			     System.out.flush();
			     // For args {"-keystore", "-h"}, the first is passed over by default, then -h
			     // prints usage, warns because the length is 2, and exits 0.
			     if (args.length > 1) {
			    	 System.err.println("WARN: Invalid number of options along with help. Other options will be ignored.");
			     }
			     System.exit(0);
				break;

			default:
				break;
			}
        	
           }
		}
		
		
		// The frame is built on the AWT event thread, where Swing components are meant to be
		// created.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new KeyToolAdvancedUI().setVisible(true);
			}
		});
	}

	private static void showHelp() {
		System.out.println("Keytool Advanced GUI v2.01");
		System.out.println("Provides a user friendly GUI for managing PKI certificates in various formats.");
		System.out.println("Supported Formats: PKCS12, JKS, JCEKS.");
		System.out.println();
		System.out.println("Usage:");
		System.out.println("\tjava -jar KeytoolAdvanced.jar <-h|-help|--help|/?|/h>");
		System.out.println();
		System.out.println("Options:");
		System.out.println("\t-h|-help|--help|/?|/h : Shows help on usage and options.");
		System.out.println();
		System.out.println("Copyright (c) 2009 by Northwind Labs., India.");
		
	}
}
