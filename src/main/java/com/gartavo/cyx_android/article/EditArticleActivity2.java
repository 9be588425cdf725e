/*
 * Attaches a brand, car model, optional car spec and a column to an article handed in through the
 * Intent, then publishes it. onCreate wires the views, builds the three requests and loads the
 * column list into a three-column grid of radio buttons. The brand and car-type rows open
 * SelectBrandActivity, whose result sets the brand and model ids and fetches that model's specs.
 * The spec row opens a popup over specList. The id fields set by these pickers are shared state
 * that publish checks and copies into PublishArticleCommitVo before sending.
 */
package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.MainActivity;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.Request.PublishArticleRequest;
import com.gartavo.cyx_android.article.VO.EditArticleVo;
import com.gartavo.cyx_android.article.VO.PublishArticleCommitVo;
import com.gartavo.cyx_android.home.Request.GetAllColumnRequest;
import com.gartavo.cyx_android.home.Request.GetAllSpecRequest;
import com.gartavo.cyx_android.home.SelectBrandActivity;
import com.gartavo.cyx_android.home.VO.GetAllColumnCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllColumnResultVo;
import com.gartavo.cyx_android.home.VO.GetAllSpecCommitVo;
import com.gartavo.cyx_android.home.VO.GetAllSpecResultVo;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshListView;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.view.BusyView;

import java.util.ArrayList;
import java.util.List;

public class EditArticleActivity2 extends BaseActivity{

    /**
     * Always this activity; used as the context for requests, dialogs, toasts and window attribute
     * changes.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private LinearLayout llBrand,llRoot;
    private TextView txtBrand;

    private RecyclerView rv;
    private ChooseAdapter chooseAdapter;

    private PopupWindow pop;
    /**
     * Columns shown by ChooseAdapter; cleared and refilled on every column response.
     */
    private List<GetAllColumnResultVo.ColumnModelBean> list = new ArrayList<>();

    private GetAllColumnRequest getAllColumnRequest;
    private GetAllColumnCommitVo getAllColumnCommitVo;

    private GetAllSpecRequest getAllSpecRequest;
    private GetAllSpecCommitVo getAllSpecCommitVo;

    /**
     * Ids chosen by the pickers, null until chosen; strcolumnid is written while ChooseAdapter
     * binds the selected cell, and publish refuses to send while brand or column is null.
     */
    private String strcarspecid,strcolumnid,strcarmodelid,strbrandid;

    private PublishArticleCommitVo pubCommitVo;
    private PublishArticleRequest pubRequest;

    private BusyView busyView;

    private TextView txtModel;
    private TextView txtSpec;
    private CarSpecAdapter specAdapter;
    /**
     * After every spec response, index 0 holds a synthetic entry added locally, so a size of 1
     * means the model has no specs from the server.
     */
    private List<GetAllSpecResultVo.CarSpecListBean> specList = new ArrayList<>();

    /**
     * Supplies title and content for publishing; stays null when the Fragment overload opened the
     * screen, and publish then returns silently.
     */
    private EditArticleVo obj;

    private LinearLayout llCartype,llPublicInfo,llPubTo,llSpec;
    private TextView txtXczp,txtJjcx,txtHcyx;

    private CheckBox cbCompanyName,cbLinkPerson,cbLinkPhone,cbCompanyAddress,cbCompanyPhone;
    private TextView txtCompanyName,txtLinkPerson,txtLinkPhone,txtCompanyAddress,txtCompanyPhone;
    private CheckBox cbPlatform,cbArticleLab;

    /**
     * Value "2" shows the public-info and publish-to sections and makes a platform or library
     * choice mandatory in publish.
     */
    private String userType;

