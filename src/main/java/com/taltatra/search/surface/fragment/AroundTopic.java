/*
 * Form for publishing a topic with a type, title, content and up to three pictures. Pressing
 * publish sends the text fields first. When the server answers 200 with a topic id, uploadPic
 * sends the pictures one at a time, starting each request from the previous one's success and
 * using the id to tie them to the topic. Pictures come from the system image picker through
 * onActivityResult, which fills imgFiles and the three previews in order and raises
 * uploadQuantity. uploadProgress and uploadQuantity are shared counters that drive both the upload
 * loop and the progress dialog title.
 */
package com.taltatra.search.surface.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.surface.popupwindow.TopicTypePopup;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class AroundTopic extends AppBaseFragment implements View.OnClickListener {
    private ImageView exit;
    private TextView topicType;
    private EditText topicTitle, topicContent;
    private Button addPic;
    private ImageView img1, img2, img3;
    private LinearLayout publishTopic;
    /**
     * Topic type sent to the server; it stays 0 until a choice is made in the type popup.
     */
    private int type = 0;
    /**
     * Slots for picked pictures, filled from index 0 upward; the number of filled slots equals
     * uploadQuantity.
     */
    private File[] imgFiles = new File[3];
    /**
     * uploadQuantity counts picked pictures; uploadProgress counts pictures already sent and is
     * also the index of the next one.
     */
    private int uploadQuantity = 0;
    private int uploadProgress = 0;
    private String PICK_INTENT = Intent.ACTION_PICK;
    private Uri PIC_SELECTE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Created in onCreateView and made non-cancelable, so the user cannot dismiss it while the
     * upload chain runs.
     */
    private ProgressDialog pDialog = null;
    /**
     * Container that TopicOk is added to once publishing finishes.
     */
    private int fragmentContainerId = R.id.supply_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.around_topic_fragment, container, false);
        exit = (ImageView) layout.findViewById(R.id.publish_topic_exit);
        exit.setOnClickListener(this);
        topicType = (TextView) layout.findViewById(R.id.topic_type);
        topicType.setOnClickListener(this);
        topicTitle = (EditText) layout.findViewById(R.id.topic_title);
        topicContent = (EditText) layout.findViewById(R.id.topic_content);
        addPic = (Button) layout.findViewById(R.id.add_topic_pic);
        addPic.setOnClickListener(this);
        img1 = (ImageView) layout.findViewById(R.id.topic_pic_index1);
        img2 = (ImageView) layout.findViewById(R.id.topic_pic_index2);
        img3 = (ImageView) layout.findViewById(R.id.topic_pic_index3);
        publishTopic = (LinearLayout) layout.findViewById(R.id.publish_topic);
        publishTopic.setOnClickListener(this);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        return layout;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.publish_topic_exit:
                removeFragment(this);
                break;
            case R.id.topic_type:
                // The popup reports both the numeric type kept for the request and the title shown
                // in the clicked view.
                final TopicTypePopup pop = new TopicTypePopup(getActivity());
                pop.setTypeListener(new TopicTypePopup.TypeSelectListener() {
                    @Override
                    public void onSelected(int type, String typeTitle) {
                        ((TextView) v).setText(typeTitle);
                        AroundTopic.this.type = type;
                        pop.dismiss();
                    }
                });
                // The horizontal offset is the anchor's width minus half the popup's width.
                pop.showAsDropDown(v, v.getWidth() - pop.getWidth() / 2, 0);
                break;
            case R.id.add_topic_pic:
                // The chosen image comes back through onActivityResult.
                Intent intent = new Intent(PICK_INTENT, PIC_SELECTE_URI);
                startActivityForResult(intent, 1);
                break;
            case R.id.publish_topic:
                // The text goes first because the picture requests need the id the server assigns
                // to the new topic.
                HttpUtils.HTTP.doJsonConnection(AppURL.getPublishTopic(
                        String.valueOf(AppLogin.uid),
                        String.valueOf(type),
                        topicContent.getText().toString(),
                        topicTitle.getText().toString(),
                        "Gougzhou"), new HttpUtils.JsonConnectionListener<Result>(Result.class) {
                    @Override
                    public void onResponse(Result jsonBean) {
                        if (jsonBean.getCode() == 200) {
                            // The title shows sent/total, for example 0/2 before the first picture
                            // when two were picked.
                            pDialog.setTitle(uploadProgress + "/" + uploadQuantity);
                            pDialog.show();
                            uploadPic(jsonBean.getId());
                        } else {
                            Toast.makeText(getActivity(), "服务器更新数据异常！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reads the file as Base64 through Base64Utils and URL-encodes the result so it can be carried
     * in the request AppURL builds; returns null if the encoding step throws.
     */
    private String getPic(File file) {
        String picStr = null;
        try {
            picStr = URLEncoder.encode(Base64Utils.encodeBase64File(file), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return picStr;
    }

    /**
     * Recursive chain: each successful response sends the next picture. When none remain, the
     * dialog closes and the success screen replaces this form. With zero pictures it goes straight
     * to that screen. A non-200 response or a network error stops the chain, closing the dialog
     * with a message.
     */
    public void uploadPic(final int topicId) {
        if (uploadProgress < uploadQuantity) {
            // The post-increment takes the current slot and advances the counter before the
            // request is built, so the index sent is 1-based: with two pictures, the first request
            // sends 1 and the second sends 2.
            File file = imgFiles[uploadProgress++];
            // The picture is written by BitmapUtils.transImage into a file under an uploads folder
            // on external storage, named by the current time in milliseconds; the picked file
            // itself is not changed.
            String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uploads/";
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdir();
            }
            final File uploadFile = new File(dir, new Date().getTime() + ".jpg");
            BitmapUtils.transImage(file, uploadFile, 426, 320, 100);
            HttpUtils.HTTP.doJsonConnection(AppURL.getPublishTopicPic(
                    getPic(uploadFile),
                    String.valueOf(topicId),
                    String.valueOf(uploadProgress)
            ), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
                @Override
                public void onResponse(ResultBean jsonBean) {
                    if (jsonBean.getCode() == 200) {
                        // With two pictures, the title reads 1/2 after the first success and 2/2
                        // after the second, and the next call takes the else branch.
                        pDialog.setTitle(uploadProgress + "/" + uploadQuantity);
                        // The temporary copy is deleted only after a successful upload.
                        uploadFile.delete();
                        System.gc();
                        uploadPic(topicId);
                    } else {
                        // A non-200 code takes the same path as a network error.
                        onError(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    pDialog.dismiss();
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Reached when uploadProgress equals uploadQuantity, including when no pictures were
            // picked.
            pDialog.dismiss();
            removeFragment(this);
            TopicOk topicOk = new TopicOk();
            addFragment(topicOk, fragmentContainerId, topicOk.getClass().getName());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker was cancelled: nothing selected
        if (data == null || data.getData() == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri uri = data.getData();
        // Column 1 of this projection is DATA, the image's file path on the device, which is read
        // below.
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Subsampling keeps the preview bitmaps smaller than the source images.
            options.inSampleSize = 3;
            // Fills the first empty slot; once all three are filled, further picks are ignored and
            // only the cursor is closed.
            if (imgFiles[0] == null) {
                uploadQuantity++;
                imgFiles[0] = new File(cursor.getString(1));
                img1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
            } else if (imgFiles[1] == null) {
                uploadQuantity++;
                imgFiles[1] = new File(cursor.getString(1));
                img2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
            } else if (imgFiles[2] == null) {
                uploadQuantity++;
                imgFiles[2] = new File(cursor.getString(1));
                img3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
            }
            cursor.close();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shape of the publish response, filled from JSON by HttpUtils; id stays -1 if the response
     * has none.
     */
    public static class Result {
        private int id = -1;    //  服务器分配的ID
        private int code;   //  200表示成功

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
