package media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * One page of a content query. From Android 11 the page goes in the query's paging arguments (the
 * media store of Android 11 and later refuses LIMIT in the sort order); before that it is
 * appended to the sort order, the only form those media stores honour.
 */
public class PagedQuery {

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, int limit, int offset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Paging arguments are used only from Android 11 (R). Selection and sort go into the
            // same bundle, because this query form takes no separate ones.
            Bundle args = new Bundle();
            args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            return resolver.query(uri, projection, args, null);
        }
        // For example, "date DESC" with limit 20 and offset 40 gives "date DESC LIMIT 20 OFFSET
        // 40". sortOrder must be non-empty here.
        return resolver.query(uri, projection, selection, selectionArgs,
                sortOrder + " LIMIT " + limit + " OFFSET " + offset);
    }
}
