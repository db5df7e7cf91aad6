/*
 * Edits the user's nickname through a text field with a clear icon and a top-right confirm text. A
 * TextWatcher keeps the clear icon in step with the trimmed text. Once the text runs past
 * mCharMaxNum characters, it deletes the character before the cursor and shows a toast. Confirm
 * checks the network, then requires non-empty trimmed text, and hands that text to the presenter,
 * which answers through amendName. On success the trimmed field text is stored under the
 * "basic_user_name" preference and the screen closes.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.MVPActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.presenter.AmendNicknamePresenter;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.QxUtils;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.AmendNicknameView;
import com.zalnolix.qx.view.ContentView;

@ContentView(R.layout.amend_nickname_layout)
public class AmendNicknameActivity extends MVPActivity<AmendNicknameView, AmendNicknamePresenter> implements AmendNicknameView, View.OnClickListener {
    @BindView(R.id.iv_left_back)
    ImageView mLeftBackImage;
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.et_input_nickname)
    EditText mInputNickname;
    @BindView(R.id.iv_nickname_delete)
    ImageView mIvNicknameDelete;

    private String mData;

    /**
     * Length limit checked in afterTextChanged against mCharSequence, the text onTextChanged last
     * saw.
     */
    private final int mCharMaxNum = 100;

    private CharSequence mCharSequence;
    private int mEditStart;
    private int mEditEnd;

    public static void start(Context context) {
        Intent starter = new Intent(context, AmendNicknameActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        init();
    }

    @Override
    protected AmendNicknamePresenter createPresenter() {
        return new AmendNicknamePresenter();
    }

    /**
     * Does nothing when mPresenter is null; otherwise the result arrives later through amendName.
     */
    private void getAmendName(String name) {
        if (mPresenter != null) {
            mPresenter.requestAmendName(this, name);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftBack(mLeftBackImage);
        setTopTitle(getResources().getString(R.string.modified_nickname));
        setTopRightText(getResources().getString(R.string.commons_ok_hint1), this);
        TextView mBaseSaveText = findId(R.id.tv_top_right);
        mBaseSaveText.setTextSize(16.0f);
        mBaseSaveText.setOnClickListener(this);
        mIvNicknameDelete.setOnClickListener(this);
        // Hidden with GONE at start; the watcher later uses INVISIBLE for empty text, which keeps
        // the icon's layout space.
        mIvNicknameDelete.setVisibility(View.GONE);
        mInputNickname.setText(mData);
        // Places the cursor after any pre-filled text.
        mInputNickname.setSelection(mInputNickname.getText().length());
        mInputNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCharSequence = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text made only of spaces counts as empty and hides the clear icon.
                String nickNameStr = mInputNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickNameStr)) {
                    mIvNicknameDelete.setVisibility(View.INVISIBLE);
                } else {
                    mIvNicknameDelete.setVisibility(View.VISIBLE);
                }
                mEditStart = mInputNickname.getSelectionStart();
                mEditEnd = mInputNickname.getSelectionEnd();
                // mCharSequence is the text onTextChanged just saw; past the limit, one character
                // before the cursor is removed. Example: typing a 101st character at the end of a
                // 100-character name leaves the cursor at 101, so delete(100, 101) drops the new
                // character.
                if (!TextUtils.isEmpty(mCharSequence) && (mCharSequence.length() > mCharMaxNum)) {
                    QxToastUtils.toast("你输入的字数已经超过了限制！");
                    s.delete(mEditStart - 1, mEditEnd);
                    int tempSelection = mEditStart;
                    // setText runs this watcher again on the shortened text.
                    mInputNickname.setText(s);
                    mInputNickname.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The clear icon empties the field, which lets the watcher hide the icon; the top-right
        // text saves.
        switch (v.getId()) {
            case R.id.iv_nickname_delete:
                mInputNickname.setText("");
                break;
            case R.id.tv_top_right:
                saveNickname();
                break;
            default:
                break;
        }
    }

    /**
     * Network is checked before content, so an offline user gets the connection toast even with an
     * empty field; whitespace-only input is rejected after trimming.
     */
    private void saveNickname() {
        String eTValue = mInputNickname.getText().toString().trim();
        if (!NetWorkUtils.isConnected(this)) {
            QxToastUtils.toast(getString(R.string.connected_the_network_text));
        } else {
            if (TextUtils.isEmpty(eTValue)) {
                ToastUtils.showLongToast(this, getResources().getString(R.string.enter_nickname));
            } else {
                getAmendName(eTValue);
            }
        }
    }

    @Override
    public void amendName(boolean flag, String message) {
        if (flag) {
            String editTextValue = mInputNickname.getText().toString().trim();
            PreferenceUtils.setPrefString(this, "basic_user_name", editTextValue);
            finish();
        } else {
            if (!TextUtils.isEmpty(message)) {
                if (QxUtils.getChinese(this)) {
                    QxToastUtils.toast(message);
                } else {
                    QxToastUtils.toast(getString(R.string.execution_failed));
                }
            }
        }
    }
}
