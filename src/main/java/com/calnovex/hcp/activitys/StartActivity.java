/*
 * Splash screen that fades its root layout in and then hands over to the home screen. initData
 * runs a 3000 ms alpha animation on rl_splash, from fully transparent to opaque. When the
 * animation ends, HomeActivity is started.
 */
package com.calnovex.hcp.activitys;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.calnovex.hcp.R;

public class StartActivity extends BaseActivity {
    private LinearLayout rl_splash;
    private String is_login="0";
    @Override
    protected int getContentView() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        start_Animation();
    }


    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 渐变展示欢迎界面
     */
    private void start_Animation() {
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(HomeActivity.class);
                // Finishing here removes the splash, so pressing back from the home screen does
                // not return to it.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        aa.setDuration(3000);
        rl_splash.startAnimation(aa);
    }
}
