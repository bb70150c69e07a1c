/*
 * Drives the evaluation screens through the app against the test server. receivedShirts puts an
 * order into the received state, first through server calls and then through the real order API.
 * The API call sends the logged-in user's authorization, so login must run before it. Each test
 * opens the evaluation center and finds an item's buttons by the product title its list row shows.
 * The first test writes, adds a picture to, follows up and views one evaluation; the second checks
 * what the form refuses.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.ui.mine.EvaluateActivity;
import com.welrivex.shop.ui.mine.EvaluateCenterActivity;
import com.welrivex.shop.ui.mine.EvaluateDetailActivity;
import com.welrivex.shop.ui.mine.EvaluateSuccessActivity;

import java.io.File;
import org.junit.Test;

/** The evaluation center, writing, adding pictures to and following up an evaluation, viewing it. */
public class EvaluationJobsTest extends UserJobsBase {

    /** A shirt in M and in L bought, paid, shipped by the merchant and received by the user. */
    static void receivedShirts() {
        // Only the first order of the returned list is used: its uniformOrderNumber marks it paid,
        // and its numeric id ships it and confirms receipt, in that order.
        JsonObject order = server.placeOrder(21, 5, 6).get(0);
        server.markPaid(order.get("uniformOrderNumber").getAsString());
        server.ship(order.get("id").getAsLong());
        // blockingFirst waits for the call's first result, so the order is received before any
        // screen opens.
        ApiClient.getInstance().getOrderApi().confirmReceipt(order.get("id").getAsLong(), UserManager.getInstance().getAuthorization()).blockingFirst();
    }

