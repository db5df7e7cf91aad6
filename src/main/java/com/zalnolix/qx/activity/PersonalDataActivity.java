/*
 * Shows and edits the user's profile. The presenter is created and attached in
 * MVPActivity.onCreate before init() runs here. onResume reloads nickname, account and photo from
 * preferences each time, so a nickname changed in AmendNicknameActivity shows on return. Tapping
 * the photo row opens an image picker; onActivityResult reads the chosen file, Base64-encodes it
 * and hands it to the presenter. uploadingHead, the view callback for the upload, stores and shows
 * a successful result.
 */
package com.zalnolix.qx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.MVPActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.presenter.PersonalDataPresenter;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;
import com.zalnolix.qx.view.PersonalDataView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

/**
 * Personal data: photo (picked image uploaded Base64-encoded), nickname (opens
 * AmendNicknameActivity) and account.
 */
@ContentView(R.layout.activity_personal_data)
public class PersonalDataActivity extends MVPActivity<PersonalDataView, PersonalDataPresenter> implements PersonalDataView, View.OnClickListener {
    /**
     * Matched in onActivityResult so that only the picker's answer is treated as a photo.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    private ImageView mIvPhoto;
    private TextView mTvNickname;
    private TextView mTvAccount;

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalDataActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        init();
    }

    @Override
    protected PersonalDataPresenter createPresenter() {
        return new PersonalDataPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        setTopTitle(getString(R.string.personal_data_title));
        setTopRightImg(0);
        mIvPhoto = findId(R.id.iv_personal_photo);
        mTvNickname = findId(R.id.tv_personal_nickname);
        mTvAccount = findId(R.id.tv_personal_account);
        findId(R.id.rl_personal_photo).setOnClickListener(this);
        findId(R.id.rl_personal_nickname).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvNickname.setText(PreferenceUtils.getPrefString(this, "basic_user_name", ""));
        mTvAccount.setText(PreferenceUtils.getPrefString(this, "user_account", ""));
        showPhoto(PreferenceUtils.getPrefString(this, "basic_user_photo", ""));
    }

    /** The same photo URL rule as the menu head (MainFragment.setTitleHead). */
    private void showPhoto(String head) {
        // An empty value, or default in any letter case, means no custom photo, so the bundled
        // default head is shown without a network load.
        if (TextUtils.isEmpty(head) || head.equalsIgnoreCase("default")) {
            mIvPhoto.setImageResource(R.mipmap.ic_user_default_head);
            return;
        }
        String url = head.startsWith("http://") || head.startsWith("https://") ? head
                : MessageFormat.format("http://img.service.example/picture/userphoto/{0}_B.jpg", head);
        GlideUtils.displayCircle(this, url, mIvPhoto, R.mipmap.ic_user_default_head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_photo:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_PHOTO);
                break;
            case R.id.rl_personal_nickname:
                AmendNicknameActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, a missing intent, or an intent without a Uri are ignored silently.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The whole file is read into memory and encoded as one Base64 line, since NO_WRAP
            // adds no line breaks.
            byte[] bytes = readBytes(data.getData());
            if (bytes == null) {
                ToastUtils.showLongToast(this, getString(R.string.data_error_text));
            } else {
                mPresenter.requestUploadingHead(this, Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        }
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1. It returns null when the
     * resolver gives no stream or an IOException occurs, and it closes the stream in finally,
     * ignoring close errors.
     */
    private byte[] readBytes(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @param result on success the photo id the backend stored, else the failure message
     */
    @Override
    public void uploadingHead(boolean isRequest, String result, String head) {
        // Storing the id under basic_user_photo keeps it shown after the next onResume, which
        // reads that key.
        if (isRequest) {
            PreferenceUtils.setPrefString(this, "basic_user_photo", result);
            showPhoto(result);
        } else {
            // On failure, result carries the message, shown as a long toast; the stored photo is
            // left as it was.
            ToastUtils.showLongToast(this, result);
        }
    }
}
