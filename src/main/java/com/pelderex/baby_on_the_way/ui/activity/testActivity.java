/*
 * Test screen that binds a dp input field and registers a text watcher on it. The field is
 * package-visible so TestHandler can read it and log the pixel value.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

public class testActivity extends Activity {

    private TextView spTextView;
    EditText dpEditText;
    /**
     * The handler is created with the activity, but dpEditText is only bound in onCreate, so
     * messages must not be handled before that.
     */
    Handler handler = new TestHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_layout);
        spTextView = (TextView) findViewById(R.id.tv_sp);
        dpEditText = (EditText) findViewById(R.id.et_dp);
        // The watcher is added after findViewById so it attaches to the bound field.
        dpEditText.addTextChangedListener(new TestTextWatcher(this));
    }
}
