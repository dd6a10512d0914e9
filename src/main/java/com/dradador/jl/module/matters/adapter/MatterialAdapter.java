/*
 * Lists the materials an application needs, one row each, and lets the user attach one photo per
 * row by camera or gallery. The picture is then uploaded, with progress shown in the row. A tap on
 * a row's photo button records that row in selection and opens a choice popup; this adapter is
 * also the popup's click listener and starts the camera or gallery activity. The picture comes
 * back through showPic, which stores it under selection and starts the upload. Per-row state lives
 * in four SparseArrays keyed by row index, which callers read through the getters.
 */
package com.dradador.jl.module.matters.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.bean.ApplyMaterial;
import com.dradador.jl.module.matters.bean.ApplyPicBean;
import com.dradador.jl.widget.WxPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The Context given to the constructor must be an Activity, since the popup and both activity
 * launches cast it.
 */
public class MatterialAdapter extends BaseAdapter implements OnClickListener {

    private ArrayList<ApplyMaterial> materials;
    /**
     * Maps a row index to the picked picture. A non-null entry switches the row from the photo
     * button to the thumbnail, delete icon and progress text.
     */
    private SparseArray<Bitmap> bitmapSparseArray;
    /**
     * Maps a row index to that row's material GUID. It is set when a picture is shown and cleared
     * on delete.
     */
    private SparseArray<String> keySparseArray;
    /**
     * Maps a row index to the uploaded file, filled only after a successful upload.
     */
    private SparseArray<File> fileSparseArray;
    /**
     * Maps a row index to the upload response text. It is sent back as guid on the next upload for
     * the same position, and it is kept when the row's picture is deleted.
     */
    private SparseArray<String> photoguidSparseArray;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Request code shared by the camera and gallery launches.
     */
    private static final int INTENT_PHOTORESOULT = 100;
    private WxPopWindow popupWindow;
    private File picFile;
    private File dirFile;
    /**
     * Anchor view for the popup; inside getView the parameter of the same name shadows it.
     */
    private View view;
    /**
     * Row whose photo button was tapped last; -1 until the first tap.
     */
    private int selection = -1;

