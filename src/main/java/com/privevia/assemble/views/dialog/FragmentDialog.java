/*
 * Builds a general-purpose dialog fragment whose title, message and up to two buttons come from a
 * serializable Builder. Builder.create stores the builder in the arguments Bundle, and onCreate
 * copies its fields out. onCreateView then picks content and button layouts for the two ViewStubs
 * from what was set, and onViewCreated fills in the views and wires up the click listeners. A
 * positive click reports which as 1, and a negative click reports -1.
 */
package com.privevia.assemble.views.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.io.Serializable;

/**
 * 描述：通用Dialog fragment
 */
public class FragmentDialog extends DialogFragment {

    public String title;
    public String message;
    public String positiveText;
    public OnButtonClickListener positiveListener;
    public String negativeText;
    public OnButtonClickListener negativeListener;

    @Nullable
    public TextView titleView;
    @Nullable
    public TextView messageView;
    @Nullable
    public Button positiveButton;
    @Nullable
    public Button negativeButton;

    public View rootView;
    public ViewStub contentStub;
    public ViewStub buttonsStub;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the builder that Builder.create stored under the same "builder" key; when it
        // is absent, every text and listener field stays null.
        Builder builder = (Builder) getArguments().getSerializable("builder");
        if (builder != null) {
            title = builder.title;
            message = builder.message;
            positiveText = builder.positiveText;
            positiveListener = builder.positiveListener;
            negativeText = builder.negativeText;
            negativeListener = builder.negativeListener;
        }
        // After this, the arguments no longer hold the builder, so a later onCreate reading these
        // same arguments finds nothing and keeps the null defaults.
        getArguments().clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Android requires window features to be requested before the dialog's content is set, so
        // this call must come before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.bm_fragment_dialog_layout, null);
        contentStub = (ViewStub) rootView.findViewById(R.id.content_view_stub);
        buttonsStub = (ViewStub) rootView.findViewById(R.id.buttons_view_stub);
        //Content info
        int contentLayoutId;
        // TextUtils.isEmpty is true for both null and "", so a title of "" also gets the no-title
        // content layout.
        if (TextUtils.isEmpty(title)) {
            contentLayoutId = R.layout.bm_fragment_dialog_content_no_title_layout;
        } else {
            contentLayoutId = R.layout.bm_fragment_dialog_content_layout;
        }
        contentStub.setLayoutResource(contentLayoutId);
        //Buttons info
        int buttonsLayoutId = 0;
        // Both listeners give the pair layout, exactly one gives the single-button layout, and
        // none leaves buttonsLayoutId at 0, so the stub keeps whatever layout it already had.
        if (positiveListener != null && negativeListener != null) {
            buttonsLayoutId = R.layout.bm_fragment_dialog_pair_buttons_layout;
        } else if (positiveListener != null || negativeListener != null) {
            buttonsLayoutId = R.layout.bm_fragment_dialog_single_button_layout;
        }
        if (buttonsLayoutId != 0) {
            buttonsStub.setLayoutResource(buttonsLayoutId);
        }
        //Content
        View contentView = contentStub.inflate();
        titleView = (TextView) contentView.findViewById(R.id.title_text_view);
        messageView = (TextView) contentView.findViewById(R.id.message_text_view);
        //Buttons
        View buttonsView = buttonsStub.inflate();
        // Either lookup returns null when the inflated button layout has no view with that id,
        // which is why the fields are @Nullable and onViewCreated checks them.
        positiveButton = (Button) buttonsView.findViewById(R.id.positive_button);
        negativeButton = (Button) buttonsView.findViewById(R.id.negative_button);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(title)) {
            // Reached only with a non-empty title, which is exactly when the titled content layout
            // was chosen, so the title view's id is expected to be present.
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // A button gets text and a handler only when both its listener was set and the chosen
        // layout supplied the button; otherwise it stays as inflated.
        if (positiveListener != null && positiveButton != null) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onButtonClick(FragmentDialog.this, 1);
                }
            });
        }
        if (negativeListener != null && negativeButton != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onButtonClick(FragmentDialog.this, -1);
                }
            });
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(FragmentDialog dialog, int which);
    }

    /**
     * The whole builder, including its listener references, goes into the arguments Bundle as one
     * Serializable, so anything it holds travels with that Bundle.
     */
    public static class Builder implements Serializable {
        public String title;
        public String message;
        public String positiveText;
        public OnButtonClickListener positiveListener;
        public String negativeText;
        public OnButtonClickListener negativeListener;

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(@NonNull String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(@NonNull String text, @NonNull OnButtonClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@NonNull String text, @NonNull OnButtonClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public FragmentDialog create() {
            Bundle data = new Bundle();
            // Uses the key that onCreate reads; the dialog copies the fields only once the
            // fragment is created, not here.
            data.putSerializable("builder", this);
            FragmentDialog dialog = new FragmentDialog();
            dialog.setArguments(data);
            return dialog;
        }
    }
}
