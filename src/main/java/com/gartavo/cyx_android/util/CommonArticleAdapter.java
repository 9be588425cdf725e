/*
 * Feeds a list of InforModelBean items to an Android list view. It picks a text-only row layout or
 * a row with an image, depending on whether the item's strimage is set. getView reuses recycled
 * rows through one view holder per layout and fills the title, the time text and capped share and
 * hit counts. It also sets a coloured column label and an optional fl_bg frame, and loads the
 * image from strRootPath plus the item path. Clicking a row raises its hit count, opens
 * ArticleDetailActivity with the value from setStrType, and redraws the list.
 */
package com.gartavo.cyx_android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.ArticleDetailActivity;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;

import java.util.List;

public class CommonArticleAdapter extends BaseAdapter {
    /**
     * context inflates rows, converts dp sizes and loads images, and on click it is cast to
     * Activity. NO_IMG and Have_IMG are the view type codes; BaseAdapter needs them to lie between
     * 0 and getViewTypeCount()-1, and as 0 and 1 they do.
     */
    private Context context;    private final int NO_IMG=0;
    private final int Have_IMG=1;
    /**
     * Stored by reference in the constructor, not copied; getCount and getView read it directly,
     * so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<GetTopTenResultVo.InforModelBean> list;
    /**
     * Prefix placed before each item's strimage to build the image address; it must be set before
     * rows with images are drawn.
     */
    private String strRootPath;
    /**
     * Passed unchanged to ArticleDetailActivity.gotoActivity on click, and null unless setStrType
     * was called.
     */
    private String strType;

