/*
 * Reuses DaichulimubiaoFragment's list, request and adapter and changes only its four hooks: the
 * xiangmu button, the project empty note, the project/waitHandlingProject path, and a details
 * intent for XiangmuxiangqingActivity1 that carries no "tag" extra.
 */
package com.example.likun.fragment;

import android.content.Intent;

import com.example.likun.R;
import com.example.likun.myapp.XiangmuxiangqingActivity1;

/**
 * 待处理的项目：负责人待接受、审核人待审核的项目，点开看项目详情。
 */
public class DaichulixiangmuFragment extends DaichulimubiaoFragment {

    @Override
    protected int yeqian() {
        return R.id.xiangmu;
    }

    @Override
    protected String kong() {
        return "暂无待处理项目";
    }

    @Override
    protected String lujing() {
        return "project/waitHandlingProject";
    }

    @Override
    protected Intent xiangqing() {
        return new Intent(getActivity(), XiangmuxiangqingActivity1.class);
    }
}
