/*
 * Activity that declares no members and so behaves exactly as BaseActivity.
 */
package com.prisavia.feedback;

import com.prisavia.app.BaseActivity;

public class FeedBackActivity extends BaseActivity {
}
