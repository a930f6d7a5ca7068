/*
 * Shows or collects the user's name and ID number for real-name authentication, working from the
 * request JSON that the guide screen passes in the "params" extra. Values already present in the
 * request are shown read-only, and missing ones are typed by the user. updateSubmitState enables
 * submit only when both trimmed fields are non-empty. getBizInfo joins the chosen name and ID as
 * "name|id", and the error dialog methods mask or clear only the fields the user entered. The
 * activity result, RESULT_OK or 2, tells the guide screen whether authentication passed.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.tsm.utils.UPTsmUtils;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;

public class RealNameAuthNewActivity extends BaseAuthActivity {

    private TextView realNameHintView;
    private TextView idTypeView;
    private TextView idLabelView;
    private TextView realNameLabelView;
    private TextView idNumberLabelView;
    View underlineView;

    private Button submitButton;
    EditText nameEdit;
    EditText idCardEdit;
    String userName;
    private String idCard;
    String defaultName = "";
    String defaultIdCard = "";

    private final TextWatcher textWatcher = new TextChangeWatcher(this);

    /**
     * Keeps the first six and last four characters and stars the rest, so an 18-character number
     * becomes its first 6 characters, 8 asterisks and its last 4.
     */
    private String maskIdCard(String idCard) {

        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        int length = idCard.length();
        int numCount = length - 6 - 4;
        StringBuilder bulder = new StringBuilder();
        bulder.append(idCard.substring(0, 6));
        for (int i = 0; i < numCount; i++) {
            bulder.append('*');
        }
        bulder.append(idCard.substring(length - 4));
        return bulder.toString();
    }

    /**
     * Stars every character but the last, so a three-character name becomes two asterisks followed
     * by its last character, and a one-character name is returned unchanged.
     */
    private String maskName(String name) {

        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int length = name.length();
        if (length == 1) {
            return name;
        }
        StringBuilder bulder = new StringBuilder();
        for (int i = 0; i < length - 1; i++) {
            bulder.append('*');
        }
        bulder.append(name.charAt(length - 1));
        return bulder.toString();
    }

    /**
     * 输入姓名与身份证号变换时更新下一步按钮状态
     */
    final void updateSubmitState() {
        // Because both values are trimmed, input made only of spaces still leaves submit disabled.
        String idCard = idCardEdit.getText().toString().trim();
        String userName = nameEdit.getText().toString().trim();
        submitButton.setEnabled(!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(userName));
    }

    @Override
    protected void applyMessage(Message msg) {

        // Shows the server message with its resp code in brackets and sets result 2, which the
        // guide screen turns into error "1005141003".
        Bundle bundle = (Bundle) msg.obj;
        String result = bundle.getString("msg") + "[" + bundle.getString("resp") + "]";
        showToast(result);
        setResult(2);
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // The guide screen reports RESULT_OK to the caller as success.
        setResult(RESULT_OK);
    }

    @Override
    boolean isSecure() {
        return true;
    }

    @Override
    int getLayoutRes() {
        return R.layout.activity_real_name_tsm_collect;
    }

    @Override
    String getHeaderTitle() {
        return getString(R.string.real_name_authentication);
    }

    @Override
    void initContent() {
        realNameHintView = findView(R.id.tv_real_name_hint_tsmcol);
        realNameHintView.setText(getString(R.string.real_name_hint_tsmcol));
        idTypeView = findView(R.id.tv_id_type_tsmcol);
        idTypeView.setText(getString(R.string.id_type));
        idLabelView = findView(R.id.tv_id_tsmcol);
        idLabelView.setText(getString(R.string.id));
        realNameLabelView = findView(R.id.tv_real_name_tsmcol);
        realNameLabelView.setText(getString(R.string.real_name));
        idNumberLabelView = findView(R.id.tv_id_number_tsmcol);
        idNumberLabelView.setText(getString(R.string.id_number));

        underlineView = findView(R.id.edit_text_underline);
        underlineView.setEnabled(false);

        nameEdit = findView(R.id.et_user_name_tsmcol);
        nameEdit.setHint(getString(R.string.user_info_hint));
        nameEdit.setOnFocusChangeListener(new RealNameUserNameFocusListener(this));
        idCardEdit = findView(R.id.et_id_card_tsmcol);
        idCardEdit.setOnFocusChangeListener(new IdCardFocusListener(this));
        idCardEdit.setHint(getString(R.string.user_info_hint));

        submitButton = findView(R.id.btn_start_face_collect_tsmcol);
        submitButton.setText(getString(R.string.start_real_name_authentication_tsmCol));

        // Also stored in the inherited clickListener field, not only set on the button.
        clickListener = new ClearFocusClickListener(this);
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    protected void afterInit() {

        super.afterInit();
        try {
            // The guide screen supplies this JSON under "params", and a parse exception leaves the
            // request unset, so the screen closes below.
            request = (RequestRealNameAuthentication) UPTsmUtils.fromJson(getIntent().getStringExtra("params"),
                    RequestRealNameAuthentication.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request == null) {
            showToast(getString(R.string.parameter_passed_error));
            finish();
        } else {
            // Null values become empty strings, so the checks below treat an absent value and a
            // blank one alike.
            userName = request.getUserName() == null ? "" : request.getUserName().trim();
            idCard = request.getIDCard() == null ? "" : request.getIDCard().trim();
            if (!TextUtils.isEmpty(userName)) {
                nameEdit.setText(userName);
                nameEdit.setTextColor(0xff666666);
                nameEdit.setSingleLine(false);
                nameEdit.setEnabled(false);
                if (!TextUtils.isEmpty(idCard)) {
                    idCardEdit.setText(idCard);
                    idCardEdit.setTextColor(0xff666666);
                    submitButton.setEnabled(true);
                    idCardEdit.setSingleLine(false);
                    idCardEdit.setEnabled(false);
                    // With both values preset, the inputs are locked, submit is enabled at once
                    // and no text watcher is added.
                    return;
                } else {
                    // The ID field is limited to 18 characters only when the user has to type it.
                    idCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                }
            } else {
                // The watcher is added to the name field only when no name was preset, and the ID
                // field gets it in both of the remaining cases.
                nameEdit.addTextChangedListener(textWatcher);
                idCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            }
            idCardEdit.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected String getBizInfo() {

        // A null default gives an empty string, so a partial value is never returned.
        if (defaultName == null || defaultIdCard == null) {
            return "";
        }
        String tempName;
        String tempCard;
        // Preset request values win over the typed defaults, and a preset name with no preset ID
        // is paired with defaultIdCard.
        if (!TextUtils.isEmpty(userName)) {
            tempName = userName;
            if (!TextUtils.isEmpty(idCard)) {
                tempCard = idCard;
            } else {
                tempCard = defaultIdCard;
            }
        } else {
            tempName = defaultName;
            tempCard = defaultIdCard;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(tempName.trim());
        builder.append('|');
        // Spaces are removed from the ID, so name "Li" and ID "1101 0119" give "Li|11010119".
        builder.append(tempCard.trim().replaceAll(" ", ""));
        return builder.toString();
    }

    @Override
    protected void showFaceErrorDialog() {
        // Only the fields the user filled are replaced with masked copies of the entered values,
        // and preset values stay as shown.
        if (TextUtils.isEmpty(userName)) {
            nameEdit.setText(maskName(defaultName));
            idCardEdit.setText(maskIdCard(defaultIdCard));
        } else if (TextUtils.isEmpty(idCard)) {
            idCardEdit.setText(maskIdCard(defaultIdCard));
        }
        // Unlike the name error dialog, no confirm listener or cancelable flag is set here.
        DialogConfig.Builder2 builder = DialogConfig.Builder2.create();
        builder.setRightText(getString(R.string.confirm));
        builder.setMessage(getString(R.string.error_real_face));
        builder.setSubMessage(getString(R.string.sub_error_real_face));
        showDialog(builder.build());
    }

    @Override
    protected void showNameErrorDialog() {
        // Clears the entered name and ID and their defaults so both must be typed again, and a
        // preset name leaves only the ID to clear.
        if (TextUtils.isEmpty(userName)) {
            nameEdit.setText("");
            idCardEdit.setText("");
            defaultName = "";
            defaultIdCard = "";
        } else if (TextUtils.isEmpty(idCard)) {
            idCardEdit.setText("");
            defaultIdCard = "";
        }
        DialogConfig.Builder2 builder = DialogConfig.Builder2.create();
        builder.setRightText(getString(R.string.confirm));
        builder.setMessage(getString(R.string.error_real_name));
        builder.setSubMessage(getString(R.string.sub_error_real_name));
        // The dialog can be cancelled only when the name was not preset.
        builder.setCancelable(TextUtils.isEmpty(userName));
        builder.setConfirmListener(new AuthResultCallback(this));
        showDialog(builder.build());
    }
}
