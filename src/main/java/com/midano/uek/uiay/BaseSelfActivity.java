/*
 * Base activity that puts each subclass's layout inside a shared frame with a toolbar. setRootView
 * loads activity_base_self, installs the toolbar as the support action bar and inflates the layout
 * returned by setSubView into the content stub. Subclasses then set the title through setBaseTitle
 * and show right-side icons through initMenu. The home item finishes the activity.
 */
package com.midano.uek.uiay;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.midano.uek.R;
import com.midano.ueklb.base.BaseActivity;

public abstract class BaseSelfActivity extends BaseActivity {

    /**
     * Returns the layout resource inflated into stub_content; it is read once, in setRootView.
     */
    protected abstract int setSubView();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_base_self);
        // 设置toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewStub stub = (ViewStub) findViewById(R.id.stub_content);
        stub.setLayoutResource(setSubView());
        stub.inflate();
    }

    protected void setBaseTitle(CharSequence title) {
        // The title is written both to the action bar, when one exists, and to the tv_pagetitle
        // view.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        ((TextView) findViewById(R.id.tv_pagetitle)).setText(title);
    }

    /**
     * 返回按钮处理,点击返回时关闭页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化右侧菜单
     * @param drawables 菜单图标资源id
     */
    protected void initMenu(Integer... drawables){
        try {
            // The i-th drawable goes to the view whose id name is tv_menu(i+1) in this package;
            // two drawables fill tv_menu1 and tv_menu2.
            for (int i = 0; i < drawables.length; i++){
                TextView textView = (TextView) findViewById(getResources().getIdentifier("tv_menu"
                        +(i+1), "id", "com.midano.uek"));
                textView.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(drawables[i]);
                if (drawable != null) {
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size here.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                textView.setCompoundDrawables(drawable, null, null, null);
                // The activity itself is the click listener, so menu clicks reach the listener
                // inherited from BaseActivity.
                textView.setOnClickListener(this);
            }
        }catch (Exception e){
            // If a tv_menuN view is missing, the failure lands here and the remaining icons are
            // skipped.
            e.printStackTrace();
        }
    }
}
