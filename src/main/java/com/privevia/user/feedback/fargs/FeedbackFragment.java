/*
 * Inflates the feedback-writing page, stores its text box in the public feedbackEdit field, and
 * attaches to the submit button a FeedbackClickListener built from this fragment.
 */
package com.privevia.user.feedback.fargs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.feedback.FeedbackClickListener;

import com.brilavio.fruit_vegetable_charge_account.R;

public class FeedbackFragment extends Fragment {

    /**
     * Null until onCreateView runs; it is assigned before the button listener is attached.
     */
    public EditText feedbackEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        feedbackEdit = rootView.findViewById(R.id.et_feedback);
        Button feedbackBtn = rootView.findViewById(R.id.btn_feedback);
        feedbackBtn.setOnClickListener(new FeedbackClickListener(this));
        return rootView;
    }

}
