/*
 * Turns an evaluation-status response into an action: open the evaluation web page directly, show
 * a message, or let the user pick a role template from an action sheet. Subclasses supply the page
 * address through buildEvalUrl. Every path into the page goes through openEvaluate, which also
 * picks the title.
 */
package com.talsarel.schoollive.module.base;

import android.text.TextUtils;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.callback.NoticeCallback;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.EvalResponse;
import com.talsarel.schoollive.model.RoleTemplet;
import com.talsarel.schoollive.module.base.webview.BaseWebViewActivity;
import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.util.ToastUtil;
import com.drasalin.android.util.Logger;

import java.util.ArrayList;

public abstract class BasePlayActivity extends AbstractActivity implements NoticeCallback {
    private ActionSheetDialog<RoleTemplet> picker;
    private final ActionSheetDialog.ItemClickListener<RoleTemplet> itemSelectListener = this::onItemSelected;

    /**
     * Builds and configures the sheet without showing it; showPickerOrCreate shows it.
     */
    private void showPicker(ArrayList<RoleTemplet> templets) {
        ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(context);
        builder.setTitleRes(R.string.action_evaluate);

        picker = (ActionSheetDialog<RoleTemplet>) builder.create();
        picker.setOnItemSelectedListener(itemSelectListener);
        picker.setItems(templets);
    }

    protected abstract String buildEvalUrl(String templetId);

    private void openEvaluate(String templetId) {
        String url = buildEvalUrl(templetId);
        // An empty or null templetId, as in the haveEval == 0 case, gets the edit-result title;
        // any id gets the plain evaluate title.
        String title = TextUtils.isEmpty(templetId) ? "修改评价结果" : "评价";
        BaseWebViewActivity.open(this, title, url);
    }

    /**
     * Only the item's templet_id is used; the position is ignored.
     */
    private void onItemSelected(RoleTemplet item, int position) {
        openEvaluate(item.templet_id);
    }

    /**
     * The sheet is built on first use only, so later calls show the first template list and ignore
     * the one passed in.
     */
    private void showPickerOrCreate(ArrayList<RoleTemplet> templets) {
        if (picker == null) {
            showPicker(templets);
        }

        picker.show();
    }

    @Override
    public void onNotice(EvalResponse res, ErrorResponse error) {
        // error is dereferenced before res, so callers must pass a non-null ErrorResponse; a
        // non-empty ERRMSG wins over any result.
        if (!TextUtils.isEmpty(error.ERRMSG)) {
            ToastUtil.showLong(error.ERRMSG);
            return;
        }

        if (res != null) {
            if (res.haveEval == 0) {
                openEvaluate(null);
            } else if (res.haveEval == 1) {
                // temp_no 0 shows the no-template message, 1 opens the first template directly,
                // and any other value, negative included, goes to the picker.
                if (res.temp_no == 0) {
                    ToastUtil.showLong(getString(R.string.course_no_eval_templet));
                } else if (res.temp_no == 1) {
                    openEvaluate(res.result.get(0).templet_id);
                } else {
                    showPickerOrCreate(res.result);
                }
            } else {
                // Other haveEval values are only logged, and the user sees nothing.
                Logger.error("unknown haveEval value: " + res.haveEval);
            }
        } else {
            ToastUtil.showLong(getString(R.string.course_no_eval_templet));
        }
    }
}
