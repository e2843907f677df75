/*
 * Holds five article texts as static string arrays and, for each article, two int arrays that give
 * every string a type code and a top-margin value by the same index. A caller picks an article by
 * a number and passes that same number to getText, getTextType and getTextMarginTop. Entry i of
 * the returned string array goes with entry i of the other two. All three getters send 1 to 4 to
 * the second through fifth articles and every other int to the first, so the three lookups always
 * land on the same article. Apart from these arrays the class keeps no state.
 */
package com.melnelin.qcf.mjhz.util;

/**
 * Every member is static, so nothing here needs an instance. The getters hand back the static
 * arrays themselves rather than copies, so a write into an element of a returned array is seen by
 * every later caller of the same getter.
 */
public class TextConstant {

    /**
     * First article, returned for article number 0 and for any number the getters do not match.
     * Its ten strings start with a title at index 0 and a lead paragraph at index 1, then
     * alternate heading and body from index 2 to index 9. A bullet list is kept as one string,
     * with items prefixed by "· " and separated by \n, so one entry can hold a whole list.
     * textType1 and textMarginTop1 hold ten values each, one per string here, so inserting or
     * removing a string means editing both arrays at the same index.
     */
    public static String [] text1 ={"Early Signs of Pregnancy",
            "Pregnancy symptoms differ from woman to woman and pregnancy to pregnancy; however, one of the most significant signs of pregnancy is a missed period. The surest way to know you’re pregnant is to take a pregnancy test.",
            "What are the Most Common Early Signs of Pregnancy?",
            "· Missed period. If you’re in your childbearing years and a week or more has passed without the start of an expected menstrual cycle, you might be pregnant. However, this symptom can be misleading if you have an irregular menstrual cycle.\n" +
                    "· Tender, swollen breasts. Early in pregnancy hormonal changes might make your breasts sensitive and sore. The discomfort will likely decrease after a few weeks as your body adjusts to hormonal changes.\n" +
                    "·Nausea with or without vomiting. Morning sickness, which can strike at any time of the day or night, often begins one month after you become pregnant. However, some women feel nausea earlier and some never experience it. While the cause of nausea during pregnancy isn’t clear, pregnancy hormones likely play a role.\n" +
                    "· Increased urination. You might find yourself urinating more often than usual. The amount of blood in your body increases during pregnancy, causing your kidneys to process extra fluid that ends up in your bladder.\n" +
                    "· Fatigue. Fatigue also ranks high among early symptoms of pregnancy. During early pregnancy, levels of the hormone progesterone soar — which might make you feel sleepy.",
            "When Do Pregnancy Symptoms Start?",
            "You may experience pregnancy symptoms within a week of conception. Some women report that they did not experience any symptoms for a few weeks.",
            "Other pregnancy signs and symptoms during the first trimester may include:",
            "· Mood Swings. Expecting mothers frequently experience mood swings. This is primarily caused by the hormonal changes that affect the neurotransmitters of the brain. Some may experience elevated highs and lows, and others alternate between states of happiness and depression or anxiety. Mood swings are normal; but, if you’re struggling with depression or extended periods of sadness, please contact your healthcare provider. Some women prefer to go directly to a counselor or mental health professional.\n" +
                    "· Backaches. Lower backaches are common. It can occur with the onset of pregnancy, but it’s usually experienced later as the pregnancy progresses, around pregnancy week 27 to week 34.\n" +
                    "· Headaches.  Experts believe the sudden rise of hormones and/or blood flow in your body leads can cause headaches. There is an approximate 50% increase in the volume of blood flowing during your pregnancy.\n" +
                    "· Food cravings or food aversions.  The food expecting women crave or seek to avoid varies and is quite sporadic. It is alright to allow yourself the freedom to pursue those cravings and avoid the things you don’t want as long as you are getting the nutrition you need for a healthy pregnancy. These cravings or aversions can occur early in pregnancy or anytime throughout your pregnancy.\n" +
                    "Darkening of the Areolas. It’s normal if the areolas, area around your nipples will darken.\n" +
                    "· Bloating. Hormonal changes during early pregnancy can cause you to feel bloated, similar to how you might feel at the start of a menstrual period.\n" +
                    "Light spotting. Sometimes a small amount of light spotting is one of the first signs of pregnancy. Known as implantation bleeding, it happens when the fertilized egg attaches to the lining of the uterus — about 10 to 14 days after conception. Implantation bleeding occurs around the time of a menstrual period. However, not all women have it.\"\n",
            "What Else Could It Be?",
            "A missed or delayed period, the most commonly reported first sign of pregnancy, could be caused by:\n" +
                    "· Pending menstruation\n" +
                    "· Excessive weight gain or loss\n" +
                    "· Fatigue or exhaustion\n" +
                    "· New workout regimen\n" +
                    "· Hormonal imbalance\n" +
                    "· Tension or stress\n" +
                    "· Change in birth control usage\n" +
                    "· Various illnesses\n" +
                    "· Breastfeeding"};
    /**
     * Second article, returned for article number 1. Its eleven strings do not alternate strictly.
     * After the title and lead, headings sit at indexes 2, 4, 6 and 9. Index 7 is a bullet block
     * and index 8 a further body paragraph with no heading of its own. Index 10 keeps several
     * paragraphs in one string, separated by blank lines made with \n\n. Because of the extra body
     * entry at index 8, every later index is one higher than a plain heading/body pattern would
     * give, and textType2 and textMarginTop2 follow that same offset.
     */
    public static String [] text2={"What is Ovulation?",
            "Ovulation is when a mature egg is released from the ovary, pushed down the fallopian tube, and is made available to be fertilized. Approximately every month an egg will mature within one of your ovaries. As it reaches maturity, the egg is released by the ovary where it enters the fallopian tube to make its way towards waiting for sperm and the uterus. The lining of the uterus has thickened to prepare for the fertilized egg. If no conception occurs, the uterine lining, as well as blood, will be shed. The shedding of an unfertilized egg and the uterine wall is the time of menstruation.\n",
            "Key Facts:",
            "· An egg lives 12-24 hours after leaving the ovary\n" +
                    "· Normally only one egg is released each time of ovulation\n" +
                    "· Ovulation can be affected by stress, illness or disruption of normal\n" +
                    "· Some women may experience some light blood or spotting during ovulation\n" +
                    "· Implantation of a fertilized egg normally takes place 6-12 days after ovulation\n" +
                    "· Each woman is born with millions of immature eggs that are awaiting ovulation to begin\n" +
                    "· A menstrual period can occur even if ovulation has not occurred\n" +
                    "· Ovulation can occur even if a menstrual period has not occurred\n" +
                    "· Some women experience pain/aching near ovaries during ovulation called ‘middle pain’\n" +
                    "· If an egg is not fertilized, it disintegrates and is absorbed into the uterine lining",
            "How to Track Your Ovulation Cycle:",
            "A woman’s monthly cycle is measured from the first day of her menstrual period until the first day of her next period. On average, a woman’s cycle normally is between 28-32 days, but some women may have much shorter or much longer cycles. Ovulation can be calculated by starting with the first day of the last menstrual period (LMP) or by calculating 12-16 days from the next expected period. Most women ovulate anywhere between Day 11 – Day 21 of their cycle, counting from the first day of the LMP. This is what many refer to as the “fertile time” of a woman’s cycle because sexual intercourse during this time increases the chance of pregnancy. Ovulation can occur at various times during a cycle and may occur on a different day each month.",
            "The Ovulation Cycle Divided Into Two Parts:",
            "· The first part of the cycle is called the follicular phase. This phase starts the first day of the last menstrual period (LMP) and continues until ovulation.This first half of the cycle can differ greatly for each woman lasting anywhere from 7 days to 40 days.\n" +
                    "· The second half of the cycle is called the luteal phase and is from the day of ovulation until the next period begins. The luteal phase has a more precise timeline and usually is only 12-16 days from the day of ovulation.\n",
            "This ultimately means that the day of ovulation will determine how long your cycle is. This also means that outside factors like stress, illness, and disruption of normal routine can throw off your cycle which then results in changing the time your period will come. So the old thought that stress can affect your period is only partly true. Stress can affect your ovulation which ultimately determines when your period will come, but stress around the time of an expected period will not make it late—it was already determined when it would come 12-16 days earlier!",
            "From the Menstrual Period to Ovulation (the details you may not know!)",
            "When your menstrual cycle begins, your estrogen levels are low. Your hypothalamus (which is in charge of maintaining your hormone levels) sends out a message to your pituitary gland which then sends out the follicle stimulating hormone (FSH). This FSH triggers a few of your follicles to develop into mature eggs. One of these will develop into the dominant follicle, which will release a mature egg and the others will disintegrate.\n" +
                    "\n" +
                    "As the follicles mature they send out another hormone, estrogen. The high levels of estrogen will tell the hypothalamus and pituitary gland that there is a mature egg. A luteinizing hormone (LH) is then released, referred to as your LH surge. The LH surge causes the egg to burst through the ovary wall within 24-36 hours and begin its journey down the fallopian tube for fertilization.Ovulation Predictor Kits (OPKs) work by detecting this LH surge. The follicle from which the egg was released is called the corpus luteum, and it will release progesterone that helps thicken and prepare the uterine lining for implantation. The corpus luteum will produce progesterone for about 12-16 days (the luteal phase of your cycle.)\n" +
                    "\n" +
                    "If an egg is fertilized, the corpus luteum will continue to produce progesterone for a developing pregnancy until the placenta takes over. You can begin looking for pregnancy symptoms as early as a week after fertilization. You can also begin testing for pregnancy as early as 7-10 days past your ovulation date with an Early Detection Pregnancy Test.\n" +
                    "\n" +
                    "If fertilization does not occur the egg dissolves after 24 hours. At this time your hormone levels will decrease and your uterine lining will begin to shed about 12-16 days from ovulation. This is menstruation (menstrual period) and brings us back to day 1 of your cycle. The journey then begins all over again."};
    /**
     * Third article, returned for article number 2. It has fourteen strings: a title, a lead
     * paragraph, then six heading/body pairs at indexes 2 to 13. The body strings mix paragraphs
     * split by \n\n with "· " bullet lines inside a single entry. The body at index 3 ends with
     * two newlines, which stay part of the string for whatever displays it.
     */
    public static String [] text3={"What is Implantation Bleeding?",
            "Implantation bleeding can occur about 10-14 days after conception when the fertilized egg attaches to the interior lining of the uterus. This movement of the egg can result in light bleeding or spotting, which is completely normal and should not require any kind of medical attention. Generally, around a third of pregnant women will experience implantation bleeding. While similar in timing to a woman’s menstrual period, the two are different. Implantation bleeding is lighter than menstrual bleeding.",
            "Implantation Bleeding Symptoms",
            "Implantation bleeding is considered one of the early pregnancy symptoms (at least one of the first easily identifiable signs for a mother). Because implantation bleeding occurs near the time of her next period, many women are confused whether it is a possible pregnancy or a period. Here are other signs of implantation bleeding.\n" +
                    "\n" +
                    "· Light or faint cramping (less than a normal period cramp)\n" +
                    "· Mood swings\n" +
                    "· Headaches\n" +
                    "· Nausea\n" +
                    "· Breast tenderness\n" +
                    "· Lower backaches\n" +
                    "(These can also be PMS symptoms or ovulation symptoms, so having these along with pinkish/brownish spotting does not guarantee that it has to do with pregnancy.)\n" +
                    "\n" ,
            "What Does Implantation Bleeding Look Like?",
            "Implantation bleeding looks a bit different from the average woman’s period. It is important to remember that not all women have the same kind of blood flow during their menstrual period. Some will have a heavier flow during their period while others may experience a bit more unpredictability.\n" +
                    "\n" +
                    "These are the key differences between implantation bleeding and a period:\n" +
                    "\n" +
                    "· Color.  Whether heavy or light, most women are familiar with the color of their period (usually a bright to dark red). Implantation bleeding, however, is typically light pink to dark brown (rust-colored) in color.\n" +
                    "· Clotting.  Some women experience a great deal of clotting during their menstruation, while some do not see much at all. Implantation bleeding, however, should not present any clots.\n" +
                    "· Amount.  Most women are able to fill pads and tampons during their periods, but with implantation bleeding, it is different. The descriptor “bleeding” can be misleading – implantation bleeding is usually only spotting or a light flow rather than a full flow. Typically, implantation bleeding is a little pink or brown discharge only when a woman wipes or just enough to get on a pantyliner. It may be either intermittent or a more constant light flow.",
            "How Long Does Implantation Bleeding Last?",
            "Implantation bleeding should last only between a couple of hours to three full days. If the bleeding you are experiencing is bright or dark red blood, lasts more than three days, and is a full flow in that you are filling up pads/tampons, it it very unlikely you are experiencing implantation bleeding.\n" +
                    "\n" +
                    "Women who are going through their first pregnancy will likely spot or bleed a little bit more than women who are used to the egg attachment. (It is similar to dental flossing of the gums as the first time the gum line is aggravated, it will bleed more, while subsequent times bleeding is lessened.)\n" +
                    "\n" +
                    "However, if your menstruation cycle is shorter than normal (< 3 days), you did not fill up pads or tampons, it was more pinkish/brownish than red, and you had less cramping than normal, it is possible that you are having implantation bleeding.",
            "Why Does Implantation Bleeding Happen?",
            "About 10-14 days after conception (when the sperm joins with the egg), the embryo will implant itself into the wall of the uterus. This movement may break down some blood vessels within the uterus wall and cause some bleeding.\n" +
                    "\n" +
                    "Menstruation occurs around 11-14 days after ovulation (when an egg is released & conception is possible), which is another reason why the two are often confused with one another. Some women may simply believe their period is a few days early. Implantation bleeding typically happens within the week before the expected period.\n" +
                    "\n" +
                    "For example, if you are sexually active and expect your period on January 25th, then you might question any spotting you have between Jan. 18th – Jan. 25th as possible implantation bleeding. It is not common that implantation bleeding would occur before this time or after a period is expected or missed. However, if one experiences ovulation early in the fertility window and the implantation process is quick, or one experiences ovulation late in the fertility window and the implantation process is slow, it is possible.\n" +
                    "\n" +
                    "Women know what their normal menstrual flow looks like, and as long as they are not on any kind of new medication (including birth control and emergency contraceptives) or have a change in stress level, then their menstrual blood flow, color, and consistency are usually the same. So, when this lighter, pink spotting occurs, it will appear a bit out of place.",
            "Implantation Bleeding Concerns",
            "Implantation bleeding should not be a cause for concern and should pose no real risk to the developing baby. If you experience bleeding or spotting more than a few days after your missed period, it is not likely to be implantation bleeding. True pregnancy concerns rarely come from implantation and usually occur after the missed period.\n" +
                    "\n" +
                    "Though this post-implantation light bleeding during pregnancy is not considered normal, there are a few main reasons it may occur:\n" +
                    "\n" +
                    "· Irritation of the cervix (especially following OBGYN exams)\n" +
                    "· Irritation or small tears from intercourse\n" +
                    "· Heavy or excessive lifting or exercise/exertion\n" +
                    "· Vaginal infection.\n" +
                    "At least 50% of women that experience spotting/bleeding (other than implantation bleeding) will go on to have a normal, healthy pregnancy.\n" +
                    "\n" +
                    "Extended bleeding can be a sign of something more serious, especially further on during the pregnancy. Molar pregnancy or miscarriage are two concerns, which is why whenever visiting the OBGYN or other doctors, it is necessary to inform them of current or recent bleeding (especially if it is heavy), as well as any other symptoms you are experiencing.\n" +
                    "\n" +
                    "In your first trimester, be sure to let your healthcare provider know about any spotting.\n" +
                    "\n" +
                    "Let your healthcare provider know immediately about any spotting in your second or third trimesters.\n" +
                    "\n" +
                    "If at any point during your pregnancy you experience heavy bleeding, contact your healthcare provider immediately or consider seeking emergency care.\n" +
                    "\n" +
                    "For women going through nausea/vomiting, dizziness, abdominal pain (especially one-sided pain), it is possible you are experiencing an ectopic pregnancy, so inform your doctor right away. Cramping is normal during pregnancy, yet if the level of pain during cramping increases, it is recommended to contact a doctor.",
            "Still Not Sure?",
            "If you are not sure which type of bleeding you are having, we recommend waiting three days after the bleeding/spotting stops before taking a pregnancy test. Affordable and accurate pregnancy tests can be purchased from our corporate sponsor Fairhaven Health. You are welcome to contact our toll-free helpline at 1-800-672-2296 to speak with a pregnancy educator.\n" +
                    "\n" +
                    "Often, taking a pregnancy test before the missed period or during implantation bleeding is just too soon for tests to offer conclusive results. Ideally, waiting a week after the spotting or missed period is most desirable as the results should prove more accurate."};
    /**
     * Fourth article, returned for article number 3. It has fourteen strings in the same shape as
     * text3: a title, a lead paragraph, then heading/body pairs through index 13. The title at
     * index 0 and the heading at index 2 end with \n, unlike the other headings in this class, so
     * any text view showing them gets that trailing line break too.
     */
    public static String [] text4={"Illnesses with Pregnancy-Like Symptoms\n",
            "Am I pregnant or paranoid? This is a common question for those who are trying to conceive and for those who are concerned about experiencing an unplanned pregnancy. You may be experiencing some  pregnancy-like symptoms and wonder if they could be signs of pregnancy. It can be difficult to determine whether or not your symptoms are related to pregnancy. The first problem is that the first signs of pregnancy vary from woman to woman. The second challenge is that not every symptom is experienced during each pregnancy. The biggest challenge is some illnesses have pregnancy-like symptoms.",
            "Alternatives to the First Signs of Pregnancy\n",
            "The American Pregnancy Association looked at the most commonly reported first signs of pregnancy. After comparing and researching the available data, we were able to identify some of the most commonly experienced causes of these symptoms (apart from pregnancy).",
            "Missed Period",
            "A missed period is the most commonly reported first sign of pregnancy. However, this symptom is one of the easiest to explain away with another cause, which could be any of the following:\n" +
                    "\n" +
                    "· Excessive weight gain or loss\n" +
                    "· Fatigue or exhaustion\n" +
                    "· Hormonal imbalance\n" +
                    "· Tension and stress\n" +
                    "· Change in birth control usage\n" +
                    "· Various illnesses\n" +
                    "· Breastfeeding",
            "Nausea or Morning Sickness",
            "Nausea or morning sickness is the second most commonly reported early pregnancy symptom. This sign of pregnancy can also be accounted for by various other causes:\n" +
                    "\n" +
                    "· Food poisoning\n" +
                    "· Tension and stress\n" +
                    "· Change in hormonal birth control\n" +
                    "· Other stomach ailments",
            "Tender or Changing Breasts",
            "A change in breasts, including swelling, tenderness, or discomfort, is the third most commonly reported early sign of pregnancy. This symptom can be explained by the following:\n" +
                    "\n" +
                    "· Hormonal imbalance\n" +
                    "· Change in hormonal birth control\n" +
                    "· Impending menstruation",
            "Fatigue or Tiredness",
            "Rounding off the four most commonly reported symptoms of pregnancy is fatigue or tiredness. This symptom is easier to account for with another cause. Below is a list of potential causes for fatigue or tiredness:\n" +
                    "\n" +
                    "· Tension or stress\n" +
                    "· Exhaustion from working too hard\n" +
                    "· Depression or other mental health struggles\n" +
                    "· Common cold or flu\n" +
                    "· Allergies or other ailments\n" +
                    "· Lack of sleep\n" +
                    "· Improper nutrition",
            "Pregnancy Signs and Alternative Causes",
            "Here is a review of other symptoms of pregnancy and their possible causes: Lower Backaches: This could be explained by pending menstruation, stress, strains, injury, poor sleeping habits, or improper lifting. Headaches: Alternative causes include dehydration (common), caffeine (common), withdrawals, pending menstruation, eye strain, stress, and other ailments. Frequent Urination: Some alternative explanations include urinary tract infections and diabetes, both of which would warrant consulting your primary care physician regarding treatment. Other potential causes include an increase in the liquid intake or the use of diuretics. Spotting: Spotting or light bleeding could be caused by pending menstruation, altered menstruation, change in hormonal birth control, infection, or an abrasion from intercourse. Food Cravings or Aversions: This symptom might be attributed to poor diet, lack of nutrients, stress, depression, anxiety, certain illnesses, or pending menstruation. Darkening of Areolas: This pregnancy symptom has fewer alternative causes. However, it could be the result of a hormonal imbalance or the residual effects of a previous pregnancy. As you can see, each of the signs of pregnancy can be explained by other causes. If you are experiencing pregnancy symptoms, it is best to wait until you miss your period before taking a pregnancy test."};
    /**
     * Fifth article, returned for article number 4. It has twenty strings: a title, a lead
     * paragraph, then nine heading/body pairs at indexes 2 to 19, most of them a question heading
     * followed by a one-paragraph answer. Index 3 holds a "· " bullet list and index 5 a paragraph
     * with an embedded \n. The final body ends with \n.
     */
    public static String [] text5={"Can I Get Pregnant – Sex During Fertility Window?",
            "Baby making isn’t complicated if you and your partner have good fertility. When desiring to get pregnant, the most important thing is to have sex when you’re most fertile which is typically around week two to three of your menstrual cycle in those with regular ovulation. There are a variety of ways to track your fertility window.",
            "How do I Get Pregnant?",
            "Here’s a brief overview of what happens for a couple to conceive naturally:\n" +
                    "· A woman’s reproductive system must produce the cascade of hormones that results in ovulation and the releasing of an egg from one of the ovaries. This occurs monthly.\n" +
                    "· A man’s reproductive system must be producing a healthy sperm count.\n" +
                    "· A couple must have unprotected intercourse during her fertility window which is the five to six days prior to ovulation. For conception to take place, at least one healthy and vigorous sperm must be waiting in the fallopian tube at the moment ovulation occurs and must be able to fertilize the egg within 12-24 hours of the egg being released from the ovary.\n" +
                    "· After ovulation, the woman’s reproductive system releases a new cocktail of hormones that builds up the endometrium, or uterine lining.\n" +
                    "· The fertilized egg (or embryo) goes through a series of cell divisions and travels down the fallopian tube into the uterus.\n" +
                    "· Once the embryo reaches the uterus, it implants itself into the uterine lining, or endometrium. This occurs about four to 10 days after fertilization.\n" +
                    "· After implantation, the embryo creates both fetal cells and placental cells. The hormone human chorionic gonadotropin (hCG), or “the pregnancy hormone,” will begin to be produced.\n" +
                    "· About one week later, or approximately 14 days after ovulation, there is enough circulating hCG for a pregnancy test to give a positive result.\n" +
                    "· You are more likely to get pregnant from sex that occurs on just three days out of the month. At most, you are potentially fertile for seven days each month.",
            "What is the Best Time for Conception Sex?",
            "If you’re experiencing ovulation signs, this is the ideal time to have sex to get pregnant. You can detect ovulation using a number of methods, including ovulation predictor kits, basal body temperature charting, or cervical mucus tracking.1\n" +
                    "What if you don’t have any ovulation signs? You may not be ovulating. This is a possible cause of female infertility.",
            "Can You Get Pregnant if You Have Sex During Your Period?",
            "Most likely you will not get pregnant having sex while on your period. That’s because your ovulation time is several days away decreasing any chances of getting pregnant during this time. However, there are exceptions. This applies to women who have a typical 28 to 30 day or longer cycle. If you have a shorter cycle, say every 21 to 24 days, that means you are ovulating earlier in the cycle. Because sperm can live inside you for up to 5 days, you could have sex towards the end of your period and then conceive 4 or 5 days later with your early ovulation. Click for more details.",
            "What are the Chances of Me Getting Pregnant from Precum?",
            "Your chances are very low. However, there are rare cases where living sperm can be present in the precum and conception subsequently possible. Precum is one reason that we suggest that all couples who are not trying to get pregnant use a condom the entire time there is penetration (when the penis enters the vagina).",
            "What is Precum?",
            "Precum is more accurately known as pre-ejaculate fluid. This is a bodily fluid that is released from the penis during intercourse. Most men don’t even notice discharging precum when it happens. More importantly, men do not have any control over it.",
            "Are There Sperm in the Precum?",
            "Studies indicate the majority of pre-ejaculate fluid has dead or no sperm at all. But, it is possible for small amounts of sperm to exit his reproductive system and make its way into the precum or pre-ejaculate.",
            "Can You Get Pregnant Without Penetration?",
            "For all practical purposes, you cannot get pregnant without penetration. However, if ejaculate fluid/semen comes in contact with the vagina even without penetration, it is possible that sperm could enter and fertilize an egg. Fairhaven Health offers a specially formulated fertility lubricant that enhances the pleasure and comfort of intercourse. It’s designed for couples trying to conceive and doesn’t interfere with sperm function.",
            "Can I Get Pregnant if He Pulls Out?",
            "Anytime there is a possibility of sperm in the vagina there is a risk of sperm fertilizing an egg. That’s why it’s wise to wear a condom the whole time there is genital contact.",
            "How Long Does Sperm Survive?",
            "Sperm will live 3-5 days in the vagina. That’s why, whether you want to get pregnant or avoid pregnancy, it’s important to know your ovulation cycle and your fertility window. Our  Ovulation Calendar can help you discover your most fertile days.\n"};

