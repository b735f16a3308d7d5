/*
 * Decides whether to ask the user for an app review, and shows that prompt. A lazily built
 * singleton holds trigger counters (crashes, intercom dialogs, logins, posts, five-star ratings)
 * and the state of a pending feedback response. Every setter calls storeReviewHolderInstance, so
 * getInstance can restore the same values later. willShowPromptSync returns false once the prompt
 * has been shown. Otherwise it checks prerequisites, picks the first matching trigger and records
 * its name. showAppReviewPrompt then marks the prompt shown and opens a yes/no dialog; "no" leads
 * to a feedback dialog.
 */
package com.zalviren.carbon.provider.manager.review;

import android.content.DialogInterface;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameReviewManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;

import io.realm.Realm;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CarbonReviewManager extends FrameReviewManager {

    private static final String TAG = "CarbonReviewManager";

    /**
     * Restores a stored instance through getReviewManagerInstance when one exists; otherwise it
     * creates a new instance and stores it at once. Being static and synchronized keeps concurrent
     * first calls from building two instances, and later calls return the cached one.
     */
    @NotNull
    public synchronized static CarbonReviewManager getInstance() {
        if (instance == null) {
            final CarbonReviewManager reviewManager = getReviewManagerInstance
                    (CarbonReviewManager.class);

            if (reviewManager != null) {
                instance = reviewManager;
            } else {
                instance = new CarbonReviewManager();
                instance.storeReviewHolderInstance(instance);
            }
        }
        return instance;
    }

    private static CarbonReviewManager instance;

    /**
     * crashCount is clamped to this cap, so it is 0 or 1; after three crash reports it is still 1,
     * and isCrashMatches stays false.
     */
    private static final int MAX_CRASH_COUNT = 1;
    private int crashCount;

    private static final int MAX_CONVERSATION_COUNT = 1;
    private int intercomDialogCount;

    /**
     * Ten logins are a prerequisite for any trigger, while forty logins are needed before login
     * alone triggers the prompt.
     */
    private static final int MIN_LOGIN_COUNT = 10;
    private static final int MIN_PROMPT_LOGIN_COUNT = 40;
    private int loginCount;

    /**
     * Unlike the other thresholds, this one has no stored counter; attending sessions are counted
     * from Realm on each check.
     */
    private static final int MIN_MY_AGENDA_SESSION_COUNT = 5;

    /**
     * postCount is clamped by increasePostCount, but isPostMatches overwrites it with the real
     * count from Realm.
     */
    private static final int MIN_POST_COUNT = 2;
    private int postCount;

    private static final int MIN_FULL_STAR_RATING_COUNT = 1;
    private int fullStarRatingCount;

    /**
     * Serves as the value that Realm queries compare against the "rating" field.
     */
    public static final float FULL_STAR_RATING = 5;
    /**
     * -1 marks an event id that was never set; the fields up to feedback hold the pending feedback
     * response.
     */
    private long eventId = -1;
    private long submitTime;
    private boolean willBeSent;
    private boolean response;
    private String feedback;

    private String triggerType;

    /**
     * Puts every field back to its initializer value, with feedback and triggerType set to ""
     * rather than null. Nothing is stored here.
     */
    @Override
    protected void doAfterClearInstance() {

        /* trigger conditions */
        crashCount = 0;
        intercomDialogCount = 0;
        loginCount = 0;
        postCount = 0;
        fullStarRatingCount = 0;

        /* feedback response conditions */
        eventId = -1;
        submitTime = 0;
        willBeSent = false;
        response = false;
        feedback = "";

        /* trigger type */
        triggerType = "";
    }

    /**
     * Order decides the result: the first matching trigger wins. Example: 12 logins, no crash, no
     * dialog, 3 attending sessions and 2 posts gives agenda false (3 < 5), post true, so "post".
     * With 12 logins and nothing else it returns false, because the login trigger needs 40. The
     * agenda, post and rating checks query Realm on the calling thread.
     */
    @Override
    public synchronized boolean willShowPromptSync() {

        if (isAlreadyShown()) {
            return false;
        }

        // All three prerequisites must hold: zero crashes, zero intercom dialogs and at least ten
        // logins.
        if (isCrashMatches() && isLoginMatchesForPrerequisite() && isIntercomMatches()) {
            /* possible triggers */
            if (isAttendanceMatches()) {
                setTriggerType("agenda");
                return true;

            } else if (isPostMatches()) {
                setTriggerType("post");
                return true;

            } else if (isFullStarRatingMatches()) {
                setTriggerType("rating");
                return true;

            } else if (isLoginMatchesForTrigger()) {
                setTriggerType("login");
                return true;
            }
        }
        return false;
    }

    /**
     * Persisting here lets getTriggerType report the chosen trigger after the instance is
     * restored.
     */
    private synchronized void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
        storeReviewHolderInstance(this);
    }

    public String getTriggerType() {
        return triggerType;
    }

    /* crash matching */
    public synchronized void increaseCrashCount() {
        crashCount = Math.min(crashCount + 1, MAX_CRASH_COUNT);
        storeReviewHolderInstance(this);
    }

    private synchronized boolean isCrashMatches() {
        return crashCount < MAX_CRASH_COUNT;
    }

    /* intercom dialog matching */
    public synchronized void increaseIntercomDialogCount() {
        intercomDialogCount = Math.min(intercomDialogCount + 1, MAX_CONVERSATION_COUNT);
        storeReviewHolderInstance(this);
    }

    private synchronized boolean isIntercomMatches() {
        return intercomDialogCount < MAX_CONVERSATION_COUNT;
    }

    /* agenda matching */
    private boolean isAttendanceMatches() {
        // try-with-resources closes this Realm instance; the query keeps only sessions whose
        // isAttending is true.
        try (Realm realm = Realm.getDefaultInstance()) {
            final List<SessionExchange> sessionsArrayList = RealmInteractorImpl
                    .copyArrayListProperties(realm,
                            realm.where(SessionExchange.class).equalTo("isAttending", true)
                                    .findAll());
            return sessionsArrayList.size() >= MIN_MY_AGENDA_SESSION_COUNT;
        }
    }

    /* post matching */
    public synchronized void increasePostCount() {
        // Clamping at the threshold means this counter only records whether two posts were
        // reached.
        postCount = Math.min(postCount + 1, MIN_POST_COUNT);
        storeReviewHolderInstance(this);
    }

    /**
     * Takes a fast path on the cached count. Otherwise it loads the current user's attendee
     * records, collects their ids and counts posts whose attendeeId is among them. Example: two
     * attendee records with three posts in total set postCount to 3 and return true. With no
     * attendee records it returns false and leaves postCount alone.
     */
    private boolean isPostMatches() {
        /* time efficient check */
        if (postCount >= MIN_POST_COUNT) {
            return true;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // getId is called on this result directly, so a current user must be set before this
            // check runs.
            final User currentUser = SessionManager.getCurrentUser();

            List<Attendee> attendeeArrayList = RealmInteractorImpl.copyArrayListProperties
                    (realm, realm.where(Attendee.class)
                            .equalTo("user.id", currentUser.getId()).findAll());

            if (ListUtils.isListNotEmpty(attendeeArrayList)) {
                int length = attendeeArrayList.size();
                // Realm's in() takes an array of the boxed type, so ids are copied from the list
                // into Long[].
                Long[] attendeeIds = new Long[length];
                for (int i = 0; i < length; i++) {
                    attendeeIds[i] = attendeeArrayList.get(i).getId();
                }
                final List<Post> postArrayList = RealmInteractorImpl.copyArrayListProperties
                        (realm, realm.where(Post.class)
                                .in("attendeeId", attendeeIds).findAll());
                postCount = postArrayList.size();
                storeReviewHolderInstance(this);

                return postCount >= MIN_POST_COUNT;
            }
        }

        return false;
    }

    /* full star rating matching */
    public synchronized void increaseFullStarRatingCount() {
        fullStarRatingCount = Math.min(fullStarRatingCount + 1, MIN_FULL_STAR_RATING_COUNT);
        storeReviewHolderInstance(this);
    }

    /**
     * Checks whether at least one 5 star rating exists for sessions or items.
     *
     * @return true if a 5 star rating was already counted or is found, false otherwise
     */
    private boolean isFullStarRatingMatches() {
        /* time efficient check */
        if (fullStarRatingCount >= MIN_FULL_STAR_RATING_COUNT) {
            return true;
        }
        // Sessions are checked first; items are queried only when no session has a five-star
        // rating.
        try (Realm realm = Realm.getDefaultInstance()) {

            /* check for sessions */
            List<SessionExchange> sessionsArrayList = RealmInteractorImpl.copyArrayListProperties
                    (realm, realm.where(SessionExchange.class)
                            .equalTo("rating", FULL_STAR_RATING).findAll());

            if (ListUtils.isListNotEmpty(sessionsArrayList)) {
                // Assigns the count found, which can exceed the cap kept by
                // increaseFullStarRatingCount; this path does not call storeReviewHolderInstance.
                fullStarRatingCount = sessionsArrayList.size();
                return true;
            }

            /* check for items */
            List<ItemExchange> itemsArrayList = RealmInteractorImpl.copyArrayListProperties
                    (realm, realm.where(ItemExchange.class).equalTo("rating", FULL_STAR_RATING)
                            .findAll());

            if (ListUtils.isListNotEmpty(itemsArrayList)) {
                fullStarRatingCount = itemsArrayList.size();
                return true;
            }
        }
        return false;
    }

    /* login matching */
    public synchronized void increaseLoginCount() {
        // Clamping at forty, the trigger threshold, stops the counter once both login conditions
        // hold.
        loginCount = Math.min(loginCount + 1, MIN_PROMPT_LOGIN_COUNT);
        storeReviewHolderInstance(this);
    }

    private synchronized boolean isLoginMatchesForPrerequisite() {
        return loginCount >= MIN_LOGIN_COUNT;
    }

    private synchronized boolean isLoginMatchesForTrigger() {
        return loginCount >= MIN_PROMPT_LOGIN_COUNT;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
        storeReviewHolderInstance(this);
    }

    public long getEventId() {
        return eventId;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
        storeReviewHolderInstance(this);
    }

    public long getSubmitTime() {
        return submitTime;
    }

    /**
     * Marks a feedback response as pending, together with the user's answer and text.
     * setWillNotSent clears only the flag and leaves response and feedback as they were.
     */
    public void setWillBeSent(boolean response, String feedback) {
        this.willBeSent = true;
        this.response = response;
        this.feedback = feedback;
        storeReviewHolderInstance(this);
    }

    public boolean getResponse() {
        return response;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setWillNotSent() {
        this.willBeSent = false;
        storeReviewHolderInstance(this);
    }

    public boolean willBeSent() {
        return willBeSent;
    }

    /**
     * A null dialogManager returns before setAlreadyShown, so the prompt is not marked shown and
     * can be offered again. Otherwise the flag is set before the dialog appears, which makes
     * willShowPromptSync return false from then on. Both dialogs are non-cancelable, so the user
     * must press a button.
     */
    public void showAppReviewPrompt(final DialogManager dialogManager, final
    OnAsyncSetter<Void> onPositiveSetter, final OnAsyncSetter<String> onNegativeSetter) {
        Logger.d(TAG, "showAppReviewPrompt() called with: dialogManager = [" + dialogManager + "], " +
                "onPositiveSetter = [" + onPositiveSetter + "], onNegativeSetter = [" +
                onNegativeSetter + "]");

        if (null == dialogManager) {
            Logger.d(TAG, "showAppReviewPrompt: dialogManager is null");
            return;
        }

        setAlreadyShown(true);
        dialogManager.showDialog(new AlertDialogBuilder()
                .title(0).message(R.string.prompt_message).cancelable(false)
                .onPositiveText(R.string.yes).positiveTextColorRes(R.color.color_accent)
                .onPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d(TAG, "onPositiveClickListener() called with: dialog = [" + dialog + "], " +
                                "which = [" + which + "]");
                        // The positive answer only signals the callback; what a "yes" leads to is
                        // left to the caller.
                        onPositiveSetter.onVoid();
                    }
                })
                .onNegativeText(R.string.no).negativeTextColorRes(R.color.light_grey)
                .onNegativeClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d(TAG, "onNegativeClickListener() called with: dialog = [" + dialog + "], " +
                                "which = [" + which + "]");
                        // A "no" does not end the flow; it opens a second dialog with a multi-line
                        // text field for feedback.
                        dialogManager.showDialog(new AlertDialogBuilder()
                                .title(R.string.feedback_title).message(R.string.feedback_message)
                                .cancelable(false)
                                .hasEditText(true).isSingleLineInput(false)
                                .onPositiveText(R.string.submit).positiveTextColorRes(R.color.color_accent)
                                .onEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                                    @Override
                                    public void OnEditTextInputPost(String input) {
                                        Logger.d(TAG, "OnEditTextInputPost() called with: input = [" + input + "]");
                                        // Input that TextUtilsFrame.isNotEmpty rejects is passed
                                        // on as an empty string.
                                        onNegativeSetter.onStringResult(
                                                TextUtilsFrame.isNotEmpty(input) ? input : "");
                                    }
                                })
                                .onNegativeText(R.string.cancel).negativeTextColorRes(R.color.light_grey)
                                .onNegativeClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logger.d(TAG, "onNegativeClickListener() called with: dialog = [" + dialog + "], " +
                                                "which = [" + which + "]");
                                        // Cancel also reports "", so the callback cannot tell a
                                        // cancel from an empty submission.
                                        onNegativeSetter.onStringResult("");
                                    }
                                })
                        );
                    }
                })
        );
    }
}
