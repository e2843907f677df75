/*
 * Styles a single message TextView by a numeric type, using a layout that holds one TextView.
 * setText shows the caller's string for types 0 to 3 with a fixed colour and size per type. Type 4
 * goes through setTextAndFont to setText1 or setText2, which replace the string with built-in
 * text. That text is assembled in a SpannableStringBuilder from setBold fragments and plain
 * fragments. The constructor must inflate and bind before any setter runs, because every setter
 * writes to tv_content.
 */
package com.melnelin.qcf.mjhz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnelin.qcf.mjhz.R;

public class MessageTextView extends ConstraintLayout {


    /**
     * Filled in by ButterKnife.bind in the constructor and null before that, so every setter
     * relies on the constructor having completed.
     */
    @BindView(R.id.tv_content)
    TextView tv_content;


    /**
     * Kept to resolve colour resources, both in the setters and later in each bold span's draw
     * callback.
     */
    private Context context;

    /**
     * With no (Context, AttributeSet) constructor, the layout inflater cannot create this view
     * from XML, so it is built in code. Inflating into this must come before bind, because bind
     * searches the inflated children for R.id.tv_content.
     */
    public MessageTextView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_message_text, this);
        ButterKnife.bind(this);
    }

    /**
     * msgStr is shown as given for types 0 to 3, and fontType and symptomId matter only for type
     * 4. Sizes passed to setTextSize are in sp. Types 2 and 3 leave the typeface as it was, so a
     * reused view keeps bold from an earlier type 0 or 1 call. Any other type changes only the
     * text and keeps the last style.
     */
    public void setText(String msgStr, int type, int fontType, int symptomId) {
        tv_content.setText(msgStr);
        switch (type) {
            case 0:
                tv_content.setTypeface(Typeface.DEFAULT_BOLD);
                tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_000000_100));
                tv_content.setTextSize(20);
                break;
            case 1:
                tv_content.setTypeface(Typeface.DEFAULT_BOLD);
                tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_fd2172_100));
                tv_content.setTextSize(15);
                break;
            case 2:
                tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_999999_100));
                tv_content.setTextSize(13);
                break;
            case 3:
                tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_333333_100));
                tv_content.setTextSize(15);
                break;
            // Overwrites msgStr with built-in text when fontType is 0 or 1. Any other fontType
            // leaves msgStr showing with whatever style the view last had.
            case 4:
                setTextAndFont(fontType, symptomId);
                break;

        }
    }

    /**
     * type here is the caller's fontType: 0 picks the list chosen by symptomId, 1 picks the fixed
     * cycle text, and other values change nothing.
     */
    private void setTextAndFont(int type, int symptomId) {
        switch (type) {
            case 0:
                setText1(symptomId);
                break;
            case 1:
                setText2(symptomId);
                break;
        }
    }

    /**
     * symptomId is not read. The typeface is reset to the default first, so only the span over the
     * paragraph makes it bold.
     */
    private void setText2(int symptomId) {
        tv_content.setTypeface(Typeface.DEFAULT);
        tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_333333_100));
        tv_content.setTextSize(15);
        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append(setBold("· The first part of the cycle is called the follicular phase. This phase starts the first day of the last menstrual period (LMP) and continues until ovulation.This first half of the cycle can differ greatly for each woman lasting anywhere from 7 days to 40 days.\n" +
                "· The second half of the cycle is called the luteal phase and is from the day of ovulation until the next period begins. The luteal phase has a more precise timeline and usually is only 12-16 days from the day of ovulation.\n"));
        tv_content.setText(message);
    }

    /**
     * Resets the base style, then alternates bold headings with normal-weight bodies. Only
     * symptomId 3, 7 and 9 add content; any other id leaves the builder empty, so the view ends up
     * blank.
     */
    private void setText1(int symptomId) {
        tv_content.setTypeface(Typeface.DEFAULT);
        tv_content.setTextColor(ContextCompat.getColor(context, R.color.color_333333_100));
        tv_content.setTextSize(15);
        SpannableStringBuilder message = new SpannableStringBuilder();
        if (symptomId == 3) {

            message.append(setBold("· Missed period."));
            message.append("If you’re in your childbearing years and a week or more has passed without the start of an expected menstrual cycle, you might be pregnant. However, this symptom can be misleading if you have an irregular menstrual cycle.\n");

            message.append(setBold("· Tender, swollen breasts. "));
            message.append("Early in pregnancy hormonal changes might make your breasts sensitive and sore. The discomfort will likely decrease after a few weeks as your body adjusts to hormonal changes.\n");

            message.append(setBold("·Nausea with or without vomiting."));
            message.append(" Morning sickness, which can strike at any time of the day or night, often begins one month after you become pregnant. However, some women feel nausea earlier and some never experience it. While the cause of nausea during pregnancy isn’t clear, pregnancy hormones likely play a role.\n");

            message.append(setBold("· Increased urination."));
            message.append(" You might find yourself urinating more often than usual. The amount of blood in your body increases during pregnancy, causing your kidneys to process extra fluid that ends up in your bladder.\n");

            message.append(setBold("· Fatigue."));
            message.append(" Fatigue also ranks high among early symptoms of pregnancy. During early pregnancy, levels of the hormone progesterone soar — which might make you feel sleepy.");
        } else if (symptomId == 7) {
            message.append(setBold("· Mood Swings. "));
            message.append("Expecting mothers frequently experience mood swings. This is primarily caused by the hormonal changes that affect the neurotransmitters of the brain. Some may experience elevated highs and lows, and others alternate between states of happiness and depression or anxiety. Mood swings are normal; but, if you’re struggling with depression or extended periods of sadness, please contact your healthcare provider. Some women prefer to go directly to a counselor or mental health professional.\n");

            message.append(setBold("· Backaches."));
            message.append(" Lower backaches are common. It can occur with the onset of pregnancy, but it’s usually experienced later as the pregnancy progresses, around pregnancy week 27 to week 34.\n");

            message.append(setBold("· Headaches. "));
            message.append(" Experts believe the sudden rise of hormones and/or blood flow in your body leads can cause headaches. There is an approximate 50% increase in the volume of blood flowing during your pregnancy.\n");

            message.append(setBold("· Food cravings or food aversions."));
            message.append("  The food expecting women crave or seek to avoid varies and is quite sporadic. It is alright to allow yourself the freedom to pursue those cravings and avoid the things you don’t want as long as you are getting the nutrition you need for a healthy pregnancy. These cravings or aversions can occur early in pregnancy or anytime throughout your pregnancy.\n" +
                    "Darkening of the Areolas. It’s normal if the areolas, area around your nipples will darken.\n");

            message.append(setBold("· Bloating."));
            message.append(" Hormonal changes during early pregnancy can cause you to feel bloated, similar to how you might feel at the start of a menstrual period.\n" +
                    "Light spotting. Sometimes a small amount of light spotting is one of the first signs of pregnancy. Known as implantation bleeding, it happens when the fertilized egg attaches to the lining of the uterus — about 10 to 14 days after conception. Implantation bleeding occurs around the time of a menstrual period. However, not all women have it.");
        } else if (symptomId == 9) {
            // In this branch the lead-in sentence is normal weight and the whole bulleted list is
            // one bold span, the reverse of the other branches.
            message.append("A missed or delayed period, the most commonly reported first sign of pregnancy, could be caused by:\n");
            message.append(setBold("· Pending menstruation\n" +
                    "· Excessive weight gain or loss\n" +
                    "· Fatigue or exhaustion\n" +
                    "· New workout regimen\n" +
                    "· Hormonal imbalance\n" +
                    "· Tension or stress\n" +
                    "· Change in birth control usage\n" +
                    "· Various illnesses\n" +
                    "· Breastfeeding"));
        }
        // Setting the builder keeps its spans, so each setBold range draws bold inside otherwise
        // regular text.
        tv_content.setText(message);
    }

    /**
     * Wraps the whole string in a ClickableSpan that serves only for its look. Its draw callback
     * draws the text bold in R.color.color_333333_100.
     */
    private SpannableString setBold(String str) {
        SpannableString stringSpan = new SpannableString(str);
        // The span covers 0 to length; for "· Fatigue." that is 0 to 10. SPAN_EXCLUSIVE_EXCLUSIVE
        // means that, once appended to a builder, the span moves with its text and does not grow
        // onto text appended after it.
        stringSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.DEFAULT_BOLD); //加粗
                ds.setColor(ContextCompat.getColor(context, R.color.color_333333_100));
                // ClickableSpan's default draw state colours and underlines text as a link.
                // Turning off the underline and fixing the colour makes the span look like plain
                // bold text.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            // Empty handler, so tapping a heading does nothing.
            @Override
            public void onClick(View widget) {

            }
        }, 0, stringSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringSpan;
    }

}