    /**
     * Type codes for text1, read by index. In the values shown, 0 appears only at index 0 beside
     * the title, 2 at index 1 beside the lead paragraph, and 1 beside every heading. Body entries
     * carry 3 or 4; here 4 sits at indexes 3, 7 and 9 and 3 at index 5. Ten values, one per text1
     * string.
     */
    public static int [] textType1={0,2,1,4,1,3,1,4,1,4};
    /**
     * Top-margin values for text1 by index. The title takes 24, the lead paragraph and each
     * heading take 16, and each body entry directly under a heading takes 8. For example, index 2,
     * the heading "What are the Most Common Early Signs of Pregnancy?", gets 16, and the bullet
     * block after it gets 8. This class attaches no unit to these numbers.
     */
    public static int [] textMarginTop1={24,16,16,8,16,8,16,8,16,8};
    /**
     * Type codes for text2's eleven entries. Indexes 7 and 8 are two body entries in a row, coded
     * 4 then 3, before the heading at index 9 returns to 1. The last body, at index 10, is coded
     * 3. Editing text2 around those indexes means shifting these codes with it.
     */
    public static int [] textType2={0,2,1,3,1,3,1,4,3,1,3};
    /**
     * Margins for text2 by index. Index 8, the body paragraph that follows the bullet block, takes
     * 8 like a body under a heading. The heading at index 9 goes back to 16, and the final body at
     * index 10 takes 8.
     */
    public static int [] textMarginTop2={24,16,16,8,16,8,16,8,8,16,8};
    /**
     * Type codes for text3: 0 and 2 for the title and lead, then 1 and 3 alternating for its six
     * heading/body pairs. Code 4 does not appear for this article. For example, index 12, the
     * heading "Still Not Sure?", is 1 and its body at index 13 is 3.
     */
    public static int [] textType3={0,2,1,3,1,3,1,3,1,3,1,3,1,3};
    /**
     * Margins for text3, matched to its strings by index: 24 for the title, 16 for the lead, then
     * a repeating 16/8 pair for each heading and the body beneath it.
     */
    public static int [] textMarginTop3={24,16,16,8,16,8,16,8,16,8,16,8,16,8,16,8};
    /**
     * Holds the same values as textType3, because text4 also has a title, a lead and heading/body
     * pairs through index 13. It is a separate array literal, so a change to one of the two arrays
     * leaves the other untouched.
     */
    public static int [] textType4={0,2,1,3,1,3,1,3,1,3,1,3,1,3};
    /**
     * Same values as textMarginTop3 but a separate array object. It pairs with text4 and textType4
     * by index, starting with 24 for the title and continuing with the 16/8 rhythm.
     */
    public static int [] textMarginTop4={24,16,16,8,16,8,16,8,16,8,16,8,16,8,16,8};
    /**
     * Type codes for text5: 0 at the title, 2 at the lead, then nine 1/3 pairs for its question
     * headings and their answers. There are twenty values, one per text5 string.
     */
    public static int [] textType5={0,2,1,3,1,3,1,3,1,3,1,3,1,3,1,3,1,3,1,3};
    /**
     * Margins for text5, read by the same index as text5 and textType5: 24 to start, then 16 for
     * the lead and each heading and 8 for each answer body.
     */
    public static int [] textMarginTop5={24,16,16,8,16,8,16,8,16,8,16,8,16,8,16,8,16,8,16,8,16,8};