    public CommonArticleAdapter(Context context, List<GetTopTenResultVo.InforModelBean> list) {
        this.context = context;
        this.list = list;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrRootPath() {
        return strRootPath;
    }

    public void setStrRootPath(String strRootPath) {
        this.strRootPath = strRootPath;
    }

    @Override
    public int getItemViewType(int position) {
        // Null and empty both count as no image, so those items use the text-only layout.
        String strimage=list.get(position).getStrimage();
        if(strimage!=null&&!"".equals(strimage)){
            return Have_IMG;
        }else{
            return NO_IMG;
        }
    }

    @Override
    public int getViewTypeCount() {
        // With two types the list keeps a separate recycled pool per layout. A convertView handed
        // back therefore always matches the current position's type, which keeps the holder casts
        // in getView valid.
        return 2;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    private Drawable getDrawable(String color) {
        // Like getDrawableNoImg, an empty or short colour gives no background.
        if(color==null || "".equals(color)|| color.length()<7){
            return null;
        }
        // Only strings of at least 7 characters reach Color.parseColor, for example "#FF8800".
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(color));

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the top-left corner is rounded, by 5 dp converted to pixels.
        gradientDrawable.setCornerRadii(new float[]{Tools.dip2px(context, 5),Tools.dip2px(context,5), 0f,0f, 0f, 0f, 0f, 0f});
        return gradientDrawable;
    }

    private Drawable getDrawableNoImg(String color) {
        if(color==null || "".equals(color)|| color.length()<7){
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Unlike getDrawable, this rounds all four corners by the same 2 dp radius.
        gradientDrawable.setCornerRadius(Tools.dip2px(context,2));
        return gradientDrawable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        View view = null;
        final GetTopTenResultVo.InforModelBean bean = list.get(position);
        String strtype = Tools.safeString(bean.getStrtype());
        String strtime=bean.getStrcreatetime();
        String time="";
        if(strtime!=null&&!strtime.equals("")){
            // Keeps only the text before the first space; a value with no space is kept whole.
            time=strtime.split(" ")[0];
        }
        switch (type) {
            case NO_IMG:
                ViewHolder1 holder;
                // A null convertView means no recycled row is available. A new row is inflated,
                // its child views are looked up once and stored in a holder through setTag, and
                // recycled rows later reuse that holder.
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_no_img_layout, parent, false);
                    holder = new ViewHolder1();
                    holder.txtTitle = view.findViewById(R.id.txt_title);
                    holder.txtScan = view.findViewById(R.id.txt_scan);
                    holder.txtShareNum = view.findViewById(R.id.txt_sharenum);
                    holder.txtTime = view.findViewById(R.id.txt_time);
                    holder.txtType = view.findViewById(R.id.txt_type);
                    holder.flLayout = view.findViewById(R.id.fl_bg);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder1) convertView.getTag();
                    view = convertView;
                }
                // strtype "1" shows the fl_bg frame and every other value hides it. Setting it
                // both ways also clears the state a recycled row carried over.
                if(strtype.equals("1")){
                    holder.flLayout.setVisibility(View.VISIBLE);
                }else
                {
                    holder.flLayout.setVisibility(View.GONE);
                }
                holder.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                holder.txtTime.setText(Tools.safeString(time));
                int share3 = bean.getIforwarding();
                String sShare3="";
                // Counts are capped for display: 42 shows as "42", 150 as "99+" and 1200 as
                // "999+".
                if(share3>=1000){
                    sShare3="999+";
                }else if(share3>=100){
                    sShare3="99+";
                }else {
                    sShare3=share3+"";
                }
                holder.txtShareNum.setText(sShare3);
                int scan3=bean.getIhitcount();
                String sScan3="";
                if(scan3>=1000){
                    sScan3="999+";
                }else if(scan3>=100){
                    sScan3="99+";
                }else {
                    sScan3=scan3+"";
                }
                holder.txtScan.setText(sScan3);
                // Only a null colour hides the label. A non-null colour shorter than 7 characters
                // still shows the label, with no background, because getDrawableNoImg returns null
                // for it.
                if(bean.getStrcolor()!=null){
                    holder.txtType.setVisibility(View.VISIBLE);
                    holder.txtType.setBackground(getDrawableNoImg(bean.getStrcolor()));
                    holder.txtType.setText(Tools.safeString(bean.getStrcolumnname()));
                }else {
                    holder.txtType.setVisibility(View.GONE);
                }
                break;
            case Have_IMG:
                ViewHolder2 holder2;
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_one_img_layout, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.txtTitle = view.findViewById(R.id.txt_title);
                    holder2.txtScan = view.findViewById(R.id.txt_scan);
                    holder2.txtShareNum = view.findViewById(R.id.txt_sharenum);
                    holder2.txtTime = view.findViewById(R.id.txt_time);
                    holder2.imgCar = view.findViewById(R.id.img_car);
                    holder2.txtType = view.findViewById(R.id.txt_type);
                    holder2.flLayout = view.findViewById(R.id.fl_bg);
                    view.setTag(holder2);
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                    view = convertView;
                }
                if(strtype.equals("1")){
                    holder2.flLayout.setVisibility(View.VISIBLE);
                }else
                {
                    holder2.flLayout.setVisibility(View.GONE);
                }
                holder2.txtTitle.setText(Tools.safeString(bean.getStrtitle()));
                int share1 = bean.getIforwarding();
                String sShare1="";
                if(share1>=1000){
                    sShare1="999+";
                }else if(share1>=100){
                    sShare1="99+";
                }else {
                    sShare1=share1+"";
                }
                holder2.txtShareNum.setText(sShare1);
                int scan1=bean.getIhitcount();
                String sScan1="";
                if(scan1>=1000){
                    sScan1="999+";
                }else if(scan1>=100){
                    sScan1="99+";
                }else {
                    sScan1=scan1+"";
                }
                holder2.txtScan.setText(sScan1);
                holder2.txtTime.setText(Tools.safeString(time));
                if(bean.getStrcolor()!=null){
                    holder2.txtType.setVisibility(View.VISIBLE);
                    // Image rows take the top-left-rounded background from getDrawable instead of
                    // getDrawableNoImg.
                    holder2.txtType.setBackground(getDrawable(bean.getStrcolor()));
                    holder2.txtType.setText(Tools.safeString(bean.getStrcolumnname()));
                }else {
                    holder2.txtType.setVisibility(View.GONE);
                }
                // The address is strRootPath followed directly by strimage, with no separator
                // added between them.
                Tools.downloadRecImage(context, holder2.imgCar, strRootPath + bean.getStrimage());
                break;
            default:
                view = convertView;
                break;
        }
        // A new listener is attached on every getView call and replaces the one a recycled row
        // had, so a click always acts on this position's bean.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is stored in the bean itself, and notifyDataSetChanged then
                // redraws the rows so the raised hit count appears. The cast requires the
                // adapter's context to be an Activity.
                int ihotcount=bean.getIhitcount()+1;
                bean.setIhitcount(ihotcount);
                ArticleDetailActivity.gotoActivity((Activity) context,bean.getStrinforid(),getStrType(),bean.getStruserinfoid());
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Caches the child views of item_no_img_layout, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder1{
        TextView txtTitle;
        TextView txtType;
        FrameLayout flLayout;
        TextView txtTime;
        TextView txtShareNum;
        TextView txtScan;
    }
    /**
     * Same caching for item_one_img_layout, with the image view added.
     */
    class ViewHolder2{
        TextView txtTitle;
        ImageView imgCar;
        FrameLayout flLayout;

        TextView txtType;
        TextView txtTime;
        TextView txtShareNum;
        TextView txtScan;
    }
}
