/*
 * Inflates a layout resource using the parent's context and layout params without attaching the
 * view to the parent.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import kotlin.jvm.internal.Intrinsics;

public final class ViewInflater
{
    public static final View inflate(ViewGroup parent, @LayoutRes int layoutResId)
    {
        // With attachToRoot false, inflate returns the new view itself rather than the parent,
        // still sized by the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(this\u2026layoutResId, this, false)");
        return view;
    }
}
