package com.zalteza.android.activity;

import com.zalteza.android.KcBaseActivity;

// SHELL: finished by its area's issue.
public class UserInfoActivity extends KcBaseActivity {
}
