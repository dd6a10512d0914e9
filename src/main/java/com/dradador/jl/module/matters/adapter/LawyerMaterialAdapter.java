/*
 * Lists the materials to attach, one row each: a row shows a photo thumbnail with a delete icon
 * when its photo is present, or else a button for adding one. Tapping that button records the row
 * index in selection and, if external storage is mounted, opens a popup whose buttons this adapter
 * handles in onClick. One button starts the camera, writing to a new file in dirFile; the other
 * opens an image picker. Both are launched from mContext as an Activity with request code 100, so
 * the result reaches that Activity, where getSelection gives the row and getFile gives the camera
 * file, or null after a gallery pick.
 */
package com.dradador.jl.module.matters.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.matters.bean.LawyerMaterial;
import com.dradador.jl.widget.WxPopWindow;

import java.io.File;
import java.util.ArrayList;

public class LawyerMaterialAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<LawyerMaterial> materials;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Request code shared by the camera and the gallery intents, so the result handler tells them
     * apart only by whether getFile is null.
     */
    private final static int INTENT_PHOTORESOULT = 100;
    private WxPopWindow popupWindow;
    /**
     * Anchor view for the photo popup.
     */
    private View view;
    private File picFile;
    private File dirFile;
    /**
     * Index of the row whose add button was tapped last, -1 until then; setSelection lets the
     * caller reset it.
     */
    private int selection = -1;

    public LawyerMaterialAdapter(ArrayList<LawyerMaterial> materials, Context mContext, View view, File picFile, File dirFile) {
        this.materials = materials;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.picFile = picFile;
        this.dirFile = dirFile;
        this.view = view;
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public LawyerMaterial getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LawyerMaterial lawyerMaterial = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.apply_matter_item_layout, parent, false);
            holder = new ViewHolder();
            holder.bu_photo = (Button) convertView.findViewById(R.id.bu_photo);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.del = (ImageView)convertView.findViewById(R.id.del);
            holder.txt_name = (TextView) convertView.findViewById(R.id.name);
            holder.txt_progress = (TextView)convertView.findViewById(R.id.txt_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The thumbnail branch needs all three: a non-empty path, an existing file and a loaded
        // bitmap. Otherwise the row falls back to the add button, which also resets recycled rows.
        if (!TextUtils.isEmpty(lawyerMaterial.getPhotoPath()) &&
                new File(lawyerMaterial.getPhotoPath()).exists() &&
                lawyerMaterial.getBitmap() != null) {
            holder.img.setVisibility(View.VISIBLE);
            holder.del.setVisibility(View.VISIBLE);
            holder.txt_progress.setVisibility(View.VISIBLE);
            holder.bu_photo.setVisibility(View.GONE);
            holder.img.setImageBitmap(lawyerMaterial.getBitmap());
        } else {
            holder.img.setVisibility(View.GONE);
            holder.del.setVisibility(View.GONE);
            holder.txt_progress.setVisibility(View.GONE);
            holder.bu_photo.setVisibility(View.VISIBLE);
        }
        // Clearing both the bitmap and the path makes the next bind fail the check above, so the
        // row shows its add button again.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lawyerMaterial.setBitmap(null);
                lawyerMaterial.setPhotoPath("");
                LawyerMaterialAdapter.this.notifyDataSetChanged();
            }
        });
        // Numbering is 1-based; for example, position 0 with material name "ID card" shows "1、ID
        // card".
        holder.txt_name.setText((position+1) + "、" +getItem(position).getMeterialName());

        holder.bu_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row is stored before the popup opens, because the picture only comes back
                // later, through the Activity's result.
                selection = position;
                showPop();
            }
        });
        return convertView;
    }


    private void showPop() {
        // Photos are offered only when getExternalStorageState equals MEDIA_MOUNTED; otherwise a
        // toast asks for an SD card.
        boolean checkStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (checkStorage) {
            showPhotoPopUpWindow();
        } else {
            UiUtil.toast(mContext, mContext.getString(R.string.need_sd_card_ammount));
        }
    }

    private void showPhotoPopUpWindow() {
        // The popup reports its button clicks to this adapter's onClick, and the cast requires
        // mContext to be an Activity.
        popupWindow = new WxPopWindow((Activity) mContext, this);
        // Shown at the bottom of the window, centred horizontally, anchored on the view given to
        // the constructor.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_take_picture:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each capture gets a new file named by the current millisecond time plus ".jpg"
                // inside dirFile. The camera writes there through EXTRA_OUTPUT.
                picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis()+".jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
                ((Activity) mContext).startActivityForResult(intent, INTENT_PHOTORESOULT);
                popupWindow.dismiss();
                break;
            case R.id.bu_check_picture:
                // Setting picFile to null marks a gallery pick, so getFile returns null for it.
                picFile = null;
                Intent passCaptureIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                passCaptureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ((Activity) mContext).startActivityForResult(passCaptureIntent, INTENT_PHOTORESOULT);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public File getFile() {
        return picFile;
    }

    class ViewHolder {
        Button bu_photo;
        ImageView img;
        ImageView del;
        TextView txt_name;
        TextView txt_progress;
    }
}
