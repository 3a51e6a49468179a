/*
 * Shows a static contact-support screen with a back icon and a fixed title.
 */
package com.prisavia.contact;

import android.os.Bundle;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 联系客服
 */
public class ContactMeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_me);
        // Shows the back icon provided by BaseActivity, so the user can leave this screen.
        showBackIcon();
        setTitle("联系客服");
    }
}
