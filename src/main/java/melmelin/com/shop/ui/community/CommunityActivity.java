/*
 * Shows the title bar with a 发布 label that opens CommunityReleaseActivity, above a
 * CommunityFragment in fragment_containt.
 */
package melmelin.com.shop.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;

/**
 * 社区
 */
public class CommunityActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        setTitleWithRightText("社区", "发布");
        // This listener replaces the base activity's onClick on rightText, so the label checks
        // there never run on this screen.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommunityActivity.this, CommunityReleaseActivity.class));
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containt, new CommunityFragment()).commit();
    }
}
