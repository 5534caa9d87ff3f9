/*
 * Evaluation reply. The TYPE_EVAL constants are 0 for already evaluated and 1 for not yet. STATUS
 * here is a separate int, not the one from BaseResponse, so it defaults to 0 instead of -1.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.RoleTemplet;

import java.util.ArrayList;

public class EvalResponse {

    /**
     * 已评价
     */
    public static final int TYPE_EVAL_ALREADY = 0;
    /**
     * 没评
     */
    public static final int TYPE_EVAL_NOT_YET = 1;
    public int STATUS;
    /**
     * 评价表ID
     */
    public int temp_no;
    public int haveEval;
    /**
     * 具体参评项目
     */
    public ArrayList<RoleTemplet> result;
}
