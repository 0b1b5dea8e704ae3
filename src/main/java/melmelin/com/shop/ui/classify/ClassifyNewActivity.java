/*
 * Shows the shared title bar with a fixed title over a ClassifyNewFragment placed in
 * R.id.container.
 */
package melmelin.com.shop.ui.classify;

import android.os.Bundle;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;

/**
 * 精选分类
 */
public class ClassifyNewActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_new);
        // Called after setContentView, because the bar views are bound there.
        setTitle("精选分类");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ClassifyNewFragment()).commit();
    }
}