    public static void gotoActivity(Activity activity, EditArticleVo obj){
        Intent intent = new Intent(activity, EditArticleActivity2.class);
        intent.putExtra("obj", obj);
        activity.startActivity(intent);
    }
    /**
     * Puts no "obj" extra on the Intent, so on this path the screen can pick values but publish
     * does nothing.
     */
    public static void gotoActivity(Fragment fragment){
        Intent intent = new Intent(fragment.getActivity(), EditArticleActivity2.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article2);
        activity = this;
        inflater = LayoutInflater.from(activity);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.txt_title)).setText("编辑文章");

        TextView txtRight = findViewById(R.id.txt_right);
        txtRight.setText("发布");
        txtRight.setVisibility(View.VISIBLE);

        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });

        llBrand = findViewById(R.id.ll_brand);
        llPubTo = findViewById(R.id.ll_pub_to);
        llRoot = findViewById(R.id.ll_root);

        llCartype = findViewById(R.id.ll_cartype);
        llPublicInfo = findViewById(R.id.ll_public_info);
        llSpec = findViewById(R.id.ll_spec);
        txtXczp = findViewById(R.id.txt_xczp);
        txtJjcx = findViewById(R.id.txt_jjcx);
        txtHcyx = findViewById(R.id.txt_hcyx);

        cbCompanyName = findViewById(R.id.cb_company_name);
        cbLinkPerson = findViewById(R.id.cb_link_person);
        cbLinkPhone = findViewById(R.id.cb_link_phone);
        cbCompanyAddress = findViewById(R.id.cb_company_address);
        cbCompanyPhone = findViewById(R.id.cb_company_phone);

        cbPlatform = findViewById(R.id.cb_platform);
        cbArticleLab = findViewById(R.id.cb_article_lab);

        txtBrand = findViewById(R.id.txt_brand);
        txtModel = findViewById(R.id.txt_model);
        txtSpec = findViewById(R.id.txt_spec);

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(activity,3));
        chooseAdapter = new ChooseAdapter();
        rv.setAdapter(chooseAdapter);

        // One spec adapter shared by every popup or dialog built later, so the selection marks
        // survive reopening.
        specAdapter = new CarSpecAdapter();

        userType = LoginInfo.getUserType(activity);
        if(userType!=null && userType.equals("2")){
            llPublicInfo.setVisibility(View.VISIBLE);
            llPubTo.setVisibility(View.VISIBLE);
        }else{
            llPublicInfo.setVisibility(View.GONE);
            llPubTo.setVisibility(View.GONE);
        }

        // Must run before any request is sent or any row is tapped: the spec row handler reads
        // getAllSpecCommitVo and the column request is sent a few steps below.
        initRequest();
        initWidgetEvent();

        Bundle bundle  = getIntent().getExtras();
        if(bundle!=null){
            obj = (EditArticleVo) bundle.getSerializable("obj");
        }
        // The success callback notifies chooseAdapter, which has already been attached to rv
        // above.
        getAllColumnRequest.send();
    }

    private void publish() {
        // No article data means nothing to publish; there is no message for this case.
        if(obj==null){
            return;
        }
        // Checks run in order brand, column, then destination, and only the first failure is
        // reported; model and spec may still be null and are sent as they are.
        if(strbrandid==null){
            showMsg("请选择品牌");
            return;
        }
        if(strcolumnid==null){
            showMsg("请选择栏目");
            return;
        }
        if(userType!=null && userType.equals("2")){
            if(!cbPlatform.isChecked() && !cbArticleLab.isChecked()){
                showMsg("请选择发布到平台或文库");
                return;
            }
        }
        // Every pubRequest callback dismisses this BusyView, so it must exist before send is
        // called.
        busyView = BusyView.showText(activity,"正在发布");

        pubCommitVo.setStrtitle(obj.getTitle());
        pubCommitVo.setStrinfo(obj.getContent());
        pubCommitVo.setStrbrandid(strbrandid);
        pubCommitVo.setStrcarmodelid(strcarmodelid);
        pubCommitVo.setStrcarspecid(strcarspecid);
        pubCommitVo.setStrcolumnid(strcolumnid);
        // Each visibility checkbox maps to "1" when checked and "0" otherwise, whether or not its
        // section is visible.
        if(cbCompanyName.isChecked()){
            pubCommitVo.setShowcompanyname("1");
        }else{
            pubCommitVo.setShowcompanyname("0");
        }
        if(cbLinkPerson.isChecked()){
            pubCommitVo.setShownickname("1");
        }else{
            pubCommitVo.setShownickname("0");
        }
        if(cbLinkPhone.isChecked()){
            pubCommitVo.setShowphone("1");
        }else{
            pubCommitVo.setShowphone("0");
        }
        if(cbCompanyAddress.isChecked()){
            pubCommitVo.setShowcompanyaddress("1");
        }else{
            pubCommitVo.setShowcompanyaddress("0");
        }
        if(cbCompanyPhone.isChecked()){
            pubCommitVo.setShowcompanytelphone("1");
        }else{
            pubCommitVo.setShowcompanytelphone("0");
        }

        // Platform only gives "2", library only gives "0", both give "1"; with neither checked,
        // none of these runs and strtype keeps whatever pubCommitVo already held.
        if(cbPlatform.isChecked() && !cbArticleLab.isChecked()){
            pubCommitVo.setStrtype("2");
        }
        if(!cbPlatform.isChecked() && cbArticleLab.isChecked()){
            pubCommitVo.setStrtype("0");
        }
        if(cbPlatform.isChecked() && cbArticleLab.isChecked()){
            pubCommitVo.setStrtype("1");
        }
        pubRequest.send();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the car model pick. Both llBrand and llCartype lead here. The brand id
        // is always replaced and the old spec cleared. A result without a model resets the model
        // label, and specs are only refetched when a model id came back.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==9){//车型选择
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    String strbrandname = bundle.getString("strbrandname");
                    strbrandid = bundle.getString("strbrandid");
                    String strcarmodelname = bundle.getString("strcarmodelname");
                    strcarmodelid = bundle.getString("strcarmodelid");
                    txtBrand.setText(Tools.safeString(strbrandname));
                    txtBrand.setTextColor(getResources().getColor(R.color.color_input_txt));
                    // The previous spec belonged to the old model, so its id and label are reset
                    // even when the same model comes back.
                    strcarspecid = null;
                    txtSpec.setText("型号");
                    txtSpec.setTextColor(Color.parseColor("#b3bacc"));

                    // When no model comes back, getAllSpecCommitVo keeps the previous model id, so
                    // the first guard on the spec row passes, and the brand-set, model-null guard
                    // there is what stops the popup.
                    if(strcarmodelname!=null && strcarmodelid!=null){
                        txtModel.setText(Tools.safeString(strcarmodelname));
                        txtModel.setTextColor(getResources().getColor(R.color.color_input_txt));

                        getAllSpecCommitVo.setStrcarmodelid(strcarmodelid);
                        getAllSpecRequest.send();
                    }else{
                        txtModel.setText("车型");
                        txtModel.setTextColor(Color.parseColor("#b3bacc"));
                    }

                }
            }
        }
    }
    private AlertDialog dialog;
    /**
     * Shows the spec list in an AlertDialog instead of a PopupWindow; the layout is set after
     * show() and its views are looked up through the dialog window.
     */
    private void initDialog() {
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .create(); //最后create出来
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setContentView(R.layout.dialog_car_spec);
        Window window = dialog.getWindow();

        PullToRefreshListView ptrLv = window.findViewById(R.id.ptr_lv);
        ImageView imgDismiss = window.findViewById(R.id.img_dismiss);

        imgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });

        ptrLv.setAdapter(specAdapter);
        specAdapter.notifyDataSetChanged();

        // Dialog width becomes 80% of the display width, e.g. 1080 px gives 864 px; the height is
        // left as it was.
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        p.width = (int) (size.x * 0.8);
        window.setAttributes(p);
    }

    /**
     * Builds a new PopupWindow on every call, centres it over llRoot and dims the activity; the
     * dismiss listener undoes the dimming.
     */
    private void initPop(){
        pop = new PopupWindow(activity);
        View view = inflater.inflate(R.layout.dialog_car_spec, null);

        PullToRefreshListView ptrLv = view.findViewById(R.id.ptr_lv);
        ImageView imgDismiss = view.findViewById(R.id.img_dismiss);
        // Pull gestures are switched off so the list only scrolls; it is not reloaded from here.
        ptrLv.setMode(PullToRefreshBase.Mode.DISABLED);

        pop.setContentView(view);
        Log.e("screenWidth",""+ Tools.getScreenWidth(activity));
        pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A transparent background drawable lets outside touches dismiss the popup; on older
        // platform versions a PopupWindow without a background ignores them.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOnDismissListener(new poponDismissListener());

        imgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pop!=null && pop.isShowing()){
                    pop.dismiss();
                }
            }
        });

        ptrLv.setAdapter(specAdapter);
        // Spec responses do not notify the adapter themselves, so the list is refreshed here each
        // time the popup opens.
        specAdapter.notifyDataSetChanged();

        pop.showAtLocation(llRoot, Gravity.CENTER, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /**
     * Restores full window opacity however the popup closes: close icon, outside touch, back key
     * or a spec tap.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            setBackgroundAlpha(1f);
        }
    }
    /**
     * Lists specList in the spec popup; a check icon marks the selected entry, and tapping a row
     * stores its id and label and closes the popup.
     */
    class CarSpecAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return specList.size();
        }

        @Override
        public Object getItem(int i) {
            return specList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call; the recycled view argument is not used.
            View v = inflater.inflate(R.layout.pop_item_search_all, viewGroup, false);
            TextView txt_pop_type = v.findViewById(R.id.txt_pop_type);
            final ImageView imgSelect = v.findViewById(R.id.img_select);
            final GetAllSpecResultVo.CarSpecListBean vo = specList.get(i);
            if(vo.isSelect()){
                imgSelect.setVisibility(View.VISIBLE);
            }else{
                imgSelect.setVisibility(View.INVISIBLE);
            }
            txt_pop_type.setText(vo.getStrcarspecname());

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The chosen spec's label and id are stored before the popup closes, so
                    // publish sees the new strcarspecid at once.
                    txtSpec.setText(Tools.safeString(vo.getStrcarspecname()));
                    txtSpec.setTextColor(getResources().getColor(R.color.color_input_txt));
                    strcarspecid = vo.getStrcarspecid();

                    pop.dismiss();

                    // All flags are cleared before the tapped item is marked, leaving exactly one
                    // checked entry for the next opening.
                    for (int j=0;j<specList.size();j++){
                        specList.get(j).setSelect(false);
                    }
                    vo.setSelect(true);
                    specAdapter.notifyDataSetChanged();
                }
            });

            return v;
        }
    }
    private void initRequest() {
        getAllSpecCommitVo = new GetAllSpecCommitVo();
        // The spec callback changes only specList; views pick up the data when initPop next
        // notifies the adapter.
        getAllSpecRequest = new GetAllSpecRequest(activity, getAllSpecCommitVo, new ResultObjInterface<GetAllSpecResultVo>() {
            @Override
            public void success(ResultVO<GetAllSpecResultVo> ret) {
                GetAllSpecResultVo obj = ret.getData();
                // On the first page the old model's specs are discarded; later pages append.
                if(getAllSpecCommitVo.isFirstPage()){
                    specList.clear();
                }
                if(obj.getCarSpecList()!=null && obj.getCarSpecList().size()>0){
                    specList.addAll(obj.getCarSpecList());
                }

                // Inserted after the server items, so it always lands first: three returned specs
                // give a size of 4, none gives a size of 1.
                specList.add(0,new GetAllSpecResultVo.CarSpecListBean("全部",true));
            }

            @Override
            public void error(int statusCode, String error) {
                showMsg(error);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        getAllColumnCommitVo = new GetAllColumnCommitVo();
        getAllColumnRequest = new GetAllColumnRequest(activity, getAllColumnCommitVo, new ResultObjInterface<GetAllColumnResultVo>() {
            @Override
            public void success(ResultVO<GetAllColumnResultVo> ret) {
                final GetAllColumnResultVo obj = ret.getData();
                obj.getStrImgRootPath();

                // The list is rebuilt in full on each response, and an empty or null column list
                // leaves the grid empty.
                list.clear();
                if(obj.getColumnModel()!=null && obj.getColumnModel().size()>0){
                    list.addAll(obj.getColumnModel());
                }
                chooseAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int statusCode, String error) {
                showMsg(error);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        pubCommitVo = new PublishArticleCommitVo();
        // All three callbacks dismiss the BusyView created in publish; success then opens
        // MainActivity with "publish".
        pubRequest = new PublishArticleRequest(activity, pubCommitVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> ret) {
                busyView.dismiss();
                showMsg("发布成功");
                MainActivity.gotoActivity(activity,"publish");
            }

            @Override
            public void error(int statusCode, String error) {
                busyView.dismiss();
                showMsg(error);
            }

            @Override
            public void needLogin() {
                busyView.dismiss();
                LoginActivity.gotoActivity(activity);
            }
        });

    }

    private void initWidgetEvent() {
        llBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectBrandActivity.gotoActivity(activity,null);
            }
        });
        llCartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectBrandActivity.gotoActivity(activity,null);
            }
        });

        // Guards run in order: no model ever requested, brand chosen without a model, then a list
        // holding only the synthetic first entry.
        llSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getAllSpecCommitVo.getStrcarmodelid()==null){
                    showMsg("请先选择车型");
                    return;
                }
                if(strbrandid!=null && strcarmodelid==null){
                    showMsg("没有相关内容");
                    return;
                }
                if(specList.size()==1){
                    showMsg("该车型暂无型号");
                    return;
                }
                initPop();
            }
        });
    }
    /**
     * Renders columns as radio-button cells and keeps a single selection by position; selecting a
     * cell is what sets strcolumnid.
     */
    class ChooseAdapter extends RecyclerView.Adapter{

        @Override
        public ChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_column_choose, parent, false);
            ChooseHolder holder = new ChooseHolder(view);
            return holder;
        }

        /**
         * -1 means no cell is selected, so strcolumnid stays null and publish blocks until the
         * user taps a column.
         */
        private int mSelectedItem = -1;

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holde, final int position) {
            GetAllColumnResultVo.ColumnModelBean vo = list.get(position);

            ChooseHolder holder = (ChooseHolder)holde;
            holder.radioButton.setText(vo.getStrcolumnname());
            // The radio button's view id is replaced by its position.
            holder.radioButton.setId(position);

            //设置选中和未选中的背景
            GradientDrawable gd_n = new GradientDrawable();//创建drawable
            StateListDrawable sld = new StateListDrawable();
            gd_n.setColor(getResources().getColor(R.color.color_column_off_bg));
            gd_n.setShape(GradientDrawable.RECTANGLE);
            gd_n.setCornerRadius(Tools.dip2px(activity,2));

            GradientDrawable gd_c = new GradientDrawable();//创建drawable
            try{
                // strcolor goes through Color.parseColor; a null or malformed value throws, and
                // the catch falls back to the red colour resource.
                gd_c.setColor(Color.parseColor(list.get(position).getStrcolor()));
            }catch (Exception e){
                gd_c.setColor(getResources().getColor(R.color.color_red));
            }

            gd_c.setShape(GradientDrawable.RECTANGLE);
            gd_c.setCornerRadius(Tools.dip2px(activity,2));

            int checked = android.R.attr.checked;
            sld.addState(new int[] {checked},gd_c);// 选中
            sld.addState(new int[] {},gd_n);// 未选中
            // The explicit setBackground call below replaces this state list, so the shown
            // background follows mSelectedItem rather than the checked state.
            holder.radioButton.setBackgroundDrawable(sld);

            // The selected column's id is copied to strcolumnid only while that cell is bound,
            // which happens after every tap because the click handler rebinds all cells.
            holder.radioButton.setChecked(position == mSelectedItem);
            if (position == mSelectedItem) {
                holder.radioButton.setBackground(gd_c);
                strcolumnid = list.get(position).getStrcolumnid();
            }else{
                holder.radioButton.setBackground(gd_n);
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ChooseHolder extends RecyclerView.ViewHolder{
            public RadioButton radioButton;
            public ChooseHolder(View itemView) {
                super(itemView);
                radioButton = itemView.findViewById(R.id.tv_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebinding the whole range clears the previously selected cell and binds
                        // the new one, which writes strcolumnid; e.g. tapping cell 2 after cell 0
                        // rebinds both.
                        mSelectedItem = getAdapterPosition();
                        notifyItemRangeChanged(0, list.size());
                    }
                });
            }
        }
    }
    private void showMsg(String msg){
        Toast.makeText(activity,msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the spec popup is showing and 1 after
     * it closes.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
