/*
 * Home screen for a train search. The user sets the departure and arrival city labels with a city
 * picker or swaps them, and sets a travel date that starts as today and can be replaced by the
 * result of CalenderActivity. The search control passes the cities, the date parts and the weekday
 * text to Select_trainActivity. In initData two POST requests to the article list fetch category
 * 1, which fills a scrolling marquee of title pairs, and category 2, whose first two articles
 * become tappable pictures. Pressing back twice within two seconds closes the screen.
 */
package com.calnovex.hcp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Http.callback.GenericsCallback;
import com.always.library.Utils.LogUtils;
import com.calnovex.hcp.R;
import com.calnovex.hcp.bean.getArtList_result;
import com.calnovex.hcp.httputils.TheNote;
import com.calnovex.hcp.utils.TheUtils;
import com.calnovex.hcp.view.UPMarqueeView;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Describe:首页
 */
public class HomeActivity extends BaseActivity {

    private TextView tv_city_left, tv_city_right, tv_select, tv_day, tv_week;

    /**
     * Working copies of the two city labels, read again before each swap.
     */
    private String left_value, right_value;
    /**
     * Which label the city picker writes to: 0 for the left one, any other value for the right
     * one.
     */
    private int flg = 0;
    private LinearLayout ll_calender, ll_huan, ll_number;
    private UPMarqueeView upview1;
    /**
     * Marquee pages built by initView, one per pair of articles.
     */
    private List<View> views;
    /**
     * Articles of category 1, filled by Http_news; the marquee's title tags hold indices into this
     * list.
     */
    private List<getArtList_result.DataBean> data;
    private ImageView iv_img1, iv_img2;
    /**
     * Overwritten in initData before any use.
     */
    private String this_year = "2019";
    /**
     * Month and day as strings: when set in initData they keep a leading zero, such as "03", and
     * when set from the calendar result they have none.
     */
    private String month, day;
    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        data = new ArrayList<>();
        views = new ArrayList<>();
        left_value = tv_city_left.getText().toString();
        right_value = tv_city_right.getText().toString();
        // The formatted text has 11 characters in the form YYYY年MM月DD日, so the year is characters
        // 0-3, the month 5-6 and the day 8-9. Each substring end is counted back from that length.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        this_year = sdf.format(date).substring(0,sdf.format(date).length()-7);
        month = sdf.format(date).substring(5,sdf.format(date).length()-4);
        day = sdf.format(date).substring(8,sdf.format(date).length()-1);
        // Shows the MM月DD日 part, from index 5 to the end, with leading zeros.
        tv_day.setText(sdf.format(date).substring(5,sdf.format(date).length()));
        tv_week.setText(TheUtils.getWeekOfDate(date));
        // Both requests run asynchronously, and their callbacks fill the marquee and the pictures
        // later.
        Http_news();
        Http_travel();
    }

    @Override
    protected void setData() {
        tv_city_left.setOnClickListener(this);
        tv_city_right.setOnClickListener(this);
        ll_calender.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        ll_huan.setOnClickListener(this);
        ll_number.setOnClickListener(this);
        // These image listeners route to onClick, which has no case for them, so taps do nothing
        // until Http_travel sets its own listeners.
        iv_img1.setOnClickListener(this);
        iv_img2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_number:
                Intent intent1 = new Intent(HomeActivity.this, Train_numberActivity.class);
                intent1.putExtra("trainno","");
                startActivity(intent1);
                break;
            case R.id.ll_huan:
                // Both values are read just before the test, so the first branch is the one taken
                // and the two names trade places.
                right_value = tv_city_right.getText().toString();
                left_value = tv_city_left.getText().toString();
                if (tv_city_left.getText().toString().equals(left_value)) {
                    tv_city_left.setText(right_value);
                    tv_city_right.setText(left_value);
                } else {
                    tv_city_left.setText(left_value);
                    tv_city_right.setText(right_value);
                }

                break;
            case R.id.tv_city_left:
                // Setting flg before the picker opens tells its callback which label to fill.
                flg = 0;
                show_CityPicker();

                break;
            case R.id.tv_city_right:
                flg = 1;
                show_CityPicker();

                break;
            case R.id.ll_calender://跳转到日历页面
                Intent intent = new Intent(HomeActivity.this, CalenderActivity.class);
                // Request code 100 pairs with onActivityResult, which accepts only result 101 from
                // CalenderActivity.
                startActivityForResult(intent, 100);

                break;
            case R.id.tv_select:
                Intent intent2 = new Intent(HomeActivity.this, Select_trainActivity.class);
                intent2.putExtra("start",tv_city_left.getText().toString());
                intent2.putExtra("end",tv_city_right.getText().toString());
                intent2.putExtra("year",this_year);
                intent2.putExtra("month",month);
                intent2.putExtra("day",day);
                intent2.putExtra("week",tv_week.getText().toString());
                startActivity(intent2);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from the calendar returns without code 101, so the date stays as it was.
        if (requestCode == 100) {
            if (resultCode == 101) {
                //月份/日期
                Bundle extras = data.getExtras();
                this_year = extras.getString("year");
                month = extras.getString("month");
                day = extras.getString("day");
                int week = extras.getInt("week", 0);
                String week_txt = "";
                // Joda numbering runs from Monday 1 to Sunday 7, so 3 gives 三. A missing week
                // reads as 0, leaves the text empty and shows 星期 alone.
                switch (week) {
                    case 1:
                        week_txt = "一";
                        break;
                    case 2:
                        week_txt = "二";
                        break;
                    case 3:
                        week_txt = "三";
                        break;
                    case 4:
                        week_txt = "四";
                        break;
                    case 5:
                        week_txt = "五";
                        break;
                    case 6:
                        week_txt = "六";
                        break;
                    case 7:
                        week_txt = "日";
                        break;
                }
                // Only the labels change here; the search reads the year, month and day fields set
                // just above.
                tv_day.setText(month + "月" + day + "日");
                tv_week.setText("星期" + week_txt);
            }

        }
    }


    /**
     * Builds one marquee page per pair of articles in data, so 5 articles give pages for indices
     * 0, 2 and 4, and the last page hides its second slot. Each title view keeps its article index
     * as a tag, and the slot's click listener reads that tag to open ArtInfoActivity with the
     * article's content_url.
     */
    private void initView() {
        for (int i = 0; i < data.size(); i += 2) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.item_view, null);
            //初始化布局的控件
            final TextView tv1 = moreView.findViewById(R.id.tv1);
            final TextView tv2 = moreView.findViewById(R.id.tv2);

            //设置监听
            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, ArtInfoActivity.class);
                    // The tag is set further down, before the page is shown, so it already holds
                    // the index when the slot is tapped.
                    intent.putExtra("content_url",data.get((Integer) tv1.getTag()).getContent_url());
                    startActivity(intent);
                }
            });
            moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, ArtInfoActivity.class);
                    intent.putExtra("content_url",data.get((Integer) tv2.getTag()).getContent_url());
                    startActivity(intent);
                }
            });
            final int position = i;
            moreView.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is fixed per page: the element after the page's first article, or
                    // that article itself on a last page that holds only one.
                    Toast.makeText(HomeActivity.this, position + "你点击了" + data.get(Math.min(position + 1, data.size() - 1)).toString(), Toast.LENGTH_SHORT).show();
                }
            });
            //设置内容
            tv1.setText(data.get(i).getTitle());
            tv1.setTag(i);
            // A second slot exists only when another article follows; with 5 articles, i = 4 hides
            // it.
            if (data.size() > i + 1) {
                tv2.setText(data.get(i + 1).getTitle());
                tv2.setTag(i + 1);
            } else {
                moreView.findViewById(R.id.rl2).setVisibility(View.GONE);
            }

            //加入调整好的布局到容器中
            views.add(moreView);
        }

        //设置循环滚动的View集合
        upview1.setViews(views);
        //设置点击监听
        upview1.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Toast.makeText(HomeActivity.this, "你点击了第几个items" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示城市选择器
     */
    private void show_CityPicker() {

        // Opens the picker without a preset located city, and the pick is written to the label
        // chosen by flg.
        CityPicker.from(HomeActivity.this)
                .enableAnimation(false)
                .setLocatedCity(null)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        if (flg == 0) {
                            tv_city_left.setText(data.getName());
                        } else {
                            tv_city_right.setText(data.getName());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onLocate() {
                        // Reports the located city 3000 ms after the picker asks for it, through a
                        // new CityPicker.from call.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CityPicker.from(HomeActivity.this)
                                        .locateComplete(new LocatedCity("深圳", "广东", "101280601"), LocateState.SUCCESS);
                            }
                        }, 3000);
                    }
                })
                .show();
    }

    //初始化数据
    private void Http_news() {
        // Sends cateId 1 to the article list. Code 2000 counts as success, and only then are the
        // articles appended to data and the marquee built. Errors are only logged, and any other
        // code leaves the marquee empty.
        OkHttpUtils.post().url(TheNote.getArtList)
                .addParams("cateId", "1")
                .build().execute(new GenericsCallback<getArtList_result>(){
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(getArtList_result response, int id) {
                LogUtils.e("ggg", "车次查询====" + response);
                if (response.getCode()==2000){
                    data.addAll(response.getData());
                    initView();
                }
            }
        });
    }
    //初始化旅游
    private void Http_travel() {
        // Same endpoint with cateId 2; only the first two articles are used, as pictures.
        OkHttpUtils.post().url(TheNote.getArtList)
                .addParams("cateId", "2")
                .build().execute(new GenericsCallback<getArtList_result>(){
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(final getArtList_result response, int id) {
                // Pictures are shown only for at least two articles, each with a thumbnail.
                if (response.getCode()==2000 && response.getData().size() > 1
                        && !response.getData().get(0).getThumbnail().isEmpty()
                        && !response.getData().get(1).getThumbnail().isEmpty()){
                    TheUtils.loadRound_CenterCrop_Image(HomeActivity.this, response.getData().get(0).getThumbnail().get(0), iv_img1,0) ;
                    TheUtils.loadRound_CenterCrop_Image(HomeActivity.this, response.getData().get(1).getThumbnail().get(0), iv_img2,0) ;
                    // These listeners replace the ones from setData, so the pictures open their
                    // articles only after a successful response.
                    iv_img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, ArtInfoActivity.class);
                            intent.putExtra("content_url",response.getData().get(0).getContent_url());
                            startActivity(intent);
                        }
                    });
                    iv_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, ArtInfoActivity.class);
                            intent.putExtra("content_url",response.getData().get(1).getContent_url());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    //按两次退出应用程序  全局变量
    private long firstTime = 0;
    /**
     * Handles only the first key-down of back. A press more than 2000 ms after the stored time
     * shows a hint, stores the new time and consumes the event. A press within 2000 ms finishes
     * the activity and still passes the event on. Presses at t and t + 1500 ms close the screen,
     * while at t and t + 2500 ms the second press only hints again. Because firstTime starts at 0,
     * the first press always hints.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getRepeatCount() == 0) { //判断系统的后退按钮是否按下了。如果按下了，屏蔽掉这个点击事件，执行我们的方法
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
