/*
 * RecyclerView adapter that shows list items in one of two layouts, chosen by whether the item has
 * a non-empty image string. getItemViewType picks the type for a position. onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder fills in the title, forwarding count,
 * hit count, the part of the creation time before the first space, and a coloured column tag. For
 * image items it also loads the picture through Tools.downloadRecImage. The list is kept by
 * reference, so any change to it needs the usual adapter notify calls before the view shows it.
 */
package com.gartavo.cyx_android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.home.VO.GetTopTenResultVo;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter {

    /**
     * View type values. They are returned by getItemViewType and then matched in
     * onCreateViewHolder and onBindViewHolder.
     */
    private final int NO_IMG =0;
    private final int Have_IMG =1;
    private Context context;
    private List<GetTopTenResultVo.InforModelBean> list;

    public RvAdapter(Context context, List<GetTopTenResultVo.InforModelBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty image string gives NO_IMG. Any other value gives Have_IMG.
        String strImg = list.get(position).getStrimage();
        int viewType =NO_IMG;
        if(strImg != null && !"".equals(strImg)){
            viewType = Have_IMG;
        }
        return viewType;
    }


    /**
     * Fill with the given colour and round only the top-left corner by 10dp. setCornerRadii takes
     * x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
     */
    private Drawable getDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{Tools.dip2px(context, 10), Tools.dip2px(context, 10)
                , 0, 0, 0, 0, 0, 0});
        return drawable;
    }

    private Drawable getDrawableNoImg(String color) {
        Drawable drawable = null;
        // Needs at least 7 characters, as in "#FF0000". A null, empty or shorter string returns
        // null, and setBackground(null) then clears the tag's background.
        if (color != null && !"".equals(color) && color.length() >= 7) {
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setColor(Color.parseColor(color));
            drawable1.setShape(GradientDrawable.RECTANGLE);
            drawable1.setCornerRadius(Tools.dip2px(context, 2));
            drawable = drawable1;
        }
        return drawable;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // NO_IMG gets ViewHolder1 and Have_IMG gets ViewHolder2. The casts in onBindViewHolder
        // depend on this pairing.
        if(viewType == NO_IMG){
            View view = LayoutInflater.from(context).inflate(R.layout.item_no_img_layout,parent,false);
            return new ViewHolder1(view);
        }else if(viewType == Have_IMG){
            View view = LayoutInflater.from(context).inflate(R.layout.item_one_img_layout,parent,false);
            return new ViewHolder2(view);
        }
        // getItemViewType only returns the two values handled above, so this line is reached only
        // for some other type value.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the same position, so it matches the holder type
        // created for this item.
        int itemViewType = getItemViewType(position);

        GetTopTenResultVo.InforModelBean inforModelBean = list.get(position);

        String time = inforModelBean.getStrcreatetime();
        // Keeps the text before the first space, so "day time" becomes "day". A value with no
        // space is kept whole. A leading space gives "".
        if(null !=time && !time.equals("")) {
            String endtime[] = time.split(" ");
             time = endtime[0];
        }

        switch (itemViewType){
            case NO_IMG:
                ViewHolder1 viewHolder = (ViewHolder1) holder;
                viewHolder.txtTitle.setText(Tools.safeString(inforModelBean.getStrtitle()));
                viewHolder.txtShareNum.setText(Tools.safeString(inforModelBean.getIforwarding()));
                viewHolder.txtScan.setText(Tools.safeString(inforModelBean.getIhitcount()));
                viewHolder.txtTime.setText(Tools.safeString(time));

                // Visibility is set in both branches so a recycled holder does not keep the
                // previous item's tag. A non-null but short colour still shows the tag, just with
                // no background.
                if (inforModelBean.getStrcolor() !=null ) {
                    viewHolder.txtType.setVisibility(View.VISIBLE);
                    viewHolder.txtType.setBackground(getDrawableNoImg(inforModelBean.getStrcolor()));
                    viewHolder.txtType.setText(Tools.safeString(inforModelBean.getStrcolumnname()));
                }else {
                    viewHolder.txtType.setVisibility(View.GONE);
                }
                break;
            case Have_IMG:
                ViewHolder2 viewHolder2 = (ViewHolder2) holder;
                viewHolder2.txtTitle.setText(Tools.safeString(inforModelBean.getStrtitle()));
                viewHolder2.txtShareNum.setText(Tools.safeString(inforModelBean.getIforwarding()));
                viewHolder2.txtScan.setText(Tools.safeString(inforModelBean.getIhitcount()));
                viewHolder2.txtTime.setText(Tools.safeString(time));

                if (inforModelBean.getStrcolor() !=null) {
                    viewHolder2.txtType.setVisibility(View.VISIBLE);
                    viewHolder2.txtType.setBackground(getDrawableNoImg(inforModelBean.getStrcolor()));
                    viewHolder2.txtType.setText(Tools.safeString(inforModelBean.getStrcolumnname()));
                }else {
                    viewHolder2.txtType.setVisibility(View.GONE);
                }

                // Only image items reach this line, since ViewHolder1 has no image view.
                Tools.downloadRecImage(context,viewHolder2.imgCar,inforModelBean.getStrimage());
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Size of the shared list, which getItemViewType and onBindViewHolder index into.
        return list.size();
    }

    /**
     * Holds the views of item_one_img_layout, looked up once at creation, including imgCar for the
     * picture.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtScan;
        TextView txtShareNum;
        TextView txtTime;
        ImageView imgCar;
        TextView txtType;

        public ViewHolder2(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtScan = view.findViewById(R.id.txt_scan);
            txtShareNum = view.findViewById(R.id.txt_sharenum);
            txtTime = view.findViewById(R.id.txt_time);
            imgCar = view.findViewById(R.id.img_car);
            txtType = view.findViewById(R.id.txt_type);

        }
    }

    /**
     * Holds the views of item_no_img_layout. It has the same text views as ViewHolder2 but no
     * image view.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtScan;
        TextView txtShareNum;
        TextView txtTime;
        TextView txtType;

        public ViewHolder1(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtScan = view.findViewById(R.id.txt_scan);
            txtShareNum = view.findViewById(R.id.txt_sharenum);
            txtTime = view.findViewById(R.id.txt_time);
            txtType = view.findViewById(R.id.txt_type);
        }
    }
}