    /** The item's button, once the list on the screen shows it. */
    static View button(Activity screen, String goodsName, String idName) {
        // Resolves the id from its resource name at run time, so one helper serves every button
        // name.
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        // A one-element array lets the lambda store the match, since a local it captures must be
        // effectively final.
        View[] found = new View[1];
        waitUntil(goodsName + " " + idName, () -> {
            for (View title : all(screen, "tv_good_title")) {
                // Climbs from the title through its parents until an ancestor contains the button:
                // that ancestor is the row holding both.
                View row = title;
                while (row.findViewById(id) == null) row = (View) row.getParent();
                // A match needs the exact title and a shown button, so a hidden button of another
                // tab's row is skipped; if several rows match, the last one wins.
                if (text(title).equals(goodsName) && row.findViewById(id).isShown()) found[0] = row.findViewById(id);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first image of a screen's picture grid. */
    static View firstPicture(Activity screen) {
        // The img of the grid's first child is what a click uses to pick a picture in a form or
        // open it on the detail screen.
        return ((ViewGroup) view(screen, "recyclerView")).getChildAt(0).findViewById(R.id.img);
    }

    /** The evaluate form the center opens for the M shirt. */
    static EvaluateActivity evaluateNow(EvaluateCenterActivity center) throws Exception {
        // The M shirt is chosen so the L shirt of the same order is left for the success screen to
        // list.
        button(center, "纯棉免烫男士衬衫 M", "btn_evaluate_now").performClick();
        EvaluateActivity evaluate = (EvaluateActivity) followStarted();
        // The shown content field is the sign the form is ready for typing.
        waitUntil("evaluate form", () -> view(evaluate, "et_content").isShown());
        return evaluate;
    }

    static void submit(Activity screen) {
        // Submitting is the title bar's right button on every evaluate form.
        click(screen, "btn_title_right");
    }

    @Test
    public void evaluateAddPicturesFollowUpAndView() throws Exception {
        login("13700000021");
        receivedShirts();
        EvaluateCenterActivity center = start(EvaluateCenterActivity.class, new Intent());
        EvaluateActivity evaluate = evaluateNow(center);
        ((RatingBar) view(evaluate, "rb_score")).setRating(4);
        type(evaluate, "et_content", "版型挺括，洗后不皱");
        submit(evaluate);
        // The form closing is the sign the server accepted the evaluation.
        waitUntil("evaluated", evaluate::isFinishing);

        Activity done = next(EvaluateSuccessActivity.class);
        // The success screen must list the L shirt still to evaluate; button() fails its wait
        // otherwise, which serves as the check.
        button(done, "纯棉免烫男士衬衫 L", "btn_evaluate_now");

        // The tabs belong to the center, which stays open: index 1 is used for adding pictures and
        // index 2 for the follow-up.
        ViewPager tabs = (ViewPager) view(center, "viewPager");
        tabs.setCurrentItem(1);
        button(center, "纯棉免烫男士衬衫 M", "btn_add_slide_show").performClick();
        EvaluateActivity pictures = (EvaluateActivity) followStarted();
        // Before a picture is picked, the pictures form's grid has exactly one child.
        waitUntil("pictures form", () -> ((ViewGroup) view(pictures, "recyclerView")).getChildCount() == 1);
        firstPicture(pictures).performClick();
        pick(pictures, photo());
        submit(pictures);
        waitUntil("pictures added", pictures::isFinishing);

        tabs.setCurrentItem(2);
        button(center, "纯棉免烫男士衬衫 M", "btn_additional_evaluate").performClick();
        EvaluateActivity followUp = (EvaluateActivity) followStarted();
        // The follow-up form shows the first evaluation's text, which confirms it loaded that
        // evaluation.
        waitUntil("follow-up form", () -> text(view(followUp, "tv_content_already")).equals("版型挺括，洗后不皱"));
        type(followUp, "et_content", "穿了一个月，领口没变形");
        submit(followUp);
        waitUntil("followed up", followUp::isFinishing);

        button(center, "纯棉免烫男士衬衫 M", "btn_see_evaluate").performClick();
        Activity detail = next(EvaluateDetailActivity.class);
        waitUntil("evaluation", () -> text(view(detail, "tv_content")).equals("版型挺括，洗后不皱"));
        assertEquals("穿了一个月，领口没变形", text(view(detail, "tv_additional_evaluate_content")));
        // The 4 stars set before submitting come back from the server unchanged; the delta is 0
        // since whole stars are set.
        assertEquals(4f, ((RatingBar) view(detail, "rb_score")).getRating(), 0f);
        firstPicture(detail).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("PhotoPreviewActivity"));
    }

    @Test
    public void anEvaluationNeedsStarsTextAndAnUploadedPicture() throws Exception {
        login("13700000021");
        receivedShirts();
        EvaluateCenterActivity center = start(EvaluateCenterActivity.class, new Intent());
        EvaluateActivity evaluate = evaluateNow(center);
        // The form checks in this order: stars, then text, then the picture upload; each submit
        // here fails at the next check.
        submit(evaluate);
        assertEquals(evaluate.getString(R.string.hint_please_select_num_star), toast());
        ((RatingBar) view(evaluate, "rb_score")).setRating(5);
        // Whitespace-only text counts as no content.
        type(evaluate, "et_content", "   ");
        submit(evaluate);
        assertEquals(evaluate.getString(R.string.hint_please_input_evaluate_content), toast());

        type(evaluate, "et_content", "很好");
        firstPicture(evaluate).performClick();
        // The test never creates this file, so its upload fails.
        pick(evaluate, new File(evaluate.getCacheDir(), "gone.jpg"));
        submit(evaluate);
        waitUntil("upload failed", () -> evaluate.getString(R.string.error_upload_img_failed).equals(toast()));
        // After the failure toast, a short idle gives the form time to close, and it must not.
        idle(500);
        assertTrue(!evaluate.isFinishing());

        // A form started with no extras reports missing parameters.
        EvaluateActivity noItem = start(EvaluateActivity.class, new Intent());
        assertEquals(noItem.getString(R.string.error_params_defect), toast());
    }
}
