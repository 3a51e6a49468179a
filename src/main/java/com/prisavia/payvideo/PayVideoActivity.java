/*
 * Sets activity_pay_video as the screen content after the base onCreate, then sets the title "收银台"
 * and calls showBackIcon.
 */
package com.prisavia.payvideo;

import android.os.Bundle;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;

public class PayVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_video);
        setTitle("收银台");
        showBackIcon();
    }

}
