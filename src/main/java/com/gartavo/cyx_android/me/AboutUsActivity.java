/*
 * Shows a static about screen: onCreate loads the layout, sets the title text, makes the back
 * arrow finish the activity, and looks up the logo and version views, then calls the empty
 * initRequest and initWidgetEvent hooks.
 */
package com.gartavo.cyx_android.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;

public class AboutUsActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;
    private TextView txtVersion;
    private ImageView logo;

    /**
     * Starts this screen from an activity, which also serves as the intent's context.
     */
    public static void gotoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    /**
     * Starts this screen from a fragment; the fragment's host activity is the intent's context,
     * and the fragment itself launches it.
     */
    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        activity = this;
        inflater = LayoutInflater.from(activity);
        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText("关于我们");
        ImageView img_back= findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logo= findViewById(R.id.logo);
        txtVersion= findViewById(R.id.txt_version);
        // Both hooks have empty bodies, so onCreate ends once the views are looked up.
        initRequest();
        initWidgetEvent();
        getIntent().getExtras();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initRequest() {

    }

    /**
     * Short toast, shown in this activity's context.
     */
    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void initWidgetEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
