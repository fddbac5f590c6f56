/*
 * Base for the app's screens: onCreate registers the activity with the application's manager, sets
 * the layout from getContentView, fills view fields by name, then runs initData and setData in
 * that order, so both hooks may use the view fields. One loading dialog is made on first show,
 * hidden by hintProgressDialog and dismissed in onDestroy, which also removes the activity from
 * the manager.
 */
package com.calnovex.hcp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.always.library.View.LoadingDialog;
import com.always.library.manager.ImageManager;
import com.calnovex.hcp.R;
import com.calnovex.hcp.Shensuan_Application;

import java.lang.reflect.Field;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{

    protected Context mContext;
    protected ImageManager imageManager;
    private LoadingDialog loadingDialog;
    protected Shensuan_Application application;
    protected abstract int getContentView();

    protected abstract void initData();
    protected abstract void setData();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        application = (Shensuan_Application) getApplication();
        application.getAppManager().addActivity(this);
        imageManager  = new ImageManager(this);
        // An instance started just to bring its task forward finishes at once, before the layout
        // is set or either hook runs.
        if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        setContentView(getContentView());
        autoInitAllWidgets();
        initData();
        setData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog)
            loadingDialog.dismiss();
        application.getAppManager().finishActivity(this);
    }

    /**自动绑定全部变量*/
    private void autoInitAllWidgets() {
        Class<? extends BaseActivity> c = this.getClass();
        Field[] fs =c.getDeclaredFields();
        for (Field f : fs) {
            f.setAccessible(true);
            try {
                // Only the subclass's own fields are seen, and each is set to the view whose R.id
                // constant has its name. A name with no such id, or a view of another type, throws
                // and is skipped, so the field keeps its value.
                f.set(this, this.findViewById(R.id.class.getField(f.getName()).getInt(new R.id())));
            } catch (Exception e) {
            }
        }
    }

    protected void startActivity(Class<?> cls) {
		this.startActivity(new Intent(this, cls));
	}

    protected void setText(TextView tv, String text){
		if(text==null || tv==null)
			return ;
		tv.setText(text);
	}
    /**显示进度对话框*/
    protected void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    protected void showProgressDialog(boolean canceledOnTouchOutside) {
        showProgressDialog("", canceledOnTouchOutside);
    }

    protected void showProgressDialog(String msg, boolean canceledOnTouchOutside) {
        // The dialog is reused, so a second call only changes the message and the touch setting
        // and shows it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }

        loadingDialog.setMessage(msg);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.show();
    }
    /**隐藏进度对话框*/
    protected void hintProgressDialog() {
        if (null != loadingDialog)
            loadingDialog.hide();
    }


}
