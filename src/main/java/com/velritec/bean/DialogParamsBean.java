/*
 * Holds the texts and click handlers for a two-button dialog: the title, the content, the labels
 * of the confirm and cancel buttons, and the listener each button runs. It has only plain getters
 * and setters. Every field starts as null and nothing here checks or defaults it, so the code that
 * shows the dialog decides what an unset label or listener means.
 */
package com.velritec.bean;

import android.view.View;

/**
 * dialog参数对象
 */
public class DialogParamsBean {
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    /**
     * Runs when the confirm button is clicked; it stays null until setConfirmListener is called.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
