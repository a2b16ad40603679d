/*
 * Shows a throwable in a small fixed-layout panel. A read-only field holds the class name and
 * message, and a scrolling, read-only HTML pane below it holds the full stack trace. The
 * constructor builds the components first and then fills them from the throwable.
 */
package com.meltatia.keytool.ui.dialog.component;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ErrorReportPanel extends JPanel {

	public ErrorReportPanel(Throwable t) {
		initComponents();
		// initPanel writes into the fields that initComponents creates, so this order is required;
		// swapped, it would dereference null fields.
		initPanel(t);
	}

	private void initComponents() {
		exceptionLabel = new JLabel();
		exceptionTextField = new JTextField();
		stackTraceScrollPane = new JScrollPane();
		stackTraceEditorPane = new JEditorPane();

		// With no layout manager, each child is positioned only by the setBounds call that follows
		// its add.
		setLayout(null);

		exceptionLabel.setText("Cause:");
		add(exceptionLabel);
		exceptionLabel.setBounds(10, 12, 80, 14);

		exceptionTextField.setEditable(false);
		add(exceptionTextField);
		exceptionTextField.setBounds(94, 10, 295, 19);

		// HTML content lets the <br> tags that toString inserts render as line breaks.
		stackTraceEditorPane.setContentType("text/html");
		stackTraceEditorPane.setEditable(false);
		stackTraceScrollPane.setViewportView(stackTraceEditorPane);

		add(stackTraceScrollPane);
		stackTraceScrollPane.setBounds(10, 40, 380, 240);

	}

	private void initPanel(Throwable t) {
		// For example "java.io.IOException:disk full"; a null message is concatenated as the text
		// "null".
		exceptionTextField.setText(t.getClass().getName() + ":"
				+ t.getLocalizedMessage());
		// Moves the caret back to the start so a long value shows its beginning.
		exceptionTextField.setCaretPosition(0);

		stackTraceEditorPane.setText("<html>" + toString(t) + "</html>");
		// Scrolls the trace view back to its first line after the text is replaced.
		stackTraceEditorPane.setCaretPosition(0);
	}

	/**
	 * "&" is escaped first so the entities added for "<" and ">" are not escaped again: "a<b"
	 * gives "a&lt;b", not "a&amp;lt;b".
	 */
	private String toString(Throwable e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// The printed trace also includes any "Caused by" sections of the cause chain.
		e.printStackTrace(printWriter);
		// Escape markup characters (e.g. "<init>" frames) before rendering as HTML
		return stringWriter.toString().replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\t", "").replace("\n", "<br>");
	}

	private javax.swing.JEditorPane stackTraceEditorPane;
	private javax.swing.JScrollPane stackTraceScrollPane;
	private javax.swing.JTextField exceptionTextField;
	private javax.swing.JLabel exceptionLabel;

}
