/*
 * A themed dialog showing one message, assembled through the nested Builder. The Builder
 * constructor creates the dialog and attaches the inflated layout, the setters record values and
 * return the Builder for chaining, and createMessageDialog applies them and returns the dialog for
 * the caller to show. setDuration queues a delayed message that the Handler turns into a dismiss.
 */
package com.velritec.fgsdk.module.msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;

public class MessageDialog extends Dialog {

    /**
     * The dialog the handler dismisses; setDuration assigns it just before queuing the close
     * message, so it is set whenever that message arrives.
     */
    private MessageDialog mDialog;
    private final int CLOSE_ALERTDIALOG = 0;
    private final int CLOSE_SAMPLE_VIEW = 1;

    // closes the dialog when the delayed message from setDuration arrives
    private Handler mHandler = new Handler() {

        // Runs on the Looper of the thread that built the dialog, since the Handler was created
        // without an explicit Looper; that thread must have a Looper or construction throws.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_ALERTDIALOG:
                    // If the dialog was already dismissed or never shown when the delay ends, the
                    // message is ignored.
                    if (isShowing()) {
                        mDialog.dismiss();
                    }
                    break;
            }
        }

    };

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialog(MessageDialog dialog) {
        mDialog = dialog;
    }

    public static class Builder {

        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private String singleButtonText;

        private boolean imageFlag;
        private View contentView; // 中间区域的view
        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;
        private View.OnClickListener singleButtonClickListener;

        private MessageDialog dialog;
        private View layoutView;
        private boolean usedImageFlag = false;

        public Builder(Context context) {
            // The content view is attached here rather than in create, so that findViewById in
            // showImage can reach fg_message_text before create runs.
            dialog = new MessageDialog(context, R.style.fg_Dialog);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.fg_dialog_message, null);

            dialog.addContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * time is in milliseconds and counts from this call, not from show(); for example,
         * setDuration(3000) followed by show() one second later leaves the dialog up about two
         * seconds.
         */
        public Builder setDuration(int time) {
            dialog.setDialog(dialog);
            dialog.mHandler.sendEmptyMessageDelayed(dialog.CLOSE_ALERTDIALOG,
                    time);
            return this;
        }

        /**
         * Set the Dialog main content view
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the Dialog image view
         */
        public Builder setImage(boolean flag) {
            // showImage checks usedImageFlag, not flag, so calling setImage(false) still triggers
            // its padding change.
            imageFlag = flag;
            usedImageFlag = true;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         View.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         View.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the single button text and it's listener
         */
        public Builder setSingleButton(String string, View.OnClickListener listener) {
            this.singleButtonText = string;
            this.singleButtonClickListener = listener;
            return this;
        }

        public MessageDialog createMessageDialog() {
            hideButton();
            showImage();
            create();

            return dialog;
        }

        private void create() {
            // set the message
            if (message != null) {
                ((TextView) layoutView.findViewById(R.id.fg_message_text))
                        .setText(message);
            }

            dialog.setContentView(layoutView);
            // The back key can cancel the dialog, but a touch outside it cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

        }

        private void showTwoButton() {
            showImage();
        }

        private void showSingleButton() {
            showImage();

        }

        private void showImage() {
            // Removes all padding from the message text view whenever setImage was called after
            // the last hideImage.
            if (usedImageFlag) {
                View contentLayout = dialog.findViewById(R.id.fg_message_text);
                contentLayout.setPadding(0, 0, 0, 0);
            }
        }

        public void hideImage() {
            // Clears only usedImageFlag, so a later createMessageDialog leaves the message padding
            // as the layout defines it.
            usedImageFlag = false;
        }

        private void hideButton() {
        }
    }

}
