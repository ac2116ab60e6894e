package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Hands a file of the app to other apps through the app's FileProvider (authority
 * "&lt;package&gt;.fileprovider"): open it in a viewer, or share it.
 */
public class FileOpenUtil {

    /**
     * Opens the file with an app that views its type (from the extension of path, e.g. .xls).
     * Without such an app the user is told so.
     */
    public static void open(Context context, File file, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, file), mimeType(path));
        // Without the read grant the receiving app cannot open the FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser shows every matching app each time instead of a saved default.
        start(context, Intent.createChooser(intent, "打开文件"));
    }

    /** Shares the file (an image or any other file) with a text, through the system share sheet. */
    public static void shareFile(Context context, File file, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, file));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, text));
    }

    private static Uri uriOf(Context context, File file) {
        // The authority must match the provider declared in the manifest, and the file must lie
        // under the provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String mimeType(String path) {
        String name = path == null ? "" : path;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // Lower-cased because MimeTypeMap knows "xls" but not "XLS".
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs NEW_TASK, otherwise startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开此文件的应用");
        }
    }
}
