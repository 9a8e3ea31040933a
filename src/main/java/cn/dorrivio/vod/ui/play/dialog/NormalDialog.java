/*
 * Dialog that inflates dialog_normal and has setters for its message and its two button labels;
 * each button tap is forwarded to a listener set separately with setListener.
 */
package cn.dorrivio.vod.ui.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.dorrivio.vod.R;

/**
 * A message with a cancel and a confirm button, each handed to the listener.
 */
public class NormalDialog extends Dialog {
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    /**
     * The button handlers read this field at click time, so it can be set or swapped at any point
     * after construction.
     */
    private NormalDialogListener listener;

    public NormalDialog(Context context) {
        super(context);
        // Window features must be requested before content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        messageView = findViewById(R.id.tv_message);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(v -> listener.onCancel());
        confirmView.setOnClickListener(v -> listener.onConfirm());
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setListener(NormalDialogListener listener) {
        this.listener = listener;
    }

    public interface NormalDialogListener {
        void onCancel();

        void onConfirm();
    }
}
