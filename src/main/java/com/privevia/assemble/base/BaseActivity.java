package com.privevia.assemble.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the bundled modules' screens: an AppCompatActivity that keeps a reference to itself in
 * {@link #activity}, for inner classes and callbacks to start things from.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The same object as this. Inside an inner class, plain this would be the inner instance
     * instead.
     */
    public final AppCompatActivity activity = this;
}
