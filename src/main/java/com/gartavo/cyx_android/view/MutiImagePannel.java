/*
 * Lets a user gather up to four images, shown as a row of square tiles each with a delete button,
 * from local files or URLs. All state lives in filepathList, and every change goes through
 * refrushImage, which writes the list as JSON to a shared preferences file and rebuilds the row
 * from scratch. An empty list shows a single add tile that calls the listener's onAdd. rebuild
 * restores an empty panel from that cache, and the getters read out paths, URLs or the first entry
 * still without a URL.
 */
package com.gartavo.cyx_android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.util.FileUrlObj;
import com.gartavo.cyx_android.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MutiImagePannel extends LinearLayout implements View.OnClickListener {

    private LinearLayout llrow;
    private LinearLayout llImgWithDel;

    /**
     * Ordered entries; index i is the tile at position i and the tag on its delete button, so
     * every removal is followed by a refresh to keep the tags in step.
     */
    private List<FileUrlObj> filepathList;

    private int[] ids = new int[]{R.id.muti_img1, R.id.muti_img2, R.id.muti_img3, R.id.muti_img4, R.id.muti_img5};

    private Context context;
    /**
     * Used to defer refreshes out of click handlers.
     */
    Handler mhandler = new Handler();

    private MutiImagePannelListener listener;

    public MutiImagePannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public MutiImagePannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MutiImagePannel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    public void onClick(View v) {
        boolean needrefrush = true;
        // The tag is the tile index as a string, set in refrushImage; remove(int) shifts later
        // entries down, so after deleting tile 1 of 3 the old tile 2 becomes index 1. Tags outside
        // 0 to 3 leave the list as it is.
        String tag = (String) v.getTag();
        if (tag.equals("0")) {
            filepathList.remove(0);

        } else if (tag.equals("1")) {
            filepathList.remove(1);

        } else if (tag.equals("2")) {
            filepathList.remove(2);

        } else if (tag.equals("3")) {
            filepathList.remove(3);

        } else {
            needrefrush = false;
        }

        if (needrefrush) {
            // Posted so the row, which holds the clicked view, is torn down after this click
            // dispatch returns rather than inside it.
            mhandler.post(new Runnable() {
                public void run() {
                    refrushImage();
                }
            });
        }


    }

    public void setListener(MutiImagePannelListener listener) {
        this.listener = listener;
    }

    /**
     * The first refresh, with nothing drawn yet, saves nothing, so a list cached by an earlier panel
     * stays for rebuild.
     */
    private void init() {
        filepathList = new ArrayList<FileUrlObj>();

        setOrientation(VERTICAL);

        llrow = new LinearLayout(context);
        // The row is full width and as tall as its tiles.
        LayoutParams pl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llrow.setLayoutParams(pl);
        llrow.setPadding(0, 0, 0, 0);


        this.addView(llrow);

        refrushImage();
    }

    private ImageView createImgView(int tag, int w, int h, int spaceW) {
        ImageView ivtmp = new ImageView(context);
        ivtmp.setId(tag);
        ivtmp.setScaleType(ScaleType.CENTER_CROP);
        LayoutParams ll = new LayoutParams(w, h);
        ll.gravity = Gravity.CENTER;
        ll.setMargins(0, 0, spaceW, 0);
        ivtmp.setLayoutParams(ll);
        return ivtmp;
    }

    /**
     * The cache is saved first (except on the constructor's first draw), so the stored list
     * matches what is drawn. Tiles are only
     * built for 0 to 4 entries. Each tile is 90dp square, and the first three have a 10dp right
     * gap: 4*90 + 3*10 = 390dp for four tiles.
     */
    private void refrushImage() {
        if (llrow.getChildCount() > 0) {
            saveCache();
        }
        int imgcount = filepathList.size();
        LinearLayout.LayoutParams ll;
        // Every call rebuilds the whole row, so no tile keeps state between refreshes.
        llrow.removeAllViews();
        int spacing = Tools.dip2px(context, 10);
        int tvh = Tools.dip2px(context, 20);
        int dipw = Tools.dip2px(context, 85);
        int itemWith = Tools.dip2px(context, 90);

        int screenWidth = Tools.getScreenWidth(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (imgcount <= 4) {
            for (int i = 0; i < imgcount; i++) {
                View vContainer = inflater.inflate(R.layout.img_withdel, null);
                ImageView imgV = vContainer.findViewById(R.id.img_b);
                ImageView imgdel = vContainer.findViewById(R.id.img_del);
                llImgWithDel = vContainer.findViewById(R.id.ll_img_withdel);
                // The string index that onClick reads back.
                imgdel.setTag("" + i);
                imgdel.setOnClickListener(this);
                // A non-empty URL wins; the local file is loaded only when the entry has no URL.
                if (filepathList.get(i).getFurl() != null && !filepathList.get(i).getFurl().equals("")) {
                    Tools.downloadImage(context, imgV, filepathList.get(i).getFurl());//下载图片
                } else {
                    Tools.loadImage(context, imgV, filepathList.get(i).getFile());//加载图片
                }
                ll = new LinearLayout.LayoutParams(itemWith, itemWith);
                // Index 3, the fourth and last possible tile, gets no right gap.
                if (i < 3) {
                    ll.setMargins(0, 0, spacing, 0);
                } else {
                    ll.setMargins(0, 0, 0, 0);
                }
                llImgWithDel.setGravity(Gravity.CENTER_VERTICAL);
                vContainer.setLayoutParams(ll);
                llrow.addView(vContainer);
            }
            // The add tile appears only when the list is empty; imgcount is 0 here, so its right
            // margin is the 10dp spacing.
            if (imgcount < 1) {
                ImageView imgView = createImgView(R.id.muti_imgadd, itemWith, itemWith, imgcount >= 3 ? 0 : spacing);
                imgView.setImageResource(R.mipmap.img_add_photo);
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdd();
                        }
                    }
                });

                llrow.addView(imgView);

            }
        }

        this.invalidate();
    }


    /**
     * Appends an entry holding only a local path, which getNoUpObj reports because it has no URL.
     */
    public void addImage(String fileName) {
        FileUrlObj file = new FileUrlObj();
        file.setFile(fileName);
        filepathList.add(file);
        refrushImage();
    }

    public void addImageUrl(String url) {
        FileUrlObj file = new FileUrlObj();
        file.setFurl(url);
        filepathList.add(file);
        refrushImage();
    }

    /**
     * Null or empty input is ignored; otherwise all URLs are appended and a single refresh and
     * cache write follow.
     */
    public void addListImage(List<String> urllist) {
        if (urllist == null || urllist.size() == 0) {
            return;
        }
        for (String s : urllist) {
            FileUrlObj file = new FileUrlObj();
            file.setFurl(s);
            filepathList.add(file);
        }

        refrushImage();
    }

    /**
     * Does nothing if the panel already holds entries, so cached entries never mix with live ones.
     * The cache file is shared by every panel, and loaded entries are redrawn, which saves them
     * straight back.
     */
    public void rebuild() {
        if (filepathList != null && filepathList.size() > 0) {
            return;
        }
        if (filepathList == null) {
            filepathList = new ArrayList<FileUrlObj>();
        }
        List<FileUrlObj> tmp = loadCache();
        if (tmp != null && tmp.size() > 0) {
            filepathList.addAll(tmp);
            refrushImage();
        }
    }

    /**
     * Only entries with this exact local path match; the first has its file deleted from disk and
     * is dropped. A URL-only entry or no match leaves the list and cache unchanged.
     */
    public void delImage(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return;
        }
        boolean refrush = false;
        if (filepathList != null && filepathList.size() > 0) {
            for (int i = 0; i < filepathList.size(); i++) {
                if (fileName.equals(filepathList.get(i).getFile())) {
                    File f = new File(fileName);
                    f.delete();
                    filepathList.remove(i);
                    refrush = true;
                    break;
                }
            }
        }

        if (refrush) {
            refrushImage();
        }
    }

    /**
     * A new list holding the same FileUrlObj objects, so adding or removing here leaves the panel
     * alone but changing an object changes its entry.
     */
    public List<FileUrlObj> getFilePaths() {
        List<FileUrlObj> tmp = new ArrayList<FileUrlObj>();
        if (filepathList != null) {
            for (FileUrlObj s : filepathList) {
                tmp.add(s);
            }
        }
        return tmp;
    }

    /**
     * First entry with a null or empty URL, or null when every entry has one.
     */
    public FileUrlObj getNoUpObj() {
        if (filepathList.size() > 0) {
            for (FileUrlObj o : filepathList) {
                if (o.getFurl() == null || o.getFurl().equals("")) {
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * Sets the URL on the first entry whose fid equals the given one; no refresh or cache write
     * follows, so the stored JSON keeps the old value until the next change.
     */
    public void setUrl(String fid, String furl) {
        if (filepathList.size() > 0) {
            for (FileUrlObj o : filepathList) {
                if (o.getFid().equals(fid)) {
                    o.setFurl(furl);
                    break;
                }
            }
        }
    }

    public List<String> getUrlList() {
        List<String> tmp = new ArrayList<>();
        if (filepathList != null) {
            for (FileUrlObj s : filepathList) {
                if (s.getFurl() != null && !s.getFurl().equals("")) {
                    tmp.add(s.getFurl());
                }
            }
        }
        return tmp;
    }

    /**
     * Local paths in list order, skipping entries without one; an entry with both a path and a URL
     * appears here and in getUrlList.
     */
    public List<String> getFilePathList() {
        List<String> tmp = new ArrayList<String>();
        if (filepathList != null) {
            for (FileUrlObj s : filepathList) {
                if (s.getFile() != null && !s.getFile().equals("")) {
                    tmp.add(s.getFile());
                }
            }
        }
        return tmp;
    }

    private void saveCache() {
        SharedPreferences sp = Tools.getSharePreferences(context, "mutiImagePannelCache");
        Editor ed = sp.edit();
        // An empty list removes the key rather than storing an empty array, so loadCache then
        // finds nothing and returns null.
        if (filepathList == null || filepathList.size() == 0) {
            ed.remove("list");
        } else {
            Gson g = new Gson();
            String json = g.toJson(filepathList);///list json
            ed.putString("list", json);
        }
        ed.commit();
    }

    /**
     * Removes only the stored list; the entries and tiles on screen stay.
     */
    public void clear() {
        SharedPreferences sp = Tools.getSharePreferences(context, "mutiImagePannelCache");
        Editor ed = sp.edit();
        ed.remove("list");
        ed.commit();
    }

    /**
     * Returns null for a missing key or JSON that Gson cannot parse, so rebuild treats both as no
     * cache.
     */
    private List<FileUrlObj> loadCache() {
        SharedPreferences sp = Tools.getSharePreferences(getContext(), "mutiImagePannelCache");
        String json = sp.getString("list", "");
        if (json.equals("")) {
            return null;
        }
        Gson g = new Gson();
        try {
            List<FileUrlObj> tmp = g.fromJson(json, new TypeToken<List<FileUrlObj>>() {
            }.getType());
            return tmp;
        } catch (Exception e) {

        }

        return null;
    }

    public interface MutiImagePannelListener {
        void onAdd();

        void showImage(String fileName);
    }
}
