/*
 * Shows the stops of one train number and lets the user search for another. initData takes trainno
 * from the Intent and puts it in the search box. setData builds the stop list in bind_stopList,
 * which queries at once through Http_line. The search button copies the box into trainno and calls
 * postRefreshing, whose listener clears the list and calls Http_line again. trainno is therefore
 * the shared state each query reads. An empty trainno skips the request and leaves the list empty.
 */
package com.calnovex.hcp.activitys;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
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
import com.calnovex.hcp.bean.line_result;
import com.calnovex.hcp.httputils.TheNote;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Train_numberActivity extends BaseActivity {
    private PullRecyclerView pull_recyclerview2;
    private RelativeLayout iv_finish;
    private EditText cp_search_box;
    private BaseRecyclerAdapter train_adapter;
    private List<line_result.ResultBean.ListBean> arr_list;
    private String trainno;
    private LinearLayout ll_msg;
    private TextView tv_sousuo;

    @Override
    protected int getContentView() {
        return R.layout.activity_train_number;
    }

    @Override
    protected void initData() {
        // Filled from the extra that the train list screen sets when a row is tapped.
        trainno=getIntent().getStringExtra("trainno");
        arr_list=new ArrayList<>();
        iv_finish.setOnClickListener(this);
        tv_sousuo.setOnClickListener(this);
        if(!trainno.equals("")){
            cp_search_box.setText(trainno);
        }else {
            cp_search_box.setText("");
        }
    }


    @Override
    protected void setData() {
        bind_stopList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_sousuo:
                // An empty box only shows a toast, and trainno keeps its last value.
                if(cp_search_box.getText().toString().equals("")){
                    Toast.makeText(this, "请输入车次", Toast.LENGTH_SHORT).show();
                }else {
                    trainno=cp_search_box.getText().toString();
                    // Pull gestures are off for this list, so after the first load this call is
                    // the only way the refresh listener runs.
                    pull_recyclerview2.postRefreshing();
                }

                break;
        }
    }

    /**
     * 绑定经停站列表
     */
    private void bind_stopList() {
        XLinearLayoutManager layoutManager = new XLinearLayoutManager(this);
        pull_recyclerview2.setLayoutManager(layoutManager);
        // Built on arr_list, which Http_line clears and refills in place.
        train_adapter=new BaseRecyclerAdapter(this,R.layout.item_number,arr_list) {
            @Override
            protected void convert_item(BaseViewHolder baseViewHolder, Object item, int position) {
                line_result.ResultBean.ListBean bean= (line_result.ResultBean.ListBean) item;
                baseViewHolder.setText(R.id.tv_sequenceno,""+bean.getSequenceno());
                baseViewHolder.setText(R.id.tv_station,""+bean.getStation());
                baseViewHolder.setText(R.id.tv_arrivaltime,""+bean.getArrivaltime());
                baseViewHolder.setText(R.id.tv_departuretime,bean.getDeparturetime());
                // costtime is in minutes. Above 60 it is split into hours and minutes, so 135
                // becomes 2时15分, while exactly 60 stays 60分.
                if(bean.getCosttime()>60){
                    baseViewHolder.setText(R.id.tv_costtime,bean.getCosttime()/60+"时"+bean.getCosttime()%60+"分");
                }else {
                    baseViewHolder.setText(R.id.tv_costtime,bean.getCosttime()+"分");
                }
                baseViewHolder.setText(R.id.tv_stoptime,bean.getStoptime()+"分");
            }
        };
        pull_recyclerview2.setAdapter(train_adapter);
        pull_recyclerview2.setColorSchemeResources(R.color.yellow);
        // Pull-to-refresh is disabled here, but the listener below still runs through
        // postRefreshing from the search button.
        pull_recyclerview2.enablePullRefresh(false);
        pull_recyclerview2.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Clears the list and adapter, sends the query, then stops the spinner at once.
                // The progress dialog is hidden later by Http_line's callbacks or by its
                // empty-number branch.
                showProgressDialog("加载中...");
                arr_list.clear();
                train_adapter.clear();
                Http_line();
                pull_recyclerview2.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        pull_recyclerview2.enableLoadDoneTip(false, R.string.list_footer_end);
        Http_line();
    }

    /**
     * 查询车次数据
     */
    private void Http_line() {
        // With no train number nothing is requested. The message row is hidden, the list is
        // redrawn as it stands and the dialog is closed.
        if(trainno.equals("")){
            ll_msg.setVisibility(View.GONE);
            train_adapter.notifyDataSetChanged();
            hintProgressDialog();
        }else {
            LogUtils.e("ggg","url==== https://api.jisuapi.com/train/line?appkey=***&trainno="+trainno);
            // The train number is encoded with Uri.encode before it is appended to the query.
            OkHttpUtils.get().url(" https://api.jisuapi.com/train/line?appkey="+ TheNote.APP_KEY+"&trainno="+Uri.encode(trainno)).build().execute(new GenericsCallback<line_result>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.e("ggg","======="+e.getMessage());
                    hintProgressDialog();
                    Toast.makeText(Train_numberActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(line_result response, int id) {
                    LogUtils.e("ggg","车次查询===="+response);
                    // The message row appears and the dialog is hidden for any response. Stops
                    // replace any earlier answer when the status is 0; other statuses show the
                    // service's message.
                    ll_msg.setVisibility(View.VISIBLE);
                    hintProgressDialog();
                    if(response.getStatus()==0){
                        arr_list.clear();
                        arr_list.addAll(response.getResult().getList());
                        train_adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(Train_numberActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
}
