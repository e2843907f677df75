/*
 * Supplies ViewPager pages, one card per CardItem added through addCardItem, and styles each card
 * for its cycle phase. mViews runs parallel to mData: a null slot is reserved per item,
 * instantiateItem fills it with the page's CardView and destroyItem clears it, so getCardViewAt
 * returns a card only while its page is built. bind chooses colors, titles, lock overlay and mood
 * icons from the item, the VIP and ad flags and the "lockDay" preference, and routes taps to the
 * OnRecyclerViewClick passed in. A layout listener writes the add button's screen position into
 * the shared positions array for the card whose date has gap count 0.
 */
package com.melnelin.qcf.mjhz.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.raldator.en.bafenyilib.BFYMethod;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.listener.CardAdapter;
import com.melnelin.qcf.mjhz.listener.OnRecyclerViewClick;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Same length as mData; each slot holds the CardView of an instantiated page or null.
     */
    private List<CardView> mViews;//CardView
    private List<CardItem> mData = new ArrayList<>();//CardItem
    private Context mContext;
    /**
     * Zero until a page reports a nonzero card elevation; getBaseElevation returns this value.
     */
    private float mBaseElevation;
    private OnRecyclerViewClick mOnRecyclerViewClick;//设置点击事件
    /**
     * Filled by getLocationOnScreen with x at index 0 and y at index 1; it stays {0, 0} until a
     * card whose date has gap count 0 is laid out.
     */
    int[] positions = new int[2];
    /**
     * Page index set through setCurrentPosition; getItemPosition can report that page as
     * POSITION_NONE.
     */
    private int mChild = 0;

    /**
     * Returns the live array rather than a copy, so a caller holding it sees later layout updates.
     */
    public int[] getPositions() {
        return positions;
    }

    public CardPagerAdapter(Context context,OnRecyclerViewClick onRecyclerViewClick) {
        mData.clear();
        mViews = new ArrayList<>();
        mContext = context;
        mOnRecyclerViewClick = onRecyclerViewClick;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The parts are not zero padded, so month 3,
        // day 5 of year Y gives "Y-3-5".
        today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
    }

    /**
     * Field initializers run before the constructor body whatever their place in the class, so
     * this default is set first and then replaced by the constructor.
     */
    private String today = "";

    //添加CardView数据
    public void addCardItem(CardItem item) {
        // The null placeholder keeps mViews aligned with mData so instantiateItem can set the slot
        // by position.
        mViews.add(null);
        mData.add(item);
    }

    public List<CardItem> getCardDatas(){
        return mData;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a page that is not instantiated or was destroyed; a position at or past
        // getCount throws.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so layout params come from the container, then added by hand
        // as PagerAdapter requires; the root view is the page key returned below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // The first card that reports a nonzero elevation sets the base. For example, an elevation
        // of 2 gives each card a maximum elevation of 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        Log.e("1904", "position: " + position);
        cardView.setMaxCardElevation(mBaseElevation * 8);
        mViews.set(position, cardView);

        // The tag records the page's position for getItemPosition to compare against.
        mViews.get(position).setTag(position);

        // isViewFromObject matches pages by identity against this returned view.
        return view;
    }

    public void setCurrentPosition(int position) {
        mChild = position;
    }

    @Override
    public int getItemPosition(Object object) {
        // -1 is PagerAdapter.POSITION_UNCHANGED, the answer when neither branch below applies.
        int position = -1;
        View view = (View) object;

        int previous = (int)view.getTag();

        // indexOf gives -1 when the object is not in mViews. That skips the first branch and
        // matches the second only if mChild is -1.
        int current = mViews.indexOf(object);
        // A page found at a new index above 0 gets its tag updated and that index returned; index
        // 0 never takes this branch. For example, a page tagged 2 found at index 3 returns 3. A
        // page at its tagged index that equals mChild returns POSITION_NONE, so the pager rebuilds
        // it.
        if (current > 0 && current != previous) {
            view.setTag(current);
            position = current;
        } else if (current == mChild) {
            position = POSITION_NONE;
        }

        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view and frees its slot, so getCardViewAt returns null for it until it
        // is instantiated again.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    /**
     * Fills one freshly inflated page from the item. Since each page is inflated anew, views
     * hidden here need no resetting on later binds.
     */
    private void bind(CardItem item, View view) {

        TextView tv_days = view.findViewById(R.id.tv_days);
        TextView tv_adapter_title_day = view.findViewById(R.id.tv_adapter_title_day);
        TextView tv_percent_sign = view.findViewById(R.id.tv_percent_sign);
        TextView contentTextView = view.findViewById(R.id.contentTextView);
        Button btn_adapter_cycle = view.findViewById(R.id.btn_adapter_cycle);
        ImageView iv_adapter_top = view.findViewById(R.id.iv_adapter_top);
        RelativeLayout rl_adapter_add = view.findViewById(R.id.rl_adapter_add);
        ImageView iv_adapter_add = view.findViewById(R.id.iv_adapter_add);
        ImageView iv_adapter_no_record = view.findViewById(R.id.iv_adapter_no_record);
        ImageView iv_first = view.findViewById(R.id.iv_first);
        ImageView iv_second = view.findViewById(R.id.iv_second);
        ImageView iv_third = view.findViewById(R.id.iv_third);
        ConstraintLayout ll_adapter_days = view.findViewById(R.id.ll_adapter_days);
        LinearLayout ll_lock_adapter = view.findViewById(R.id.ll_lock_adapter);
        ImageView iv_adapter_lock = view.findViewById(R.id.iv_adapter_lock);
        LinearLayout rl_recycler = view.findViewById(R.id.rl_recycler);
        // An int passed straight to setText would be looked up as a string resource id, so the
        // value is turned into text first.
        tv_days.setText(item.getPregnancy() + "");
        //添加记录
        iv_adapter_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("1909","iv_adapter_add: " + iv_adapter_add.getBottom());
                // Taps on the add button go to the page listener without any item data.
                mOnRecyclerViewClick.setOnAddClick();
            }
        });
        //解锁
        ll_lock_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's date, the same key looked up in the "lockDay" preference
                // below.
                mOnRecyclerViewClick.setOnLockClickListener(item.getDate());
            }
        });
        //设置button布局的位置信息
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout of the tree, but only the card whose date has gap
                // count 0 writes into positions, overwriting the previous coordinates each time.
                if (CommonUtil.getGapCount(item.getDate()) == 0) {
                    iv_adapter_add.getLocationOnScreen(positions);
                    Log.e("1909", "positions1: " + positions[0]);
                    Log.e("1909", "positions2: " + positions[1]);
                }
            }
        };
        // Registered now, before the page is attached, and registered again on attach below.
        iv_adapter_add.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        iv_adapter_add.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps a single registration on the observer the attached
                // view reports, instead of piling up duplicates when a page is attached more than
                // once.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistered on detach so pages that left the window stop writing coordinates.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });

        //View回调点击事件
        rl_recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the mood icon area go to the listener without item data.
                mOnRecyclerViewClick.setOnRecyclerViewClick();
            }
        });


        // Cycle number 0 styles a period card, 1 an ovulation card, and any other value a normal
        // card. Each branch sets colors, button, title, lock state and the record area.
        if (item.getCycleNum() == 0) {
            tv_days.setTextColor(mContext.getResources().getColor(R.color.home_text_red));
            tv_percent_sign.setTextColor(mContext.getResources().getColor(R.color.home_text_red));
            btn_adapter_cycle.setBackgroundResource(R.drawable.btn_adapter_cycle);
            btn_adapter_cycle.setText(mContext.getResources().getString(R.string.adapter_period));
            // The title is built in code: Chinese text when the locale language is "zh", English
            // otherwise, with the item's day number appended.
            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_adapter_title_day.setText("姨妈期第" + item.getDays() + "天");
            } else {
                tv_adapter_title_day.setText("Period day " + item.getDays());
            }

            iv_adapter_top.setImageResource(R.mipmap.icon_home_card);
            // Unlike the ovulation and normal branches, the period lock does not read
            // BFYMethod.isShowAd. A non-VIP user sees this card locked until its date is in
            // "lockDay", whatever the ad flag.
            if (!CommonUtil.isVip()) {
                // The check is a substring search of the stored "lockDay" string for the item's
                // date.
                if (PreferenceUtil.getString("lockDay", "").contains(item.getDate())) {
                    ll_lock_adapter.setVisibility(View.GONE);
                    ll_adapter_days.setVisibility(View.VISIBLE);
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    //解锁
                    ll_lock_adapter.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the content's space in the layout while the
                    // lock overlay is shown.
                    contentTextView.setVisibility(View.INVISIBLE);
                    iv_adapter_lock.setImageResource(R.mipmap.icon_period_lock);
                    ll_adapter_days.setVisibility(View.GONE);
                }
            } else {
                ll_lock_adapter.setVisibility(View.GONE);
                ll_adapter_days.setVisibility(View.VISIBLE);
                contentTextView.setVisibility(View.VISIBLE);
            }
            // A negative gap count replaces the add area with the no-record image and leaves the
            // mood area at its layout default.
            if (CommonUtil.getGapCount(item.getDate()) < 0) {
                rl_adapter_add.setVisibility(View.GONE);
                iv_adapter_no_record.setVisibility(View.VISIBLE);
            } else {
                // Recorded moods hide the add area and show up to three icons in list order.
                if (item.getMoodListBeans() != null && item.getMoodListBeans().size() != 0) {
                    rl_adapter_add.setVisibility(View.GONE);
                    iv_adapter_no_record.setVisibility(View.GONE);
                    rl_recycler.setVisibility(View.VISIBLE);
                    // Sizes 1 and 2 hide the unused icons. A list of more than three matches no
                    // branch, so the icons keep their layout defaults.
                    if (item.getMoodListBeans().size() == 1) {
                        iv_third.setVisibility(View.GONE);
                        iv_second.setVisibility(View.GONE);
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    } else if (item.getMoodListBeans().size() == 2) {
                        iv_third.setVisibility(View.GONE);
                        iv_second.setImageResource(item.getMoodListBeans().get(1).getImageSrc());
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    } else if (item.getMoodListBeans().size() == 3) {
                        iv_third.setImageResource(item.getMoodListBeans().get(2).getImageSrc());
                        iv_second.setImageResource(item.getMoodListBeans().get(1).getImageSrc());
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    }
                } else {
                    // With no moods the add button is shown, using the period icon here.
                    rl_adapter_add.setVisibility(View.VISIBLE);
                    iv_adapter_no_record.setVisibility(View.GONE);
                    rl_recycler.setVisibility(View.GONE);
                    iv_adapter_add.setImageResource(R.mipmap.icon_add_period);
                }
            }
        } else if (item.getCycleNum() == 1) {
            tv_days.setTextColor(mContext.getResources().getColor(R.color.home_text_ovulation));
            tv_percent_sign.setTextColor(mContext.getResources().getColor(R.color.home_text_ovulation));
            btn_adapter_cycle.setBackgroundResource(R.drawable.btn_adapter_ovulation);
            btn_adapter_cycle.setText(mContext.getResources().getString(R.string.adapter_ovulation));
            iv_adapter_top.setImageResource(R.mipmap.icon_top_ovulation);

            // Inside 83 to 87 inclusive, the resource title is shown unless a non-VIP user with
            // ads on has not unlocked the date. For example, 85 while locked shows "Ovulation day
            // N", while 90 always shows the day text.
            if (item.getPregnancy() >= 83 && item.getPregnancy() <= 87) {
                if (!CommonUtil.isVip()) {
                    if (BFYMethod.isShowAd()) {
                        boolean isUnlock = PreferenceUtil.getString("lockDay", "").contains(item.getDate());
                        if (isUnlock) {
                            tv_adapter_title_day.setText(mContext.getResources().getString(R.string.adapter_ovulation_date));
                        } else {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("排卵期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Ovulation day " + item.getDays());
                            }
                        }
                    } else {
                        tv_adapter_title_day.setText(mContext.getResources().getString(R.string.adapter_ovulation_date));
                    }
                } else {
                    tv_adapter_title_day.setText(mContext.getResources().getString(R.string.adapter_ovulation_date));
                }
            } else {
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    tv_adapter_title_day.setText("排卵期第" + item.getDays() + "天");
                } else {
                    tv_adapter_title_day.setText("Ovulation day " + item.getDays());
                }
            }
            // Non-VIP users get the lock overlay only when ads are shown and the date is not in
            // "lockDay"; with ads off the card is open.
            if (!CommonUtil.isVip()) {
                if (BFYMethod.isShowAd()) {
                    if (PreferenceUtil.getString("lockDay", "").contains(item.getDate())) {
                        ll_lock_adapter.setVisibility(View.GONE);
                        ll_adapter_days.setVisibility(View.VISIBLE);
                        contentTextView.setVisibility(View.VISIBLE);
                    } else {
                        //解锁
                        ll_lock_adapter.setVisibility(View.VISIBLE);
                        contentTextView.setVisibility(View.INVISIBLE);
                        iv_adapter_lock.setImageResource(R.mipmap.icon_ovulation_lock);
                        ll_adapter_days.setVisibility(View.GONE);
                    }
                } else {
                    ll_lock_adapter.setVisibility(View.GONE);
                    ll_adapter_days.setVisibility(View.VISIBLE);
                    contentTextView.setVisibility(View.VISIBLE);
                }
            } else {
                ll_lock_adapter.setVisibility(View.GONE);
                ll_adapter_days.setVisibility(View.VISIBLE);
                contentTextView.setVisibility(View.VISIBLE);
            }

            // Same record-area rules as the period card, with the ovulation add icon.
            if (CommonUtil.getGapCount(item.getDate()) < 0) {
                rl_adapter_add.setVisibility(View.GONE);
                iv_adapter_no_record.setVisibility(View.VISIBLE);
            } else {
                if (item.getMoodListBeans() != null && item.getMoodListBeans().size() != 0) {
                    rl_adapter_add.setVisibility(View.GONE);
                    iv_adapter_no_record.setVisibility(View.GONE);
                    rl_recycler.setVisibility(View.VISIBLE);
                    if (item.getMoodListBeans().size() == 1) {
                        iv_third.setVisibility(View.GONE);
                        iv_second.setVisibility(View.GONE);
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    } else if (item.getMoodListBeans().size() == 2) {
                        iv_third.setVisibility(View.GONE);
                        iv_second.setImageResource(item.getMoodListBeans().get(1).getImageSrc());
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    } else if (item.getMoodListBeans().size() == 3) {
                        iv_third.setImageResource(item.getMoodListBeans().get(2).getImageSrc());
                        iv_second.setImageResource(item.getMoodListBeans().get(1).getImageSrc());
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    }
                } else {
                    rl_adapter_add.setVisibility(View.VISIBLE);
                    iv_adapter_no_record.setVisibility(View.GONE);
                    rl_recycler.setVisibility(View.GONE);
                    iv_adapter_add.setImageResource(R.mipmap.icon_add_ovulation_adapter);
                }
            }
        } else {
            // Normal-card styling for any cycle number other than 0 and 1.
            tv_days.setTextColor(mContext.getResources().getColor(R.color.logs_normal));
            tv_percent_sign.setTextColor(mContext.getResources().getColor(R.color.logs_normal));
            btn_adapter_cycle.setBackgroundResource(R.drawable.btn_adapter_normal);
            btn_adapter_cycle.setText(mContext.getResources().getString(R.string.adapter_normal));

            if ("zh".equals(CommonUtil.localeLanguage())) {
                tv_adapter_title_day.setText("安全期第" + item.getDays() + "天");
            } else {
                tv_adapter_title_day.setText("Normal day " + item.getDays());
            }

            // Same lock rule as the ovulation card, with the normal lock image.
            if (!CommonUtil.isVip()) {
                if (BFYMethod.isShowAd()) {
                    if (PreferenceUtil.getString("lockDay", "").contains(item.getDate())) {
                        ll_lock_adapter.setVisibility(View.GONE);
                        ll_adapter_days.setVisibility(View.VISIBLE);
                        contentTextView.setVisibility(View.VISIBLE);
                    } else {
                        //解锁
                        ll_lock_adapter.setVisibility(View.VISIBLE);
                        contentTextView.setVisibility(View.INVISIBLE);
                        iv_adapter_lock.setImageResource(R.mipmap.icon_normal_lock);
                        ll_adapter_days.setVisibility(View.GONE);
                    }
                } else {
                    ll_lock_adapter.setVisibility(View.GONE);
                    ll_adapter_days.setVisibility(View.VISIBLE);
                    contentTextView.setVisibility(View.VISIBLE);
                }
            } else {
                ll_lock_adapter.setVisibility(View.GONE);
                ll_adapter_days.setVisibility(View.VISIBLE);
                contentTextView.setVisibility(View.VISIBLE);
            }

            // The top image is set after the lock state here, unlike the other branches. The order
            // does not matter, since neither step reads the other's views.
            iv_adapter_top.setImageResource(R.mipmap.icon_top_normal);
            if (CommonUtil.getGapCount(item.getDate()) < 0) {
                rl_adapter_add.setVisibility(View.GONE);
                iv_adapter_no_record.setVisibility(View.VISIBLE);
            } else {
                if (item.getMoodListBeans() != null && item.getMoodListBeans().size() != 0) {
                    rl_adapter_add.setVisibility(View.GONE);
                    iv_adapter_no_record.setVisibility(View.GONE);
                    rl_recycler.setVisibility(View.VISIBLE);
                    if (item.getMoodListBeans().size() == 1) {
                        iv_third.setVisibility(View.GONE);
                        iv_second.setVisibility(View.GONE);
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    } else if (item.getMoodListBeans().size() == 2) {
                        iv_third.setVisibility(View.GONE);
                        iv_second.setImageResource(item.getMoodListBeans().get(1).getImageSrc());
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    } else if (item.getMoodListBeans().size() == 3) {
                        iv_third.setImageResource(item.getMoodListBeans().get(2).getImageSrc());
                        iv_second.setImageResource(item.getMoodListBeans().get(1).getImageSrc());
                        iv_first.setImageResource(item.getMoodListBeans().get(0).getImageSrc());
                    }
                } else {
                    rl_adapter_add.setVisibility(View.VISIBLE);
                    iv_adapter_no_record.setVisibility(View.GONE);
                    rl_recycler.setVisibility(View.GONE);
                    iv_adapter_add.setImageResource(R.mipmap.btn_record_normal);
                }
            }
        }

    }

    /**
     * Pops the image in by scaling both axes from 0 to 1 together over 500 ms with deceleration,
     * plus a fade-in over the same time.
     */
    public void startAnimation(ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f);
        animatorSet.setDuration(500);//设置动画时间
        animatorSet.setInterpolator(new DecelerateInterpolator());//减速插值器
        // with() starts both scale animators at the same moment.
        animatorSet.play(anim1).with(anim2);
        animatorSet.start();

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        // setAnimation attaches the fade without starting it explicitly; with the default start
        // time it begins when the view is next drawn.
        imageView.setAnimation(alphaAnimation);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page's root view as its
        // key.
        return view == o;
    }
}
