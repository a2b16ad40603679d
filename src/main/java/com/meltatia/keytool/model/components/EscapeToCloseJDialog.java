/*
 * A JDialog that disposes itself when Escape is pressed while it or any of its components has
 * focus. Every constructor forwards to the matching JDialog constructor and then installs the key
 * binding. A boolean flag, read at key time, lets callers turn the behaviour off and on at any
 * point.
 */
package com.meltatia.keytool.model.components;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class EscapeToCloseJDialog extends JDialog {
    public EscapeToCloseJDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
        addListener();
    }

    public EscapeToCloseJDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        addListener();
    }

    public EscapeToCloseJDialog(Dialog owner, String title) {
        super(owner, title);
        addListener();
    }

    public EscapeToCloseJDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        addListener();
    }

    public EscapeToCloseJDialog(Dialog owner) {
        super(owner);
        addListener();
    }

    public EscapeToCloseJDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
        addListener();
    }

    public EscapeToCloseJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        addListener();
    }

    public EscapeToCloseJDialog(Frame owner, String title) {
        super(owner, title);
        addListener();
    }

    public EscapeToCloseJDialog(Frame owner, boolean modal) {
        super(owner, modal);
        addListener();
    }

    public EscapeToCloseJDialog(Frame owner) {
        super(owner);
        addListener();
    }

    public EscapeToCloseJDialog() {
        addListener();
    }

    /**
     * Binds Escape with no modifiers on the root pane under WHEN_IN_FOCUSED_WINDOW, so the key
     * works whichever child holds focus. The field initializer has already set escapeToClose to
     * true by the time a constructor body calls this.
     */
    private void addListener() {
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Checked on each key press, so setEscapeToClose applies without rebinding;
                // dispose releases the window rather than only hiding it.
                if (escapeToClose)
                    dispose();
            }
        }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private boolean escapeToClose = true;

    public boolean isEscapeToClose() {
        return escapeToClose;
    }

    public void setEscapeToClose(boolean escapeToClose) {
        this.escapeToClose = escapeToClose;
    }
}
