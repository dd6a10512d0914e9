/*
 * Collects a tip-off report: contact details, title, content, an anonymity choice, a receiving
 * department with an optional branch, and attachments, and then publishes it. On creation it
 * requests the department list, and choosing a department fetches that department's branches,
 * whose presence decides whether a branch must also be picked. Pictures and a video are picked or
 * captured through activity results, and each is uploaded at once. The first successful upload
 * supplies the report ID that publish later sends with the form. Upload and request results arrive
 * on Handler and ResultHandler callbacks, which update the grid, the video preview, the size label
 * and the loading dialogs.
 */
package com.dradador.jl.module.clusereport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.cache.FileManager;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UriUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.clusereport.adapter.GalleryAdapter;
import com.dradador.jl.module.clusereport.request.CityFenJuRequest;
import com.dradador.jl.module.clusereport.request.CityPoliceRequest;
import com.dradador.jl.module.clusereport.request.PublishRequest;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.widget.imageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线索举报，视频最大20Ｍ
 *
 */
public class CluserReportActivity extends AbsActionbarActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.contact_person)
    EditText edit_contact;
    @Bind(R.id.contact_phone)
    EditText edit__contact_phone;
    @Bind(R.id.linear_city_police)
    LinearLayout linearCityPolice;
    @Bind(R.id.city_police)
    TextView city_police;
    @Bind(R.id.city_fengju)
    TextView city_fengju;
    @Bind(R.id.edit_title)
    TextView edit_title;
    @Bind(R.id.edit_content)
    EditText edit_content;

    @Bind(R.id.rg_anonymous)
    RadioGroup rg_anonymous;

    @Bind(R.id.im_video)
    ImageView im_video;
    @Bind(R.id.image_girde)
    GridView imageGride;
    @Bind(R.id.video_replay_layout)
    FrameLayout video_replay_layout;
    @Bind(R.id.im_videoThumbnail)
    ImageView im_videoThumbnail;
    @Bind(R.id.show_text_last)
    TextView showTextLast;
    @Bind(R.id.video_size)
    TextView video_size;

    /**
     * Stays empty until the first successful upload stores the server's "data" value, and later
     * uploads leave it unchanged. publish sends it as it stands, so a report without attachments
     * goes out with an empty ID.
     */
    private String currentReportID = "";

    /**
     * dirFile is the cache directory that camera shots are written to. picFile is the latest
     * picture, captured or picked, and it is what the picture upload handler adds to the grid.
     */
    private File dirFile, picFile;
    /**
     * These request codes tell onActivityResult which picker or recorder returned, so each value
     * must stay distinct.
     */
    private int INTENT_PHOTORESOULT = 110;// 获取拍照图片
    private int INTENT_LOCALPHOTO = 113;// 获取本地图片
    private int INTENT_VIDEORESULT = 111;//获取拍照视频
    private int INTENT_VIDEORESULT_BENDI = 112;//获取本地视频

    // 视频上传之后，在点图片的位置即可获取到播放，不用点一张在播放一张
    private String videoFilePath;

    /**
     * Holds 1 while the anonymous radio button is checked and 0 otherwise, and is passed unchanged
     * to PublishRequest.
     */
    int isAnonymous = 0;
    /**
     * max_count is the limit shown beside the content box, and last_count is the number of
     * characters left, recomputed on each edit.
     */
    private int last_count = 200, max_count = 200;

    /**
     * Holds the picture paths shown in the grid, with the sentinel entry kept last while there is
     * room for more.
     */
    protected List<String> images;
    protected GalleryAdapter gAdapter;
    private boolean first;

    /**
     * These are parallel arrays filled from one JSON reply, so index i of the name array and of
     * the code array describe the same department. Both stay null until the list request succeeds.
     */
    private String[] mCityPolice;
    /**
     * Holds the code of the chosen department. It is used to fetch that department's branches and
     * is sent by publish when no branch text is set.
     */
    private String cityPoliceCode;
    private String[] mCityPoliceCode;

    /**
     * Has the same parallel layout, but for the branches of the chosen department, and is replaced
     * on each successful branch request.
     */
    private String[] mCityFenJu;
    private String cityFenjuCode;
    private String[] mCityFenJuCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clues_report);
        // Binding must come before everything below, because the listeners and the adapter are
        // attached to the bound views.
        ButterKnife.bind(this);
        // Starts the department list request, whose handler fills the arrays that the department
        // picker reads.
        init();
        setTitle("线索举报");

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with 50 characters typed, last_count becomes 200 - 50 = 150, and the
                // label receives 150 and 200.
                int str_length = edit_content.getText().toString().length();
                last_count = max_count - str_length;
                // The format receives (remaining, max); the resource string closes its own parenthesis.
                showTextLast.setText(String.format(getString(R.string.input_text_last),
                        last_count, max_count));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The grid starts with only the sentinel entry, so its single cell is the add-picture
        // button. onItemClick recognises that cell by this same string.
        images = new ArrayList<String>();
        // 最后一项为“添加图片”按钮的图片资源
        images.add("2130837717");
        // The adapter is given this same list, so later inserts and removals in images appear
        // after notifyDataSetChanged.
        gAdapter = new GalleryAdapter(this, images);

        imageGride.setAdapter(gAdapter);
        imageGride.setOnItemClickListener(this);

        dirFile = StorageUtils.getCacheDirectory(this);
        // Restores the camera target saved in onSaveInstanceState, so a camera result delivered to
        // a recreated activity still finds the file the picture was written to.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }

        rg_anonymous.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.radio_anonymous) {
                    isAnonymous = 1;
                } else {
                    isAnonymous = 0;
                }
            }
        });


        //克服只能滚动一个的问题
        edit_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.edit_content:
                        // Stops the scrolling parent from taking the gesture while the finger is
                        // on the content box, so the box scrolls its own text. ACTION_UP hands the
                        // gesture back to the parent.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;

                        }
                        break;

                }
                // Returning false leaves the event to the EditText's own handling, so cursor
                // placement and text scrolling still work.
                return false;
            }
        });


    }

    private void init() {
        CityPoliceRequest cityPoliceRequest = new CityPoliceRequest(this, cityPoliceHandler);
        cityPoliceRequest.start();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == AdapterView.INVALID_ROW_ID) {
            return;
        }
        // A row whose id equals the sentinel's index opens the picker. After the third picture
        // removes the sentinel, indexOf yields -1, so rows with ids of 0 or more no longer match.
        if (images.indexOf("2130837717") == id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("图片上传")
                    .setPositiveButton("本地图片上传",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    // Only JPEG content is offered, and the pick comes back under
                                    // INTENT_LOCALPHOTO.
                                    intent.setType("image/jpeg");
                                    startActivityForResult(intent, INTENT_LOCALPHOTO);
                                }
                            })
                    .setNegativeButton("拍摄图片上传",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog, final int id) {
                                    openCamera();
                                }

                            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, including the superclass call at the
        // end.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_VIDEORESULT) {
                DialogUtil.showNormalLoadDiaglog(this, "视频上传中", false);
                // The recorder returns its file's path in the "filepath" extra. videoFilePath is
                // kept so that the upload handler can draw a thumbnail and replay can play the
                // file.
                videoFilePath = data.getStringExtra("filepath");
                upload(false, new File(videoFilePath), uploadVideohandler);
                // fileSize is set after the upload starts and drives the size label below.
                fileSize = new File(videoFilePath);
            }

            if (requestCode == INTENT_VIDEORESULT_BENDI) {
                // A picked video arrives as a content URI, and its DATA column gives the file path
                // that the upload and the thumbnail need.
                Uri uri = data.getData();
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null,
                            null,
                            null);
                    if (null == cursor) {
                        return;
                    }
                    cursor.moveToFirst();
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // After moveToFirst, the path is read from the first row of the query.
                    videoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cursor.close();
                    fileSize = new File(videoFilePath);

                }
                // An oversized file is rejected with a toast before any dialog or upload starts.
                // The return also skips the size label below.
                if (fileSize.length() > 20971520) {// 20M
                    Toast.makeText(this, "视频大小超过20M，无法上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogUtil.showNormalLoadDiaglog(this, "视频上传中", false);
                upload(false, new File(videoFilePath), uploadVideohandler);

            }

            if (fileSize != null) {
                // Shows the whole megabytes used out of 20. For example, a 5,500,000-byte file
                // gives 5,500,000 / 1,048,576 = 5, shown as "(5/20M)", while anything under 1M
                // shows as 1. fileSize keeps the last video, so the label is recomputed on every
                // successful result, picture results included.
                long Size = fileSize.length() / (1024 * 1024) % (20 * 1024 * 1024);
                if (Size < 1) {
                    video_size.setText("(1/20M)");
                } else {
                    video_size.setText("(" + Size + "/20M)");
                }
            }


            // The camera has already written the shot into picFile, through the EXTRA_OUTPUT set
            // in openCamera.
            if (requestCode == INTENT_PHOTORESOULT) {
                DialogUtil.showNormalLoadDiaglog(this, "图片上传中", false);
                compressedBitmap = FileManager.compressPicture(this, picFile);
                upload(true, picFile, uploadPichandler);
            }
            if (requestCode == INTENT_LOCALPHOTO) {
                DialogUtil.showNormalLoadDiaglog(this, "图片上传中", false);
                //处理本地图片
                Uri uri = data.getData();
                String picPath = UriUtil.getPathByUri4kitkat(this, uri);
                // When UriUtil cannot resolve the URI to a path, no upload starts. The loading
                // dialog opened above is therefore closed here rather than by the upload handler.
                if (picPath != null) {
                    picFile = new File(picPath);
                    upload(true, picFile, uploadPichandler);
                } else {
                    DialogUtil.closeLoadDialog();
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 上传照片，视频
    private void upload(boolean isPic, File file, Handler handler) {
        // Sends the file as the "photos" or "video" part, plus the user's guid and login id when
        // logged in, or empty strings otherwise. The reply reaches the given Handler, whose
        // msg.what of 0 or -1 reports the outcome and whose msg.obj carries the JSON reply.
        AppUser mUser = AccountModule.getModule().getAccount();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (isPic) {
            params.put("photos", file);
        } else {
            params.put("video", file);
        }
        if (SharePrefManager.isLogin() && mUser != null) {
            params.put("userGuid", mUser.getGuid());
            params.put("userName", mUser.getLoginId());
        } else {
            params.put("userGuid", "");
            params.put("userName", "");
        }


        // Both kinds of attachment go to the same endpoint; only the part name differs.
        AbsRequest.MultipartRequest(params,
                UrlUtil.http(Config.HOST, Config.PORT,
                        "econsole/api/complaint/attach/upload"), handler);
    }

    // 获取图片上传返回的数据
    private Handler uploadPichandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 成功
                    // Inserting at size()-1 keeps the sentinel last. When the list reaches four
                    // entries the sentinel is dropped, which caps the grid at three pictures.
                    // Example: [add] -> [a, add] -> [a, b, add] -> [a, b, c, add], which has four
                    // entries and so becomes [a, b, c].
                    images.add(images.size() - 1, picFile.getAbsolutePath());
                    if (images.size() >= 4) {
                        images.remove(images.size() - 1);
                    }
                    gAdapter.notifyDataSetChanged();
                    // Only the first successful upload sets the report ID. A reply without a
                    // "data" string is logged and leaves the ID empty, so a later upload may still
                    // set it.
                    if (TextUtils.isEmpty(currentReportID)) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        try {
                            currentReportID = jsonObject.getString("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case -1:// 失败
                    Toast.makeText(BaseApplication.getInstance(), "图片上传失败!", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            // Runs for every message, so the dialog opened before the upload closes on success and
            // on failure alike.
            DialogUtil.closeLoadDialog();
        }

    };

    // 获取视频上传返回的数据
    private Handler uploadVideohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 成功
                    // The thumbnail is read from the local file, not from the server. If no frame
                    // can be read, the record button and the hidden preview stay as they were.
                    Bitmap videoThumbnail = getVideoThumbnail(videoFilePath);
                    if (videoThumbnail != null) {
                        // Once a thumbnail is shown, the record button is hidden and the preview
                        // takes its place, so no further video can be started from it.
                        video_replay_layout.setVisibility(View.VISIBLE);
                        im_video.setVisibility(View.GONE);
                        im_videoThumbnail.setImageBitmap(videoThumbnail);
                    }
                    if (TextUtils.isEmpty(currentReportID)) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        try {
                            currentReportID = jsonObject.getString("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case -1:// 失败
                    Toast.makeText(BaseApplication.getInstance(), "视频上传失败!", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            DialogUtil.closeLoadDialog();
        }

    };

    private Bitmap compressedBitmap = null;
    private File fileSize = null;

    public Bitmap getVideoThumbnail(String videoPath) {
        // Returns null when the path cannot be opened or no frame is decoded. The retriever is
        // released in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // getFrameAtTime with no arguments lets the platform choose a representative frame.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 在拍摄图片之前要获取picFile对象
     */
    private void openCamera() {
        // Each shot gets a new file, named by the current time in milliseconds, inside the cache
        // directory. The camera writes the full picture there through EXTRA_OUTPUT, and
        // onSaveInstanceState keeps the path if the activity is recreated.
        Intent carmeraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        picFile = new File(dirFile.getAbsoluteFile(),
                System.currentTimeMillis() + ".jpg");
        carmeraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(carmeraIntent, INTENT_PHOTORESOULT);
    }

    //警种部门
    @OnClick(R.id.city_police)
    public void cityPolice(View view) {
        // Lists the department names loaded at start-up. Choosing one records its code from the
        // parallel array, clears any branch chosen for the previous department, and requests the
        // new department's branches.
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setItems(mCityPolice,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                city_police.setText(mCityPolice[which]);
                                cityPoliceCode = mCityPoliceCode[which];
                                // Clearing the branch text matters because publish sends the
                                // branch whenever that text is non-empty.
                                city_fengju.setText("");
                                if (city_police != null) {
                                    CityFenJuRequest cityFenJuRequest = new CityFenJuRequest(CluserReportActivity.this, cityFenJuHandler, cityPoliceCode);
                                    cityFenJuRequest.start();
                                }
                            }
                        }).show();
    }

    //分局
    @OnClick(R.id.city_fengju)
    public void cityFenju(View view) {
        // Picks a branch from the list loaded for the current department. The name goes to the
        // view, and the code at the same index goes to cityFenjuCode.
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setItems(mCityFenJu,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                city_fengju.setText(mCityFenJu[which]);
                                cityFenjuCode = mCityFenJuCode[which];
                            }
                        }).show();
    }

    @OnClick(R.id.im_video)
    public void recordVideo(ImageView im_video) {
        // Either choice returns through onActivityResult. A gallery pick comes back under
        // INTENT_VIDEORESULT_BENDI, and a recording comes back under INTENT_VIDEORESULT with the
        // file path in its result.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("视频上传").setCancelable(true)
                .setPositiveButton("本地视频上传",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, INTENT_VIDEORESULT_BENDI);
                            }
                        }
                )
                .setNegativeButton("拍摄视频上传",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {// 跳转视频页面
                                Intent intent = new Intent(CluserReportActivity.this, RecordVideoUi.class);
                                startActivityForResult(intent, INTENT_VIDEORESULT);
                            }
                        }
                );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @OnClick(R.id.im_videoplay)
    public void replay(ImageView im_videoplay) {
        // Passes the local path of the last chosen video in the "filepath" extra.
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("filepath", videoFilePath);
        startActivity(intent);
    }

    @OnClick(R.id.btn_publish)
    public void publish(Button button) {
        // The checks run in order and stop at the first failure: title, content, department, and
        // then a branch, but only when the current department has branches.
        if (TextUtils.isEmpty(edit_title.getText().toString())) {
            Toast.makeText(BaseApplication.getInstance(), "主题不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edit_content.getText().toString())) {
            Toast.makeText(BaseApplication.getInstance(), "举报内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(city_police.getText().toString())) {
            Toast.makeText(BaseApplication.getInstance(), "接受部门不能为空", Toast.LENGTH_SHORT).show();
        } else if (mCityFenJu != null && mCityFenJu.length != 0 && TextUtils.isEmpty(city_fengju.getText().toString())) {
            Toast.makeText(BaseApplication.getInstance(), "接受部门分局不能为空", Toast.LENGTH_SHORT).show();
        } else if (city_fengju.length() != 0) {
            PublishRequest request = new PublishRequest(this, currentReportID, edit_title.getText().toString(),
                    edit_content.getText().toString(), isAnonymous, edit_contact.getText().toString(), edit__contact_phone.getText().toString(),
                    cityFenjuCode, city_fengju.getText().toString(), resultHandler);
            Log.i("jc", city_fengju.length() + "");
            request.start();
        } else {
            PublishRequest request = new PublishRequest(this, currentReportID, edit_title.getText().toString(),
                    edit_content.getText().toString(), isAnonymous, edit_contact.getText().toString(), edit__contact_phone.getText().toString(),
                    cityPoliceCode, city_police.getText().toString(), resultHandler);
            request.start();
        }

    }

    private ResultHandler cityPoliceHandler = new ResultHandler() {
        @Override
        protected void onSuccess(String result) {
            super.onSuccess(result);
            try {
                // The reply is a JSON array of objects with deptName and deptId, copied by index
                // into the two parallel arrays.
                JSONArray jsonArray = new JSONArray(result);
                mCityPolice = new String[jsonArray.length()];
                mCityPoliceCode = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    mCityPolice[i] = jsonObject.getString("deptName");
                    mCityPoliceCode[i] = jsonObject.getString("deptId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onFinish() {
            super.onFinish();
        }
    };

    private ResultHandler cityFenJuHandler = new ResultHandler() {
        @Override
        protected void onStart() {
            super.onStart();
            // Shows a loading dialog, which onFinish closes.
            DialogUtil.showLoadDialog(CluserReportActivity.this, "加载中");
        }

        @Override
        protected void onFailure(String msg) {
            super.onFailure(msg);
            Toast.makeText(CluserReportActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onSuccess(String result) {
            super.onSuccess(result);
            try {
                JSONArray jsonArray = new JSONArray(result);
                mCityFenJu = new String[jsonArray.length()];
                mCityFenJuCode = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    mCityFenJu[i] = jsonObject.getString("deptName");
                    mCityFenJuCode[i] = jsonObject.getString("deptId");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onFinish() {
            super.onFinish();
            // The branch field is shown only when the current array has entries. A department with
            // no branches hides the field, and publish then sends the department itself.
            int fenju = mCityFenJu == null ? 0 : mCityFenJu.length;
            if (fenju != 0) {
                city_fengju.setVisibility(View.VISIBLE);
            } else {
                city_fengju.setVisibility(View.GONE);
            }
            DialogUtil.closeLoadDialog();
        }
    };

    private ResultHandler resultHandler = new ResultHandler() {

        @Override
        protected void onSuccess(String result) {
            // A successful submission closes the form, while a failure only shows a toast and
            // leaves the form open.
            Toast.makeText(BaseApplication.getInstance(), "提交成功", Toast.LENGTH_SHORT).show();
            finish();
            super.onSuccess(result);
        }

        @Override
        protected void onFailure(String msg) {
            Toast.makeText(BaseApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
            super.onFailure(msg);
        }

        @Override
        protected void onStart() {
            DialogUtil.showLoadDialog(CluserReportActivity.this, "正在提交");
            super.onStart();
        }

        @Override
        protected void onFinish() {
            DialogUtil.closeLoadDialog();
            super.onFinish();
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the camera target path, which onCreate restores.
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the view fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
