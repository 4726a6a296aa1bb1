package com.zalteza.android.recommend;

import com.zalteza.android.KcBaseActivity;

// SHELL: finished by its area's issue.
public class RecommendToRechargeActivity extends KcBaseActivity {
}
