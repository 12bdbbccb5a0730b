/*
 * Asks the user with a Yes/No dialog before a text or a sticker is removed, and shows short
 * toasts. Both delete dialogs go through showDeleteConfirmationDialog, which runs the listener's
 * removal callback only when Yes is clicked.
 */
package com.km.funnyfaceanimation.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.km.funnyfaceanimation.R;
import com.km.funnyfaceanimation.beans.DialogStickerActionListener;
import com.km.funnyfaceanimation.beans.DialogTextActionListener;

public class DialogUtils {

    /**
     * On Yes the listener gets back the same text object that was passed in.
     */
    public static void showTextDeleteConfirmationDialog(Activity activity, final TextObject textObject,
            final DialogTextActionListener listener) {
        showDeleteConfirmationDialog(activity, R.string.delete_text, new Runnable() {
            @Override
            public void run() {
                listener.onTextRemoved(textObject);
            }
        });
    }

    public static void showStickerDeleteConfirmationDialog(Activity activity, final ImageObject imageObject,
            final DialogStickerActionListener listener) {
        showDeleteConfirmationDialog(activity, R.string.delete_sticker, new Runnable() {
            @Override
            public void run() {
                listener.onStickerRemoved(imageObject);
            }
        });
    }

    /** Yes runs onConfirm; No only closes the dialog. */
    private static void showDeleteConfirmationDialog(Activity activity, int messageId, final Runnable onConfirm) {
        // show returns before the user answers, so callers must not treat the object as removed on
        // return.
        new AlertDialog.Builder(activity).setMessage(messageId)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * Short-duration toast on the given context.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
