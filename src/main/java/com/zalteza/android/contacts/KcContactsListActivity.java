package com.zalteza.android.contacts;

import com.zalteza.android.KcBaseActivity;

// SHELL: finished by its area's issue.
public class KcContactsListActivity extends KcBaseActivity {
}