    public MatterialAdapter(ArrayList<ApplyMaterial> materials, Context mContext, View view, File picFile,
                            File dirFile) {
        super();
        this.materials = materials;
        this.mContext = mContext;
        this.bitmapSparseArray = new SparseArray<Bitmap>();
        this.fileSparseArray = new SparseArray<File>();
        this.keySparseArray = new SparseArray<String>();
        this.photoguidSparseArray = new SparseArray<String>();
        this.inflater = LayoutInflater.from(mContext);
        this.picFile = picFile;
        this.dirFile = dirFile;
        this.view = view;
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public ApplyMaterial getItem(int i) {
        return materials.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Rows are recycled, so the holder is created only for a fresh view, and every visibility
        // and listener below is set again for position i.
        if (view == null) {
            view = inflater.inflate(R.layout.apply_matter_item_layout, viewGroup, false);
            holder = new ViewHolder();
            holder.bu_photo = (Button) view.findViewById(R.id.bu_photo);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.del = (ImageView) view.findViewById(R.id.del);
            holder.txt_name = (TextView) view.findViewById(R.id.name);
            holder.txt_progress = (TextView) view.findViewById(R.id.txt_progress);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (bitmapSparseArray.get(i) == null) {
            holder.img.setVisibility(View.GONE);
            holder.del.setVisibility(View.GONE);
            holder.txt_progress.setVisibility(View.GONE);
            holder.bu_photo.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            holder.del.setVisibility(View.VISIBLE);
            holder.txt_progress.setVisibility(View.VISIBLE);
            holder.bu_photo.setVisibility(View.GONE);
            if (bitmapSparseArray.get(i) != null) {
                holder.img.setImageBitmap(bitmapSparseArray.get(i));
            }
        }
        // Listeners are rebound on each call so the captured i matches the row currently shown.
        // Delete clears the picture, file and key for that row but leaves its upload response in
        // photoguidSparseArray.
        holder.del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                bitmapSparseArray.remove(i);
                fileSparseArray.remove(i);
                keySparseArray.remove(i);
                notifyDataSetChanged();
            }
        });
        // The label is the 1-based index followed by the material name; for example, row 0 named A
        // shows "1、A".
        holder.txt_name.setText((i + 1) + "、" + getItem(i).getMeterialName());
        holder.bu_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                selection = i;
                showPop();
            }
        });
        return view;
    }

    private void showPop() {
        // Without mounted external storage the popup is not shown and a toast is raised instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showPhotoPopUpWindow();
        } else {
            UiUtil.toast(mContext, mContext.getString(R.string.need_sd_card_ammount));
        }
    }

    private void showPhotoPopUpWindow() {
        popupWindow = new WxPopWindow((Activity) mContext, this);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bu_take_picture:// 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Camera path: the capture target is a new timestamp-named jpg inside dirFile,
                // kept in picFile so getFile can return it after the result.
                picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
                ((Activity) mContext).startActivityForResult(intent, INTENT_PHOTORESOULT);
                popupWindow.dismiss();
                break;
            case R.id.bu_check_picture:// 从相册选择
                // Gallery path clears picFile, so getFile returns null after a gallery choice.
                picFile = null;
                Intent pintent = new Intent(Intent.ACTION_GET_CONTENT, null);
                pintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ((Activity) mContext).startActivityForResult(pintent, INTENT_PHOTORESOULT);
                popupWindow.dismiss();
                break;
        }

    }

    /**
     * Stores the picture and key under the current selection, refreshes the rows and starts the
     * upload. The upload's response and file are stored under the bean's own position instead.
     */
    public void showPic(final ApplyPicBean applyPicBean) {
        bitmapSparseArray.put(selection, applyPicBean.getBitmap());
        keySparseArray.put(selection, getItem(selection).getMeterialGUID());
        notifyDataSetChanged();
        uploadPic(applyPicBean);
    }

    private void uploadPic(final ApplyPicBean applyPicBean) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", SharePrefManager.getUserId() + "");
        // Null for a position with no earlier successful upload.
        requestParams.put("guid", photoguidSparseArray.get(applyPicBean.getPosition()));
        try {
            // If the file cannot be read, no request is sent and the picture and key that showPic
            // stored for the row are cleared again.
            requestParams.put("photo", applyPicBean.getFile());
            String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/passport/photo/upload");
            ((TextView) applyPicBean.getTxt_progress()).setText("0%");
            // Sets the timeout to 15 * 1000 = 15000 before posting.
            HttpReset.setTimeOut(15 * 1000);
            HttpReset.post(mContext, url, requestParams, new ResultHandler() {
                @Override
                protected void onFailure(String msg) {
                    super.onFailure(msg);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                protected void onProcess(final int writeByte, final int total) {
                    super.onProcess(writeByte, total);
                    // The percent is integer division; for example, 512 of 1024 bytes gives 50. A
                    // value of 0 posts nothing to the UI thread, and values above 99 are not
                    // shown, which leaves 100% to onSuccess.
                    if (writeByte * 100 / total > 0)
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (writeByte * 100 / total <= 99)
                                    ((TextView) applyPicBean.getTxt_progress()).setText(String.format("%1$s", (writeByte * 100 / total) + "%"));
                            }
                        });
                }

                @Override
                protected void onSuccess(String result) {
                    ((TextView) applyPicBean.getTxt_progress()).setText("100%");
                    // On success the response text becomes the row's guid for later uploads, and
                    // the file is recorded as uploaded.
                    photoguidSparseArray.put(applyPicBean.getPosition(), result);
                    fileSparseArray.put(applyPicBean.getPosition(), applyPicBean.getFile());
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public boolean toast() {
                    return true;
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmapSparseArray.remove(selection);
            keySparseArray.remove(selection);
            notifyDataSetChanged();
        }
    }

    /**
     * Row index last chosen, or -1 if no photo button has been tapped.
     */
    public int getSelection() {
        return selection;
    }

    class ViewHolder {
        Button bu_photo;
        ImageView img;
        ImageView del;
        TextView txt_name;
        TextView txt_progress;
    }

    public SparseArray<File> getFileSparseArray() {
        return fileSparseArray;
    }

    public SparseArray<String> geKeySparseArray() {
        return keySparseArray;
    }

    public SparseArray<String> getPhotoguidSparseArray() {
        return photoguidSparseArray;
    }


    /**
     * Returns the camera target file after a camera choice, null after a gallery choice, or the
     * constructor's picFile before any choice.
     */
    public File getFile() {
        return picFile;
    }
}