    /**
     * Maps an article number to its string array: 1 to text2, 2 to text3, 3 to text4 and 4 to
     * text5. Every other int, including 0, negatives and anything above 4, gives text1. In effect
     * the number is zero-based for the valid range, so getText(0) and getText(9) both return text1
     * and the method never returns null. The returned array is the static field itself.
     */
    public static String [] getText(int num)
    {
        // Each case returns at once, so none falls through to the next. Number 0 has no case and,
        // like any unmatched value, reaches the return after the switch.
        switch (num){
            case 1:
                return text2;
            case 2:
                return text3;
            case 3:
                return text4;
            case 4:
                return text5;
        }
        // Fallback for 0 and for every number the switch does not match.
        return text1;
    }
    /**
     * Uses the same number-to-article mapping as getText, so getTextType(n)[i] is the code for
     * getText(n)[i]. For n = 2 it returns textType3: index 0 is 0, beside text3's title, and index
     * 3 is 3, beside the implantation symptoms body. This pairing holds only while the case lists
     * of all three getters stay in step. A case added to only one of them would pair one article's
     * strings with another article's codes.
     */
    public static int [] getTextType(int num)
    {
        // Cases 1 to 4 pick textType2 through textType5, so the field suffix is always the article
        // number plus one.
        switch (num){
            case 1:
                return textType2;
            case 2:
                return textType3;
            case 3:
                return textType4;
            case 4:
                return textType5;
        }
        // Unmatched numbers get textType1, the same fallback article that getText returns, so the
        // codes still line up with the strings.
        return textType1;
    }

    /**
     * Third lookup with the same mapping. For n = 4 it returns textMarginTop5: its first value,
     * 24, goes with text5's title, and the value at index 2, 16, goes with the heading "How do I
     * Get Pregnant?". A caller walking getText(n) by index reads the margin for each string at
     * that same index here.
     */
    public static int [] getTextMarginTop(int num)
    {
        // The same four cases as the other two getters. Each returned field's suffix is again the
        // number plus one.
        switch (num){
            case 1:
                return textMarginTop2;
            case 2:
                return textMarginTop3;
            case 3:
                return textMarginTop4;
            case 4:
                return textMarginTop5;
        }
        // This fallback matches getText and getTextType, so a number such as -1 still yields a
        // consistent set: text1, textType1 and textMarginTop1.
        return textMarginTop1;
    }
}
