/*
 * Screen that shows the outcome of an account review, chosen from the extras passed by the static
 * launchers. Status "-1" shows the in-progress panel; any other non-null status shows the
 * rejection panel with the server's remark coloured into a sentence. Tapping the in-progress text
 * closes the screen, and tapping the resubmit text opens RegisterActivity2 and closes this one.
 */
package com.gartavo.cyx_android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;

public class UserCheckActivity extends BaseActivity
{
    private Activity activity;
    private LayoutInflater inflater;
    private LinearLayout llShenhezhong;
    private TextView txtShenhezhong;
    private LinearLayout llWeitongguo;
    private TextView txtReviewresult;
    private TextView txtChongxinshenhe;

    /**
     * Puts status and remark under the exact keys that onCreate reads back, so both sides must
     * change together.
     */
    public static void gotoActivity(Activity activity,String status,String remark){
        Intent intent=new Intent(activity,UserCheckActivity.class);
        intent.putExtra("status",status);
        intent.putExtra("strRemark",remark);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen with no extras, so onCreate finds a null bundle and leaves both panels at
     * the visibility set in the layout.
     */
    public static void gotoActivity(Fragment mfragment) {
        Intent intent = new Intent(mfragment.getActivity(), UserCheckActivity.class);
        mfragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_check);
        activity = this;
        inflater = LayoutInflater.from(activity);
        llShenhezhong = findViewById(R.id.ll_shenhezhong);
        txtShenhezhong = findViewById(R.id.txt_shenhezhong);
        llWeitongguo = findViewById(R.id.ll_weitongguo);
        txtReviewresult = findViewById(R.id.txt_reviewresult);
        txtChongxinshenhe = findViewById(R.id.txt_chongxinshenhe);
        initRequest();
        initWidgetEvent();
        // A bundle that is present but has no "status" key gives a null status, which also skips
        // both branches.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            String status=bundle.getString("status");
            String remark=bundle.getString("strRemark");
            if (status!=null){
                // "-1" means the review is still in progress; anything else means it was rejected
                if (status.equals("-1")){
                    llShenhezhong.setVisibility(View.VISIBLE);
                    llWeitongguo.setVisibility(View.GONE);
                }else {
                    llShenhezhong.setVisibility(View.GONE);
                    llWeitongguo.setVisibility(View.VISIBLE);
                    // A null remark becomes the text "null" through string concatenation. For a
                    // one-character remark the prefix str has 8 characters, and the fixed suffix
                    // adds 6, making 14 in total.
                    String str="亲，由于"+remark+"，导致";
                    SpannableStringBuilder builder = new SpannableStringBuilder(str+"审核未通过!");
                    ForegroundColorSpan color1 = new ForegroundColorSpan(getResources().getColor(R.color.color_txt_black));
                    // The prefix 0 to str.length() is black and the rest, up to the full length,
                    // is red; in the 8 plus 6 example that gives 0–8 black and 8–14 red.
                    builder.setSpan(color1, 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ForegroundColorSpan color2 = new ForegroundColorSpan(getResources().getColor(R.color.color_red));
                    builder.setSpan(color2, str.length(), (str+"审核未通过!").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    txtReviewresult.setText(builder);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRequest()
    {
    }

    private void initWidgetEvent() {
        txtShenhezhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtChongxinshenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null and "2" as they stand to RegisterActivity2, then finishes so that
                // Back from the registration screen does not return here.
                RegisterActivity2.gotoActivity(activity,null,"2");
                finish();
            }
        });
    }

    /**
     * Shows a short toast tied to this activity.
     */
    private void showMsg(String msg)
    {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
