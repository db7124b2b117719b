/*
 * Two static helpers that need a Context able to show UI. showMessage keeps its toast up for
 * Toast.LENGTH_LONG. showDialog builds an AlertDialog whose OK button has no listener, so pressing
 * it only closes the dialog.
 */
package messages;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Messages shown to the user: a short toast, or a dialog with a title and an OK button.
 */
public final class UserMessages {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
