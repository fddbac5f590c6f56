/*
 * Hosts a bottom tab bar with home, message and personal tabs over the fl_content container.
 * setTabSelection builds one fragment transaction that resets every icon and hides each existing
 * fragment, then lights the chosen tab and shows its fragment, or adds it once under a tag. The
 * chosen tab is stored in the application object, and initData restores it from there.
 */
package com.calnovex.hcp.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnovex.hcp.R;
import com.calnovex.hcp.enums.TabbarEnum;
import com.calnovex.hcp.fragment.MessageFragment;
import com.calnovex.hcp.fragment.PersonalFragment;

public class MainActivity extends BaseActivity {

    private LinearLayout ll_home,ll_zixun,ll_wode;
    private ImageView iv_homepage,iv_message,iv_personal;
    private Fragment homepageFragment, messageFragment, personalFragment;
    /**
     * Taken when the activity is constructed, before onCreate, and every transaction in this class
     * begins from it.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Fragments restored with a recreated activity are taken back by their tags.
        messageFragment = fragmentManager.findFragmentByTag("message");
        personalFragment = fragmentManager.findFragmentByTag("personal");
        // Reopens the tab last stored through setTabSelection, so the choice outlives this
        // activity for as long as the application object lives.
        setTabSelection(application.getTabIndex());
    }

    @Override
    protected void setData() {
        ll_home.setOnClickListener(this);
        ll_zixun.setOnClickListener(this);
        ll_wode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_home:

                setTabSelection(TabbarEnum.HOMEPAGE);
                break;
            case R.id.ll_zixun:
                setTabSelection(TabbarEnum.MESSAGE);

                break;
            case R.id.ll_wode:
                setTabSelection(TabbarEnum.PERSONAL);

                break;

        }

    }

    /**
     * 根据传入的参数来设置选中的tab页。
     */
    public void setTabSelection(TabbarEnum te) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏所有Fragment
        clearSelection(transaction);
        switch (te) {
            // Nothing is added or shown for HOMEPAGE, and its icon keeps the off image set by
            // clearSelection.
            case HOMEPAGE:
                break;
            case MESSAGE:
                iv_message.setImageResource(R.mipmap.iv_message_true);
                // A null field means the fragment was neither created here nor found by its tag,
                // so it is added now; later selections only show it.
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_content, messageFragment, "message");
                } else {
                    transaction.show(messageFragment);
                }
                break;
            case PERSONAL:
                iv_personal.setImageResource(R.mipmap.iv_personal_true);
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.fl_content, personalFragment, "personal");
                } else {
                    transaction.show(personalFragment);
                }
                break;
        }
        //允许commit提交fragmentManager来回切换
        transaction.commitAllowingStateLoss();
        // The commit above also runs after state has been saved, at the cost of possibly losing
        // that change on restore; the tab is stored either way.
        application.setTabIndex(te);
    }
    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection(FragmentTransaction transaction) {

        // Resets all three icons to their off image and hides each fragment that exists, so the
        // caller can then light and show just one.
        iv_homepage.setImageResource(R.mipmap.iv_homepage_false);
        if (homepageFragment!=null){
            transaction.hide(homepageFragment);
        }
        iv_message.setImageResource(R.mipmap.iv_message_false);
        if (messageFragment!=null){
            transaction.hide(messageFragment);
        }
        iv_personal.setImageResource(R.mipmap.iv_personal_false);
        if (personalFragment!=null){
            transaction.hide(personalFragment);
        }

    }

}
