/*
 * Shows a two-page swipeable notice. init builds two CameraSkillBean entries, each with a
 * language-specific image plus a title and content from string resources, hands them to
 * NoticeAdapter on the ViewPager, and adds one indicator dot per page to a LinearLayout. A
 * page-change listener uses prePosition to keep the enabled dot in step with the current page and
 * switches the header text. The back image closes the activity.
 */
package com.melnelin.qcf.mjhz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.adapter.NoticeAdapter;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CameraSkillBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.iv_skill_back)
    ImageView iv_skill_back;
    @BindView(R.id.ll_point_group)
    LinearLayout ll_point_group;
    @BindView(R.id.vp_skill)
    ViewPager vp_skill;
    @BindView(R.id.tv_notice_title)
    TextView tv_notice_title;

    private List<Fragment> list;
    private NoticeAdapter mySkillAdapter;
    /**
     * Index of the dot that is currently enabled; it starts at 0 to match the first dot, which is
     * enabled when the dots are built.
     */
    private int prePosition = 0;
    private List<CameraSkillBean> lists = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initToolbar();
        list = new ArrayList<>();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar(){
        mImmersionBar.statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void init(){
        // When the returned language string equals "zh" the _zh image variants are used; any other
        // value falls back to the default images.
        String lang = CommonUtil.localeLanguage();
        for(int i=0;i<2; i++){
            CameraSkillBean cameraSkillBean = new CameraSkillBean();
            if(i == 0){
                if ("zh".equals(lang)) {
                    cameraSkillBean.setFirstPhoto(R.mipmap.notice_one_zh);
                } else {
                    cameraSkillBean.setFirstPhoto(R.mipmap.notice_one);
                }
                cameraSkillBean.setTitle(getResources().getString(R.string.notice_first_title));
                cameraSkillBean.setContent(getResources().getString(R.string.notice_first_content));
            }else if(i == 1){
                if ("zh".equals(lang)) {
                    cameraSkillBean.setFirstPhoto(R.mipmap.notice_two_zh);
                } else {
                    cameraSkillBean.setFirstPhoto(R.mipmap.notice_two);
                }
                cameraSkillBean.setTitle(getResources().getString(R.string.notice_second_title));
                cameraSkillBean.setContent(getResources().getString(R.string.notice_second_content));
            }
            lists.add(cameraSkillBean);
        }
        // The adapter is given the list only after the loop has filled it, so both pages exist
        // when the ViewPager first asks for them.
        mySkillAdapter = new NoticeAdapter(lists, NoticeActivity.this);
        vp_skill.setAdapter(mySkillAdapter);
        // Builds one dot per page. LayoutParams take pixels, so each dot is 15 by 15 px; every dot
        // after the first starts disabled with a 30 px left gap. With two pages the row is:
        // enabled dot, 30 px gap, disabled dot.
        for(int i=0;i<lists.size(); i++){
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.point_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            if(i == 0){
                imageView.setEnabled(true);
            }else{
                imageView.setEnabled(false);
                layoutParams.leftMargin = 30;
            }
            layoutParams.bottomMargin = 3;
            imageView.setLayoutParams(layoutParams);
            ll_point_group.addView(imageView);
        }
        vp_skill.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Disables the old dot before enabling the new one and recording it. For example,
                // a swipe from page 0 to page 1 disables child 0, enables child 1 and sets
                // prePosition to 1. There is one dot for each entry in lists, so i is always a
                // valid child index.
                ll_point_group.getChildAt(prePosition).setEnabled(false);
                ll_point_group.getChildAt(i).setEnabled(true);
                prePosition = i;
                Log.e("1901","position: "+i);
                // Page 0 shows cycle_glossary as the header; every other page shows
                // title_glossary.
                if(i == 0){
                    tv_notice_title.setText(getResources().getString(R.string.cycle_glossary));
                }else{
                    tv_notice_title.setText(getResources().getString(R.string.title_glossary));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.iv_skill_back})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.iv_skill_back){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
