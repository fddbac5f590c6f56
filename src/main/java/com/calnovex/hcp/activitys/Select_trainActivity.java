/*
 * Shows the trains between two stations on one chosen day and lets the user move that day.
 * initData reads the route and the date parts from the launching Intent and paints the header.
 * setData then builds the list in bind_trainList and fires the first Http_ticket call. Each later
 * day change, whether from the previous or next button or a calendar result, rewrites year, month
 * and day and then calls postRefreshing. Its listener clears arr_list and queries again, so
 * Http_ticket always reads the current date fields. Tapping the right part of a row opens the stop
 * list for that train number.
 */
package com.calnovex.hcp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.always.library.Http.OkHttpUtils;
import com.always.library.Http.callback.GenericsCallback;
import com.always.library.Utils.LogUtils;
import com.always.library.pullrecyclerview.BaseRecyclerAdapter;
import com.always.library.pullrecyclerview.BaseViewHolder;
import com.always.library.pullrecyclerview.PullRecyclerView;
import com.always.library.pullrecyclerview.layoutmanager.XLinearLayoutManager;
import com.calnovex.hcp.R;
import com.calnovex.hcp.bean.ticket_result;
import com.calnovex.hcp.httputils.TheNote;
import com.calnovex.hcp.utils.TheUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class Select_trainActivity extends BaseActivity {
    /**
     * Route ends and query date, kept as the strings received. year, month and day are joined with
     * '-' into one value used both for the previous-day check and for the request, so whatever
     * padding they carry goes into both unchanged.
     */
    private String start,end,year,month,day,week;
    /**
     * Created once in initData, before setData hands this same instance to the adapter. It is
     * afterwards only cleared and refilled, never reassigned.
     */
    private List<ticket_result.ResultBean.ListBean> arr_list;
    private TextView tv_left, tv_right,tv_date,tv_city_left,tv_city_right;
    private PullRecyclerView pull_recyclerview2;
    private BaseRecyclerAdapter train_adapter;
    private RelativeLayout iv_finish;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_train;
    }

    @Override
    protected void initData() {
        // This dialog stays open until the first Http_ticket callback hides it, on success or on
        // error.
        showProgressDialog("加载中...");
        start=getIntent().getStringExtra("start");
        end=getIntent().getStringExtra("end");
        year=getIntent().getStringExtra("year");
        month=getIntent().getStringExtra("month");
        day=getIntent().getStringExtra("day");
        week=getIntent().getStringExtra("week");
        // Must exist before setData runs, because bind_trainList builds the adapter on this list.
        arr_list=new ArrayList<>();
        iv_finish.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_city_left.setText(start);
        tv_city_right.setText(end);
        // The label joins month and day with 月 and 日, then two spaces and the week text exactly as
        // passed in.
        tv_date.setText(month+"月"+day+"日  "+week);
        // Sets the previous-day button state for the starting date.
        update_dayBefore(year+"-"+month+"-"+day);
    }

    /**
     * 更新“前一天”按钮：所选日期不晚于今天时不可点
     * @param date_str
     */
    private void update_dayBefore(String date_str) {
        // Parses the yyyy-MM-dd string and asks TheUtils.differentDays for the day count from now
        // to that date. A count of zero or less greys the button with defcolor3 and makes it
        // unclickable. Anything larger restores white text and clicks.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        try {
            int a= TheUtils.differentDays(new Date(),simple.parse(date_str));
            if(a<=0){
                tv_left.setTextColor(getResources().getColor(R.color.defcolor3));
                tv_left.setClickable(false);
            }else {
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_left.setClickable(true);
            }
        } catch (ParseException e) {
            // A string that fails to parse leaves the button colour and clickability as they were.
            e.printStackTrace();
        }

    }

    @Override
    protected void setData() {
        // Runs after initData, so the intent fields and arr_list are already set when the list is
        // built and first queried.
        bind_trainList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_date:
                // The chosen date comes back in onActivityResult under request code 1000.
                Intent intent=new Intent(this,CalenderActivity.class);
                startActivityForResult(intent,1000);
                break;
            case R.id.tv_left:
                // Moves the date one day back through TheUtils and then cuts the result at fixed
                // positions, which relies on the yyyy-MM-dd layout. For a 10-character string,
                // year is characters 0 to 4, month 5 to 7 and day 8 to the end.
                String date=TheUtils.getSpecifiedDayBefore(year+"-"+month+"-"+day);
                year=date.substring(0,date.length()-6);
                month=date.substring(5,date.length()-3);
                day=date.substring(8,date.length());
                SimpleDateFormat sdf2 = new SimpleDateFormat( "yyyy-MM-dd");
                Date date1=null;
                try {
                    // Parsed only to get the weekday text for the label.
                    date1 = sdf2.parse(year + "-" + month + "-" + day);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                tv_date.setText(month+"月"+day+"日  "+TheUtils.getWeekOfDate(date1));
                // Rechecks the previous-day button for the new date, so stepping back to today
                // disables it again.
                update_dayBefore(year+"-"+month+"-"+day);
                // The refresh goes through the listener registered in bind_trainList, which clears the
                // list and queries the new date.
                if(pull_recyclerview2!=null){
                    pull_recyclerview2.postRefreshing();
                }
                break;
            case R.id.tv_right:
                // Same steps as the previous-day case, one day forward. Moving forward can
                // re-enable the previous-day button through update_dayBefore.
                String date2=TheUtils.getSpecifiedDayAfter(year+"-"+month+"-"+day);
                year=date2.substring(0,date2.length()-6);
                month=date2.substring(5,date2.length()-3);
                day=date2.substring(8,date2.length());
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
                Date date3=null;
                try {
                    date3 = sdf.parse(year + "-" + month + "-" + day);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                tv_date.setText(month+"月"+day+"日  "+TheUtils.getWeekOfDate(date3));
                update_dayBefore(year+"-"+month+"-"+day);
                if(pull_recyclerview2!=null){
                    pull_recyclerview2.postRefreshing();
                }
                break;
        }
    }

    /**
     * 绑定车次列表
     */
    private void bind_trainList() {
        // Sets up the layout, adapter and refresh listener, then fires the first query directly
        // rather than through postRefreshing.
        XLinearLayoutManager layoutManager = new XLinearLayoutManager(this);
        pull_recyclerview2.setLayoutManager(layoutManager);
        // The adapter is built on arr_list itself. Http_ticket adds to this same list and then
        // calls notifyDataSetChanged, so replacing the list object would leave the adapter showing
        // the old one.
        train_adapter=new BaseRecyclerAdapter(this,R.layout.item_select,arr_list) {
            @Override
            protected void convert_item(BaseViewHolder baseViewHolder, Object item, final int position) {
                // Each item is a ListBean from arr_list. Inside each type branch below, every row
                // visibility and count colour is set on both sides of its test, because view
                // holders are reused.
                final ticket_result.ResultBean.ListBean bean= (ticket_result.ResultBean.ListBean) item;
                LinearLayout ll_type_g=baseViewHolder.getView().findViewById(R.id.ll_type_g);
                LinearLayout ll_type_z=baseViewHolder.getView().findViewById(R.id.ll_type_z);
                LinearLayout ll_type_z1=baseViewHolder.getView().findViewById(R.id.ll_type_z1);
                // Type G shows the single row with business, first and second class counts. Any
                // other non-null type shows the two rows for the sleeper and seat classes. With a
                // null type, no row visibility or seat count is set here.
                if(bean.getType()!=null){
                    if(bean.getType().equals("G")){
                        ll_type_g.setVisibility(View.VISIBLE);
                        ll_type_z.setVisibility(View.GONE);
                        ll_type_z1.setVisibility(View.GONE);
                        TextView tv_numsw=baseViewHolder.getView().findViewById(R.id.tv_numsw);
                        TextView tv_numyd=baseViewHolder.getView().findViewById(R.id.tv_numyd);
                        TextView tv_numed=baseViewHolder.getView().findViewById(R.id.tv_numed);
                        // A count equal to 无 is drawn in black2 and any other value in black. The
                        // same rule repeats for every class below.
                        if(bean.getNumsw().equals("无")){
                            tv_numsw.setTextColor(getResources().getColor(R.color.black2));
                        }else if(!bean.getNumsw().equals("无")){
                            tv_numsw.setTextColor(getResources().getColor(R.color.black));
                        }
                        if(bean.getNumyd().equals("无")){
                            tv_numyd.setTextColor(getResources().getColor(R.color.black2));
                        }else {
                            tv_numyd.setTextColor(getResources().getColor(R.color.black));
                        }
                        if(bean.getNumed().equals("无")){
                            tv_numed.setTextColor(getResources().getColor(R.color.black2));
                        }else {
                            tv_numed.setTextColor(getResources().getColor(R.color.black));
                        }
                        tv_numsw.setText("商务："+bean.getNumsw());
                        tv_numyd.setText("一等座："+bean.getNumyd());
                        tv_numed.setText("二等座："+bean.getNumed());
                    }else {
                        ll_type_g.setVisibility(View.GONE);
                        ll_type_z.setVisibility(View.VISIBLE);
                        ll_type_z1.setVisibility(View.VISIBLE);
                        /***高软***/
                        TextView tv_numgr=baseViewHolder.getView().findViewById(R.id.tv_numgr);
                        /***软卧***/
                        TextView tv_numrw=baseViewHolder.getView().findViewById(R.id.tv_numrw);
                        /***硬卧***/
                        TextView tv_numyw=baseViewHolder.getView().findViewById(R.id.tv_numyw);
                        /***硬座***/
                        TextView tv_numyz=baseViewHolder.getView().findViewById(R.id.tv_numyz);
                        TextView tv_numyz1=baseViewHolder.getView().findViewById(R.id.tv_numyz1);
                        /***无座***/
                        TextView tv_numwz=baseViewHolder.getView().findViewById(R.id.tv_numwz);
                        View vw_view=baseViewHolder.getView().findViewById(R.id.vw_view);
                        View vw_view1=baseViewHolder.getView().findViewById(R.id.vw_view1);
                        if(bean.getNumgr().equals("无")){
                            tv_numgr.setTextColor(getResources().getColor(R.color.black2));
                        }else {
                            tv_numgr.setTextColor(getResources().getColor(R.color.black));
                        }
                        if(bean.getNumrw().equals("无")){
                            tv_numrw.setTextColor(getResources().getColor(R.color.black2));
                        }else {
                            tv_numrw.setTextColor(getResources().getColor(R.color.black));
                        }
                        if(bean.getNumyw().equals("无")){
                            tv_numyw.setTextColor(getResources().getColor(R.color.black2));
                        }else {
                            tv_numyw.setTextColor(getResources().getColor(R.color.black));
                        }
                        // The hard-seat count can appear in two views, tv_numyz and tv_numyz1, so
                        // both get the same colour. Which of them is visible is decided below.
                        if(bean.getNumyz().equals("无")){
                            tv_numyz.setTextColor(getResources().getColor(R.color.black2));
                            tv_numyz1.setTextColor(getResources().getColor(R.color.black2));
                        }else {
                            tv_numyz.setTextColor(getResources().getColor(R.color.black));
                            tv_numyz1.setTextColor(getResources().getColor(R.color.black));
                        }
                        if(bean.getNumwz().equals("无")){
                            tv_numwz.setTextColor(getResources().getColor(R.color.black2));
                        }else {
                            tv_numwz.setTextColor(getResources().getColor(R.color.black));
                        }
                        if(arr_list.size()==position){
                            LogUtils.e("ggg","高软=="+bean.getNumgr());
                        }
                        // An empty 高软 count hides that column and both dividers and shows hard
                        // seat in tv_numyz. A non-empty one shows 高软 with the dividers and moves
                        // hard seat to tv_numyz1.
                        if(bean.getNumgr().equals("")){
                            tv_numgr.setVisibility(View.GONE);
                            tv_numyz.setVisibility(View.VISIBLE);
                            tv_numyz1.setVisibility(View.GONE);
                            vw_view.setVisibility(View.GONE);
                            vw_view1.setVisibility(View.GONE);
                        }else {
                            tv_numgr.setVisibility(View.VISIBLE);
                            tv_numyz.setVisibility(View.GONE);
                            tv_numyz1.setVisibility(View.VISIBLE);
                            vw_view1.setVisibility(View.VISIBLE);
                            vw_view.setVisibility(View.VISIBLE);
                        }
                        // The 高软 text is set even when its column is hidden.
                        tv_numgr.setText("高软："+bean.getNumgr());
                        tv_numrw.setText("软卧："+bean.getNumrw());
                        // Empty counts for hard sleeper, hard seat and no seat are shown as 无
                        // rather than left blank after the label.
                        if(bean.getNumyw().equals("")){
                            tv_numyw.setText("硬卧：无");
                        }else {
                            tv_numyw.setText("硬卧："+bean.getNumyw());
                        }
                        if(bean.getNumyz().equals("")){
                            tv_numyz.setText("硬座：无");
                            tv_numyz1.setText("硬座：无");
                        }else {
                            tv_numyz1.setText("硬座："+bean.getNumyz());
                            tv_numyz.setText("硬座："+bean.getNumyz());
                        }
                        if(bean.getNumwz().equals("")){
                            tv_numwz.setText("无座：无");
                        }else {
                            tv_numwz.setText("无座："+bean.getNumwz());
                        }
                    }
                }
                // Fields shared by every train type: end station, station, times, duration and
                // train number.
                baseViewHolder.setText(R.id.tv_endstation,bean.getEndstation());
                baseViewHolder.setText(R.id.tv_station,bean.getStation());
                baseViewHolder.setText(R.id.tv_starttime,bean.getStarttime());
                baseViewHolder.setText(R.id.tv_endtime,bean.getEndtime());
                baseViewHolder.setText(R.id.tv_costtime,"时长 "+bean.getCosttime());
                baseViewHolder.setText(R.id.tv_trainno,bean.getTrainno());
                View ll_right=baseViewHolder.getView().findViewById(R.id.ll_right);
                // Only the right-hand part of the row reacts to taps. It opens the stop list
                // screen with the train number as the trainno extra, which that screen puts in its
                // search box and queries.
                ll_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Select_trainActivity.this,Train_numberActivity.class);
                        intent.putExtra("trainno",bean.getTrainno());
                        startActivity(intent);
                    }
                });
            }
        };
        pull_recyclerview2.setAdapter(train_adapter);
        pull_recyclerview2.setColorSchemeResources(R.color.yellow);
        // Pull-to-refresh is on here, so a downward pull runs the same listener as the
        // postRefreshing calls in onClick and onActivityResult.
        pull_recyclerview2.enablePullRefresh(true);
        pull_recyclerview2.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // The list and adapter are cleared before the asynchronous request is sent.
                // stopRefresh runs right away, so the spinner ends while the progress dialog stays
                // open until the callback hides it.
                showProgressDialog("加载中...");
                arr_list.clear();
                train_adapter.clear();
                Http_ticket();
                pull_recyclerview2.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        pull_recyclerview2.enableLoadDoneTip(false, R.string.list_footer_end);
        // First query for the intent's date. The dialog shown in initData is still open and is
        // hidden by this call's callback.
        Http_ticket();
    }

    /**
     * 查询火车票数据
     */
    private void Http_ticket() {
        // Logs the request address with the key replaced by asterisks. The real request below uses
        // TheNote.APP_KEY.
        LogUtils.e("ggg","url====https://api.jisuapi.com/train/ticket?appkey=***&start="+start+"&end="+end+"&date="+year+"-"+month+"-"+day);
        // start, end and the date fields are read at the moment of the call, so callers update
        // them before triggering a refresh.
        OkHttpUtils.get().url("https://api.jisuapi.com/train/ticket?appkey="+ TheNote.APP_KEY+"&start="+start+"&end="+end+"&date="+year+"-"+month+"-"+day).build().execute(new GenericsCallback<ticket_result>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown. If a refresh started this call, the list was
                // already cleared and stays empty.
                LogUtils.e("ggg","======="+e.getMessage());
                hintProgressDialog();
                Toast.makeText(Select_trainActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(ticket_result response, int id) {
                LogUtils.e("ggg","火车票查询===="+response.getStatus());
                // Every answer hides the progress dialog. Status 0 fills the list, replacing any
                // earlier answer; other statuses show the service's message.
                hintProgressDialog();
                if(response.getStatus()==0){
                    arr_list.clear();
                    arr_list.addAll(response.getResult().getList());
                    train_adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(Select_trainActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1000:
                // 101 is the only result code acted on. Any other result, such as leaving the
                // calendar without choosing, keeps the current date.
                if(resultCode==101){
                    Bundle bundle=data.getExtras();
                    year=bundle.getString("year");
                    month=bundle.getString("month");
                    day=bundle.getString("day");
                    // The week arrives as an int: 1 to 6 map to 一 to 六 and 7 maps to 日. Any other
                    // value leaves the weekday text empty.
                    int week=bundle.getInt("week",0);
                    String week_str="";
                    switch (week){
                        case 1:
                            week_str="一";
                            break;
                        case 2:
                            week_str="二";
                            break;
                        case 3:
                            week_str="三";
                            break;
                        case 4:
                            week_str="四";
                            break;
                        case 5:
                            week_str="五";
                            break;
                        case 6:
                            week_str="六";
                            break;
                        case 7:
                            week_str="日";
                            break;
                    }
                    // Unlike the other label updates, this one adds 星期 before the weekday and uses
                    // a single space.
                    tv_date.setText(month+"月"+day+"日 "+"星期"+week_str);
                    update_dayBefore(year+"-"+month+"-"+day);
                    // The adapter is null until setData has run bind_trainList. The refresh is started
                    // only once the list and its listener exist.
                    if(train_adapter!=null){
                        pull_recyclerview2.postRefreshing();
                    }
                }
                break;
        }
    }
}
